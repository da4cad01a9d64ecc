/*
 * The base for video sessions whose decoder is an ErrorResult and whose listener is an
 * IndexedRange, read back through casting getters. LivePreview and ScheduledPlayback pass exactly
 * those types.
 */
package com.evmevio.securityad.preview.model;

import android.view.SurfaceHolder;

import com.evmevio.securityad.player.model.EncryptionInfo;
import com.evmevio.securityad.player.model.ErrorResult;
import com.evmevio.securityad.player.model.IndexedRange;
import com.evmevio.securityad.player.model.Range;

public class VideoPreview extends PreviewSession
{
    /**
     * Accepts the wider base types, so the getters below throw ClassCastException when given
     * anything other than an ErrorResult and an IndexedRange; a null passes the cast and comes
     * back as null.
     */
    public VideoPreview(SurfaceHolder holder, EncryptionInfo decoder, Range listener)
    {
        super(holder, decoder, listener);
    }

    public final IndexedRange getIndexedRange()
    {
        return (IndexedRange)super.getListener();
    }

    public final ErrorResult getErrorResult()
    {
        return (ErrorResult)super.getDecoder();
    }
}
