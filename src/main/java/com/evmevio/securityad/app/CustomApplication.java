/*
 * Application subclass that sets up the app's shared services at process start and exposes them
 * through getters. onCreate publishes the instance first, then initializes preferences, database,
 * channel data and the SDKs, creates the broadcast, display, verify and app-info helpers, and,
 * when cloud support is on, picks an account server from the region and language settings. The
 * getters return null until onCreate has run. releaseResources undoes the streaming, account,
 * network SDK and receiver setup.
 */
package com.evmevio.securityad.app;

import android.app.Application;
import android.os.Handler;

import com.evmevio.securityad.util.constants.AppFlags;
import com.evmevio.securityad.app.core.BroadcastManager;
import com.evmevio.securityad.app.core.ConnectionChecker;
import com.evmevio.securityad.app.core.DisplayInfo;
import com.evmevio.securityad.app.core.Reserved;
import com.evmevio.securityad.app.core.AppInfo;
import com.evmevio.securityad.app.core.SdkInitializer;
import com.evmevio.securityad.app.core.verify.VerifyWaiter;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.database.DatabaseManager;
import com.evmevio.securityad.api.StreamController;
import com.evmevio.securityad.streamconfig.StreamControllerImpl;
import com.hik.CASClient.CASClient;
import com.hik.RtspClient.RtspClient;
import com.hikvision.netsdk.HCNetSDK;

public class CustomApplication extends Application {
    private Handler mainHandler;// 主线程Handler

    private BroadcastManager broadcastManager = null;

    private VerifyWaiter dataManager = null;
    private ConnectionChecker connectionChecker = null;
    private AppInfo appInfo = null;
    private DisplayInfo displayInfo = null;

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static CustomApplication instance;

    static {
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("SystemTransform");
        System.loadLibrary("streamconvert");
    }

    /**
     * 返回唯一的Application实例。
     *
     * @return 唯一的自定义Application实例
     */
    public static CustomApplication getInstance() {
        return CustomApplication.instance;
    }

    /**
     * Needs onCreate to have run, since it uses broadcastManager; calling it twice makes
     * unregisterReceiver throw IllegalArgumentException because the receiver is no longer
     * registered.
     */
    public final void releaseResources() {
        StreamController streamSrv = StreamControllerImpl.getInstance();
        streamSrv.releaseStreams();
        if (AppFlags.cloudEnabled) {
            SessionManager.getInstance();
            SessionManager.disableAutoLogin();
        }
        HCNetSDK.getInstance().NET_DVR_Cleanup();
        this.broadcastManager.context.unregisterReceiver(this.broadcastManager.receiver);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        // Must come first: the following setup calls CustomApplication.getInstance, as do
        // AppPreferences.getHardwareCode and ConnectivityHelper.
        instance = this;

        // 初始化AppPreferences
        AppPreferences.getInstance().init(this);
        // 打开Database
        DatabaseManager.getInstance().open(CustomApplication.getInstance());
        ChannelManager.getInstance().init(CustomApplication.getInstance());

        // Runs after the preferences and database are ready and before the helpers below are
        // created.
        SdkInitializer initializer = new SdkInitializer(this);
        initializer.initSdk();

        this.broadcastManager = new BroadcastManager(this);
        this.displayInfo = new DisplayInfo(this);
        this.dataManager = new VerifyWaiter();
        this.appInfo = new AppInfo(this);
        // The app label read below as the app key comes from appInfo, so appInfo has to
        // exist before the cloud setup.
        this.appInfo.updateNetworkState();
        if (AppFlags.connectionCheckEnabled) {
            // connectionChecker stays null when connection checking is off, so callers of
            // getConnectionChecker must handle null.
            this.connectionChecker = new ConnectionChecker(this);
        }

        if (AppFlags.cloudEnabled) {
            new Reserved();
            String development_mode_appKey = this.appInfo.getAppLabel();

            CASClient.setLogPrint(true, true);
            RtspClient.setLogPrint(true);

            if (!AppFlags.regionSelectEnabled) {// 未区分地区时固定使用 ezviz 服务器
                // Writing the language flag here also creates the key, so isFirstRun reports false
                // on later starts even if region selection is turned on.
                AppPreferences.getInstance().setLastLanguageChinese(false);
                AccountManager.getInstance().initSdk(CustomApplication.getInstance(), "https://i.ezviz7.com", development_mode_appKey);
            } else {

                // On first run the server is chosen from the device locale and the choice is
                // stored; on later runs the stored flag decides. Example: a locale whose language
                // ends in zh picks the first address and stores true; on the next start isFirstRun
                // is false and isLastLanguageChinese returns true, so the same server is used.
                if (AppPreferences.getInstance().isFirstRun()) {
                    if (getResources().getConfiguration().locale.getLanguage()
                            .endsWith("zh")) {
                        AppPreferences.getInstance().setLastLanguageChinese(true);
                        AccountManager.getInstance().initSdk(CustomApplication.getInstance(), "https://i.ys7.com", development_mode_appKey);
                    } else {
                        AppPreferences.getInstance().setLastLanguageChinese(false);
                        AccountManager.getInstance().initSdk(CustomApplication.getInstance(), "https://i.ezviz7.com", development_mode_appKey);
                    }

                } else {

                    if (AppPreferences.getInstance().isLastLanguageChinese()) {
                        AccountManager.getInstance().initSdk(CustomApplication.getInstance(), "https://i.ys7.com", development_mode_appKey);
                    } else {
                        AccountManager.getInstance().initSdk(CustomApplication.getInstance(), "https://i.ezviz7.com", development_mode_appKey);
                    }
                }
            }

        }

        // 实例化主线程Handler
        this.mainHandler = new Handler();
    }

    public final Handler getMainHandler() {
        return this.mainHandler;
    }

    /**
     * 返回管理器对象。
     *
     * @return 管理器对象
     */
    public final BroadcastManager getBroadcastManager() {
        return this.broadcastManager;
    }

    /**
     * 返回管理器对象。
     *
     * @return 管理器对象
     */
    public final AppInfo getAppInfo() {
        return this.appInfo;
    }

    /**
     * 返回管理器对象。
     *
     * @return 管理器对象
     */
    public final ConnectionChecker getConnectionChecker() {
        return this.connectionChecker;
    }

    /**
     * 返回管理器对象。
     *
     * @return 管理器对象
     */
    public final DisplayInfo getDisplayInfo() {
        return this.displayInfo;
    }

}
