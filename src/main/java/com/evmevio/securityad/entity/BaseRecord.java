/*
 * Holds the fields shared by record types: a title, description, url, thumbnail, duration, enabled
 * flag and a public index, with plain getters and setters. Subclasses reuse these fields under
 * other names through alias methods and may override getAccessCode, which returns null here.
 */
package com.evmevio.securityad.entity;

/**
 * Base class for multi type data record.
 */
public abstract class BaseRecord {
    protected long duration = 0;
    protected String title = "";
    protected String description = "";
    public int index = 0;
    protected String url = "";
    /**
     * Unlike the other strings, thumbnail starts as null rather than empty, so getThumbnail can
     * return null on a fresh record.
     */
    protected String thumbnail = null;
    protected boolean enabled = false;

    public final String getTitle() {
        return title;
    }

    public void setDuration(long imageid) {
        this.duration = imageid;
    }

    public final void setTitle(String plot) {
        title = plot;
    }

    public final void setEnabled(boolean event) {
        enabled = event;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String plot) {
        description = plot;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String plot) {
        url = plot;
    }

    public final String getThumbnail() {
        return thumbnail;
    }

    /**
     * @param plot The thumbnail.
     */
    public final void setThumbnail(String plot) {
        thumbnail = plot;
    }

    public final long getDuration() {
        return duration;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Key a recording is encrypted with; none by default (DeviceRecord gives its verify code).
     */
    public String getAccessCode() {
        return null;
    }
}
