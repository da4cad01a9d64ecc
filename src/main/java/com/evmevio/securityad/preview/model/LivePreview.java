/*
 * A VideoPreview with no extra state; its class alone makes PreviewFactory choose RealPlayer.
 */
package com.evmevio.securityad.preview.model;

import android.view.SurfaceHolder;

import com.evmevio.securityad.player.model.ErrorResult;
import com.evmevio.securityad.player.model.IndexedRange;

public final class LivePreview extends VideoPreview
{
    public LivePreview(SurfaceHolder holder, ErrorResult decoder, IndexedRange listener)
    {
        super(holder, decoder, listener);
    }
}
