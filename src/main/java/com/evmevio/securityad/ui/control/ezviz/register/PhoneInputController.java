/*
 * Drives the account-entry screen of EZVIZInputPhone. It wires up the account field, the captcha
 * field and the captcha image, loads a captcha through CaptchaLoadTask, and validates input when
 * the send button is pressed. It then starts VerifyPhoneCodeTask for the EZVIZ_REGISTER type or
 * RetrievePwdPhoneTask for any other type. The tasks and both text watchers reach back into its
 * package-visible fields: CaptchaLoadTask rewrites timestamp, the tasks read phoneOrEmail and call
 * refreshCaptcha or startCountdown, and countdown is shared with the CaptchaCountdownRunner
 * thread.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.component.ClearEditText;
import com.evmevio.securityad.ui.component.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneInputController implements View.OnClickListener {
    /**
     * Receives the what=1 ticks that CaptchaCountdownRunner posts.
     */
    Handler handler;
    Context context;
    /**
     * Holds the seconds left. The runner thread writes it, startCountdown sets it to 60, and the
     * tasks set it to 0 on failure.
     */
    int countdown;
    EZVIZInputPhone activity;
    String phoneOrEmail;
    ClearEditText phoneField;
    Button sendCodeButton;
    /**
     * Holds the captcha timestamp as a decimal string of milliseconds. It is passed to the verify
     * tasks as their first string argument.
     */
    String timestamp;
    private View rootView;
    private RelativeLayout verifyLayout;
    ClearEditText verifyCodeField;
    ImageView captchaImage;
    ProgressBar captchaProgress;
    private String verifyCode;
    private String type;
    private String account;

    public PhoneInputController(EZVIZInputPhone ezvizinputphone) {
        handler = new VerifyCodeHandler(this);
        activity = ezvizinputphone;
        rootView = activity.getContentView();
        context = ezvizinputphone;
        activity.getTitleText().setText(R.string.kInputEmail);
        phoneField = (ClearEditText) activity.findViewById(R.id.ce_ezviz_inputphone_nember);
        phoneField.setHint(R.string.kEmail);
        sendCodeButton = (Button) activity.findViewById(R.id.btn_ezviz_inputphone_get_code);
        verifyLayout = (RelativeLayout) activity.findViewById(R.id.rl_ezviz_inputphone_verify);
        verifyLayout.setVisibility(View.VISIBLE);
        verifyCodeField = (ClearEditText) activity.findViewById(R.id.ce_ezviz_inputphone_verify);
        captchaImage = (ImageView) activity.findViewById(R.id.devicemanager_image_verify_code_img);
        captchaProgress = (ProgressBar) activity.findViewById(R.id.devicemanager_load_verify_code_pb);
        sendCodeButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        phoneField.addTextChangedListener(new PhoneInputWatcher(this));
        verifyCodeField.addTextChangedListener(new PhoneVerifyWatcher(this));
        // This is only the starting value. CaptchaLoadTask, which refreshCaptcha starts at the end
        // of the constructor, replaces it before fetching the image.
        timestamp = (new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString();
        type = activity.getIntent().getStringExtra("Type");
        account = activity.getIntent().getStringExtra("Account");
        // Forgot-password mode changes the title and widens the hint to user name or email.
        if (type != null && type.equals("EZVIZ_FORFET_PWD")) {
            activity.getTitleText().setText(R.string.kVerifyAccount);
            phoneField.setHint((new StringBuilder(String.valueOf(context.getResources().getString(R.string.kUserName)))).append("/").append(context.getResources().getString(R.string.kEmail)).toString());
        }
        // A prefilled account fills the field. The watcher added above runs on that setText, and
        // the explicit check below also covers the case with no account.
        if (account != null && !account.equals(""))
            phoneField.setText(account);
        // The send button needs both fields to be non-blank, the same rule the two watchers apply
        // on later edits.
        if (phoneField.getText().toString().trim().equals("") || verifyCodeField.getText().toString().trim().equals(""))
            sendCodeButton.setEnabled(false);
        else
            sendCodeButton.setEnabled(true);
        refreshCaptcha();
    }

    protected final void refreshCaptcha() {
        // Clearing the captcha field disables the send button through PhoneVerifyWatcher, so the
        // answer typed for the old image is not left in place.
        verifyCodeField.setText("");
        (new CaptchaLoadTask(this)).execute(new Void[] {
                null, null, null
        });
    }

    protected final void startCountdown() {
        // Each call starts a new runner thread, which counts this field down from 60 at one tick
        // per second.
        countdown = 60;
        (new Thread(new CaptchaCountdownRunner(this))).start();
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ezviz_inputphone_get_code:
                // The trimmed value is kept in phoneOrEmail because the tasks read it back when
                // they open the next page.
                phoneOrEmail = phoneField.getText().toString().trim();
                if (TextUtils.isEmpty(phoneOrEmail)) {
                    ToastHelper.makeCenteredToast(context, R.string.kEmailNotNull, 1).show();
                } else {
                    if (type != null && type.equals("EZVIZ_REGISTER")) {
                        String s = phoneOrEmail;
                        Pattern pattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
                        Matcher matcher = pattern.matcher(s);
                        if (!matcher.matches()) {
                            ToastHelper.makeCenteredToast(context, R.string.kEmailInvalid, 1).show();
                            return;
                        }
                    }
                    // The captcha answer is checked after the account, so an empty account is
                    // reported first.
                    verifyCode = verifyCodeField.getText().toString().trim();
                    // Both tasks receive timestamp, the account and the captcha answer in that
                    // order. Registration requests a code, and every other type starts password
                    // retrieval.
                    if (TextUtils.isEmpty(verifyCode)) {
                        ToastHelper.makeCenteredToast(context, R.string.kVerifyCodeNotNull, 1).show();
                    } else if (type.equals("EZVIZ_REGISTER"))
                        (new VerifyPhoneCodeTask(this, timestamp,
                                phoneOrEmail, verifyCode)).execute(new Void[] {
                                null, null, null});
                    else
                        (new RetrievePwdPhoneTask(this, timestamp,
                                phoneOrEmail, verifyCode)).execute(new Void[] {
                                null, null, null});
                }
                break;
            case R.id.devicemanager_image_verify_code_img:
                // Tapping the captcha image loads a new one and clears the typed answer.
                refreshCaptcha();
                break;
        }
    }
}
