/*
 * Shows the signed-in account and lets the user toggle auto login, open the password change screen
 * or log out. onCreate fills the account and a phone or email line from AccountManager's
 * UserInfoHolder, and loads the stored auto-login flag from AppPreferences. onClick then keeps the
 * autoLogin field, the stored preference and the switch image in step. Logout only opens a
 * confirmation dialog, whose positive button is handled by AccountMgrClickListener.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.b.account.UserInfoHolder;
import com.evmevio.securityad.ui.control.main.BaseActivity;

public class EZVIZAccountMgrActivity extends BaseActivity
    implements android.view.View.OnClickListener
{

    public EZVIZAccountMgrActivity()
    {
        autoLogin = false;
        // Created in the constructor, so it is bound to the looper of the thread that constructs
        // the activity.
        handler = new Handler();
    }

    protected void onActivityResult(int i, int j, Intent intent)
    {
        // Adds nothing to the inherited handling.
        super.onActivityResult(i, j, intent);
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            break;

        case R.id.base_left_button:
            finish();
            break;

        case R.id.ll_ezviz_accmgr_logout:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Cancel has a null listener, so it only closes the dialog.
            builder.setTitle(R.string.kPrompt).setMessage(R.string.kConfirmLogout).setPositiveButton(R.string.kConfirm, new AccountMgrClickListener(this)).setNegativeButton(R.string.kCancel, null).show();
            break;

        case R.id.iv_ezviz_accmgr_autologin:
            // Each tap flips the flag, saves it at once and swaps the background. The stored
            // preference therefore matches the switch without any separate save step.
            if(autoLogin)
            {
                autoLogin = false;
                AppPreferences.getInstance().setSp7AccountAutoLogin(autoLogin);
                autoLoginSwitch.setBackgroundResource(R.drawable.switch_off_btn);
            } else
            {
                autoLogin = true;
                AppPreferences.getInstance().setSp7AccountAutoLogin(autoLogin);
                autoLoginSwitch.setBackgroundResource(R.drawable.switch_on_btn);
            }
            break;

        case R.id.rl_ezviz_accmgr_change_click:
            try
            {
                // Any exception from starting the screen is printed, and this screen stays as it
                // was.
                Intent intent = new Intent();
                intent.setClass(this, com.evmevio.securityad.ui.control.ezviz.EZVIZChangePWDActivity.class);
                startActivity(intent);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            break;
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.ezviz_account_manager);
        k.setBackgroundResource(R.drawable.back_selector);
        l.setVisibility(8);
        j_2.setText(R.string.kAccountManage);
        accountText = (TextView)findViewById(R.id.tv_ezviz_login_account);
        phoneNumberText = (TextView)findViewById(R.id.tv_ezviz_accmgr_phonenumber);
        phoneLabel = (TextView)findViewById(R.id.tv_ezviz_accmgr_phone);
        changePwdLayout = (RelativeLayout)findViewById(R.id.rl_ezviz_accmgr_change_click);
        autoLoginSwitch = (ImageView)findViewById(R.id.iv_ezviz_accmgr_autologin);
        logoutLayout = (LinearLayout)findViewById(R.id.ll_ezviz_accmgr_logout);
        // getAccountInfo must return a holder with a non-null userInfo here, or onCreate throws
        // before any click listener is attached.
        UserInfoHolder userinfoholder = AccountManager.getInstance().getAccountInfo();
        accountText.setText(userinfoholder.userInfo.getIndexCode());
        // The second line depends on the last language. Chinese shows the phone label and number,
        // and any other language shows the email label and address.
        if(AppPreferences.getInstance().isLastLanguageChinese())
        {
            phoneLabel.setText(R.string.kPhoneNum);
            phoneNumberText.setText(userinfoholder.userInfo.getPhone());
        } else
        {
            phoneLabel.setText(R.string.kEmail);
            phoneNumberText.setText(userinfoholder.userInfo.getEmail());
        }
        // The in-memory flag is loaded from the preference, so the first tap toggles from the
        // stored value.
        if(AppPreferences.getInstance().isSp7AccountAutoLogin())
        {
            autoLogin = true;
            autoLoginSwitch.setBackgroundResource(R.drawable.switch_on_btn);
        } else
        {
            autoLogin = false;
            autoLoginSwitch.setBackgroundResource(R.drawable.switch_off_btn);
        }
        changePwdLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        k.setOnClickListener(this);
        autoLoginSwitch.setOnClickListener(this);
    }

    private TextView accountText;
    private ImageView autoLoginSwitch;
    private RelativeLayout changePwdLayout;
    private boolean autoLogin;
    Handler handler;
    private LinearLayout logoutLayout;
    private TextView phoneLabel;
    private TextView phoneNumberText;
}
