/*
 * Holds one device's record: a list of ServiceEntity items and many public fields. The base fields
 * carry the name, serial, verify code and online state through the alias methods. Every item
 * access synchronizes on the list itself, and toData copies a subset of the fields into a
 * CacheRecord.
 */
package com.evmevio.securityad.entity;

import android.text.TextUtils;

import com.evmevio.securityad.cache.model.CacheRecord;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.entity.stream.ServiceEntity;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeviceRecord extends BaseRecord {

	/**
	 * Every read or write of this list synchronizes on the list itself, not on the public lock
	 * field.
	 */
	private final ArrayList items = new ArrayList();

	public final Object lock = new Object();
	public long lastUpdate = 0;

	public String address = null;
	public String serial = null;
	public int port = -1;
	public String password = null;
	public int protocol = -1;
	public int streamType = -1;
	public String deviceName = null;
	public int sortOrder = -1;
	public int maxRetry = -1;
	public int timeout = -1;
	public boolean online = false;
	public String nickname = "";
	public int level = -1;
	public String label = null;
	public String groupName = "";
	public String model = null;
	public int version = -1;

	public DeviceRecord parent = null;
	public DeviceRecord next = null;

	public boolean selected = false;

	public int mode = 0;
	public int flags = -1;

	public String remark = null;

	public DeviceRecord() {
		// Starts index at 1 rather than the base class's 0; toData passes it on as channelIndex.
		index = 1;
	}

	/**
	 * Find device.
	 */
	public final ServiceEntity findItem(int id) {
		// Linear search that returns the first item whose index equals id, or null when none
		// matches or the list is empty.
		synchronized (items) {
			for (Iterator iter = items.iterator(); iter.hasNext();) {
				ServiceEntity item = (ServiceEntity) iter.next();
				if (item.index == id) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Add device.
	 */
	public final boolean addItem(BaseEntity item) {
		// Anything that is not a ServiceEntity, null included, is refused with false. An accepted
		// item is appended with no duplicate check, so for a repeated index findItem returns the
		// earlier item.
		if (!(item instanceof ServiceEntity)) {
			return false;
		} else {
			synchronized (items) {
				items.add((ServiceEntity) item);
			}
			return true;
		}
	}

	public final String getLabel() {
		// TextUtils.isEmpty is true for both null and an empty string, so callers get an empty
		// string here, never null; getNickname works the same way.
		return TextUtils.isEmpty(label) ? "" : label;
	}

	public final String getNickname() {
		return TextUtils.isEmpty(nickname) ? "" : nickname;
	}

	// Names the callers use for the base fields: title = display name, description = serial,
	// thumbnail = device verify code, enabled = online, duration = database row id.
	public final String getName() { return getTitle(); }
	public final void setName(String name) { setTitle(name); }
	public final String getSerial() { return getDescription(); }
	public final void setSerial(String serial) { setDescription(serial); }
	public final String getSerialNumber() { return getDescription(); }
	public final String getSerialNo() { return getDescription(); }
	public final boolean isOnline() { return isEnabled(); }
	public final boolean isValid() { return isEnabled(); }
	public final void setOnline(boolean online) { setEnabled(online); }
	public final String getHashSource() { return getThumbnail(); }
	public final String getPassword() { return getThumbnail(); }
	public final String getAccessCode() { return getThumbnail(); }
	public final void setPassword(String code) { setThumbnail(code); }
	public final long getDeviceId() { return getDuration(); }
	// The cloud players' names: the device serial, and a user name the record does not keep (null
	// makes them use "admin").
	public final String getServerAddress() { return getDescription(); }
	public final String getUserName() { return null; }

	/**
	 * @return The number of items.
	 */
	public final int getItemCount() {
		synchronized (items) {
			return items.size();
		}
	}

	/**
	 * Duplicate device array.
	 */
	public final ArrayList copyItems() {
		synchronized (items) {
			// Cloning under the list's lock gives a shallow copy that can be iterated while other
			// threads add items.
			return (ArrayList) items.clone();
		}
	}

	/**
	 * Convert to data entity.
	 * 
	 * @return The data entity.
	 */
	public final CacheRecord toData() {
		// Copies only the base fields, index and groupName, with crossed names: the title goes to
		// deviceSerial, the description to channelName, the thumbnail to channelTitle and the url
		// to deviceName. The other public fields are not carried.
		CacheRecord record = new CacheRecord();
		record.extra = groupName;
		record.channelIndex = index;
		record.timestamp = getDuration();
		record.channelTitle = getThumbnail();
		record.deviceSerial = getTitle();
		record.channelName = getDescription();
		record.deviceName = getUrl();
		return record;
	}

}
