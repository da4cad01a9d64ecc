/*
 * Reads and switches a device's alarm outputs through HCNetSDK, using the session that
 * ChannelManager manages. Each public method checks the network, takes a login with acquireLogin()
 * and gives it back with releaseLogin() after its SDK calls. loadAlarmOutputs() builds one
 * OperationResult per output from the status array, names each one from the device's config, and
 * swaps them into device.alarmOutputs under alarmOutputsLock. setAlarmOutput() writes the state of
 * one output.
 */
package com.evmevio.securityad.device.business;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.api.DeviceAuthorizer;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.OperationResult;
import com.evmevio.securityad.util.CStringUtils;
import com.evmevio.securityad.util.NetworkUtils;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_ALARMOUTCFG_V30;
import com.hikvision.netsdk.NET_DVR_ALARMOUTSTATUS_V30;

import java.util.ArrayList;

public final class OutputAlarmBusiness implements DeviceAuthorizer {
    /**
     * Created by the first getInstance() call and shared by every later caller.
     */
    private static OutputAlarmBusiness instance = null;

    private OutputAlarmBusiness() {
    }

    public static DeviceAuthorizer getInstance() {
        if (instance == null) {
            instance = new OutputAlarmBusiness();
        }
        return instance;
    }

    @Override
    public final boolean loadAlarmOutputs(DeviceConfig device) {
        boolean result = false;
        if (!NetworkUtils.isNetworkConnected()) {
            ErrorReporter.getInstance().report(5600);
        } else if (!ChannelManager.getInstance().acquireLogin(device)) {
        } else {
            // acquireLogin() succeeded, so a login count is held. Every path below releases it with
            // releaseLogin().
            NET_DVR_ALARMOUTSTATUS_V30 memberResult = new NET_DVR_ALARMOUTSTATUS_V30(); // 报警输出状态
            if (!HCNetSDK.getInstance().NET_DVR_GetAlarmOut_V30(device.loginId, memberResult)) {
                int iL32LastErr = HCNetSDK.getInstance().NET_DVR_GetLastError();
                ErrorReporter.getInstance().report(iL32LastErr);
                ChannelManager.getInstance().releaseLogin(device);
                return false;
            }

            String log = "OutputAlarm count " + device.alarmOutputCount;
            // alarmOutputCount is the alarm output count stored at login.
            if (device.alarmOutputCount > 0) {
                int count = device.alarmOutputCount;
                ArrayList<OperationResult> outputs = new ArrayList<>();
                // Outputs are numbered from 0 to count-1, and each name uses this 0-based number,
                // so the third output is named with " 2". An output is on when its status entry is
                // above 0.
                for (int c = 0; c < count; ++c) {
                    String cameraName = CustomApplication.getInstance().getResources().getString(R.string.kAlarmOutput);
                    String name = cameraName + " " + c;
                    boolean statust = memberResult.Output[c] > 0;
                    OperationResult alarm = new OperationResult(c, statust, name);
                    outputs.add(alarm);
                }

                for (OperationResult output : outputs) {
                    NET_DVR_ALARMOUTCFG_V30 cfg = new NET_DVR_ALARMOUTCFG_V30();
                    // The config is read per output using its code. If the read fails, the output
                    // keeps the message that the constructor set.
                    if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.loginId, 1026 /*NET_DVR_GET_ALARMOUTCFG_V30*/, output.code, cfg)) {

                        String sAlarmOutName = "OutputAlarmBusiness 数组长度： " + cfg.sAlarmOutName.length + " outputname: " + CStringUtils.decodeNativeString(cfg.sAlarmOutName);
                        for (int b = 0; b < cfg.sAlarmOutName.length; ++b) {
                            String log1 = "OutputAlarmBusiness byte: " + (int) cfg.sAlarmOutName[b];
                        }
                        output.message = CStringUtils.decodeNativeString(cfg.sAlarmOutName);
                    }
                }

                // The old list is replaced under alarmOutputsLock, so that lock's holders never
                // see it half cleared.
                synchronized (device.alarmOutputsLock) {
                    device.alarmOutputs.clear();
                    device.alarmOutputs.addAll(outputs);
                }

                ChannelManager.getInstance().releaseLogin(device);
                result = true;
            } else {
                // With no alarm outputs the call still succeeds, and device.alarmOutputs is left
                // unchanged.
                ChannelManager.getInstance().releaseLogin(device);
                result = true;
            }
        }
        return result;
    }

    @Override
    public final boolean setAlarmOutput(DeviceConfig device, OperationResult output) {
        boolean result = false;
        if (!NetworkUtils.isNetworkConnected()) {
            ErrorReporter.getInstance().report(5600);
        } else if (!ChannelManager.getInstance().acquireLogin(device)) {
        } else {
            // output.code selects the output, and output.success gives the wanted state: 1 turns
            // it on, 0 turns it off.
            boolean setResult = HCNetSDK.getInstance().NET_DVR_SetAlarmOut(device.loginId, output.code, output.success ? 1 : 0);
            if (!setResult) {
                // On failure, output.success is flipped to the opposite of the requested state.
                // Asking for off and failing sets it to true, and asking for on and failing sets
                // it to false.
                if (!output.success) {
                    result = true;
                }
                output.success = result;
                ErrorReporter.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
            }
            // This releases the login taken by acquireLogin().
            ChannelManager.getInstance().releaseLogin(device);
            // The SDK result is returned whatever happened to output.success above.
            result = setResult;
        }
        return result;
    }
}
