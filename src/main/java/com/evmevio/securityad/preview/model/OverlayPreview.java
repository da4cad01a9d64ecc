/*
 * A session whose decoder is a StreamConfig2 and whose listener is an Interval, stored in the base
 * fields, plus an OverlayLayer. The typed getters cast back from the base types.
 */
package com.evmevio.securityad.preview.model;

import android.view.SurfaceHolder;

import com.evmevio.securityad.player.model.Interval;
import com.evmevio.securityad.player.model.OverlayLayer;
import com.evmevio.securityad.player.model.StreamConfig2;

public class OverlayPreview extends PreviewSession
{
    /**
     * Public and mutable, so it can be replaced after construction.
     */
    public OverlayLayer overlay = null;

    public OverlayPreview(SurfaceHolder holder, StreamConfig2 decoder, Interval listener, OverlayLayer overlay)
    {
        super(holder, decoder, listener);
        this.overlay = overlay;
    }

    public final StreamConfig2 getStreamConfig()
    {
        // The cast holds because this constructor only accepts a StreamConfig2, and the base field
        // is private with no setter.
        return (StreamConfig2)super.getDecoder();
    }

    public final Interval getRange()
    {
        return (Interval)super.getListener();
    }
}
