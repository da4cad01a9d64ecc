/*
 * Keeps DeviceCacheManager in step with the device and camera lists fetched through Shipin7NetSDK.
 * syncDevices maps the fetched devices to DeviceRecords and removes cached devices whose serial is
 * no longer listed. It then updates matching records in place, adds new ones, links each record to
 * the device named by its model field, and merges per-channel camera data into the records.
 * addDevice and deleteDevice change the account remotely and then refresh or prune the cache,
 * while findDevice only searches. The public operations are synchronized on the singleton;
 * addDevice calls syncDevices while already holding that lock, which Java's reentrant monitors
 * allow.
 */
package com.evmevio.securityad.b.account;

import android.text.TextUtils;

import com.evmevio.securityad.util.IpValidator;
import com.evmevio.securityad.util.NetworkUtils;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.api.DeviceFinder;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.hikvision.shipin7sdk.bean.req.SearchInfo;
import com.hikvision.shipin7sdk.bean.resp.CameraItem;
import com.hikvision.shipin7sdk.bean.resp.DeviceItem;
import com.hikvision.shipin7sdk.bean.resp.SearchDevice;
import com.hikvision.shipin7sdk.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeviceSyncManager implements DeviceFinder {
	private static DeviceSyncManager instance = null;

	public static DeviceFinder getInstance() {
		if (instance == null) {
			instance = new DeviceSyncManager();
		}
		return instance;
	}

	/**
	 * Maps each fetched DeviceItem onto a new DeviceRecord, giving every record index 1 and
	 * groupName paramString. Returns null when the fetch throws (after reporting its error code)
	 * or yields null, and an empty list when no devices come back. syncDevices treats null as a
	 * signal to leave the device cache unchanged.
	 */
	private static ArrayList getDevices(String paramString) {
		ArrayList<DeviceRecord> localArrayList = null;
		List localObject3;
		try {
			localObject3 = Shipin7NetSDK.getInstace().getDeviceList();
		} catch (VideoGoNetSDKException localVideoGoNetSDKException) {
			localVideoGoNetSDKException.printStackTrace();
			ErrorReporter.getInstance().report(
					localVideoGoNetSDKException.getErrorCode());
			return localArrayList;
		}
		if ((localObject3 == null) || (localObject3.size() < 0)) {
			return localArrayList;
		}
		localArrayList = new ArrayList<DeviceRecord>();
		Iterator localIterator = localObject3.iterator();
        Object localObject;
        while (localIterator.hasNext()) {
            DeviceRecord localDeviceRecord = new DeviceRecord();
            localObject = (DeviceItem) localIterator.next();
            localDeviceRecord.index = 1;
            localDeviceRecord.setName(((DeviceItem) localObject).getName());
            localDeviceRecord.setDescription("");
            // nickname holds the encrypted password that CasDeviceManager.checkVerifyCode compares
            // with a double MD5 of a code.
            localDeviceRecord.nickname = ((DeviceItem) localObject).getEncryptPwd();
            localDeviceRecord.setSerial(((DeviceItem) localObject)
                    .getDeviceSerialNo());
            // The online field records whether the device is encrypted, while setOnline records
            // whether it is reachable; the two are set separately.
            localDeviceRecord.online = (((DeviceItem) localObject)
                    .getIsEncrypt() == 1);
            localDeviceRecord
                    .setOnline(((DeviceItem) localObject).isOnline());
            // The fields store values unrelated to their names: serial and port hold the resolved
            // CAS host and port, and deviceName and sortOrder hold the local IP and command port.
            // timeout holds the UPnP value, and version and model hold the owning device's number
            // and serial. Other code reads them under these field names.
            localDeviceRecord.serial = resolveHost(((DeviceItem) localObject)
                    .getCasIp());
            localDeviceRecord.port = ((DeviceItem) localObject).getCasPort();
            localDeviceRecord.password = ((DeviceItem) localObject)
                    .getDeviceIP();
            localDeviceRecord.protocol = ((DeviceItem) localObject)
                    .getDevicePort();
            localDeviceRecord.streamType = ((DeviceItem) localObject)
                    .getStreamPort();
            localDeviceRecord.deviceName = ((DeviceItem) localObject)
                    .getLocalIp();
            localDeviceRecord.sortOrder = ((DeviceItem) localObject)
                    .getLocalCmdPort();
            localDeviceRecord.maxRetry = ((DeviceItem) localObject)
                    .getLocalStreamPort();
            localDeviceRecord.timeout = ((DeviceItem) localObject).getUpnp();
            localDeviceRecord.version = ((DeviceItem) localObject)
                    .getBelongNo();
            localDeviceRecord.model = ((DeviceItem) localObject)
                    .getBelongSerial();
            localDeviceRecord.groupName = paramString;
            // remark holds the resolved VTM domain and flags holds its port.
            localDeviceRecord.remark = resolveHost(((DeviceItem) localObject)
                    .getVtmDomain());
            localDeviceRecord.flags = ((DeviceItem) localObject).getVtmPort();
            localArrayList.add(localDeviceRecord);
        }
		return localArrayList;
	}

	/**
	 * For each cached record whose model is set, finds the first cached record whose serial
	 * matches it, ignoring case. The child's parent becomes that record, and that record's next
	 * becomes the child. When several children share a parent, next keeps the last child scanned.
	 */
	private static void linkBelongDevices() {
        final List<DeviceRecord> localList = DeviceCacheManager.getInstance().getItems();
		Iterator localIterator1 = localList.iterator();
		while (localIterator1.hasNext()) {
            final DeviceRecord localDeviceRecord = (DeviceRecord) localIterator1.next();
            if (localDeviceRecord.model != null) {
                Iterator localIterator2 = localList.iterator();
                while (localIterator2.hasNext()) {
                    DeviceRecord localObject = (DeviceRecord) localIterator2.next();
                    if (!localObject.getSerial()
                            .equalsIgnoreCase(localDeviceRecord.model)) {
                        continue;
                    }
                    // 建立父子关联
                    localDeviceRecord.parent = localObject;
                    localObject.next = localDeviceRecord;
                    break;
                }
            }
        }
	}

	/**
	 * An IPv4 literal comes back unchanged, and so does a host name that NetworkUtils cannot
	 * resolve. A resolvable name is replaced by its resolved address, and null stays null.
	 */
	private static String resolveHost(String ip) {
		if (ip != null) {
			if (!IpValidator.isIpv4Address(ip)) {
				String tmpIp = NetworkUtils.resolveHostAddress(ip);
				if (tmpIp != null) {
					ip = tmpIp;
					return ip;
				}
			}
			return ip;
		}
		return null;
	}

	/**
	 * For each fetched camera, finds the first cached device whose serial equals the camera's
	 * name, which holds the device serial. It adds the camera as a new channel or copies its fresh
	 * fields onto the existing channel with the same index. Does nothing when the fetch gives null
	 * or the cache is empty.
	 */
	private static void mergeCameraDetails() {
		ArrayList oldCameras = DeviceCacheManager.getInstance().getItems();
		final ArrayList<ServiceEntity> newCameras = getCameraList();
		if ((newCameras == null) || (newCameras.size() < 0)
                || oldCameras == null|| oldCameras.isEmpty()) {
			return;
		}
		Iterator camerasIterator = newCameras.iterator();
		while (camerasIterator.hasNext()) {
			final ServiceEntity camera = (ServiceEntity) camerasIterator.next();
			Iterator deviceIterator = oldCameras.iterator();
			while (deviceIterator.hasNext()) {
				DeviceRecord device = (DeviceRecord) deviceIterator.next();
				if (camera.name.equals(device.getSerial())) {
					Iterator localIterator3 = device.copyItems().iterator();
					ServiceEntity oldCamera = null;
					while (true) {
						if (!localIterator3.hasNext())
							break;
						ServiceEntity tmpOldCamera = (ServiceEntity) localIterator3
								.next();
						// Channels match by index within one device, so a camera with channel
						// number 2 updates that device's index-2 channel.
						if (camera.index == tmpOldCamera.index) {
							oldCamera = tmpOldCamera;
							break;
						}
					}

					if (oldCamera == null) {
						device.addItem(camera);
						break;
					} else {
						// cameraId, name and timestamp are not copied, so an existing channel
						// keeps its own values for them.
						oldCamera.alarmCount = camera.alarmCount;
						oldCamera.bigThumbnailUrl = camera.bigThumbnailUrl;
						oldCamera.capability = camera.capability;
						oldCamera.label = camera.label;
						oldCamera.type = camera.type;
						oldCamera.defence = camera.defence;
						oldCamera.defencePeriod = camera.defencePeriod;
						oldCamera.defencePlanEnable = camera.defencePlanEnable;
						oldCamera.defenceStartTime = camera.defenceStartTime;
						oldCamera.defenceStopTime = camera.defenceStopTime;
						oldCamera.fullModel = camera.fullModel;
						oldCamera.gpsDefence = camera.gpsDefence;
						oldCamera.latitude = camera.latitude;
						oldCamera.longitude = camera.longitude;
						oldCamera.midThumbnailUrl = camera.midThumbnailUrl;
						oldCamera.permission = camera.permission;
						oldCamera.radius = camera.radius;
						oldCamera.smallThumbnailUrl = camera.smallThumbnailUrl;
						oldCamera.status = camera.status;
						oldCamera.supportExt = camera.supportExt;
						oldCamera.videoLevel = camera.videoLevel;
						break;
					}
				}
			}

		}
	}

	/**
	 * When paramBoolean is true, the cache is cleared first, so every fetched record is added
	 * fresh. A null fetch leaves the cache untouched but still merges cameras, and an empty cache
	 * takes the fetched list whole.
	 */
	@Override
	public final synchronized void syncDevices(boolean paramBoolean,
			String paramString) {
		if (paramBoolean)
			DeviceCacheManager.getInstance().clear();
		final ArrayList<DeviceRecord> localList1 = getDevices(paramString);
		final List<DeviceRecord> localList2 = DeviceCacheManager
				.getInstance().getItems();
		if (localList1 == null) {
			mergeCameraDetails();
			return;
		}
		if ((localList2 == null) || (localList2.isEmpty())) {
			DeviceCacheManager.getInstance().addAll(localList1);
			linkBelongDevices();
			mergeCameraDetails();
			return;
		}
		// Collects cached records whose serial is missing from the fetched list; they are removed
		// by serial below.
		final ArrayList localArrayList1 = new ArrayList();
		Iterator localIterator = localList2.iterator();
		while (localIterator.hasNext()) {
			DeviceRecord localDeviceRecord = (DeviceRecord) localIterator
					.next();
			Iterator localObject = localList1.iterator();
			boolean bIsExist;
			while (true) {
				if (!((Iterator) localObject).hasNext()) {
					bIsExist = false;
					break;
				}
				DeviceRecord localDeviceRecord2 = (DeviceRecord) ((Iterator) localObject)
						.next();
				if (localDeviceRecord.getSerial().equals(
						localDeviceRecord2.getSerial())) {
					bIsExist = true;
					break;
				}
			}
			if (!bIsExist) {
				localArrayList1.add(localDeviceRecord);
			}
		}
		if (!localArrayList1.isEmpty()) {
			Iterator iterator = localArrayList1.iterator();
			while (true) {
				if (!iterator.hasNext())
					break;
				DeviceRecord localObject = (DeviceRecord) iterator.next();
				DeviceCacheManager.getInstance().removeByName(
						localObject.getSerial());
			}
		}

		// Read again after the removals; if nothing is left, the fetched list is added whole and
		// linkBelongDevices is not called.
		final List<DeviceRecord> localList3 = DeviceCacheManager.getInstance().getItems();
		if (localList3 == null|| localList3.isEmpty()) {
			DeviceCacheManager.getInstance().addAll(localList1);
			mergeCameraDetails();
			return;
		}
		localIterator = localList1.iterator();
		while (localIterator.hasNext()) {
			DeviceRecord localDeviceRecord1 = (DeviceRecord) localIterator.next();
			// A fetched record with an empty serial is neither updated nor added.
			if(TextUtils.isEmpty(localDeviceRecord1.getSerial())){
				continue;
			}
			Iterator oldIterator = localList3.iterator();
			boolean bIsIn;
			while (true) {
				if (!oldIterator.hasNext()) {
					bIsIn = false;
					break;
				}
				DeviceRecord localDeviceRecord4 = (DeviceRecord) oldIterator
						.next();
				if (localDeviceRecord1.getSerial().equals(
						localDeviceRecord4.getSerial())) {
					// When the cached record with the same serial differs by equals, its fields
					// are overwritten from the fetched record, so the cached object stays the same
					// instance. parent and next are copied too, and linkBelongDevices resets those
					// links at the end.
					if (!localDeviceRecord4.equals(localDeviceRecord1)) {
						if (!TextUtils.isEmpty(localDeviceRecord1.getSerial())
								&& localDeviceRecord1.getSerial().equals(localDeviceRecord4.getSerial())) {
							localDeviceRecord4.groupName = localDeviceRecord1.groupName;
							localDeviceRecord4.parent = localDeviceRecord1.parent;
							localDeviceRecord4.version = localDeviceRecord1.version;
							localDeviceRecord4.model = localDeviceRecord1.model;
							localDeviceRecord4.serial = localDeviceRecord1.serial;
							localDeviceRecord4.port = localDeviceRecord1.port;
							localDeviceRecord4.password = localDeviceRecord1.password;
							localDeviceRecord4.protocol = localDeviceRecord1.protocol;
							localDeviceRecord4.index = localDeviceRecord1.index;
							localDeviceRecord4.online = localDeviceRecord1.online;
							localDeviceRecord4.label = localDeviceRecord1.getLabel();
							localDeviceRecord4.selected = localDeviceRecord1.selected;
							localDeviceRecord4.deviceName = localDeviceRecord1.deviceName;
							localDeviceRecord4.sortOrder = localDeviceRecord1.sortOrder;
							localDeviceRecord4.maxRetry = localDeviceRecord1.maxRetry;
							localDeviceRecord4.next = localDeviceRecord1.next;
							localDeviceRecord4.setName(localDeviceRecord1.getName());
							localDeviceRecord4.setOnline(localDeviceRecord1.isOnline());
							localDeviceRecord4.setSerial(localDeviceRecord1.getSerial());
							localDeviceRecord4.nickname = localDeviceRecord1.getNickname();
							localDeviceRecord4.streamType = localDeviceRecord1.streamType;
							localDeviceRecord4.timeout = localDeviceRecord1.timeout;
							localDeviceRecord4.setDescription(localDeviceRecord1.getDescription());
							localDeviceRecord4.remark = localDeviceRecord1.remark;
							localDeviceRecord4.flags = localDeviceRecord1.flags;
						}
					}
					// update is called for every serial match, whether or not any field changed.
					DeviceCacheManager.getInstance().update(localDeviceRecord4);
					bIsIn = true;
					break;
				}
			}
			// Example: the cache holds A and B and the fetch returns B and C, so A is removed, B
			// is updated and C is added.
			if (!bIsIn) {
				DeviceCacheManager.getInstance().add(localDeviceRecord1);
			}
		}
		linkBelongDevices();
		mergeCameraDetails();
	}

	/**
	 * The cache entry is removed only when the remote delete, sent with the stored hardware code,
	 * does not throw. The result is whatever removeByName returns.
	 */
	@Override
	public final synchronized boolean deleteDevice(String paramString) {
		try {
			Shipin7NetSDK.getInstace().deleteDevice(paramString, AppPreferences.getInstance().getHardwareCode());
		} catch (VideoGoNetSDKException verror) {
			ErrorReporter.getInstance().report(verror.getErrorCode());
			verror.printStackTrace();
			return false;
		}
		return DeviceCacheManager.getInstance().removeByName(paramString);
	}

	/**
	 * When the SDK's addCamera returns non-null, re-syncs without clearing, using the account's
	 * index code as groupName. Returns false only when the SDK throws; a null result returns true
	 * without a sync.
	 */
	@Override
	public final synchronized boolean addDevice(String paramString1,
			String paramString2) {
		boolean bIsSuccess = true;
		try {
			if (Shipin7NetSDK.getInstace().addCamera(paramString1, paramString2) != null) {
				syncDevices(false, AccountManager.getInstance().getAccountInfo().userInfo.getIndexCode());
			}
		} catch (VideoGoNetSDKException verror) {
			bIsSuccess = false;
			verror.printStackTrace();
			ErrorReporter.getInstance().report(verror.getErrorCode());
		}
		return bIsSuccess;
	}

	/**
	 * Returns the SDK's result for the serial, or null after the error is reported.
	 */
	@Override
	public final synchronized SearchDevice findDevice(String paramString) {
		SearchDevice localSearchDevice = null;
		SearchInfo localSearchInfo = new SearchInfo();
		localSearchInfo.setDeviceSerial(paramString);
		try {
			localSearchDevice = Shipin7NetSDK.getInstace().searchBySerial(
					localSearchInfo);
		} catch (VideoGoNetSDKException verror) {
			ErrorReporter.getInstance().report(verror.getErrorCode());
			verror.printStackTrace();
		}
		return localSearchDevice;
	}
	
    /**
     * Maps each CameraItem to a ServiceEntity, with name holding the device serial, index the
     * channel number, and timestamp set to -1. Returns null when the fetch throws or yields
     * nothing; unlike getDevices, a failure here is only printed, not reported.
     */
    private static ArrayList<ServiceEntity> getCameraList() {
    	List<CameraItem> listCameraElements = null;
	    ArrayList<ServiceEntity> rsArrayList = null;
	    try {
	    	listCameraElements = Shipin7NetSDK.getInstace().getCameraList();
	    } catch (VideoGoNetSDKException verror) {
			verror.printStackTrace();
		}

		if (listCameraElements == null || listCameraElements.isEmpty()) {
			return rsArrayList;
		} else {
			rsArrayList = new ArrayList<ServiceEntity>();
		    for (CameraItem element : listCameraElements) {
		    	ServiceEntity camera = new ServiceEntity();
		    	camera.alarmCount = element.getAlarmCount();
		    	camera.bigThumbnailUrl = element.getBigThumbnailUrl();
		    	camera.capability = element.getCapability();
		    	camera.label = element.getCameraName();
		    	camera.index = element.getChannelNo();
		    	camera.cameraId = element.getCameraID();
		    	camera.type = element.getType();
		    	camera.defence = element.getDefence();
		    	camera.defencePeriod = element.getDefencePeriod();
		    	camera.defencePlanEnable = element.getDefencePlanEnable();
		    	camera.defenceStartTime = element.getDefenceStartTime();
		    	camera.defenceStopTime = element.getDefenceStopTime();
		    	camera.timestamp = -1L;
		    	camera.name = element.getDeviceSerialNo();
		    	camera.fullModel = element.getFullModel();
		    	camera.gpsDefence = element.getGpsDefence();
		    	camera.latitude = element.getLatitude();
		    	camera.longitude = element.getLongitude();
		    	camera.midThumbnailUrl = element.getMidThumbnailUrl();
		    	camera.permission = element.getPermission();
		    	camera.radius = element.getRadius();
		    	camera.smallThumbnailUrl = element.getSmallThumbnailUrl();
		    	camera.status = element.getStatus();
		    	camera.supportExt = element.getSupportExt();
		    	camera.videoLevel = element.getVideoLevel();
		    	rsArrayList.add(camera);
		    }
	    }
	    
	    return rsArrayList;
    }
}
