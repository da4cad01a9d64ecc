package com.evmevio.securityad.entity;

import com.evmevio.securityad.cache.model.ConnectionConfig;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.entity.stream.CameraEntity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 保存了与 配置信息相关的数据
 */
public final class DeviceConfig extends BaseRecord {
	// Camera config
	public int mode = 0;
	/**
	 * Non-zero defaults such as port 8000, ipStartChannel 33 and ddnsPort 80 apply until
	 * applyConfig overwrites them.
	 */
	public String host = "";
	public int port = 8000;
	public int analogChannelCount = 0;
	public int analogStartChannel = 1;
	public int ipChannelCount = 0;
	public int ipStartChannel = 33;
	public int zeroChannel = 0;
	/**
	 * 重试次数
	 */
	private int retries = 1;
	public String ddnsAddress = "";
	public String ddnsMarker = "";

	public int ddnsPort = 80;
	public int httpPort = -1;
	public int loginId = -1;
	public int alarmOutputCount;

	private int mediaWidth;
	private int mediaHeight;
	public int loginCount = 0;
	public int alarmPush = 0;

	public final ArrayList channels = new ArrayList();
	/*
		Channels enabled on the device
	 */
	public final ArrayList favorites = new ArrayList();
	/**
	 * channelLock guards both channels and favorites, so the two stay consistent with each other.
	 */
	public final Object channelLock = new Object();

	/**
	 * Guards the login count and login id; alarmOutputs are guarded by alarmOutputsLock.
	 */
	public final Object loginLock = new Object();


	public final ArrayList alarmOutputs = new ArrayList();
	public final Object alarmOutputsLock = new Object();

	public DeviceConfig() {
	}

	public final CameraEntity findChannel(int id) {
		synchronized (channelLock) {
			for (Iterator iter = channels.iterator(); iter.hasNext();) {
				CameraEntity item = (CameraEntity) iter.next();
				if (item.index == id) {
					return item;
				}
			}
		}
		return null;
	}

