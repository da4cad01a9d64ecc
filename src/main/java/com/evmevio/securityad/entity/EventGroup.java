/*
 * Groups event entries under one id and name, taken either from a CacheToken or from a given name
 * with id -1. setId pushes the group id into every entry already held. addEntry appends an entry
 * unless an existing one matches it under the rules for its type.
 */
package com.evmevio.securityad.entity;

import com.evmevio.securityad.cache.model.CacheToken;

import java.util.ArrayList;
import java.util.Iterator;

public final class EventGroup {
    public long id = -1;
    public String name = "";
    public ArrayList entries = new ArrayList<>();

    public EventGroup(String name) {
        this.name = name;
        id = -1;
    }

    public EventGroup(CacheToken token) {
        // Goes through setId, but the list is still empty here, so only the group id is set.
        setId(token.expireTime);
        name = token.token;
    }

    /**
     * Returns a shallow copy: adding to it leaves the group unchanged, but the entries themselves
     * are shared.
     */
    public final ArrayList copyEntries() {
        return (ArrayList) entries.clone();
    }

    public final void setId(long id) {
        this.id = id;

        // Sync
        Iterator iter = entries.iterator();
        // Overwrites each current entry's id; entries added later keep their own id until setId
        // runs again.
        for (EventItem entry; iter.hasNext(); ) {
            entry = (EventItem) iter.next();
            entry.id = this.id;
        }
    }

    public final boolean addEntry(EventItem entry) {
        if (null != entry) {
            boolean exists = false;
            for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
                EventItem item = (EventItem) iter.next();
                // Skip duplicate items
                if (0 == item.type) {
                    // Type 0 entries match on time, channel and index. For example, an existing
                    // {type 0, time 100, channel 2, index 1} makes a new entry with those same
                    // four values a duplicate, and addEntry returns false.
                    exists = (item.type == entry.type
                            && (item.time == entry.time && item.channel ==
                            entry.channel && item.index == entry.index))
                            ? true : false;
                } else if (1 == item.type) {
                    // Type 1 entries match on key text and index instead of time and channel.
                    exists = (1 == item.type
                            && item.type == entry.type
                            && (item.key.equals(entry.key) && item.index ==
                            entry.index)) ? true : false;
                } else {
                    // Existing items of any other type never count as duplicates.
                    exists = false;
                }
                if (exists) {
                    break;
                }
            }
            if (!exists) {
                entries.add(entry);
            } else {
                return false;
            }
            return true;
        } else {
            // A null entry is refused with false.
            return false;
        }
    }
}
