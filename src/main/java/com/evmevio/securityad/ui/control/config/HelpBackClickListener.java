/*
 * Back button of the help screen: it steps back through the web view's history while there is any,
 * and finishes the activity only once none is left.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;

final class HelpBackClickListener implements View.OnClickListener
{

    final HelpActivity activity;

    HelpBackClickListener(HelpActivity helpActivity)
    {
        this.activity = helpActivity;
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.webView.canGoBack())
        {
            activity.webView.goBack();
        } else
        {
            activity.finish();
        }
    }
}
