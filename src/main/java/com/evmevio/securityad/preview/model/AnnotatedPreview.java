/*
 * An OverlayPreview with no state of its own; its separate class lets PreviewFactory route it to
 * RtspPlayer instead of CasRtspPlayback.
 */
package com.evmevio.securityad.preview.model;

import android.view.SurfaceHolder;

import com.evmevio.securityad.player.model.Interval;
import com.evmevio.securityad.player.model.OverlayLayer;
import com.evmevio.securityad.player.model.StreamConfig2;

public final class AnnotatedPreview extends OverlayPreview
{
    public AnnotatedPreview(SurfaceHolder holder, StreamConfig2 decoder, Interval listener, OverlayLayer overlay)
    {
        super(holder, decoder, listener, overlay);
    }
}
