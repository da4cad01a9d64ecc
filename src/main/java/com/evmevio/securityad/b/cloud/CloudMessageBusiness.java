/*
 * Turns cloud alarm pushes on and off per device by coordinating three helpers. AlarmHostNotifier
 * switches the device's alarm host, DdnsRegistrar sets a push mode (1 when opening, 2 when
 * closing, 3 for isReady with no device), and PushRegistrar registers or unregisters the app's
 * registration id. Opening and closing run these steps in order, undo the earlier ones when a
 * later one fails, and record the outcome in the config's alarmPush flag through
 * ChannelManagerImpl. ErrorReporter receives 5606 for a null config, 5600 without network and 5400
 * for an empty registration id.
 */
package com.evmevio.securityad.b.cloud;

import android.text.TextUtils;

import com.evmevio.securityad.api.DeviceOperations;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.util.NetworkUtils;
import com.evmevio.securityad.common.error.ErrorReporter;

import java.util.ArrayList;

/**
 * 推送（PUSH）显示和设置操作类
 */
public final class CloudMessageBusiness implements DeviceOperations {
	// 单例对象
	private static CloudMessageBusiness instance = null;
	
	// 设备注册器
	private PushRegistrar deviceRegistry = null;
	
	// 设备状态通知器
	private AlarmHostNotifier deviceState = null;
	
	// 推送状态注册器
	private DdnsRegistrar cloudStatus = null;
	
	/**
	 * 构造方法
	 */
	private CloudMessageBusiness(){
		this.deviceRegistry = new PushRegistrar();
		this.deviceState = new AlarmHostNotifier();
		this.cloudStatus = new DdnsRegistrar();
	}
	
	/**
     * 获得单例对象，线程安全
     *
     * @return 本模块的单例对象
     */
	public static synchronized DeviceOperations getInstance(){
		if(null == instance){
			instance = new CloudMessageBusiness();
		}
		
		return instance;
	}
	
	/**
	 * 以推送模式3修改推送状态，不指定设备
	 * 
	 * @return 成功返回true
	 */
	@Override
	public final boolean isReady(){
		// 推送模式3
		return this.cloudStatus.modifyDevice(null, 3);
	}
	
	/**
	 * 开启设备，相当于启用硬件和云推送
	 * 
	 * @param deviceConfig 硬件配置
	 * @return 成功返回true
	 */
	@Override
	public final boolean openDeviceCloudMessage(DeviceConfig deviceConfig){
		// Stays false on every early return, so callers read the reason from ErrorReporter.
		boolean success = false;
		
		if (null == deviceConfig) {
			ErrorReporter.getInstance().reportError(5606);
			return success;
		}
		
		if (!NetworkUtils.isNetworkConnected()) {
			// 本地没开启网络，返回
			ErrorReporter.getInstance().reportError(5600);
			return success;
		}
		
		String registerID = PushUtils.getRegistrationId();
		String message = "CloudMsgBusiness openDeviceCloudMessage registerID: " + registerID;
		
		if(TextUtils.isEmpty(registerID)){
			ErrorReporter.getInstance().reportError(5400);
			return success;
		}
		
		// The alarm host goes first; if it fails nothing has changed yet, so there is nothing to
		// undo.
		if (!this.deviceState.setAlarmHost(deviceConfig, true)) {
			// 硬件开启失败
			return success;
		}
		
		 // 推送模式1
	   	if (!this.cloudStatus.modifyDevice(deviceConfig, 1))
	   	{
	   		// The code is read before the rollback and reported again after it, so the last
	   		// reported code is the one from the step that failed.
	   		int errorCode = ErrorReporter.getInstance().getLastErrorCode();
	   		// 推送状态失败，关闭硬件
	   		
	   		this.deviceState.setAlarmHost(deviceConfig, false);
	   		ErrorReporter.getInstance().reportError(errorCode);
	   	}
	   	else if (!ChannelManagerImpl.getInstance().hasUploadingChannel() && (!this.deviceRegistry.register(registerID)))
	   	{
	   		int errorCode = ErrorReporter.getInstance().getLastErrorCode();
	   		// 注册推送失败，关闭硬件
	   		
	   		this.deviceState.setAlarmHost(deviceConfig, false);
	   		// Mode 1 already succeeded here, so it is set back to mode 2 along with the alarm
	   		// host.
	   		this.cloudStatus.modifyDevice(deviceConfig, 2);
	   		ErrorReporter.getInstance().reportError(errorCode);
	   	}else{
			// Reached when mode 1 succeeded and either hasUploadingChannel returned true, which
			// skips registration, or register succeeded.
			success = true;
			// alarmPush 1 marks the device as alarm-enabled. refreshDevices and CloudAlarmParser
			// both depend on this value.
			deviceConfig.alarmPush = 1;
			ChannelManagerImpl.getInstance().addChannelNotify(deviceConfig, false);
		}
		return success;
	}
	
