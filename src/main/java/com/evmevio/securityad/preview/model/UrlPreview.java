/*
 * A session that plays from a URL and has no decoder or listener; both are null in the base.
 * PreviewFactory sends it to FilePlayer.
 */
package com.evmevio.securityad.preview.model;

import android.view.SurfaceHolder;

public final class UrlPreview extends PreviewSession
{
    public String url = null;

    public UrlPreview(SurfaceHolder holder, String url)
    {
        super(holder, null, null);
        this.url = url;
    }
}
