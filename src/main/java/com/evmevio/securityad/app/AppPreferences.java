/*
 * Wraps two SharedPreferences files used across the app: a small device file that holds the last
 * registration mode, and a system_config file for language, passwords, account, window mode,
 * hardware code, version code, GCM registration id and traffic statistics. A single lazily created
 * instance must be given a Context through init before any method that reads or writes preferences
 * is called. init also builds a Triple DES cipher, used only for the stored account password, and
 * records once whether the language key was absent, which isFirstRun reports. Setters write with
 * commit, so the value is on disk when they return.
 */
package com.evmevio.securityad.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.evmevio.securityad.common.crypto.CipherException;
import com.evmevio.securityad.common.crypto.TripleDesCipher;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

public final class AppPreferences {

    private static AppPreferences instance = null;

    /**
     * Set only by init; every preference read and write goes through it, so calling those methods
     * before init throws NullPointerException.
     */
    private Context context;

    /**
     * Built in init; if its constructor throws CipherException, it stays null.
     */
    private TripleDesCipher cipher = null;

    /**
     * Captured once in init, so setLastLanguageChinese later in the same process does not turn it
     * off; isFirstRun keeps returning the startup value.
     */
    private boolean firstRun = false;

    /**
     * Name of the preferences file that holds the last registration mode, kept apart from the
     * system_config file the other methods use.
     */
    public static String devicePrefsName = "devicemanager";
    public static String lastRegModeKey = "device_lastregmode";
    public static String addDeviceKey = "adddevice";
    public static String deviceSerialNoKey = "device_serialno";
    public static String deviceIdKey = "device_id";
    public static String deviceNameKey = "device_name";
    public static String deviceRegModeKey = "device_regmode";
    public static String deviceIpKey = "device_ip";
    public static String deviceDdnsAddressKey = "device_ddnsaddress";
    public static String deviceDdnsMarkerKey = "device_ddnsmarker";
    public static String devicePortKey = "device_port";
    public static String deviceDdnsPortKey = "device_ddnsport";
    public static String deviceUsernameKey = "device_username";
    public static String devicePasswordKey = "device_password";
    public static String deviceChannelCountKey = "device_channelcount";
    public static String deviceIpChannelCountKey = "device_ipchannelcount";
    public static String deviceZeroChannelCountKey = "device_zerochannelcount";

    //FIXME：这个标志未被使用
    private boolean unusedFlag = false;

    /**
     * Creating the instance does not set the context; init must be called once before the
     * preference methods.
     */
    public final static AppPreferences getInstance() {
        if (AppPreferences.instance == null) {
            AppPreferences.instance = new AppPreferences();
        }
        return AppPreferences.instance;
    }

    public final int getLastRegMode() {
        SharedPreferences prefs = this.context.getSharedPreferences(
                AppPreferences.devicePrefsName, Context.MODE_PRIVATE);
        // Returns 0 when no mode has been saved yet.
        return prefs.contains(AppPreferences.lastRegModeKey) ? prefs.getInt(
                AppPreferences.lastRegModeKey,
                0) : 0;
    }