	/**
	 * 以推送模式2修改设备的推送状态
	 * 
	 * @param config 硬件配置
	 * @return 成功返回true
	 */
	@Override
	public final boolean stopDevice(DeviceConfig config){
		// Changes only the push mode; the alarm host and alarmPush stay as they are.
		return this.cloudStatus.modifyDevice(config, 2);
	}
	
	/**
	 * 关闭设备，相当于关闭硬件和删除云推送
	 * 
	 * @param deviceConfig 硬件配置
	 * @return 成功返回true
	 */
	@Override
	public final boolean closeDeviceCloudMessage(DeviceConfig deviceConfig){
		// This mirrors openDeviceCloudMessage: alarm off, then push mode 2, then unregister. Any
		// failure turns the alarm and mode 1 back on.
		boolean success = false;
		
		if (null == deviceConfig) {
			ErrorReporter.getInstance().reportError(5606);
			return success;
		}
		
		if (!NetworkUtils.isNetworkConnected()) {
			// 本地没开启网络，返回
			ErrorReporter.getInstance().reportError(5600);
			return success;
		}
		
		String registerID = PushUtils.getRegistrationId();
		String message = "CloudMsgBusiness closeDeviceCloudMessage registerID: " + registerID;
		
		if(TextUtils.isEmpty(registerID)){
			ErrorReporter.getInstance().reportError(5400);
			return success;
		}		
		
		// Turning the alarm host off comes first, so its failure needs no rollback.
		if (!this.deviceState.setAlarmHost(deviceConfig, false)) {
			// 硬件关闭失败
			return success;
		}
		
		 // 推送模式2
	   	if (!this.cloudStatus.modifyDevice(deviceConfig, 2))
	   	{
	   		int errorCode = ErrorReporter.getInstance().getLastErrorCode();
	   		// 推送状态失败，重新开启硬件
	   		
	   		this.deviceState.setAlarmHost(deviceConfig, true);
	   		ErrorReporter.getInstance().reportError(errorCode);
	   	}else{
			// alarmPush is cleared before unregistering, so hasUploadingChannel already excludes
			// this device.
			deviceConfig.alarmPush = 0;
			ChannelManagerImpl.getInstance().addChannelNotify(deviceConfig, false);
			
	   		// unregister runs only when hasUploadingChannel returns false; otherwise closing
	   		// succeeds and the id stays registered.
	   		if (!ChannelManagerImpl.getInstance().hasUploadingChannel() && (!this.deviceRegistry.unregister(registerID)))
		   	{
		   		int errorCode = ErrorReporter.getInstance().getLastErrorCode();
		   		// 注销推送失败，重新开启硬件
		   		
		   		this.deviceState.setAlarmHost(deviceConfig, true);
		   		// The rollback restores every earlier step: alarm host on, mode 1, and alarmPush 1
		   		// handed back to the channel manager.
		   		this.cloudStatus.modifyDevice(deviceConfig, 1);
		   		deviceConfig.alarmPush = 1;
		   		ChannelManagerImpl.getInstance().addChannelNotify(deviceConfig, false);
		   		ErrorReporter.getInstance().reportError(errorCode);
		   	}else{
				success = true;
			}
	   	}
		
		return success;
	}
	
	/**
	 * 用给定的注册号注册推送
	 * 
	 * @param token 推送注册号
	 * @return 成功返回true
	 */
	@Override
	public final boolean registerPush(String token){
		boolean success = false;
		
		// The token is checked before the network, so an empty token reports 5400 even when
		// offline.
		if(TextUtils.isEmpty(token)){
			ErrorReporter.getInstance().reportError(5400);
			return success;
		}
		
		if (!NetworkUtils.isNetworkConnected()) {
			// 本地没开启网络，返回
			ErrorReporter.getInstance().reportError(5600);
			return success;
		}
		
		success = this.deviceRegistry.register(token);
		
		return success;
	}
	
	/**
	 * 刷新该系统已有的设备
	 */
	@Override
	public final void refreshDevices(){
        // Set only when at least one device has alarmPush 1; registration happens only in that
        // case.
        boolean allCreatedOK = false;
		// 获得所有设备
    	ArrayList<DeviceConfig> devices = ChannelManagerImpl.getInstance().getChannels();
    	
    	for(DeviceConfig device : devices){    		
        	if(device.alarmPush == 1){
            	// Results are ignored, so a device whose calls fail keeps alarmPush 1 and is tried
            	// again on any later refresh.
            	this.deviceState.setAlarmHost(device, true);
    	    	this.cloudStatus.modifyDevice(device, 1);
    	    	allCreatedOK = true;
            }
        }
    	
    	if(allCreatedOK){
    		// Registration runs once after the loop and is skipped without an error when no id is
    		// stored.
    		String registerID = PushUtils.getRegistrationId();
        	if(!TextUtils.isEmpty(registerID)){
            	this.deviceRegistry.register(registerID);
            }
        }
	}
}
