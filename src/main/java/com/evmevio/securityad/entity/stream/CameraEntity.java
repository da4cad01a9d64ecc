/*
 * Camera-level entity that adds enable, name-read and channel fields to BaseEntity. Each camera
 * owns its own ResolutionCache and StreamSettings, created with the object and never replaced
 * because both fields are final. toDto builds a new SyncState from the entity's current values.
 */
package com.evmevio.securityad.entity.stream;

import com.evmevio.securityad.cache.model.SyncState;
import com.mobile.streamconfig.StreamConfig;

public final class CameraEntity extends BaseEntity {

    public boolean nameRead = false;

    public boolean enabled = true;

    public StreamConfig streamConfig = null;

    public final ResolutionCache resolutionCache = new ResolutionCache();

    public final StreamSettings streamSettings = new StreamSettings();

    public int channelIndex = 0;

    public CameraEntity() {}

    /**
     * The enable flag replaces the default of true; name, channelIndex and streamConfig keep their
     * defaults.
     */
    public CameraEntity( long timestamp, String label, int group, int index, boolean enable ) {

        super( timestamp, label, group, index );

        this.enabled = enable;

    }

    /**
     * Maps fields onto SyncState as they stand: index goes to retries, group to attempts, enabled
     * to enabled and nameRead to paused.
     */
    public final SyncState toDto() {
        SyncState state = new SyncState();
        state.retries = this.index;
        state.attempts = this.group;
        // getType gives the value stored through setType, which is 1 unless changed.
        state.level = this.getType();
        state.lastSync = this.timestamp;
        state.key = this.label;
        state.enabled = this.enabled;
        state.paused = this.nameRead;
        return state;
    }

}
