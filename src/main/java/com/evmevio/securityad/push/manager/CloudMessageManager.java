/*
 * Keeps a sorted, size-capped LinkedList of MediaRecord entries and tells two groups of listeners
 * about changes. ReadyCallback listeners are told asynchronously: notifyUpdate posts a
 * ChannelUpdateTask holding a snapshot of them to MessageDispatcher as an UPDATE_CLOUD_MSG
 * message. ErrorCallback listeners are called directly on the caller's thread by notifyChange; on
 * some paths this happens only when the count of records not yet uploaded changes. On construction
 * the singleton registers two adapters with ChannelManagerImpl, so channel and device changes
 * rewrite the folder or thumbnail path of matching records. All list state is guarded by this
 * object's monitor.
 */
package com.evmevio.securityad.push.manager;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.core.message.CloudMessage;
import com.evmevio.securityad.core.message.MessageDispatcher;
import com.evmevio.securityad.core.message.MessageType;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.MediaRecord;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.api2.ErrorCallback;
import com.evmevio.securityad.api2.ReadyCallback;
import com.evmevio.securityad.api2.TaskStore;
import com.evmevio.securityad.impl.ChannelManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public final class CloudMessageManager implements TaskStore {
    private static TaskStore instance = null;
    /**
     * MediaRecord entries, re-sorted into natural order after each add and capped at 1000.
     */
    private LinkedList channels;
    /**
     * ReadyCallback listeners, notified through a queued ChannelUpdateTask.
     */
    private final ArrayList changeListeners;
    /**
     * ErrorCallback listeners, called directly by notifyChange.
     */
    private final ArrayList channelListeners;

    private CloudMessageManager() {
        channels = new LinkedList();
        changeListeners = new ArrayList();
        channelListeners = new ArrayList();
        // Removal notices arrive through onChannelChanged, and device changes through
        // onDeviceNameChanged.
        ChannelManagerImpl.getInstance().addItemRemoveListener(new ChannelChangeListenerAdapter(this));
        ChannelManagerImpl.getInstance().addChannelChangeListener(new DeviceChangeListenerAdapter(this));
    }

    public static synchronized TaskStore getInstance() {
        if (instance == null) {
            instance = new CloudMessageManager();
        }
        return instance;
    }

    /**
     * Updates the folder of every record whose path and type match the channel's device serial and
     * index.
     */
    void onChannelChanged(CameraEntity channel) {
        // Records hold the device serial; the channel holds its device's id in timestamp. Looked up
        // before taking this monitor, since ChannelManagerImpl calls in here holding its own lock.
        DeviceConfig device = ChannelManagerImpl.getInstance().getChannelById(channel.timestamp);
        updateFolders((device == null) ? null : device.getSerial(), channel);
    }

    /**
     * Runs under this monitor. A null serial matches no record, because equals(null) is false.
     */
    private synchronized void updateFolders(String serial, CameraEntity channel) {
        String msgA = "CloudMessageManager 通道名称发生变化，设备序列号A： " + channel.name + " 通道名称： " + channel.label;
        MediaRecord record;
        for (Iterator iterator = channels.iterator(); iterator.hasNext(); ) {
            record = (MediaRecord) iterator.next();
            // A match needs the record path to equal the device serial and the record type to
            // equal the channel index; for example, serial S with index 2 updates only records
            // with path S and type 2.
            if (record.getPath().equals(serial) && record.getType() == channel.index) {
                record.setFolder(channel.label);
                String msgB = "CloudMessageManager 通道名称发生变化，设备序列号B： " + channel.name + " 通道名称： " + channel.label;
            }
        }
    }

    synchronized void onDeviceNameChanged(DeviceConfig device) {
        String msgA = "CloudMessageManager 设备名称发生变化A，设备名称： " + device.getDeviceName();
        MediaRecord record;
        for (Iterator iterator = channels.iterator(); iterator.hasNext(); ) {
            record = (MediaRecord) iterator.next();
            // Every record whose path equals the device serial gets the device name as its
            // thumbnail path; unlike updateFolders, the type is not checked.
            if (record.getPath().equals(device.getSerial())) {
                record.setThumbnailPath(device.getDeviceName());
                String msgB = "CloudMessageManager 设备名称发生变化B，设备名称： " + device.getDeviceName();
            }
        }
    }

    private void notifyUpdate() {
        // No task is queued when nobody listens.
        if (!changeListeners.isEmpty()) {
            // The shallow clone means the queued task does not iterate the live list, and
            // listeners added after this call are not told about this change.
            ArrayList snapshot = (ArrayList) changeListeners.clone();
            ChannelUpdateTask callback = new ChannelUpdateTask(snapshot);
            CloudMessage cloudMessage = new CloudMessage(MessageType.UPDATE_CLOUD_MSG, true, callback);
            ArrayList messages = new ArrayList();
            messages.add(cloudMessage);
            MessageDispatcher.getInstance().add(messages);
        }
    }

    @Override
    public final synchronized void addChangeListener(ReadyCallback callback) {
        // Null listeners are ignored. The same listener may be added twice and is then called
        // twice.
        if (callback != null) {
            changeListeners.add(callback);
        }
    }

    @Override
    public final synchronized void addErrorListener(ErrorCallback listener) {
        if (listener != null) {
            channelListeners.add(listener);
        }
    }

    @Override
    public final synchronized void removeByDevice(String source) {
        // Matches are collected first and removed afterwards, so channels is not changed while it
        // is being iterated. Nothing is notified when no record matched.
        if (source != null) {
            ArrayList removed = new ArrayList();
            MediaRecord record;
            for (Iterator iterator = channels.iterator(); iterator.hasNext(); ) {
                record = (MediaRecord) iterator.next();
                if (source.equals(record.getPath())) {
                    removed.add(record);
                }
            }
            if (removed.size() > 0) {
                channels.removeAll(removed);
                // Here notifyChange runs before notifyUpdate, the reverse of the order in add.
                notifyChange();
                notifyUpdate();
            }
        }
    }

    @Override
    public final synchronized boolean add(MediaRecord item) {
        boolean flag = true;
        if (item == null) {
            ErrorReporter.getInstance().report(5606);
            flag = false;
        } else {
            channels.add(item);
            // Collections.sort relies on MediaRecord's natural order, and each add re-sorts the
            // whole list.
            Collections.sort(channels);
            // Keep at most 1000 entries by dropping the oldest ones, last in sort order
            if (channels.size() > 1000) {
                // Example: 1003 entries give extra 3, so the entries at positions 1000, 1001 and
                // 1002 are collected.
                int extra = channels.size() - 1000;
                ArrayList tail = new ArrayList();
                int idx = 0;
                while (idx < extra) {
                    tail.add((MediaRecord) channels.get(channels.size() - extra + idx));
                    idx++;
                }
                // removeAll drops every equal element, so duplicates of a trimmed record outside
                // the trimmed entries are removed too.
                channels.removeAll(tail);
            }
            // Both listener groups are notified even when the new record was among those trimmed.
            notifyUpdate();
            notifyChange();
            flag = true;
        }
        return flag;
    }

    @Override
    public final synchronized LinkedList getEntries() {
        // Shallow clone: callers may change the returned list freely, but the MediaRecord objects
        // are shared.
        return (LinkedList) channels.clone();
    }

    @Override
    public final synchronized boolean remove(MediaRecord item) {
        boolean flag = true;
        if (item == null) {
            ErrorReporter.getInstance().report(5606);
            flag = false;
        } else {
            // LinkedList.remove drops only the first equal element.
            flag = channels.remove(item) ? true : false;
            if (flag) {
                notifyUpdate();
                // ErrorCallback listeners hear about a removal only when the record was not yet
                // uploaded, which is the kind of record size counts.
                if (!item.isUploaded()) {
                    notifyChange();
                }
            }
        }
        return flag;
    }

    @Override
    public final synchronized void clear() {
        // before counts only records not yet uploaded. Clearing a list that holds only uploaded
        // records therefore notifies ReadyCallback listeners but not ErrorCallback ones.
        int before = size();
        channels.clear();
        notifyUpdate();
        if (before != 0) {
            notifyChange();
        }
    }

    @Override
    public final synchronized int size() {
        // Counts records whose isUploaded is false. Uploaded records are held but not counted, so
        // size can be smaller than getEntries().size().
        int count = 0;
        MediaRecord record;
        for (Iterator iterator = channels.iterator(); iterator.hasNext(); ) {
            record = (MediaRecord) iterator.next();
            if (!record.isUploaded()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Calls onError on each ErrorCallback in registration order, on the caller's thread; the
     * internal callers already hold this monitor.
     */
    public final void notifyChange() {
        if (!channelListeners.isEmpty()) {
            for (Iterator iterator = channelListeners.iterator(); iterator.hasNext(); ) {
                ((ErrorCallback) iterator.next()).onError();
            }
        }
    }
}
