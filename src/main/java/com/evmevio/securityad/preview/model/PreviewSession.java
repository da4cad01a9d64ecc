/*
 * The base session object: a SurfaceHolder plus a decoder and a listener, which are set only in
 * the constructor. Subclasses narrow these types through their constructor parameters and cast
 * them back in their getters. Null is allowed, as UrlPreview shows.
 */
package com.evmevio.securityad.preview.model;

import android.view.SurfaceHolder;

import com.evmevio.securityad.player.model.EncryptionInfo;
import com.evmevio.securityad.player.model.Range;

public class PreviewSession
{
    public SurfaceHolder holder = null;
    private EncryptionInfo decoder = null;
    private Range listener = null;

    public PreviewSession(SurfaceHolder holder, EncryptionInfo decoder, Range listener)
    {
        this.holder = holder;
        this.decoder = decoder;
        this.listener = listener;
    }

    public EncryptionInfo getDecoder()
    {
        return this.decoder;
    }

    public Range getListener()
    {
        return this.listener;
    }
}
