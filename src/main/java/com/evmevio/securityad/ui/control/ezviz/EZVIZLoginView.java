/*
 * Builds and drives the cloud-account login panel inside an EZVIZFragment's root view. The
 * constructor finds the form widgets, attaches one listener object per control, registers
 * loginStateListener with the AccountManager singleton, and builds a server-choice PopupWindow and
 * an SMS-verify AlertDialog. The server choice comes from AppPreferences.isLastLanguageChinese and
 * maps to hint set 0 or 1 in updateServerHints. The saved account, password and remember flag come
 * from AppPreferences unless Flags.enabled is set. Error codes reach showErrorMessage, which may
 * reveal the captcha row and reload it on a background thread through refreshVerifyCode, while
 * showLogin and hideLogin switch the panel between VISIBLE and GONE.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.util.constants.AppFlags;
import com.evmevio.securityad.util.constants.Flags;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.api.LoginState;
import com.evmevio.securityad.api.LoginStateListener;
import com.evmevio.securityad.ui.component.ClearEditText;
import com.evmevio.securityad.ui.component.SingletonDialog;
import com.evmevio.securityad.ui.component.ToastHelper;

public final class EZVIZLoginView {
    boolean enabled;
    ImageView autoLoginCheck;
    private FrameLayout loginLayout;
    private View maskView;
    RelativeLayout chinaServerLayout;
    ImageView interServerCheck;
    ImageView chinaServerCheck;
    EZVIZFragment fragment;
    AlertDialog verifyDialog;
    LoginStateListener loginStateListener;
    InputMethodManager inputMethodManager;
    Context context;
    Button rightButton;
    RelativeLayout interServerLayout;
    View rootView;
    private Button leftButton;
    PopupWindow serverPopup;
    ClearEditText accountEdit;
    Button loginButton;
    private TextView titleView;
    private SingletonDialog singletonDialog = null;
    String pendingPassword = "";
    Drawable background;
    boolean rememberPassword;
    String savedAccount;
    String savedPassword;
    private TextView forgetPwdText;
    private TextView autoLoginText;
    private LinearLayout registerLayout;
    LinearLayout waitProgressLayout;
    RelativeLayout verifyLayout;
    private String pendingAccount = "";
    private View.OnClickListener rightButtonListener;
    private Button cancelButton;
    ImageView verifyCodeImage;
    ClearEditText verifyEdit;
    ProgressBar verifyCodeProgress;
    ClearEditText passwordEdit;
    /**
     * Created during field initialisation, before the constructor body runs, so the constructor
     * can already post to it; CaptchaHandler is given this view.
     */
    Handler handler = new CaptchaHandler(this);
    
    public EZVIZLoginView(EZVIZFragment fragment)
    {
        enabled = true;
        this.fragment = fragment;
        rootView = this.fragment.getRootView();
        context = this.fragment.getActivity();
        inputMethodManager = (InputMethodManager)this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        titleView = (TextView)rootView.findViewById(R.id.base_center_title);
        titleView.setText(R.string.kCloudAccount);
        leftButton = (Button)rootView.findViewById(R.id.base_left_button);
        // 4 is View.INVISIBLE, so the left button stays hidden but keeps its place in the title
        // bar.
        leftButton.setVisibility(4);
        rightButton = (Button)rootView.findViewById(R.id.base_right_button);
        // The server-choice button is VISIBLE (0) only when AppFlags.cloudEnabled is set;
        // otherwise it is INVISIBLE (4).
        if(AppFlags.cloudEnabled)
        	rightButton.setVisibility(0);
        else
        	rightButton.setVisibility(4);
        accountEdit = (ClearEditText)rootView.findViewById(R.id.ce_ezviz_login_account);
        passwordEdit = (ClearEditText)rootView.findViewById(R.id.ce_ezviz_login_pwd);
        autoLoginCheck = (ImageView)rootView.findViewById(R.id.iv_ezviz_login_auto);
        forgetPwdText = (TextView)rootView.findViewById(R.id.tv_ezviz_login_forget);
        autoLoginText = (TextView)rootView.findViewById(R.id.tv_ezviz_login_auto);
        loginButton = (Button)rootView.findViewById(R.id.btn_ezviz_login_login);
        registerLayout = (LinearLayout)rootView.findViewById(R.id.ll_ezviz_login_reg);
        waitProgressLayout = (LinearLayout)rootView.findViewById(R.id.ll_ezviz_login_wait_progress_bar);
        loginLayout = (FrameLayout)rootView.findViewById(R.id.ezviz_login_layout);
        verifyLayout = (RelativeLayout)rootView.findViewById(R.id.rl_ezviz_login_verify);
        verifyEdit = (ClearEditText)rootView.findViewById(R.id.ce_ezviz_login_verify);
        verifyCodeImage = (ImageView)rootView.findViewById(R.id.devicemanager_image_verify_code_iv);
        verifyCodeProgress = (ProgressBar)rootView.findViewById(R.id.devicemanager_load_verify_code_pb);
        // Each listener receives this view so it can read and change the shared package-private
        // fields above.
        loginButton.setOnClickListener(new LoginClickListener(this));
        registerLayout.setOnClickListener(new RegisterClickListener(this));
        forgetPwdText.setOnClickListener(new ForgetPasswordClickListener(this));
        autoLoginCheck.setOnClickListener(new AgreementCheckListener(this));
        autoLoginText.setOnClickListener(new ProtocolCheckListener(this));
        waitProgressLayout.setOnClickListener(new NoOpClickListener(this));
        rightButtonListener = new ShowPopupClickListener(this);
        rightButton.setOnClickListener(rightButtonListener);
        verifyCodeImage.setOnClickListener(new ReloadClickListener(this));
        loginStateListener = new LoginResultListener(this);
        accountEdit.addTextChangedListener(new LoginInputWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordInputWatcher(this));
        AccountManager.getInstance().addLoginListener(loginStateListener);
        // Inflated with no parent because it becomes the PopupWindow's own content view below.
        View view = LayoutInflater.from(context).inflate(R.layout.ezviz_select_server, null);
        chinaServerLayout = (RelativeLayout)view.findViewById(R.id.rl_select_server_china);
        interServerLayout = (RelativeLayout)view.findViewById(R.id.rl_select_server_inter);
        chinaServerCheck = (ImageView)view.findViewById(R.id.rb_select_server_china);
        interServerCheck = (ImageView)view.findViewById(R.id.rb_select_server_inter);
        cancelButton = (Button)view.findViewById(R.id.select_server_cancel);
        maskView = view.findViewById(R.id.mask_select_server);
        
        // The stored language flag picks which check is selected and which hint set is shown (0
        // for China, 1 for international), and the same value is then written back to preferences.
        if (AppPreferences.getInstance().isLastLanguageChinese()) {
        	chinaServerCheck.setSelected(true);
	        interServerCheck.setSelected(false);
	        
	        updateServerHints(0);
        	AppPreferences.getInstance().setLastLanguageChinese(true);
		}else {
			chinaServerCheck.setSelected(false);
			interServerCheck.setSelected(true);
			
			updateServerHints(1);
			AppPreferences.getInstance().setLastLanguageChinese(false);
		}

        RegionTabClickListener regionTabListener = new RegionTabClickListener(this);
        chinaServerLayout.setOnClickListener(regionTabListener);
        interServerLayout.setOnClickListener(regionTabListener);
        cancelButton.setOnClickListener(regionTabListener);
        // Width is the full screen width in pixels, height -2 is
        // ViewGroup.LayoutParams.WRAP_CONTENT, and false makes the popup non-focusable.
        serverPopup = new PopupWindow(view, context.getResources().getDisplayMetrics().widthPixels, -2, false);
        maskView.setOnClickListener(new DismissPopupClickListener(this));
        serverPopup.setAnimationStyle(R.style.PopupAnimation);
        serverPopup.setOnDismissListener(new MaskDismissListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.kSMSVerifyCodePrompt);
        builder.setPositiveButton(R.string.kVerifyNow, new StartVerifySmsClickListener(this));
        builder.setNegativeButton(R.string.kCancel, new CancelDialogClickListener(this));
        verifyDialog = builder.create();
        // Runs after the language block, so when AppFlags.cloudEnabled is false the hints end up
        // as set 1 whatever language is stored.
        updateServerSelection();
        
        // With Flags.enabled the remember flag is forced on and nothing is read from preferences,
        // so savedAccount and savedPassword stay null.
        if(Flags.enabled)
            rememberPassword = true;
        else
        {
        	rememberPassword = AppPreferences.getInstance().isSp7AccountAutoLogin(); 
        	savedAccount = AppPreferences.getInstance().getSp7AccountUsername();
        	savedPassword = AppPreferences.getInstance().getSp7AccountPassword();
        	accountEdit.setText(savedAccount);
        }
        
        // The saved password is put into the field only when remembering is on.
        if(rememberPassword)
        {
        	autoLoginCheck.setImageResource(R.drawable.cloud_checkbox_sel);
            passwordEdit.setText(savedPassword);
        } else
        {
        	autoLoginCheck.setImageResource(R.drawable.cloud_checkbox);
        }
        // Report a login state that is already active to the handler
        LoginState loginState = AccountManager.getInstance().getLoginState();
        // Any state other than EZVIZ_LOGOUT is posted as message code 3 with the state as obj, so
        // it is handled later through the handler rather than inside the constructor.
        if(LoginState.EZVIZ_LOGOUT != loginState)
        {
            Message message = new Message();
            message.what = 3;
            message.obj = loginState;
            if(handler != null)
                handler.sendMessage(message);
        }
        // Login starts disabled unless both trimmed fields hold text; for example, an account
        // loaded from preferences with remembering off leaves it disabled.
        if(accountEdit.getText().toString().trim().equals("") || passwordEdit.getText().toString().trim().equals(""))
            loginButton.setEnabled(false);
        else
            loginButton.setEnabled(true);
    }
    
    /**
     * Repeats the hint choice from the stored language, but forces the international set (1) when
     * cloud support is off.
     */
    private void updateServerSelection() {
		if (!AppFlags.cloudEnabled) {
			updateServerHints(1);
			return;
		}
		boolean flag = AppPreferences.getInstance().isLastLanguageChinese();
		
		if (flag) {
			updateServerHints(0);
		} else {
			updateServerHints(1);
		}
    }
    
    /**
     * Clears the typed code, shows the progress bar (VISIBLE 0) and hides the image (GONE 8), then
     * loads a new code off the UI thread in LoadCaptchaRunnable; each call starts its own thread.
     */
    final void refreshVerifyCode() {
    	verifyEdit.setText("");
    	verifyCodeProgress.setVisibility(0);
    	verifyCodeImage.setVisibility(8);
        new Thread(new LoadCaptchaRunnable(this)).start();
    }
    
    // 0: China server, 1: international server
    protected final void updateServerHints(int type) {
    	// Values other than 0 and 1 change nothing. Both cases build a hint such as
    	// "UserName/PhoneNum" from string resources and switch the right button's drawable only
    	// when AppFlags.cloudEnabled is set.
    	switch (type) {
		case 0:
			accountEdit.setHint(new StringBuilder(
					String.valueOf(context.getResources().getString(
							R.string.kUserName))).append("/")
					.append(context.getResources().getString(R.string.kPhoneNum))
					.toString());
			passwordEdit.setHint(R.string.kPassword);
			if (AppFlags.cloudEnabled) {
				rightButton.setBackgroundResource(R.drawable.server_china_selector);
			}
			break;

		case 1:
			accountEdit.setHint(new StringBuilder(
					String.valueOf(context.getResources().getString(
							R.string.kUserName))).append("/")
					.append(context.getResources().getString(R.string.kEmail))
					.toString());
			passwordEdit.setHint(R.string.kPassword);
			if (AppFlags.cloudEnabled) {
				rightButton.setBackgroundResource(R.drawable.server_inter_selector);
			}
			break;
		}
    }

    /**
     * Re-shows the panel by refreshing the server hints, reattaching rightButtonListener, and
     * reloading only the remember flag and the checkbox image; the text fields keep whatever they
     * already hold.
     */
    public final void showLogin()
    {
    	updateServerSelection();
    	
        boolean flag = true;
        rightButton.setOnClickListener(rightButtonListener);
        loginLayout.setVisibility(0);
        
        if(Flags.enabled)
            rememberPassword = flag;
        else
        	rememberPassword = AppPreferences.getInstance().isSp7AccountAutoLogin();
        
        if(rememberPassword)
        {
        	autoLoginCheck.setImageResource(R.drawable.cloud_checkbox_sel);
        } else
        {
        	autoLoginCheck.setImageResource(R.drawable.cloud_checkbox);
        }
    }

    /**
     * The message is looked up for every code, even 106002, which shows verifyDialog instead of a
     * toast. Toasts use duration 0 (Toast.LENGTH_SHORT).
     */
    public final void showErrorMessage(int errorCode)
    {
        String errorMessage = ErrorReporter.getInstance().getErrorMessage(errorCode);
        
        switch(errorCode)
        {
        case 101011: 
        case 105002: 
            ToastHelper.makeCenteredToastText(context, errorMessage, 0).show();
            refreshVerifyCode();
            break;

        // For 101014 the code is reloaded only when the verify row is already VISIBLE.
        case 101014: 
            ToastHelper.makeCenteredToastText(context, errorMessage, 0).show();
            if(verifyLayout.getVisibility() == 0)
                refreshVerifyCode();
            break;

        // For 101015 the verify row is also made visible and its input emptied before a code is
        // loaded.
        case 101015: 
            ToastHelper.makeCenteredToastText(context, errorMessage, 0).show();
            verifyLayout.setVisibility(0);
            verifyEdit.setText("");
            refreshVerifyCode();
            break;

        case 106002:
            verifyDialog.show();
            break;

        default:
            ToastHelper.makeCenteredToastText(context, errorMessage, 0).show();
            break;

        }
    }

    public final void hideLogin()
    {
        loginLayout.setVisibility(8);
    }
    
    /**
     * True only for VISIBLE; hideLogin uses GONE, and INVISIBLE would also count as not showing.
     */
    public final boolean isShowing()
    {
        return loginLayout.getVisibility() == 0;
    }
    
}
