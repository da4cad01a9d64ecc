/*
 * Plain mutable holder with public fields: a null address or a port of -1 means not set. Nothing
 * here checks the values, so a reader must handle unset ones.
 */
package com.evmevio.securityad.player.model;

/**
 * Addresses and ports of the cloud servers (authentication, push, STUN, TTS, VTM) handed to the
 * cloud players, copied from the account's server information.
 */
public final class OverlayLayer {
    public String authAddr = null;
    public String pushAddr = null;
    public int pushHttpPort = -1;
    public int pushHttpsPort = -1;
    public String stun1Addr = null;
    public int stun1Port = -1;
    public String stun2Addr = null;
    public int stun2Port = -1;
    public String ttsAddr = null;
    public int ttsPort = -1;
    public String vtmAddr = null;
    public int vtmPort = -1;

    public OverlayLayer() {
    }
}
