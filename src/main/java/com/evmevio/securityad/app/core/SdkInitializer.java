/*
 * Initializes HCNetSDK as soon as it is constructed: it calls init, sets the ability path from the
 * APK path and external storage, enables ability parsing, then sets the connect time.
 */
package com.evmevio.securityad.app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_SDKLOCAL_CFG;

public final class SdkInitializer {
    private Context context   = null;

    public SdkInitializer(Context context) {
        this.context = context;
        initSdk();
    }

    public final void initSdk() {
        // init net
        HCNetSDK.getInstance().NET_DVR_Init();

        // The context must be a ContextWrapper, or this cast throws ClassCastException.
        String path = ((ContextWrapper) context).getPackageResourcePath();
        HCNetSDK.getInstance().NET_DVR_SetSimAbilityPath(path, Environment.getExternalStorageDirectory().getPath());

        // Reads the current local config first, so that writing it back changes only the
        // ability-parse flag.
        NET_DVR_SDKLOCAL_CFG struSDKLocalCfg = new NET_DVR_SDKLOCAL_CFG();
        HCNetSDK.getInstance().NET_DVR_GetSDKLocalConfig(struSDKLocalCfg);

        // 开启能力解析
        struSDKLocalCfg.byEnableAbilityParse = 1;
        HCNetSDK.getInstance().NET_DVR_SetSDKLocalConfig(struSDKLocalCfg);
        HCNetSDK.getInstance().NET_DVR_SetConnectTime(8000);
    }
}
