/*
 * Converts an alarm push intent into a MediaRecord. The event type becomes a localized label and a
 * numeric status, and a comma-separated payload gives the device serial, event time, channel
 * number and channel name. The pushed time is stored twice: as its wall-clock fields read in the
 * local zone, and as an instant corrected for the pushed and local offsets. The record is returned
 * only when ChannelManagerImpl knows the device and its alarmPush is 1, otherwise null. The class
 * also builds the error intent that CloudMessageReceiver handles.
 */
package com.evmevio.securityad.b.cloud;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.MediaRecord;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.util.constants.PushExtras;

import java.util.Calendar;
import java.util.TimeZone;

public final class CloudAlarmParser {
	// 单例对象
	private static CloudAlarmParser instance = null;
	
	/**
     * 获得单例对象，线程安全
     *
     * @return 本模块的单例对象
     */
	public static synchronized CloudAlarmParser getInstance(){
		if(null == instance){
			instance = new CloudAlarmParser();
		}
		
		return instance;
	}
	
	/**
	 * The action and extra key here are the ones CloudMessageReceiver's error branch matches and
	 * reads.
	 */
	public static Intent buildErrorIntent(String error){
		Intent intent = new Intent("com.evmevio.securityad.cloudmessage.ERROR_INFO");
		intent.putExtra("get_registerid_error", error);
		return intent;
	}
	
