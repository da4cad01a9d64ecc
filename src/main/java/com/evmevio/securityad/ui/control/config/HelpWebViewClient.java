/*
 * Web view client for the help screen. It loads each link the user follows into the help
 * activity's web view, then returns the default decision of WebViewClient.
 */
package com.evmevio.securityad.ui.control.config;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient
{

    final HelpActivity activity;

    HelpWebViewClient(HelpActivity helpActivity)
    {
        super();
        this.activity = helpActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        activity.webView.loadUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }
}
