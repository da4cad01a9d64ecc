/*
 * Holds the fields shared by stream entities: identity values (timestamp, label, group, index), a
 * selection flag, an item list, start and end calendars, and recording, sound and playback values.
 * Subclasses read and replace the type through getType and setType. release lowers a use count and
 * sets busy from it. The calendar setters copy only the millisecond value, so the caller's
 * Calendar object is never kept.
 */
package com.evmevio.securityad.entity.stream;

import java.util.Calendar;
import java.util.LinkedList;

public abstract class BaseEntity {

    /**
     * Use count read by release; busy mirrors whether it is above zero.
     */
    private int activeCount = 0;

    public long timestamp = -1;

    public String name = null;

    public String label = "";

    public int index = -1;

    public int group = 0;

    private int type = 1;

    public boolean selected = false;

    public final LinkedList items = new LinkedList();

    private final Calendar startCalendar = Calendar.getInstance();

    public final Calendar endCalendar = Calendar.getInstance();

    public boolean recordOn = false;

    public boolean soundOn = true;

    private boolean busy = false;

    public long playbackTime = 0;

    public BaseEntity() {
    }

    public BaseEntity( long timestamp, String label, int group, int index  ) {
        this.timestamp = timestamp;
        this.label = label;
        this.index = index;
        this.group = group;
    }

    /**
     * Decrements the count and clamps it at zero, so extra calls cannot push it negative; busy is
     * then true only while the count stays above zero. For example, a count of 1 drops to 0 and
     * busy becomes false, and a further call leaves it at 0. Synchronized so concurrent calls each
     * see the updated count.
     */
    public final synchronized void release() {
        if ( --activeCount < 0 ) {
            activeCount = 0;
        }
        if ( activeCount > 0 ) {
            busy = true;
        } else {
            busy = false;
        }
    }

    public void setType( int type ) {
        this.type = type;
    }

    public final void setStartTime( Calendar calendar ) {
        // Copies the instant into the entity's own Calendar, so later changes to the argument do
        // not affect startCalendar.
        startCalendar.setTimeInMillis( calendar.getTimeInMillis() );
    }

    public final void addItems( LinkedList items ) {
        this.items.addAll( items );
    }

    public int getType() {
        return type;
    }

    public final void setEndTime( Calendar calendar ) {
        endCalendar.setTimeInMillis( calendar.getTimeInMillis() );
    }

    /**
     * LinkedList.clone is shallow: the returned list can be changed without touching items, but
     * its elements are the same objects.
     */
    public final LinkedList copyItems() {
        return ( LinkedList ) items.clone();
    }

}