    public final void setLastRegMode(int regMode) {
        Editor editor = this.context.getSharedPreferences(
                AppPreferences.devicePrefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(AppPreferences.lastRegModeKey, regMode);
        // commit writes synchronously, so a following getLastRegMode sees the new value.
        editor.commit();
    }

    /**
     * 保存流量统计信息
     *
     * @param mobileTrafficToday 2G/3G当日流量
     * @param mobileTrafficMonth 2G/3G当月流量
     * @param mobileTrafficHistory 2G/3G历史流量
     * @param wifiTrafficToday WiFi当日流量
     * @param wifiTrafficMonth WiFi当月流量
     * @param wifiTrafficHistory WiFi历史流量
     * @param currentTime 当前时间
     */
    public final void saveTrafficStats(long mobileTrafficToday,
                                       long mobileTrafficMonth, long mobileTrafficHistory,
                                       long wifiTrafficToday, long wifiTrafficMonth, long wifiTrafficHistory,
                                       String currentTime) {
        // All seven values go through one editor and one commit, so they are saved together; the
        // matching getters return 0 or an empty string until the first save.
        Editor editor = this.context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        editor.putLong("mobile_today_traffic", mobileTrafficToday);
        editor.putLong("mobile_month_traffic", mobileTrafficMonth);
        editor.putLong("mobile_history_traffic", mobileTrafficHistory);
        editor.putLong("wifi_today_traffic", wifiTrafficToday);
        editor.putLong("wifi_month_traffic", wifiTrafficMonth);
        editor.putLong("wifi_history_traffic", wifiTrafficHistory);
        editor.putString("current_time", currentTime);
        editor.commit();
    }

    public final void init(Context context) {
        this.context = context;
        try {
            // If this constructor throws, the firstRun check below is skipped and firstRun stays
            // false, even when the language key is absent.
            this.cipher = new TripleDesCipher("DESede",
                    "REPLACE_WITH_SECRET_KEY");
            // firstRun is true exactly when system_config has no is_last_language_chinese entry
            // yet, i.e. before setLastLanguageChinese has ever been called.
            this.firstRun = !this.context
                    .getSharedPreferences("system_config",
                            Context.MODE_PRIVATE).contains(
                            "is_last_language_chinese");
        } catch (CipherException e) {
            e.printStackTrace();
        }
    }

    public final void setLastLanguageChinese(Boolean isChinese) {
        Editor editor = this.context.getSharedPreferences(
                "system_config", Context.MODE_PRIVATE).edit();
        // The Boolean is unboxed here, so passing null throws NullPointerException.
        editor.putBoolean("is_last_language_chinese",
                isChinese);
        editor.commit();
    }

    public final boolean isLastLanguageChinese() {
        // Defaults to true when the key has never been written.
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getBoolean(
                "is_last_language_chinese", true);
    }

    /**
     * Stored and returned as given; getPassword returns an empty string when nothing was set.
     */
    public final void setPassword(String pwd) {
        Editor editor = this.context.getSharedPreferences(
                "system_config", Context.MODE_PRIVATE).edit();
        editor.putString("password", pwd);
        editor.commit();
    }

    public final String getPassword() {
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getString("password", "");
    }

    /**
     * An empty password, or one whose encryption throws, is stored as an empty string, and
     * getSp7AccountPassword then returns an empty string; the username is saved either way.
     */
    public final void saveSp7Account(String account, String pwd) {
        String enc_pwd = "";
        if (!TextUtils.isEmpty(pwd))
            try {
                enc_pwd = this.cipher.encrypt(pwd);
            } catch (CipherException e) {
                e.printStackTrace();
            }

        Editor editor = this.context.getSharedPreferences(
                "system_config", Context.MODE_PRIVATE).edit();
        editor.putString("sp7_account_username", account);
        editor.putString("sp7_account_password", enc_pwd);
        editor.commit();
    }

    public final void setSp7AccountAutoLogin(boolean isAutoLogin) {
        Editor editor = this.context.getSharedPreferences(
                "system_config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_sp7_account_auto_login", isAutoLogin);
        editor.commit();
    }

    /**
     * 设置当前窗口模式
     *
     * @param windowMode
     */
    public final void setWindowMode(int windowMode) {
        Editor editor = this.context.getSharedPreferences(
                "system_config", Context.MODE_PRIVATE).edit();
        editor.putInt("window_mode", windowMode);
        editor.commit();
    }

    /**
     * 获取当前窗口模式
     *
     * @return 当前窗口布局
     */
    public final int getWindowMode() {
        // Returns 2 when no window mode has been stored.
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getInt("window_mode", 2);
    }

    public final boolean isSp7AccountAutoLogin() {
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getBoolean(
                "is_sp7_account_auto_login", false);
    }

    public final String getSp7AccountUsername() {
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getString(
                "sp7_account_username", "");
    }

    /**
     * Decrypts only a non-empty stored value; a missing value or a failed decrypt yields an empty
     * string.
     */
    public final String getSp7AccountPassword() {
        String acc_pwd = "";
        String enc_pwd = this.context.getSharedPreferences(
                "system_config", Context.MODE_PRIVATE).getString(
                "sp7_account_password", "");

        if (!TextUtils.isEmpty(enc_pwd))
            try {
                acc_pwd = this.cipher.decrypt(enc_pwd);
            } catch (CipherException e) {
                e.printStackTrace();
            }
        return acc_pwd;
    }

    /**
     * Computes the hardware code once through the SDK and caches it in system_config; later calls
     * read the stored copy.
     */
    public final String getHardwareCode() {
        SharedPreferences preferences = this.context.getSharedPreferences(
                "system_config", Context.MODE_PRIVATE);

        String hc = preferences.getString("hardware_code", "");

        // If the SDK returns an empty string, nothing useful is cached and the next call asks the
        // SDK again.
        if (hc == null || "".equals(hc)) {
            // Uses the application instance rather than the stored context, so
            // CustomApplication.onCreate must have set it.
            hc = Shipin7NetSDK.getHarewareCode(CustomApplication.getInstance());
            Editor editor = preferences.edit();
            editor.putString("hardware_code", hc);
            editor.commit();
        }

        return hc;
    }

    /**
     * Returns 0 when no version code has been saved.
     */
    public final int getCurrentVersionCode() {
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getInt("current_version_code", 0);
    }

    public final void setCurrentVersionCode(int currentVersionCode) {
        Editor editor = this.context.getSharedPreferences(
                "system_config", Context.MODE_PRIVATE).edit();
        editor.putInt("current_version_code",
                currentVersionCode);
        editor.commit();
    }

    public final String getGcmRegisterId() {
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getString(
                "gcmRegisterID", "");
    }

    public final void setGcmRegisterId(String gcmRegisterId) {
        // Null or empty ids are ignored, so the previously stored id is kept.
        if (!TextUtils.isEmpty(gcmRegisterId)) {
            Editor editor = this.context.getSharedPreferences(
                    "system_config", Context.MODE_PRIVATE).edit();
            editor.putString("gcmRegisterID",
                    gcmRegisterId);
            editor.commit();
        }
    }

    /**
     * Returns the time string saved with the last traffic statistics, or an empty string if none
     * were saved.
     */
    public final String getCurrentTime() {
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getString("current_time", "");
    }

    /**
     * 获取保存的2G/3G当日流量的字节数
     *
     * @return Byte.
     */
    public final long getMobileTodayTraffic() {
        // Returns 0 until saveTrafficStats has stored a value; the same holds for the five other
        // traffic getters below.
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getLong("mobile_today_traffic", 0);
    }

    /**
     * 获取保存的2g/3g当月流量的字节数
     *
     * @return Byte.
     */
    public final long getMobileMonthTraffic() {
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getLong("mobile_month_traffic", 0);
    }

    /**
     * 获取保存的2G/3G历史流量的字节数
     *
     * @return Byte.
     */
    public final long getMobileHistoryTraffic() {
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getLong("mobile_history_traffic", 0);
    }

    /**
     * 获取保存的Wifi的当日流量
     *
     * @return Byte.
     */
    public final long getWifiTodayTraffic() {
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getLong("wifi_today_traffic", 0);
    }

    /**
     * 获取保存的Wifi的当月流量
     *
     * @return Byte.
     */
    public final long getWifiMonthTraffic() {
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getLong("wifi_month_traffic", 0);
    }

    /**
     * 获取保存的Wifi的历史流量
     *
     * @return Byte.
     */
    public final long getWifiHistoryTraffic() {
        return this.context.getSharedPreferences("system_config",
                Context.MODE_PRIVATE).getLong("wifi_history_traffic", 0);
    }

	/**
     * 是否是首次运行。
	 */
    public final boolean isFirstRun() {
        return this.firstRun;
    }

}
