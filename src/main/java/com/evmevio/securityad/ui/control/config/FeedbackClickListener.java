/*
 * Opens a chooser for sending a feedback email through any app that handles mailto links.
 */
package com.evmevio.securityad.ui.control.config;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;

final class FeedbackClickListener implements View.OnClickListener  {

    final AboutActivity activity;

    FeedbackClickListener(AboutActivity aboutActivity)
    {
        this.activity = aboutActivity;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The subject is "(Android)" followed by the app name and the localized feedback label,
        // joined with no space. The body is left empty.
        String mailUri = "mailto:" + "feedback@mail.example" +"?subject=(Android)" + 
                String.format("%1$s%2$s", CustomApplication.getInstance().getAppInfo().getAppName(),activity.getString(R.string.kMailFeedback)) + "&body=";
        intent.setData(Uri.parse(mailUri));  
        final String myTitle = activity.getString(R.string.kMailFeedback);
        // Wrapping the intent in a chooser lets the user pick the mail app, and the chooser is
        // titled with the same feedback label.
        Intent myIntent = Intent.createChooser(intent, myTitle);
        activity.startActivity(myIntent);
    }
}
