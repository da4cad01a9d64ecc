/*
 * Screen for entering a Wi-Fi name, password and encryption type, saving them as RuleStore entries
 * and drawing them as a QR code. When Wi-Fi is on, onCreate prefills the form from the connected
 * network. It then builds two bottom popups, a saved-entry list and an encryption picker, that
 * share one mask view. It also wires this package's listener classes, which reach back into the
 * package-private fields and static helpers here. Text watchers rerun updateSaveButtons on every
 * edit. Save and generate both go through buildWifiConfig. The views and popups exist only after
 * onCreate, so every helper assumes it has run.
 */
package com.evmevio.securityad.ui.control.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.util.constants.WifiEncryption;
import com.evmevio.securityad.util.constants.WifiSecurityModes;
import com.evmevio.securityad.channel.rule.RuleStore;
import com.evmevio.securityad.entity.MediaFileSummary;
import com.evmevio.securityad.qrcode.QrCodeUtil;
import com.evmevio.securityad.ui.control.main.BaseActivity;

import java.util.List;

public class WiFiQRGenrateActivity extends BaseActivity {

	EditText wifiNameEdit;
	EditText wifiPasswordEdit;
	private TableRow encryptionTypeRow;
	TextView encryptionTypeText;
	private RelativeLayout saveLayout;
	private RelativeLayout generateLayout;
	private TextView saveText;
	private TextView generateText;
	private RelativeLayout showWifiListLayout;
	TextView showWifiListText;
	ImageView qrImage;
		
	/**
	 * Current encryption choice. Its ordinal indexes WifiSecurityModes.securityModes and is stored
	 * in an entry's size field. It starts as WEP until the prefill or a list pick changes it.
	 */
	WifiEncryption encryptionType = WifiEncryption.WEP;
	
	PopupWindow encryptionTypePopup;
	PopupWindow wifiListPopup;
	RelativeLayout wepLayout; 
	RelativeLayout wpaLayout;
	RelativeLayout noneLayout;
	ImageView wepTag;
	ImageView wpaTag;
	ImageView noneTag;
	/**
	 * Added to rootLayout, shown shortly after a popup opens and hidden by both popups' dismiss
	 * listeners. Clicks on it go to DismissDialogsClickListener.
	 */
	View maskView;
	WifiListAdapter wifiListAdapter = null;
	
	/**
	 * Side length in pixels of the QR bitmap. Because the field is static it is shared by every
	 * instance, and 0 means it has not been measured yet.
	 */
	static int qrSize = 0;
	/**
	 * Created during field initialization on the thread that builds the activity, so runnables
	 * posted here run on that thread after the current callback returns.
	 */
	Handler handler = new Handler();
	
	/**
	 * Returns the trimmed name text, or an empty string when the field is not bound yet, as before
	 * onCreate.
	 */
	private String getWifiName() {
		if (wifiNameEdit == null) {
			return "";
		}
		return wifiNameEdit.getText().toString().trim();
	}
	
