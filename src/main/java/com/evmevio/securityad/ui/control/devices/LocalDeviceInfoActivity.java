/*
 * Shows one locally stored device's connection settings and lets the user add, view, edit and save
 * them. onCreate binds every view, reads the requested action from the launching intent and ends
 * by calling setupForAction, which fills, locks or unlocks the fields and sets the title bar. The
 * static currentDevice is set by the launching screen before the activity starts; the view step
 * reads it, and the save step writes the edited values back into that same object. The
 * registration mode (0 to 2) indexes regTypeNames and decides which address rows are visible.
 * editState decides whether the right button shows the edit or the save icon.
 */
package com.evmevio.securityad.ui.control.devices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.ui.component.ClearEditText;
import com.evmevio.securityad.ui.control.main.BaseActivity;
import com.evmevio.securityad.ui.control.main.RootActivity;
import com.evmevio.securityad.ui.control.util.ByteLimitTextWatcher;
import com.evmevio.securityad.ui.control.util.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class LocalDeviceInfoActivity extends BaseActivity
{
    /**
     * Static so the launching screen can set it before startActivity. setupForAction and
     * setInputEnabled read it without a null check, so it must be set before onCreate runs.
     */
    public static DeviceConfig currentDevice;
    ClearEditText markerEdit;
    View qrCodeView;
    private ImageView markerLine;
    private TableRow portRow;
    private TextView portLabel;
    ClearEditText portEdit;
    private ImageView portLine;
    private ClearEditText userNameEdit;
    private ImageView userNameLine;
    private ClearEditText passwordEdit;
    private ImageView passwordLine;
    ClearEditText channelCountEdit;
    private ClearEditText channelErrorEdit;
    private View.OnClickListener clickListener;
    Button startLiveButton;
    RelativeLayout ipDomainTypeLayout;
    RelativeLayout hiddnsTypeLayout;
    RelativeLayout ipServerTypeLayout;
    ImageView hiddnsTypeTag;
    ImageView ipDomainTypeTag;
    ImageView ipServerTypeTag;
    private Button regTypeCancelButton;
    View maskView;
    private ClearEditText deviceNameEdit;
    private ImageView deviceNameLine;
    LinearLayout regTypeLayout;
    TextView regTypeText;
    PopupWindow regTypePopup;
    private ImageView regTypeLine;
    private ImageView regTypeArrow;
    private TableRow ipDomainRow;
    private TextView ipDomainLabel;
    ClearEditText ipDomainEdit;
    private ImageView ipDomainLine;
    private TableRow ddnsRow;
    private TextView ddnsLabel;
    ClearEditText ddnsEdit;
    private ImageView ddnsLine;
    private TableRow markerRow;
    private TextView markerLabel;
    /**
     * 0 means the fields are read-only and the right button shows the edit icon; 1 means they are
     * editable and the button shows the save icon (see updateTitleBar).
     */
    int editState = 0;
    /**
     * Selects the setupForAction branch: 0 add, 1 view, 2 edit, 3 save. It stays 1 only when
     * getIntent returns null; an intent without the extra gives 0.
     */
    int action = 1;
    Handler handler = new Handler();
    /**
     * Indexed by registration mode. The save step maps the displayed label back to its index by
     * string comparison.
     */
    final String[] regTypeNames = { "HiDDNS", "IP/Domain", "IP Server" };

    /**
     * Runs the step named by action. Every branch except save ends in updateTitleBar, so the title
     * and the right button follow editState. The save branch can return early on a zero port or a
     * rejected channel, and then leaves the fields and editState unchanged.
     */
    final void setupForAction() {
    	
        // Hidden up front; only the view branch shows it again.
        this.startLiveButton.setVisibility(8);
        switch (this.action) {
	        case 0: { // add
	        	this.editState = 1;
	            int index = 0;
	            String name;
	            // Picks the first free default name of the form "Demo NN" by trying numbers 1 to
	            // size()+1, zero-padded below 10. With channels "Demo 01" and "Demo 02", both are
	            // rejected and "Demo 03" is chosen. Numbers from 10 are not padded ("Demo 10"),
	            // and if every candidate clashes the name ends up empty.
	            while (true) {
	                if (index >= ChannelManagerImpl.getInstance().size() + 1) {
	                    name = "";
	                    break;
	                }
	                StringBuilder nameBuilder = new StringBuilder("Demo ");
	                int number = index + 1;
	                String numberText;
	                if (number >= 10) numberText = String.valueOf(number);
	                else numberText = "0" + String.valueOf(number);
	                name = nameBuilder.append(numberText).toString();
	                Iterator iterator = ChannelManagerImpl.getInstance().getChannels().iterator();
	                boolean conflicted = false;
					while (iterator.hasNext()) {
	                    if (name.equals(((DeviceConfig) iterator.next()).getName()))
	                    { conflicted = true; break;}
	                }
	                if (!conflicted) break;
	                index++;
	            }
				this.deviceNameEdit.setText(name);
	            // The last chosen mode preselects the registration type. Mode 2 starts with an
	            // empty server address instead of the default domain text.
	            int mode = AppPreferences.getInstance().getLastRegMode();
	            String ddnsPrompt = "www.hiddns.com";
	            if ( mode == 2 ) { // 如果为IP Server模式
	            	ddnsPrompt = "";
	            }
				this.regTypeText.setText(this.regTypeNames[mode]);
				this.ipDomainEdit.setText("");
				this.ddnsEdit.setText(ddnsPrompt);
				this.markerEdit.setText("");
				// Default port. In modes 0 and 2 the port row is hidden, but save still reads this
				// field, so the value passes the zero-port check.
				this.portEdit.setText("8000");
				this.userNameEdit.setText("");
				this.passwordEdit.setText("");
				// The channel count is only displayed; the save step never reads it.
				this.channelCountEdit.setText("0");
	            updateRegTypeRows(mode);
		        setInputEnabled(true);
	            this.startLiveButton.setVisibility(8);
	            this.regTypeLayout.setClickable(true);
	            updateTitleBar();
	            break;
	        }
	        case 1: { // view
	            this.editState = 0;
	            // Every field is filled from the shared device and then locked, so currentDevice
	            // must already hold a stored device.
	            DeviceConfig device = currentDevice;
	            String name = device.getName();
	            // device.mode also indexes regTypeNames below, so it has to be 0, 1 or 2.
	            int mode = device.mode;
	            String ipDomain = device.host;
	            String ddns = device.ddnsAddress;
	            String marker = device.ddnsMarker;
	            int port = device.port;
	            String user = device.getUserName();
	            String password = device.getPassword();
	            // The count shown is the number of favorites the device holds.
	            int channelCount = device.getFavoriteCount();
	        	
	            this.deviceNameEdit.setText(name);
	            this.regTypeText.setText(this.regTypeNames[mode]);
	            this.ipDomainEdit.setText(ipDomain);
	            this.ddnsEdit.setText(ddns);
	            this.markerEdit.setText(marker);
	            this.portEdit.setText("" + port);
	            this.userNameEdit.setText(user);
	            this.passwordEdit.setText(password);
	            this.channelCountEdit.setText("" + channelCount);
		        updateRegTypeRows(mode);
		        setInputEnabled(false);
	            this.startLiveButton.setVisibility(0);
	            this.regTypeLayout.setClickable(false);
	            updateTitleBar();
	            break;
	        }
	        // Keeps whatever the fields already show, normally the values loaded by the view step,
	        // and only unlocks them.
	        case 2: // edit
	        	this.editState = 1;
		        setInputEnabled(true);
	            this.startLiveButton.setVisibility(8);
	            this.regTypeLayout.setClickable(true);
	            updateTitleBar();
	            break;
	        case 3: { // save
	        	// Dismisses the soft keyboard using the right button's window token before the
	        	// fields are read.
	        	hideKeyboard(this.rightButton);
	            // Input is first collected into a scratch DeviceConfig so canAddChannel can vet it
	            // before currentDevice is modified.
	            DeviceConfig node = new DeviceConfig();
	            String name = this.deviceNameEdit.getText().toString();
	            
	            // Recovers the mode by matching the displayed label; text that matches no label
	            // leaves mode 0.
	            String t = this.regTypeText.getText().toString();
	            int mode =0;
        		if (this.regTypeNames[0].equals(t))
        			mode = 0;
        		else if (this.regTypeNames[1].equals(t))
        			mode = 1;
        		else if (this.regTypeNames[2].equals(t))
        			mode = 2; 
        		String ipDomain = this.ipDomainEdit.getText().toString();
        		String ddns = this.ddnsEdit.getText().toString();
        		String marker = this.markerEdit.getText().toString();
        		String port = this.portEdit.getText().toString();
        		int newPort;
        		// An empty port becomes 0, which the check below rejects with a toast before
        		// anything is stored.
        		if (TextUtils.isEmpty(port))
        			newPort = 0;
        		else
        			newPort = Integer.valueOf(port).intValue();
        		// The server port depends only on mode: 7071 for mode 2, 80 for modes 0 and 1.
        		int serverPort = 2 == mode ? 7071 : 80;
        		String user = this.userNameEdit.getText().toString();
        		String password = this.passwordEdit.getText().toString();
        		node.setName(name);
        		node.mode = mode;
        		node.host = ipDomain;
        		node.ddnsAddress = ddns;
        		node.ddnsMarker = marker;
        		node.port = newPort;
        		node.ddnsPort = serverPort;
        		node.setUserName(user);
        		node.setPassword(password);
        		node.setEnabled(false);
        		if (node.port == 0) {
        			DialogUtils.showToast(this, getString(R.string.kErrorDevicePortNull));
        			return;
        		}
        		// An id of 0 marks a device not yet stored, so the save is an add. Otherwise the
        		// scratch node carries the stored id into canAddChannel, and the save is an edit.
        		boolean isAddAction = true;
                if (0L == currentDevice.getId())
                {
                } else {
                	node.setId(currentDevice.getId());
                	isAddAction = false;
                }
                // On rejection the toast shows the message from ErrorReporter's last error, and
                // currentDevice is left untouched.
                if (!ChannelManagerImpl.getInstance().canAddChannel(node)) {
                    DialogUtils.showToastResource(this, ErrorReporter.getInstance().getLastError());
                    return;
                }
                // Values are copied into the shared currentDevice rather than replacing it, so
                // every holder of that reference sees the change. nameChanged is computed before
                // the name is overwritten, because the comparison would otherwise always be equal.
                DeviceConfig editedDevice = currentDevice;
                boolean nameChanged = 
                (!node.getName().equals(editedDevice.getName()));
                editedDevice.setName(node.getName());
                editedDevice.mode = node.mode;
                editedDevice.host = node.host;
                editedDevice.ddnsAddress = node.ddnsAddress;
                editedDevice.ddnsMarker = node.ddnsMarker;
                editedDevice.port = node.port;
                editedDevice.ddnsPort = node.ddnsPort;
                editedDevice.setUserName(node.getUserName());
                editedDevice.setPassword(node.getPassword());
                ChannelManagerImpl.getInstance().addChannelNotify(editedDevice, nameChanged);
                // Hands the updated shared device and the add/edit flag to AddDeviceTask.
                new AddDeviceTask(this, this, currentDevice, isAddAction).execute(new Void[] { null, null });
            	break;
        	}
			default:
				break;
	    }
    }
    /**
     * Works in two passes. The first sets the marker row label: domain for mode 0, identity for
     * mode 2, unchanged for mode 1. The second shows either the DDNS address and marker rows
     * (modes 0 and 2) or the IP/domain and port rows (mode 1). Any other value changes nothing.
     */
    private void updateRegTypeRows(int paramInt) {     
        switch (paramInt) {
        	case 0:
        	case 2:
	            String str = "";
	            switch (paramInt) {
		            case 0:
		                str = getString(R.string.kDeviceDomain);
		                break;
		            case 2:
		                str = getString(R.string.kDeviceIdentity);
		                break;
		            default:
		                break;
	            }

	            this.markerLabel.setText(str);
	            break;
			default:
				break;
        }

      switch (paramInt) {
        // Mode 0 shows qrCodeView (locked fields hide it again), modes 1 and 2 hide it.
        case 0:
            this.qrCodeView.setVisibility(0);
            this.ddnsRow.setVisibility(0);
            this.ddnsLine.setVisibility(0);
            this.markerRow.setVisibility(0);
            this.markerLine.setVisibility(0);
            this.ipDomainRow.setVisibility(8);
            this.ipDomainLine.setVisibility(8);
            this.portRow.setVisibility(8);
            this.portLine.setVisibility(8);
            return;

        case 1:
            this.ipDomainRow.setVisibility(0);
            this.ipDomainLine.setVisibility(0);
            this.portRow.setVisibility(0);
            this.portLine.setVisibility(0);
            this.qrCodeView.setVisibility(8);
            this.ddnsRow.setVisibility(8);
            this.ddnsLine.setVisibility(8);
            this.markerRow.setVisibility(8);
            this.markerLine.setVisibility(8);
            return;

        case 2:
            this.ddnsRow.setVisibility(0);
            this.ddnsLine.setVisibility(0);
            this.markerRow.setVisibility(0);
            this.markerLine.setVisibility(0);
            this.qrCodeView.setVisibility(8);
            this.ipDomainRow.setVisibility(8);
            this.ipDomainLine.setVisibility(8);
            this.portRow.setVisibility(8);
            this.portLine.setVisibility(8);
            break;
        default:
            break;
      }
    }
    /**
     * Does nothing when no input method is active. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    private void hideKeyboard(View paramView)
    {
        InputMethodManager localInputMethodManager = (InputMethodManager)getSystemService("input_method");
        if (localInputMethodManager.isActive())
            localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 2);
    }

    /**
     * This and the other static helpers that take the activity (hideInput, lockInput,
     * setRegTypeText, changeRegType) give other classes in this package access to private members.
     */
    static void resetEditState(LocalDeviceInfoActivity activity)
    {
        activity.editState = 0;
    }

    static void hideInput(LocalDeviceInfoActivity activity, View view)
    {
        activity.hideKeyboard(view);
    }

    /**
     * Enables or disables all editable fields together. When locked, the arrow becomes invisible
     * rather than gone, so the row keeps its layout. The QR entry follows currentDevice.mode, not
     * the type currently shown on screen.
     */
    private void setInputEnabled(boolean paramBoolean)
    {
        this.deviceNameEdit.setEnabled(paramBoolean);
        this.regTypeText.setEnabled(paramBoolean);
        this.ipDomainEdit.setEnabled(paramBoolean);
        this.ddnsEdit.setEnabled(paramBoolean);
        this.markerEdit.setEnabled(paramBoolean);
        this.portEdit.setEnabled(paramBoolean);
        this.userNameEdit.setEnabled(paramBoolean);
        this.passwordEdit.setEnabled(paramBoolean);
        if (paramBoolean)
        {
            this.regTypeArrow.setVisibility(0);
            int regMode = currentDevice.mode;
            // Unlocking shows the QR entry again for HiDDNS devices, which locking hid.
            if (regMode == 0)
                this.qrCodeView.setVisibility(0);
        }
        else
        {
            this.regTypeArrow.setVisibility(4);
            if (currentDevice.mode == 0)
                this.qrCodeView.setVisibility(8);
        }
    }

    // true when the device still uses the factory login
    static boolean isDefaultAccount(String userName, String password)
    {
        return "admin".equals(userName) && "12345".equals(password);
    }

    /**
     * The save action shares the view action's title. The right button's icon follows editState;
     * other values leave it unchanged.
     */
    final void updateTitleBar() {
        switch (this.action) {
        case 0: // add
            this.titleText.setText(R.string.kAddDevice);
            break; 
        case 1: 
        case 3:
        	this.titleText.setText(R.string.kDeviceInfo);
        	break;
        case 2:
            this.titleText.setText(R.string.kEditDevice);
        	break;
        default:
        	break;
        }
        
        switch (this.editState) {
        case 0:
            this.rightButton.setBackgroundResource(R.drawable.device_edit_s);
            break;
        case 1:
            this.rightButton.setBackgroundResource(R.drawable.device_save_s);
            break;
        default:
            break;
        }
    }

    static void lockInput(LocalDeviceInfoActivity activity)
    {
        activity.setInputEnabled(false);
    }

    /**
     * Clears all three tags before marking the one for regMode, so exactly one is selected for 0
     * to 2 and none for other values. The popup is shown at the bottom (Gravity.BOTTOM is 80),
     * then ShowViewRunnable is posted 200 ms later on the activity's handler.
     */
    static void showRegTypePopup(LocalDeviceInfoActivity activity, int regMode)
    {
        activity.hiddnsTypeTag.setSelected(false);
        activity.ipDomainTypeTag.setSelected(false);
        activity.ipServerTypeTag.setSelected(false);
        switch (regMode) {
        case 0:
            activity.hiddnsTypeTag.setSelected(true);
            break;
        case 1:
            activity.ipDomainTypeTag.setSelected(true);
            break;
        case 2:
            activity.ipServerTypeTag.setSelected(true);
            break;
        default:
            break;
        }
        activity.regTypePopup.showAtLocation(activity.regTypeText, 80, 0, 0);
        activity.handler.postDelayed(new ShowViewRunnable(activity), 200L);
    }

    /**
     * regMode must be 0 to 2, or the array lookup throws.
     */
    static void setRegTypeText(LocalDeviceInfoActivity activity, int regMode)
    {
        activity.regTypeText.setText(activity.regTypeNames[regMode]);
    }

    static void changeRegType(LocalDeviceInfoActivity activity, int regMode)
    {
        activity.updateRegTypeRows(regMode);
    }

    /**
     * Queues at most 16 of the device's favorites into MemoryChannelCache, then opens RootActivity
     * with an extra requesting live play. For example, with 20 favorites only the first 16 are
     * queued, at positions 0 to 15. Each favorite must be a CameraEntity, or the cast fails.
     */
    static void startRealPlay(LocalDeviceInfoActivity activity)
    {
        ArrayList list = new ArrayList<>();
        Iterator iterator = currentDevice.copyFavorites().iterator();
        int index = 0;
        while (iterator.hasNext())
        {
            BaseEntity channel = (CameraEntity) iterator.next();
            // live view takes at most 16 channels
            if (index == 16)
                break;
            // Each entry keeps the favorite's timestamp, group and index, and takes its position
            // in the queue as the last argument.
            list.add(new MemoryChannel(0, channel.timestamp, null, channel.group, channel.index, index));
            index++;
        }
        MemoryChannelCache.getInstance().addAll(list);
        Intent intent = new Intent();
        intent.setClass(activity, RootActivity.class);
        intent.putExtra("start_play_type", "deviceinfo_start_realplay");
        activity.startActivity(intent);
    }

    /**
     * Only the QR scan result is used: any returned intent with a non-empty
     * "two_dimension_code_key" fills the marker field. The request and result codes are ignored.
     */
    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        if (paramIntent != null)
        {
            String str = paramIntent.getStringExtra("two_dimension_code_key");
            if (!TextUtils.isEmpty(str))
                this.markerEdit.setText(str);
        }
    }

    /**
     * Every view is bound before setupForAction, which reads many of them, so that call must stay
     * the last step.
     */
    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.device_info_activity);
        Intent localIntent = getIntent();
        if (localIntent != null)
            this.action = localIntent.getIntExtra("device_action_key", 0);
        this.backButton.setBackgroundResource(R.drawable.back_selector);
        this.backButton.setFocusable(true);
        this.backButton.requestFocus();
        this.deviceNameEdit = ((ClearEditText)findViewById(R.id.deviceedit_devicename_editview));
        // Byte limits per field: name 32, IP/domain and DDNS address 128, marker 64, user name 32,
        // password 16. The port field is watched separately by PortTextWatcher.
        this.deviceNameEdit.addTextChangedListener(new ByteLimitTextWatcher(32, this.deviceNameEdit));
        this.deviceNameLine = ((ImageView)findViewById(R.id.deviceedit_devicename_line));
        this.regTypeLayout = ((LinearLayout)findViewById(R.id.deviceedit_deviceregtype_layout));
        this.regTypeText = ((TextView)findViewById(R.id.deviceedit_deviceregtype_textview));
        this.regTypeLine = ((ImageView)findViewById(R.id.deviceedit_deviceregtype_line));
        this.regTypeArrow = ((ImageView)findViewById(R.id.deviceedit_deviceregtype_arrow));
        this.ipDomainRow = ((TableRow)findViewById(R.id.deviceedit_ipdomain_address_row));
        this.ipDomainLabel = ((TextView)findViewById(R.id.deviceedit_ipdomain_address_textview));
        this.ipDomainEdit = ((ClearEditText)findViewById(R.id.deviceedit_ipdomain_address_editview));
        this.ipDomainEdit.addTextChangedListener(new ByteLimitTextWatcher(128, this.ipDomainEdit));
        this.ipDomainLine = ((ImageView)findViewById(R.id.deviceedit_ipdomain_address_line));
        this.ddnsRow = ((TableRow)findViewById(R.id.deviceedit_ddns_address_row));
        this.ddnsLabel = ((TextView)findViewById(R.id.deviceedit_ddns_address_textview));
        this.ddnsEdit = ((ClearEditText)findViewById(R.id.deviceedit_ddns_address_editview));
        this.ddnsEdit.addTextChangedListener(new ByteLimitTextWatcher(128, this.ddnsEdit));
        this.ddnsLine = ((ImageView)findViewById(R.id.deviceedit_ddns_address_line));
        this.markerRow = ((TableRow)findViewById(R.id.deviceedit_ddns_marker_row));
        this.markerLabel = ((TextView)findViewById(R.id.deviceedit_ddns_marker_textview));
        this.markerEdit = ((ClearEditText)findViewById(R.id.deviceedit_ddns_marker_editview));
        this.markerEdit.addTextChangedListener(new ByteLimitTextWatcher(64, this.markerEdit));
        this.qrCodeView = findViewById(R.id.deviceedit_ddns_marker_twodimensioncode_view);
        this.markerLine = ((ImageView)findViewById(R.id.deviceedit_ddns_marker_line));
        this.portRow = ((TableRow)findViewById(R.id.deviceedit_ipdomain_port_row));
        this.portLabel = ((TextView)findViewById(R.id.deviceedit_ipdomain_port_textview));
        this.portEdit = ((ClearEditText)findViewById(R.id.deviceedit_ipdomain_port_editview));
        this.portLine = ((ImageView)findViewById(R.id.deviceedit_ipdomain_port_line));
        this.userNameEdit = ((ClearEditText)findViewById(R.id.deviceedit_username_editview));
        this.userNameEdit.setText("");
        this.userNameEdit.addTextChangedListener(new ByteLimitTextWatcher(32, this.userNameEdit));
        this.userNameLine = ((ImageView)findViewById(R.id.deviceedit_username_line));
        this.passwordEdit = ((ClearEditText)findViewById(R.id.deviceedit_password_editview));
        this.passwordEdit.setText("");
        this.passwordEdit.addTextChangedListener(new ByteLimitTextWatcher(16, this.passwordEdit));
        this.passwordLine = ((ImageView)findViewById(R.id.deviceedit_password_line));
        this.channelCountEdit = ((ClearEditText)findViewById(R.id.deviceedit_channel_count_editview));
        this.channelErrorEdit = ((ClearEditText)findViewById(R.id.deviceedit_channel_error_editview));
        this.startLiveButton = ((Button)findViewById(R.id.deviceedit_startlive_button));
        this.clickListener = new LocalDeviceInfoClickListener(this);
        this.backButton.setOnClickListener(this.clickListener);
        this.rightButton.setOnClickListener(this.clickListener);
        this.regTypeLayout.setOnClickListener(this.clickListener);
        this.qrCodeView.setOnClickListener(this.clickListener);
        this.startLiveButton.setOnClickListener(this.clickListener);
        this.portEdit.addTextChangedListener(new PortTextWatcher(this));
        // The registration type picker is inflated on its own. A single ConnectModeClickListener
        // handles all three type rows and the cancel button.
        View localView = LayoutInflater.from(this).inflate(R.layout.device_reg_type_layout, null);
        this.hiddnsTypeLayout = ((RelativeLayout)localView.findViewById(R.id.reg_type_hiddns_layout));
        this.ipDomainTypeLayout = ((RelativeLayout)localView.findViewById(R.id.reg_type_ipdomain_layout));
        this.ipServerTypeLayout = ((RelativeLayout)localView.findViewById(R.id.reg_type_ipserver_layout));
        this.hiddnsTypeTag = ((ImageView)localView.findViewById(R.id.reg_type_hiddns_tag));
        this.ipDomainTypeTag = ((ImageView)localView.findViewById(R.id.reg_type_ipdomain_tag));
        this.ipServerTypeTag = ((ImageView)localView.findViewById(R.id.reg_type_ipserver_tag));
        this.regTypeCancelButton = ((Button)localView.findViewById(R.id.reg_type_cancel));
        ConnectModeClickListener regTypeClickListener = new ConnectModeClickListener(this);
        this.hiddnsTypeLayout.setOnClickListener(regTypeClickListener);
        this.ipDomainTypeLayout.setOnClickListener(regTypeClickListener);
        this.ipServerTypeLayout.setOnClickListener(regTypeClickListener);
        this.regTypeCancelButton.setOnClickListener(regTypeClickListener);
        // Full screen width, wrap-content height (-2), and not focusable.
        this.regTypePopup = new PopupWindow(localView, getResources().getDisplayMetrics().widthPixels, -2, false);
        this.regTypePopup.setAnimationStyle(R.style.PopupAnimation);
        // The mask view starts gone and is added to the root layout. Clicks on it and dismissal of
        // the popup each go to their own listener.
        this.maskView = LayoutInflater.from(this).inflate(R.layout.empty_mask_layout, null);
        this.maskView.setVisibility(8);
        this.rootLayout.addView(this.maskView);
        this.maskView.setOnClickListener(new DismissClickListener(this));
        this.regTypePopup.setOnDismissListener(new HideOnDismissListener(this));
        
        setupForAction();
    }

}
