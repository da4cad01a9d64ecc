/*
 * Holds one event. It is either read from a PageState, mapped crosswise (pageCount to index,
 * pageIndex to channel, size to time, lastError to type, lastAccess to id), or built directly with
 * id -1. EventGroup compares type, key, time, channel and index to detect duplicates.
 */
package com.evmevio.securityad.entity;

import com.evmevio.securityad.cache.model.PageState;

public final class EventItem {
    public long id = -1;
    public long time = 0;
    public int channel = 0;
    public int index = 0;

    public int status = 0;
    public int type = -1;
    public String key = null;

    public EventItem(PageState data) {
        index = data.pageCount;
        channel = data.pageIndex;
        time = data.size;
        key = data.message;
        type = data.lastError;
        id = data.lastAccess;
        status = data.status;
    }

    public EventItem(String key, int type, long time, int channel, int index) {
        id = -1;
        this.key = key;
        this.type = type;
        this.time = time;
        this.channel = channel;
        this.index = index;
    }
}