	/**
	 * hide keyboard
	 */
	final void hideKeyboard(View child) {
		// isActive is checked so the hide request is only sent while the input method is in use.
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(child.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	
	/**
	 * Same rule as getWifiName: the text is trimmed, so a password made only of spaces counts as
	 * empty.
	 */
	private String getWifiPassword() {
		if (wifiPasswordEdit == null) {
			return "";
		}
		return wifiPasswordEdit.getText().toString().trim();
	}
	
	/**
	 * make rule
	 */
	final MediaFileSummary buildWifiConfig() {
		// The entry's path holds the name, folder holds the password and size holds the encryption
		// ordinal. WifiListItemClickListener reads them back the same way.
		MediaFileSummary rule = new MediaFileSummary();
		rule.path = getWifiName();
		rule.folder = getWifiPassword();
		rule.size = encryptionType.ordinal();
		
		
		RuleStore store = com.evmevio.securityad.channel.rule.RuleStore.getInstance();
		// id stays -1 for a new entry. SaveWifiClickListener adds an entry when it sees -1 and
		// updates one otherwise.
		int id = -1;
	
		String name =rule.path;
		// An empty name is never looked up, so it always yields -1.
		if (!name.equals(""))
		{
				//update check
				if ((null != store.rules) && !store.rules.isEmpty())
				{
					// The name match is exact and case-sensitive, and the first saved entry with
					// that name wins. For example, saving "Home" again when a "Home" entry has id
					// 3 returns id 3, and the save becomes an update.
					for (MediaFileSummary item : (List<MediaFileSummary>) store.rules)
					{
						
						if (name.equals(item.path))
						{
							id = (int) item.id;
							break;
						}
					}
				}
			}
			
		rule.id = id;
		
		return rule;
	}
	
	
	/**
	 * update encryption type 
	 */
	final void refreshEncryptionText() {
		// The ordinal indexes the display-name array, so the array must follow the enum's order.
		encryptionTypeText.setText(WifiSecurityModes.securityModes[encryptionType.ordinal()]);
		if (encryptionType != WifiEncryption.NONE) {
			wifiPasswordEdit.setEnabled(true);
		} else {
			// With no encryption the password is cleared and locked. Clearing it also fires the
			// password watcher, and getWifiPassword then returns an empty string.
			wifiPasswordEdit.setText("");
			wifiPasswordEdit.setEnabled(false);
		}
	}
	
	/**
	 * Enables save and generate, both layouts and labels, only when the form is complete. That
	 * means a name and a password, except under NONE, where a name alone is enough. For example,
	 * WPA with a name but an empty password disables both.
	 */
	final void updateSaveButtons() {
		if (encryptionType != WifiEncryption.NONE) {
			if (getWifiName().length() == 0 || getWifiPassword().length() == 0) {
				saveLayout.setEnabled(false);
				generateLayout.setEnabled(false);
				saveText.setEnabled(false);
				generateText.setEnabled(false);
			} else {
				saveLayout.setEnabled(true);
				generateLayout.setEnabled(true);
				saveText.setEnabled(true);
				generateText.setEnabled(true);
			}
		} else {
			if (getWifiName().length() == 0) {
				saveLayout.setEnabled(false);
				generateLayout.setEnabled(false);
				saveText.setEnabled(false);
				generateText.setEnabled(false);
			} else {
				saveLayout.setEnabled(true);
				generateLayout.setEnabled(true);
				saveText.setEnabled(true);
				generateText.setEnabled(true);
			}
		}
	}
	
	/**
	 * Enables the list button only when the RuleStore has at least one saved entry. It is called
	 * at startup and after saves and deletes that may change that.
	 */
	final void updateWifiListButton() {
		List<MediaFileSummary> rules = RuleStore.getInstance().loadRules();
		if (!rules.isEmpty()) {
			showWifiListLayout.setEnabled(true);
			showWifiListText.setEnabled(true);
		} else {
			showWifiListLayout.setEnabled(false);
			showWifiListText.setEnabled(false);
		}
	}
	
	/**
	 * hide keyboard and show the popup that belongs to the given view
	 */
	static void showPopup(WiFiQRGenrateActivity activity, View view) {
		activity.hideKeyboard(view);
		
		// Only these two anchors open a popup. Any other view just hides the keyboard, and the
		// mask is still posted.
		if (view == activity.encryptionTypeText) {
			activity.encryptionTypePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
		else if (view == activity.showWifiListText) {
			activity.wifiListPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
		
		// The mask appears 200 ms after the popup is shown, and the popups' dismiss listeners hide
		// it again.
		activity.handler.postDelayed(new ShowMaskRunnable(activity), 200L);
	}
	
	/**
	 * create the qr code of the current input and show it
	 */
	static void generateQrCode(WiFiQRGenrateActivity activity) {
		int width, height;
		
		activity.hideKeyboard(activity.encryptionTypeText);
		
		// Size is taken once from the image view, using the shorter side so the square code fits;
		// for example 600x480 gives 480. If the view is not yet laid out this stays 0 and is
		// measured again next time; meanwhile half the screen width is used.
		if (qrSize == 0) {
			width  = activity.qrImage.getWidth();
			height = activity.qrImage.getHeight();
			qrSize = width < height ? width : height;
		}
		int size = qrSize != 0 ? qrSize : activity.getResources().getDisplayMetrics().widthPixels / 2;
		
		// The code is built from the same entry data a save would store, including the id matched
		// by name.
		MediaFileSummary rt = activity.buildWifiConfig();
		QrCodeUtil qc = QrCodeUtil.getInstance();
		// The bitmap is square, size by size.
		Bitmap codeImage = qc.createQrCode(rt, size, size);
		
		activity.qrImage.setImageBitmap(codeImage);
	}
	
	/**
	 * mark the selected encryption type in the popup
	 */
	static void updateEncryptionTags(WiFiQRGenrateActivity activity) {
		// All three tags are cleared first, so exactly one is selected for each of the three
		// listed types.
		activity.wepTag.setSelected(false);
		activity.wpaTag.setSelected(false);
		activity.noneTag.setSelected(false);
		
		switch (activity.encryptionType) {
		case WEP:  activity.wepTag.setSelected(true);                 break;
		case WPA:  activity.wpaTag.setSelected(true);                 break;
		case NONE: activity.noneTag.setSelected(true);                 break;
		default:                                               break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_config_layout);
		
		// leftButton, rightButton, titleText, rootLayout and contentView are not declared in this
		// class; they are used unqualified here.
		leftButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.INVISIBLE);
		titleText.setText(R.string.kWiFiConfigTool);
		
		wifiNameEdit           = (EditText)findViewById(R.id.wifi_name_edittext);
		wifiPasswordEdit       = (EditText)findViewById(R.id.wifi_password_edittext);	
		encryptionTypeRow      = (TableRow)findViewById(R.id.encryption_type_tablerow);
		encryptionTypeText     = (TextView)findViewById(R.id.encryption_type_textview);
		saveLayout             = (RelativeLayout)findViewById(R.id.wifi_save_layout);
		generateLayout         = (RelativeLayout)findViewById(R.id.wifi_generate_layout);
		saveText               = (TextView)findViewById(R.id.wifi_save_textview);
		generateText           = (TextView)findViewById(R.id.wifi_generate_textview);
		showWifiListLayout     = (RelativeLayout)findViewById(R.id.show_wifi_list_layout);
		showWifiListText       = (TextView)findViewById(R.id.show_wifi_list_textview);
		qrImage         = (ImageView)findViewById(R.id.qr_image);  
		
		// The mask is inflated without a parent and hidden until a popup opens. It is appended to
		// rootLayout after its existing children.
		maskView = LayoutInflater.from(this).inflate(R.layout.empty_mask_layout, null);
		maskView.setVisibility(View.GONE);
		rootLayout.addView(maskView);
		
		//if current wifi is on , find the wifi
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		boolean on = wm.isWifiEnabled();
		if (on) {
			WifiInfo wi = wm.getConnectionInfo();
			if (wi != null) {
                 // getSSID wraps the name in double quotes, which are stripped so the name
                 // compares equal to ScanResult.SSID.
                 String wifiSSID = wi.getSSID().replace("\"", "");
                 
                 // getScanResults returns the last finished scan, so the results may predate this
                 // startScan call. The first result whose SSID matches fills the name field.
                 wm.startScan();
                 List<ScanResult> results = wm.getScanResults();
                 for (ScanResult result : results) {
                 	if (wifiSSID.equals(result.SSID)) {
                 		wifiNameEdit.setText(result.SSID);
                 		String caps = result.capabilities;
                 		// capabilities is searched case-insensitively, with WEP tested before WPA.
                 		// Anything with neither, such as "[ESS]", becomes NONE.
                 		if (caps.toLowerCase().indexOf("wep") != -1) {
                 			encryptionType = WifiEncryption.WEP;
                 		} else if (caps.toLowerCase().indexOf("wpa") != -1) {
                 			encryptionType = WifiEncryption.WPA;
                 		} else {
                 			encryptionType = WifiEncryption.NONE;
                 		}
                 		
                 		break;
                 	}
                 }
			}
		}
		
		// These three calls run after the prefill, so the label, the password state and the button
		// enablement reflect the detected network.
		refreshEncryptionText();
		updateSaveButtons();
		updateWifiListButton();
		
		/**wifi list window*/
		View wifiListView = LayoutInflater.from(this).inflate(R.layout.wifi_list_layout, null);
		ListView wifiList = (ListView)(wifiListView.findViewById(R.id.wifi_list));
		List<MediaFileSummary> rules = RuleStore.getInstance().loadRules();
		// The adapter is kept in a field so DeleteWifiConfirmListener can refresh it after a
		// delete.
		wifiListAdapter = new WifiListAdapter(this, rules);
		wifiList.setAdapter(wifiListAdapter);
		wifiList.setOnItemClickListener(new WifiListItemClickListener(this));
		
		wifiList.setOnItemLongClickListener(new WifiItemLongClickListener(this));
		
		// The popup takes the full screen width and wraps its content height, with focusable set
		// to false.
		wifiListPopup = new PopupWindow(wifiListView, getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT, false);
		wifiListPopup.setAnimationStyle(R.style.PopupAnimation);
		
		/**encryption type select window*/
		View wifiEncryptionTypeView = LayoutInflater.from(this).inflate(R.layout.wifi_encryption_type_layout, null);
		wepLayout = (RelativeLayout)wifiEncryptionTypeView.findViewById(R.id.encryption_type_wep_layout);
		wpaLayout = (RelativeLayout)wifiEncryptionTypeView.findViewById(R.id.encryption_type_wpa_layout);
		noneLayout = (RelativeLayout)wifiEncryptionTypeView.findViewById(R.id.encryption_type_none_layout);
		wepTag = (ImageView)wifiEncryptionTypeView.findViewById(R.id.encryption_type_wep_tag);
		wpaTag = (ImageView)wifiEncryptionTypeView.findViewById(R.id.encryption_type_wpa_tag);
		noneTag = (ImageView)wifiEncryptionTypeView.findViewById(R.id.encryption_type_none_tag);
		TextView cancelText = (TextView)wifiEncryptionTypeView.findViewById(R.id.encryption_type_cancel);
		
		// One listener instance serves all three type rows and the cancel label.
		WifiEncryptionClickListener wecl = new WifiEncryptionClickListener(this);
		wepLayout.setOnClickListener(wecl);
		wpaLayout.setOnClickListener(wecl);
		noneLayout.setOnClickListener(wecl);
		cancelText.setOnClickListener(wecl);
		
		encryptionTypePopup = new PopupWindow(wifiEncryptionTypeView, getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT, false);
		encryptionTypePopup.setAnimationStyle(R.style.PopupAnimation);
		
		leftButton.setOnClickListener(new WiFiQRFinishListener(this));
		wifiNameEdit.addTextChangedListener(new WifiNameTextWatcher(this));
		wifiPasswordEdit.addTextChangedListener(new WifiPasswordTextWatcher(this));
		encryptionTypeRow.setOnClickListener(new EncryptionTypeClickListener(this));
		saveText.setOnClickListener(new SaveWifiClickListener(this));
		generateText.setOnClickListener(new GenerateQRClickListener(this));
		showWifiListText.setOnClickListener(new ShowWifiListClickListener(this));
		maskView.setOnClickListener(new DismissDialogsClickListener(this));
		// A tap on the form outside the fields hides the keyboard.
		contentView.setOnClickListener(new WifiQrClickListener(this));
		
		// Each popup has its own dismiss listener, and both hide the mask view.
		encryptionTypePopup.setOnDismissListener(new WifiPopupDismissListener(this));
		wifiListPopup.setOnDismissListener(new EncryptionPopupDismissListener(this));

	}
	

}
