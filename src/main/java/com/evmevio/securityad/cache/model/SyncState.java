/*
 * Mutable sync state that starts enabled, unpaused, at level 1, with lastSync and retries at -1.
 */
package com.evmevio.securityad.cache.model;

public final class SyncState {
    public long lastSync = -1;
    public int retries = -1;
    public String key = "";
    public int attempts = 0;
    public boolean enabled = true;
    public boolean paused = false;
    public int level = 1;

    public SyncState() {
    }
}
