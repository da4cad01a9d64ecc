/*
 * Holds playback channels for live view windows as a lazily created single instance, with each
 * channel tied to a window by its order value. Entries are matched by id type: type 0 on
 * timestamp, width and height, and type 1 on name and height. findChannel also requires the window
 * order, taking its values from a PlayItem's device info and container. updateStartTime and
 * removeChannel locate their entry through findChannel, so both do nothing when the item's window
 * holds no matching channel.
 */
package com.evmevio.securityad.channel.cache;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.entity.PlaybackMemoryChannel;
import com.evmevio.securityad.entity.TimeRange;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.ui.control.liveview.PlayItem;

import java.util.ArrayList;
import java.util.LinkedList;

public final class PlaybackChannelCache {
    private final ArrayList channels = new ArrayList();
    private static PlaybackChannelCache instance = null;

    public synchronized static PlaybackChannelCache getInstance() {
        if (instance == null) {
            instance = new PlaybackChannelCache();
        }
        return instance;
    }

    public ArrayList getChannels() {
        // Returns the live list, not a copy, so a caller's changes alter the cache directly.
        return channels;
    }

    public boolean replaceAll(ArrayList list) {
        synchronized (channels) {
            // Remove all.
            channels.clear();
            if (list == null || list.isEmpty()) {
                ErrorReporter.getInstance().report(5606);
                return false;
            }

            channels.addAll(list);
            return true;
        }
    }

    public void clear() {
        channels.clear();
    }

    public boolean containsWindow(int windowSerial) {
        boolean isContain = false;
        for (int i = 0; i < channels.size(); i++) {
            PlaybackMemoryChannel ch = (PlaybackMemoryChannel) channels.get(i);
            if (ch.getOrder() == windowSerial) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Each entry is visited once, so orders are exchanged rather than overwritten. With 2 and 5,
     * channels in window 2 move to 5 and those in 5 move to 2. Equal serials change nothing.
     */
    public void swapWindowSerial(int startSerial, int endSerial) {
        for (int i = 0; i < channels.size(); i++) {
            PlaybackMemoryChannel ch = (PlaybackMemoryChannel) channels.get(i);
            if (ch.getOrder() == startSerial) {
                ch.setOrder(endSerial);
            } else if (ch.getOrder() == endSerial) {
                ch.setOrder(startSerial);
            }
        }
    }

    /**
     * A match only takes the new window order: its other fields stay, and pmc itself is not
     * stored. Without a match, pmc is appended as given.
     */
    public void addOrUpdate(PlaybackMemoryChannel pmc) {

        PlaybackMemoryChannel found = null;

        for (Object obj : channels) {
            final PlaybackMemoryChannel target = (PlaybackMemoryChannel) obj;

            // Type 0: match timestamp, width and height.
            if (target.getId() == 0) {
                if (target.getTimestamp() == pmc.getTimestamp()
                        && target.getWidth() == pmc.getWidth()
                        && target.getHeight() == pmc.getHeight()) {
                    found = target;
                    break;
                }
            }
            // Type 1: match name and height.
            else if (1 == target.getId()) {
                if (target.getName().equals(pmc.getName())
                        && target.getHeight() == pmc.getHeight()) {
                    found = target;
                    break;
                }
            }
        }

        if (found != null) {
            found.setOrder(pmc.getOrder());
        } else {
            channels.add(pmc);
        }
    }

    /**
     * Sets the channel's position to five seconds before the current playback time, but never
     * earlier than the start of the first time range. Example: the first range starts at 1,000,000
     * ms and playback time is 1,003,000 ms, so 998,000 is below the start and the position becomes
     * 1,000,000.
     */
    public void updateStartTime(PlayItem item) {


        PlaybackMemoryChannel pmc = findChannel(item);
        if (pmc != null) {

            BaseEntity entity = item.deviceInfo;
            if (entity == null) {
                return;
            }
            LinkedList linkedList = entity.copyItems();

            // A device with no time ranges leaves the position unchanged.
            if (linkedList == null || linkedList.size() == 0) {
                return;
            }

            //default start time
            TimeRange ft = (TimeRange) linkedList.getFirst();
            long startTime = ft.getStart().getTimeInMillis();

            //playing time
            long currentTime = item.deviceInfo.playbackTime - 1000 * 5;


            if (currentTime < startTime) {
                //less than start time
                pmc.setPosition(startTime);
            } else {
                //more than start time
                pmc.setPosition(currentTime);
            }

        }
    }

    public PlaybackMemoryChannel findChannel(PlayItem item) {
        BaseEntity entity = item.deviceInfo;
        int order = item.container.getWindowSerial();
        for (Object obj : channels) {

            final PlaybackMemoryChannel target = (PlaybackMemoryChannel) obj;

            // Type 0: match timestamp, width, height and window.
            if (target.getId() == 0) {
                // The entity's group is compared with the channel width and its index with the
                // height.
                if (target.getTimestamp() == entity.timestamp
                        && target.getWidth() == entity.group
                        && target.getHeight() == entity.index
                        && target.getOrder() == order) {
                    return target;
                }
            }
            // Type 1: match name, height and window.
            else if (1 == target.getId()) {
                if (target.getName().equals(entity.name)
                        && target.getHeight() == entity.index
                        && target.getOrder() == order) {
                    return target;
                }
            }
        }
        return null;
    }

    public void removeChannel(PlayItem item) {
        PlaybackMemoryChannel pmc = findChannel(item);
        if (pmc != null) {
            channels.remove(pmc);
        }
    }
}