	public static MediaRecord parseAlarmIntent(Context context, Intent intent){
		String eventType = intent.getStringExtra(PushExtras.typeKey);
		String eventInfo = intent.getStringExtra(PushExtras.extKey);
		
	 	if(ChannelManagerImpl.getInstance().size() < 0){
	 		return null;
	   	}
		
	 	if(null == eventType || null == eventInfo || "".equals(eventInfo)){
			 return null;
		 }
		
	   	MediaRecord record = new MediaRecord();
		
	   	final int kError = -1;
	   	int typeResID = kError;
		
	   	Resources res = context.getResources();
	   	// Both sides are lowercased, so matching ignores case: VMD, vmd and Vmd all give status 0
	   	// and the motion label.
	   	eventType = eventType.toLowerCase();
		
	   	if("VMD".toLowerCase().equals(eventType)){
	   		typeResID = 0;
	   		eventType = res.getString(R.string.kMotionDetectionAlarm);
	   	}else if("IO".toLowerCase().equals(eventType)){
	   		typeResID = 1;
	   		eventType = res.getString(R.string.kIOAlarm);
	   	}else if("ShelterAlarm".toLowerCase().equals(eventType)){
	   		typeResID = 3;
	   		eventType = res.getString(R.string.kShelterAlarm);
	   	}else if("videoloss".toLowerCase().equals(eventType)){
	   		typeResID = 2;
	   		eventType = res.getString(R.string.kVideoLossAlarm);
	   	}else if("TamperDetection".toLowerCase().equals(eventType)){
	   		// Gives the same status 3 and label as ShelterAlarm.
	   		typeResID = 3;
	   		eventType = res.getString(R.string.kShelterAlarm);
	   	}else if("facedetection".toLowerCase().equals(eventType)){
	   		typeResID = 4;
	   		eventType = res.getString(R.string.kFaceDetectionAlarm);
	   	}
	   	else if("defocus".toLowerCase().equals(eventType)){
	   		typeResID = 5;
	   		eventType = res.getString(R.string.kDefocusAlarm);
	   	}
	   	else if("AudioException".toLowerCase().equals(eventType)){
	   		typeResID = 6;
	   		eventType = res.getString(R.string.kAudioExceptionAlarm);
	   	}else if("SceneChangeDetection".toLowerCase().equals(eventType)){
	   		typeResID = 7;
	   		eventType = res.getString(R.string.kSceneChangeDetectionAlarm);
	   	}else if("FieldDetection".toLowerCase().equals(eventType)){
	   		typeResID = 8;
	   		eventType = res.getString(R.string.kFieldDetectionAlarm);
	   	}else if("LineDetection".toLowerCase().equals(eventType)){
	   		typeResID = 9;
	   		eventType = res.getString(R.string.kLineDetectionAlarm);
	   	}else if("PIR".toLowerCase().equals(eventType)){
	   		typeResID = 10;
	   		// PIR keeps its literal text instead of a string resource.
	   		eventType = "PIR";
	   	}
	   	
	   	// The file name field carries the display label and the status field carries the type
	   	// number; text matching no branch leaves status -1, and the record is dropped.
	   	record.setFileName(eventType);
	   	record.setStatus(typeResID);
	   	
	   	if(record.getStatus() == kError){
		 		return null;
		 }
		 
	   	// 格式：序列号,日期T时间+时差（或-时差，或Z）,通道号,通道名

	   	String extList[] = eventInfo.split(",");
	   	// The serial goes into the path field, which is used below to look up the device, and the
	   	// channel number goes into the type field.
	   	record.setPath(extList[0]);
	   	record.setName(extList[3]);
	   	record.setType(Integer.valueOf(extList[2]).intValue());
	   	String recvDate = "";
	   	
	   	// Replacing Z with +00:00 lets UTC times take the positive-offset branch with a zero
	   	// offset.
	   	if (extList[1].contains("Z")) {
			recvDate = extList[1].replaceAll("Z", "+00:00");
	   	} else {
			recvDate = extList[1];
	   	}
		
		String recvInfo = "";
		
		Calendar instance = Calendar.getInstance();
		String s[] = recvDate.split("T");
		
		String ymd = s[0]; // 日期
		String hms = s[1];  // 拿到时间和时差
		
		//拿到时间时，要看是正时差还是负时差
		boolean flag0 = true;
		// A single piece after splitting on + means the offset is negative; splitting hms on - is
		// possible because the date was already cut off at T.
		String[] hmsSplit = hms.split("\\+");
		if (hmsSplit != null && hmsSplit.length > 1)
		{
			flag0 = true;
		}
		else
		{
			flag0 = false;
			hmsSplit = hms.split("\\-");
		}
		String strHms = hmsSplit[0]; // 推送中的时间信息
		String strOffset = hmsSplit[1]; // 推送中的时差信息，如08:00
		String d[] = ymd.split("-");
		String ta[] = strHms.split(":");
		String taOffset[] = strOffset.split(":"); // 时差的小时和分钟

		String strY = d[0];
		String strM = d[1];
		String strD = d[2];
		int nY = Integer.valueOf(strY).intValue();
		int nM = Integer.valueOf(strM).intValue();
		int nD = Integer.valueOf(strD).intValue();
		
		String strHH = ta[0];
		String strMM = ta[1];
		String strSS = ta[2];
		int nHH = Integer.valueOf(strHH).intValue();
		int nMM = Integer.valueOf(strMM).intValue();
		int nSS = Integer.valueOf(strSS).intValue();
		
		String strHHOffset = taOffset[0];
		String strMMOffset = taOffset[1];
		int hourOffset = Integer.valueOf(strHHOffset).intValue();
		
		int minuteOffset = Integer.valueOf(strMMOffset).intValue();
		// 根据推送中的时差信息，获得时差，毫秒单位
		long temp1 = (hourOffset*3600 + minuteOffset*60)*1000;
		
		instance.set(nY, nM - 1, nD, nHH, nMM, nSS);
		long initTime2 = instance.getTimeInMillis();
		record.setStartTime(initTime2);

		long temp2 = 0;
		// Example with a local raw offset of +01:00 and no daylight saving: 10:00:00+08:00 is read
		// as 10:00 local, then 8 h is subtracted and 1 h added, giving 03:00 local, which is 02:00
		// UTC, the pushed instant. A negative pushed offset is added instead.
		if(flag0)
		{
			temp2 = initTime2 - temp1;
		}else
		{
			temp2 = initTime2 + temp1;
		}
		// 加上本地时区的原始偏移
		TimeZone tz = TimeZone.getDefault();
		int rawOffset = tz.getRawOffset();
		long curTemp = temp2 + rawOffset; 
		
		recvInfo = " zoneHour: " + hourOffset + " zoneMinute: " + minuteOffset +
				" offHour: " + (tz.getRawOffset()/3600000) + " offMinute: " + (tz.getRawOffset()%3600000)/60000;
		
		instance.setTimeInMillis(curTemp);
		long recvTime = instance.getTimeInMillis();
		
		record.setEndTime(recvTime);
		
		boolean inList = false;
		
		// The serial from the payload selects the device configuration by name.
		DeviceConfig inAlarmList = ChannelManagerImpl.getInstance().findByName(record.getPath());
		// 查找推送设备是否设置过监控
		DeviceConfig cfg = inAlarmList;
		
		if (null == cfg) {
			inList = false;
		} else {
			if(cfg.alarmPush != 1){
				inList = false;
			}else{
				// The channel is looked up with the record's channel number, among the analog
				// channels and then the IP channels. A device with alarmPush other than 1 drops the
				// alarm.
				BaseEntity channel = cfg.findChannel(1, record.getType());
				if (null == channel) {
					channel = cfg.findChannel(0, record.getType());
				}
				// The device title goes into the thumbnail path field and the channel label into
				// the folder field; a channel that is not found still keeps the record.
				record.setThumbnailPath(cfg.getTitle());
				if (null != channel) {
		  			record.setFolder(channel.label);
				}
				inList = true;
			}
		}
		
		if (!inList) {
			record = null;
		}
		
		return record;
	}
}