	public final CameraEntity findChannel(int groupId, int channelId) {
		synchronized (channelLock) {
			for (Iterator iter = channels.iterator(); iter.hasNext();) {
				CameraEntity item = (CameraEntity) iter.next();
				if (groupId == item.group && item.index == channelId) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * @param imageid The imageid.
	 */
	@Override
	public final void setDuration(long imageid) {
		duration = imageid;
	}

	/**
	 * Copies the values of the given data entity into this object.
	 * @param data The data entity.
	 */
	public final void applyConfig(ConnectionConfig data) {
		// Crosswise mapping to ConnectionConfig, for example ddnsPort comes from port and port
		// comes from sessionId. toData must reverse each pair exactly, or a save and load round
		// trip scrambles the fields.
		host = data.referer;
		mediaHeight = data.socketTimeout;
		analogChannelCount = data.mode;
		analogStartChannel = data.version;
		ddnsAddress = data.scheme;
		ddnsMarker = data.realm;
		ddnsPort = data.port;
		// Also overwrites the inherited index.
		index = data.lastErrorCode;
		mediaWidth = data.readTimeout;
		httpPort = data.retryDelay;
		duration = data.getHeartbeat();
		ipChannelCount = data.flags;
		ipStartChannel = data.bufferSize;
		alarmPush = data.tries;
		setTitle(data.getHost());
		setThumbnail(data.token);
		port = data.sessionId;
		mode = data.maxRetries;
		description = data.getPath();
		url = data.getUserAgent();
		zeroChannel = data.logLevel;
		retries = data.threadCount;
	}

	/**
	 * Add channels.
	 * 
	 * @param items
	 *            The channel items.
	 */
	public final void addChannels(ArrayList items) {
		// Null or empty input changes nothing. An item with enabled set goes into both lists, and
		// no duplicate check is made.
		if (null != items && !items.isEmpty()) {
			synchronized (channelLock) {
				for (Iterator iter = items.iterator(); iter.hasNext(); ) {
					CameraEntity item = (CameraEntity) iter.next();
					if (item.enabled) {
						favorites.add(item);
					}
				}
				channels.addAll(items);
			}
		}
	}

	/**
	 * Add camera.
	 * 
	 * @param item
	 *            新增设备
	 * @return Whether the item was added.
	 */
	public final boolean addChannel(BaseEntity item) {
		if (!(item instanceof CameraEntity)) {
			return false;
		} else {
			synchronized (channelLock) {
				CameraEntity entity = (CameraEntity) item;
				if (entity.enabled) {
					favorites.add(entity);
				}
				channels.add((CameraEntity) item);
			}
			return true;
		}
	}

	@Override
	public final String getDescription() {
		return description;
	}

	@Override
	public final void setDescription(String plot) {
		description = plot;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	@Override
	public final void setUrl(String plot) {
		url = plot;
	}

	/**
	 * Not synchronized, so concurrent calls can lose increments.
	 */
	public final void increment() {
		loginCount++;
	}

	// Names the callers use for the base fields: duration = database id, title = device name,
	// description = serial number, url = login name, thumbnail = login password, enabled = online.
	public final long getId() { return getDuration(); }
	public final void setId(long id) { setDuration(id); }
	public final String getName() { return getTitle(); }
	public final void setName(String name) { setTitle(name); }
	public final String getDeviceName() { return getTitle(); }
	public final String getSerialNumber() { return description; }
	public final void setSerialNumber(String serial) { description = serial; }
	public final String getSerial() { return description; }
	public final String getUser() { return url; }
	public final String getUserName() { return url; }
	public final void setUserName(String name) { url = name; }
	public final String getUsername() { return url; }
	public final void setUsername(String name) { url = name; }
	public final String getAccessKey() { return url; }
	public final String getSecret() { return getThumbnail(); }
	public final String getPassword() { return getThumbnail(); }
	public final void setPassword(String password) { setThumbnail(password); }
	public final void setLoggedIn(boolean online) { setEnabled(online); }
	public final boolean isOnline() { return isEnabled(); }
	public final void loadConfig(ConnectionConfig data) { applyConfig(data); }
	public final String getAddress() { return host; }

	/**
	 * Duplicate camera array.
	 * 
	 * @return Cameras array.
	 */
	public final ArrayList copyChannels() {
		synchronized (channelLock) {
			return (ArrayList) channels.clone();
		}
	}

	public final int getChannelCount() {
		synchronized (channelLock) {
			return channels.size();
		}
	}

	/**
	 * Duplicate favorite array.
	 */
	public final ArrayList copyFavorites() {
		synchronized (channelLock) {
			return (ArrayList) favorites.clone();
		}
	}

	/**
	 * Record array.
	 * 
	 * @return Records array.
	 */
	public final ArrayList getRecords() {
		// Returns the live list, not a copy, so the lock only covers the return itself. Callers
		// must synchronize on recordsLock while they use the list.
		synchronized (alarmOutputsLock) {
			return alarmOutputs;
		}
	}

	public final int getFavoriteCount() {
		synchronized (channelLock) {
			return favorites.size();
		}
	}

	/**
	 * Convert to data entity.
	 * 
	 * @return Data entity.
	 */
	public final ConnectionConfig toData() {
		ConnectionConfig data = new ConnectionConfig();
		data.referer = host;
		data.socketTimeout = mediaHeight;
		data.mode = analogChannelCount;
		data.version = analogStartChannel;
		data.scheme = ddnsAddress;
		data.realm = ddnsMarker;
		data.port = ddnsPort;
		data.lastErrorCode = index;
		data.readTimeout = mediaWidth;
		data.retryDelay = httpPort;
		data.setHeartbeat(getDuration());
		data.flags = ipChannelCount;
		data.bufferSize = ipStartChannel;
		data.tries = alarmPush;
		data.setHost(getTitle());
		data.token = getThumbnail();
		data.sessionId = port;
		data.maxRetries = mode;
		data.setPath(description);
		data.setUserAgent(url);
		data.logLevel = zeroChannel;
		data.threadCount = retries;

		return data;
	}

}
