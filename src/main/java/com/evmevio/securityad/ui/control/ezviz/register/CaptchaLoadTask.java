/*
 * Loads the captcha image for PhoneInputController in the background. The progress bar shows while
 * the image loads, and the image replaces it when the load is done.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.evmevio.securityad.b.account.AccountManager;

public final class CaptchaLoadTask extends AsyncTask {
    final PhoneInputController owner;

    protected CaptchaLoadTask(PhoneInputController controller) {
        super();
        this.owner = controller;
    }

    protected final Object doInBackground(Object params[]) {
        // A fresh timestamp is stored on the controller before the load. The value later sent with
        // the verify request is therefore the one used to fetch the image now on screen.
        owner.timestamp = (new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString();
        return AccountManager.getInstance().loadAvatar(owner.timestamp);
    }

    protected final void onPostExecute(Object obj) {
        // The result is whatever loadAvatar returned, and it goes straight to setImageDrawable.
        Drawable drawable = (Drawable) obj;
        owner.captchaProgress.setVisibility(View.GONE);
        owner.captchaImage.setVisibility(View.VISIBLE);
        owner.captchaImage.setImageDrawable(drawable);
    }

    protected final void onPreExecute() {
        owner.captchaProgress.setVisibility(View.VISIBLE);
        owner.captchaImage.setVisibility(View.GONE);
    }
}
