/*
 * Logs in to DVR devices through HCNetSDK and rebuilds each device's channel list from what the
 * device reports. It keeps a per-device login count so that callers share one session, and it logs
 * the session out after a delay. acquireLogin() and the private login() open or reuse a session
 * and write the analog, IP and zero channels into the DeviceConfig and the ChannelManagerImpl
 * store. releaseLogin() lowers the count and, when it reaches zero, starts a LogoutDelayTask.
 * refreshDeviceInfo() runs loadDeviceInfo() on a new thread through ConnectTask. init() must run
 * before any path that reads string resources, because context starts out null.
 */
package com.evmevio.securityad.device.business;

import android.content.Context;
import android.text.TextUtils;

import com.evmevio.securityad.R;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.database.DatabaseManager;
import com.evmevio.securityad.api.DeviceStore;
import com.evmevio.securityad.b.cloud.CloudMessageBusiness;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.util.CStringUtils;
import com.evmevio.securityad.util.NetworkUtils;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_IPPARACFG_V40;
import com.hikvision.netsdk.NET_DVR_NETCFG_V30;
import com.hikvision.netsdk.NET_DVR_PICCFG_V30;
import com.hikvision.netsdk.NET_DVR_RESOLVE_DEVICEINFO;
import com.hikvision.netsdk.NET_DVR_UPNP_NAT_STATE;
import com.hikvision.netsdk.NET_DVR_ZEROCHANCFG;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 设备通道管理类
 */
public final class ChannelManager implements DeviceStore {

    /**
     * Created by the first getInstance() call and returned by every later call.
     */
    private static ChannelManager instance = null;

    /**
     * Set by init(). login() and addDefaultChannel() read string resources through it, so calling
     * either before init() would throw a NullPointerException.
     */
    private Context context = null;

    private ChannelManager() {
    }

    /**
     * Returns the shared instance typed as DeviceStore. OutputAlarmBusiness takes and releases its
     * logins through this same object.
     */
    public static DeviceStore getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * <p/>
     * 方法属于DVR
     * 登录设备
     *
     * @param configuration 설비설정
     * @return 성립한 경우 true 그렇지 않은 경우 false
     */
    private boolean login(DeviceConfig configuration) {
        // 设备如果已经登录成功无需重复登录
        if (configuration.loginId >= 0) {
            // loginId holds the SDK user id, and 0 or more means a session is already open. The
            // session is reused and only the login count rises. Every true return must later be
            // balanced by add().
            configuration.increment();
            return true;
        }

        // 如果不是IP地址，则开启域名解析功能
        if (1 != configuration.mode) {
            // Resolution overwrites configuration.host and configuration.port, so the SDK login
            // below connects to the resolved address. When resolution fails, no SDK login is
            // attempted and the login count is left as it was.
            if (!resolveAddress(configuration)) {
                return false;
            }
        }

        String DVRIPAddress = configuration.host; // 设备IP地址或者域名
        int DVRPortNumber = configuration.port; // 设备服务端口号
        String DVRUserName = configuration.getUser(); // 设备登录用户名
        String DVRPassword = configuration.getSecret(); // 设备登录密码
        // NET_DVR_Login_V30 fills this with the serial number, the channel counts and the start
        // channels that the rest of this method reads.
        NET_DVR_DEVICEINFO_V30 deviceInformation = new NET_DVR_DEVICEINFO_V30();

        // 用户注册设备
        int uid = HCNetSDK.getInstance().NET_DVR_Login_V30(DVRIPAddress, DVRPortNumber, DVRUserName, DVRPassword,
                deviceInformation);

        // A negative id means the SDK login failed. The count is not raised, so no releaseLogin()
        // should follow.
        if (uid < 0) {
            configuration.setLoggedIn(false);
            int iL32LastErr = HCNetSDK.getInstance().NET_DVR_GetLastError();
            ErrorReporter.getInstance().report(iL32LastErr);
            return false;
        }
        configuration.setLoggedIn(true);

        // 登录成功后，保存用户ID
        configuration.loginId = uid;
        // alarmOutputCount keeps the alarm output count that OutputAlarmBusiness later iterates
        // over.
        configuration.alarmOutputCount = deviceInformation.byAlarmOutPortNum;

        // The serial buffer is cut at its first NUL so that padding bytes do not become part of
        // the string compared below.
        byte serialNo[] = CStringUtils.truncateAtNul(deviceInformation.sSerialNumber);
        String sn = new String(serialNo);

        // 设备可能被重置过或者更换，这个时候需要重新配置
        String oldSerial = configuration.getSerialNumber();
        // An empty stored serial counts as a match, so the first login never triggers the reset.
        // For example, a stored null and a device serial X give sameSerial true.
        boolean sameSerial = TextUtils.isEmpty(oldSerial) ? true : sn.equals(oldSerial);
        if (!sameSerial) {
            // A changed serial restarts the cloud binding, resets alarmPush to 0 and drops the
            // stored record. The record is then inserted anew just below.
            CloudMessageBusiness.getInstance().closeDeviceCloudMessage(configuration);
            configuration.alarmPush = 0;
            ChannelManagerImpl.getInstance().removeById(configuration.getId());
        }
        // containsDevice() tests equals against every stored DeviceConfig. After removeById() the
        // record is gone and is inserted again, while a record that is still present is not
        // inserted twice.
        if (!containsDevice(configuration)) {
            ChannelManagerImpl.getInstance().insertChannel(configuration);
        }

        // The new serial is stored only after the comparison above, so that the comparison reads
        // the previous value.
        configuration.setSerialNumber(sn);

        // 确认所有通道信息
        String sLogText = "设备名称： " + configuration.getName() + " serialNo: " + sn;

        // Stored CameraEntity entries are matched to device channels by their position in this
        // list. The first byChanNum entries are analog channels, the next totalIpAccess entries
        // are IP channels, and the zero channel comes after them.
        ArrayList<CameraEntity> presentChannelFromDevice = configuration.copyChannels();
        // 前端设备均置为未授权状态
        for (CameraEntity camera : presentChannelFromDevice) {
            // Every entry starts disabled, so a stored entry that no reported channel matches
            // stays disabled.
            camera.enabled = false;
        }
        int snapshotChannelCount1 = presentChannelFromDevice.size(); // 仅计算前端camera
        // 设置模拟通道
        for (int c = 0; c < deviceInformation.byChanNum; c++) {
            CameraEntity camera;
            if (c < snapshotChannelCount1) // 按照原有的数据修改
            {
                camera = presentChannelFromDevice.get(c);
                camera.group = 1;
                // The analog channel number is the start channel plus the position. For example,
                // byStartChan 1 and c 2 give channel 3.
                camera.index = deviceInformation.byStartChan + c;
                camera.enabled = true;
                ChannelManagerImpl.getInstance().updateItemState(camera);
            } else {
                // 扩展的模拟通道
                String cameraName = context.getResources().getString(R.string.kCamera);
                // The name is the localized camera text followed by a space and a two-digit number
                // counted from 1. For example, c 4 gives the suffix " 05".
                String cameraNo = String.format(cameraName + " %02d", c + 1);
                camera = new CameraEntity(configuration.getId(), cameraNo,
                        1, // 模拟通道标志
                        c + deviceInformation.byStartChan, true);
                // 将默认的边流通道加入到管理器
                presentChannelFromDevice.add(camera);
                ChannelManagerImpl.getInstance().insertItem(camera);
            }
        }

        // 设置模拟通道的起始通道号
        configuration.analogStartChannel = deviceInformation.byStartChan;
        // 设置前端设备的数量
        configuration.analogChannelCount = deviceInformation.byChanNum;

        // 获取IP接入配置参数
        // 仅IP接入，采用64通道时需要处理
        int ipAccessChannelNumberHigh = deviceInformation.byHighDChanNum;
        int ipAccessChannelNumber = deviceInformation.byIPChanNum;
        // The IP channel count is split over two bytes. For example, byHighDChanNum 1 and
        // byIPChanNum 8 give 1*256+8 = 264.
        int totalIpAccess = ipAccessChannelNumberHigh * 256 + ipAccessChannelNumber;
        int highAnalogNumber = deviceInformation.byChanNum % 64;
        int highDigitalNumber = totalIpAccess % 64;
        // Counts the 64-channel groups, rounding up. For example, 70 analog channels leave a
        // remainder of 6 and give 2 groups, while 64 channels give exactly 1 group.
        int snapshotChannelGroup = (highAnalogNumber == 0) ? deviceInformation.byChanNum / 64 : (deviceInformation.byChanNum / 64 + 1);
        int digitalChannelGroup = (highDigitalNumber == 0) ? totalIpAccess / 64 : (totalIpAccess / 64 + 1);
        // 操作针对模拟通道或者数字通道发起
        int needChannelCycleCount = (snapshotChannelGroup < digitalChannelGroup) ? digitalChannelGroup : snapshotChannelGroup;
        for (int curChannelGroup = 0; curChannelGroup < needChannelCycleCount; curChannelGroup++) {
            NET_DVR_IPPARACFG_V40 ipAccess = new NET_DVR_IPPARACFG_V40();
            if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(uid, 1062 /* NET_DVR_GET_IPPARACFG_V40 */,
                    curChannelGroup, ipAccess)) {
                // A group whose config cannot be read is skipped. Its analog entries keep enabled
                // true from the first pass, and its stored IP entries stay disabled.
                continue;
            }

            // IP접속 장치

            if (deviceInformation.byChanNum > 0) {
                int snapshotChannelCount;
                // Only the last analog group can be partial. For example, 70 channels give 64 in
                // group 0 and 6 in group 1.
                if (curChannelGroup == snapshotChannelGroup - 1 && highAnalogNumber != 0) {
                    snapshotChannelCount = highAnalogNumber;
                } else {
                    snapshotChannelCount = 64;
                }
                // 计算所在组中包含几个模拟通道
                for (int c = 0; curChannelGroup < snapshotChannelGroup && c < snapshotChannelCount; c++) {
                    // The enabled flag comes from the per-channel analog enable array. The loop
                    // condition also stops this pass for groups past the last analog group.
                    CameraEntity camera = presentChannelFromDevice.get(c);
                    camera.enabled = (ipAccess.byAnalogChanEnable[c] != 0);
                    ChannelManagerImpl.getInstance().updateItemState(camera);
                }
            }
            // The size is taken after the analog pass. IP positions at or beyond it get new
            // entries below.
            int ipCameraCount = presentChannelFromDevice.size();

            // IP接入
            if (totalIpAccess > 0) {
                int channelNumber;
                if (curChannelGroup == digitalChannelGroup - 1 && highDigitalNumber != 0) {
                    channelNumber = highDigitalNumber;
                } else {
                    channelNumber = 64;
                }

                for (int c = 0; c < channelNumber; c++) {
                    CameraEntity camera;
                    // The list position of this IP channel is the analog count plus group*64 plus
                    // c. For example, 8 analog channels, group 1 and c 3 give position 75. If that
                    // slot exists it is reused, otherwise a new entry is added.
                    if ((curChannelGroup * 64 + c + deviceInformation.byChanNum) < ipCameraCount) {
                        camera = presentChannelFromDevice.get(curChannelGroup * 64 + c + deviceInformation.byChanNum);
                        camera.group = 0;

                        // IP channel numbers continue across groups from byStartDChan. For
                        // example, start 33, group 1 and c 3 give 33+3+64 = 100.
                        camera.index = deviceInformation.byStartDChan + c + curChannelGroup * 64;
                        camera.enabled = (ipAccess.struIPChanInfo[c].byEnable != 0);
                        ChannelManagerImpl.getInstance().updateItemState(camera);
                    } else {
                        // 扩展的数字通道
                        String cameraName = context.getResources().getString(R.string.kCamera);
                        // IP names are numbered from 1 across all groups. For example, group 1 and
                        // c 0 give the suffix " 65".
                        String cameraNo = String.format("IP" + cameraName + " %02d", curChannelGroup * 64 + c + 1);
                        boolean enabled = (ipAccess.struIPChanInfo[c].byEnable != 0);
                        camera = new CameraEntity(configuration.getId(), cameraNo,
                                0, // 数字通道标志
                                deviceInformation.byStartDChan + curChannelGroup * 64 + c, enabled);
                        // 将默认的边流通道加入到管理器
                        presentChannelFromDevice.add(camera);
                        ChannelManagerImpl.getInstance().insertItem(camera);
                    }
                }
                // The same total is written for each group. Later, the zero-channel step uses it
                // to find its slot.
                configuration.ipChannelCount = totalIpAccess;
                configuration.ipStartChannel = deviceInformation.byStartDChan;
            }
        }

        // 零通道（编码）
        if (deviceInformation.byZeroChanNum > 0) {
            boolean enabled = true;
            NET_DVR_ZEROCHANCFG zeroConfig = new NET_DVR_ZEROCHANCFG();
            // The zero channel is read with config command 1102 on channel 1. If that read fails,
            // enabled stays true.
            if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(configuration.loginId, 1102, 1, zeroConfig)) {
                enabled = (zeroConfig.byEnable != 0);
            }
            int ipCameraCount1 = presentChannelFromDevice.size();
            CameraEntity camera;
            // The zero channel sits directly after the analog and IP entries. For example, 4
            // analog and 8 IP channels put it at position 12, which is reused if it exists.
            if ((deviceInformation.byChanNum + configuration.ipChannelCount) < ipCameraCount1) {
                camera = presentChannelFromDevice.get(deviceInformation.byChanNum + configuration.ipChannelCount);
                camera.group = 3; // 零通道标志
                camera.index = 1;
                camera.enabled = enabled;
                camera.label = (context.getResources().getString(R.string.kZeroChannel));
                camera.setType((int) 0);
                ChannelManagerImpl.getInstance().updateItemState(camera);
            } else {
                String cameraName = context.getResources().getString(R.string.kZeroChannel);
                camera = new CameraEntity(configuration.getId(), cameraName,
                        3, // 零通道标志
                        1, enabled);
                camera.setType((int) 0);
                // 将默认的边流通道加入到管理器
                presentChannelFromDevice.add(camera);
                ChannelManagerImpl.getInstance().insertItem(camera);
            }
            // A value of 1 records that this device has a zero channel.
            configuration.zeroChannel = 1;
        }
        ArrayList<CameraEntity> presentChannelFromDeviceCopy = presentChannelFromDevice;
        // Both lists are cleared under channelLock so that they are emptied together.
        // addChannels() then refills them from the rebuilt list.
        synchronized (configuration.channelLock) {
            configuration.channels.clear();
            configuration.favorites.clear();
        }
        configuration.addChannels(presentChannelFromDeviceCopy);

        // This counts the successful login, which releaseLogin() later balances.
        configuration.increment();
        return true;
    }

    // 서버 IP 로부터 설비 IP 주소 획득
    private static boolean resolveAddress(DeviceConfig configuration) {
        // The resolve server address, its port and the device marker all come from the config. The
        // marker's length is passed to the SDK along with it.
        String sAddr = configuration.ddnsAddress;
        int port = configuration.ddnsPort;
        String sGuid = configuration.ddnsMarker;

        NET_DVR_RESOLVE_DEVICEINFO rev = new NET_DVR_RESOLVE_DEVICEINFO();
        // The first attempt passes the marker in the first name slot. The cast to short keeps only
        // the low 16 bits of the port and of the length.
        if (!HCNetSDK.getInstance().NET_DVR_GetDVRIPByResolveSvr_EX(sAddr, (short) port, sGuid, (short) sGuid.length(), null, (short) 0, rev)) {
            // 새로운 규격 장비와, 구형장비를 동시적용
            if (2 == configuration.mode) {
                // Mode 2 retries with the marker in the second slot and an empty first slot. The
                // error is reported only if both attempts fail.
                if (!HCNetSDK.getInstance().NET_DVR_GetDVRIPByResolveSvr_EX(sAddr, (short) port, "", (short) 0, sGuid, (short) sGuid.length(), rev)) { // 얻지 못하면 구형규격으로
                    ErrorReporter.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError()); // 구형규격에 맞지 않는 경우
                    return false;
                }
            } else {
                // 얻지 못하면 실패보고
                ErrorReporter.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
                return false;
            }
        }

        byte[] IPAddr = CStringUtils.truncateAtNul(rev.sGetIP);
        String host = null;
        try {
            // The IP buffer is cut at its first NUL and then decoded as ASCII. If that charset is
            // unavailable, code 5608 is reported and resolution fails.
            host = new String(IPAddr, 0, IPAddr.length, "ASCII");
        } catch (UnsupportedEncodingException e1) {
            ErrorReporter.getInstance().report(5608);
            e1.printStackTrace();
            return false;
        }

        int port2 = rev.dwPort;

        // Replacing host and port means later logins with this config use the resolved values
        // until the next resolution.
        configuration.host = host;
        configuration.port = port2;
        return true;
    }

    private static boolean containsDevice(DeviceConfig configuration) {
        // Scans the stored list linearly with equals. The cast treats every item from
        // getChannels() as a DeviceConfig.
        for (DeviceConfig config : (ArrayList<DeviceConfig>) ChannelManagerImpl.getInstance().getChannels()) {
            if (config.equals(configuration)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Package-private entry point used by ConnectTask on a background thread. It returns true only
     * when login succeeded.
     */
    final boolean loadDeviceInfo(DeviceConfig configuration) {
        boolean result = false;
        // This refreshes channel names from the device and then releases the login with add().
        // When login fails, releaseLogin() is not called and false is returned.
        if (login(configuration)) {
            ArrayList<CameraEntity> cameraList = configuration.copyChannels();
            for (CameraEntity camera : cameraList) {
                // Zero channels (group 3) and disabled channels are skipped, so only enabled
                // analog and IP channels are queried for names.
                if (3 == camera.group) { // 제로 채널은 처리하지 않는다
                    continue;
                }

                if (!camera.enabled) // 사용하지 않는 채널
                {
                    continue;
                }

                // 操作前端和预览通道
                NET_DVR_PICCFG_V30 imageParameterConfigure = new NET_DVR_PICCFG_V30();
                boolean nameChanged = false;
                // nameRead is set true only when the picture config for that channel number can
                // be read.
                if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(configuration.loginId, 1002 /*NET_DVR_GET_PICCFG_V30*/, camera.index, imageParameterConfigure)) {
                    // A channel whose config cannot be read keeps its label, and nothing is
                    // written for it.
                    camera.nameRead = true;
                    String testName = CStringUtils.decodeNativeString(imageParameterConfigure.sChanName);
                    if (TextUtils.isEmpty(testName)) {
                        // An empty device name clears the label. It counts as a change only if the
                        // label was not already empty.
                        nameChanged = TextUtils.isEmpty(camera.label) ? false : true;
                        camera.label = "";
                    } else {
                        // A non-empty device name replaces the label and counts as a change
                        // whenever it differs from the old label.
                        nameChanged = camera.label.equals(testName) ? false : true;
                        camera.label = testName;
                    }
                    // A changed name is written back with renameItem, which tells the rename
                    // listeners, while an unchanged one is written back with updateItem.
                    if (nameChanged) {
                        // 采集设备中有修改时，修改本地缓存数据库
                        ChannelManagerImpl.getInstance().renameItem(camera);
                    } else {
                        ChannelManagerImpl.getInstance().updateItem(camera);
                    }
                }
            }
            releaseLogin(configuration);
            return true;
        }
        return result;
    }

    /**
     * Gives an offline or unreachable device one enabled analog channel numbered 1. Unlike the
     * names built in login(), this name has no space before the number, so the suffix is "01".
     */
    private void addDefaultChannel(DeviceConfig device) {
        String cameraPrefix = context.getResources().getString(R.string.kCamera);
        String cameraDefault = String.format(cameraPrefix + "%02d", 1);
        CameraEntity defCamera = new CameraEntity(device.getId(), cameraDefault, 1, 1, true);
        device.analogStartChannel = 1;
        device.addChannel(defCamera);
        ChannelManagerImpl.getInstance().insertItem(defCamera);
    }

    @Override
    public final void init(Context context) {
        // Every later call that reads string resources goes through this context.
        this.context = context;
    }

    @Override
    public final boolean acquireLogin(DeviceConfig device) {
        boolean result = false;
        if (!NetworkUtils.isNetworkConnected()) {
            // While offline no login is attempted, so the method returns false and the caller has
            // nothing to release.
            if (device.copyChannels().size() <= 0) // 네트워크가 연결되어 있지 않은 경우는 특별히 1개의 디폴트 채널을 추가
            {
                addDefaultChannel(device);
            }
            // Code 5600 is reported on the offline path, whether or not a default channel was
            // added.
            ErrorReporter.getInstance().report(5600);
        } else {
            // Login runs under loginLock, the same lock that releaseLogin, logoutImmediately and
            // the delayed logout use, so the count and session id change together. A true result
            // leaves a login count held, and the caller must call releaseLogin().
            synchronized (device.loginLock) {
                // 设备状态信息记录更新
                result = login(device);
                if (!result && device.copyChannels().size() <= 0) {
                    addDefaultChannel(device);
                }
                // The store is notified whether login succeeded or not, so a default channel added
                // on failure is announced too.
                ChannelManagerImpl.getInstance().addChannelNotify(device, false);
            }
        }
        return result;
    }

    @Override
    public final void releaseLogin(DeviceConfig device) {
        synchronized (device.loginLock) {
            // Only a positive count is lowered. At zero the call does nothing, so extra releases
            // never make the count negative.
            int count = device.loginCount;
            if (count > 0) {
                if (device.loginCount <= 0) {
                    new Throwable("mLoginCount 计算不正确");
                } else {
                    device.loginCount--;
                }

                // 延时三秒钟注销操作，便于可能的下一个操作而不需要重新登陆
                if (device.loginCount == 0) {
                    new Thread(new LogoutDelayTask(this, device)).start();
                }
            }
        }
    }

    @Override
    public final void logoutImmediately(DeviceConfig device) {
        synchronized (device.loginLock) {
            // This logs out at once, whatever the count. Setting count to 0 and loginId to -1
            // makes the next login open a new session.
            if (device.loginId >= 0) {
                String logInfo = "logoutImmediately() 正执行登出操作" + device.getName() + " 登陆计数：" + device.loginCount;
                // After this, a pending LogoutDelayTask finds loginId at -1 and skips its own
                // logout.
                HCNetSDK.getInstance().NET_DVR_Logout_V30(device.loginId);
                device.loginCount = 0;
                device.loginId = -1;
            }
        }
    }

    @Override
    public final boolean refreshDeviceInfo(DeviceConfig device) {
        // Returns true at once. Whether loadDeviceInfo() succeeds is not passed back to the
        // caller.
        Thread thread = new Thread(new ConnectTask(this, device));
        thread.start();
        return true;
    }

    @Override
    public final boolean updateHttpPort(DeviceConfig device) {
        // A true result from login() leaves a count held, and releaseLogin() at the end of this
        // branch gives it back.
        if (login(device)) {
            NET_DVR_NETCFG_V30 networkParam = new NET_DVR_NETCFG_V30();
            int port = 80;
            int previousPort = device.httpPort;
            // httpPort is set to 80 first. If the network config cannot be read, it stays 80
            // and nothing is saved.
            device.httpPort = port;
            if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.loginId, 1000 /* NET_DVR_GET_NETCFG_V30 */, 0, networkParam)) {
                // The device's own HTTP port is used, and a value of 0 is read as 80.
                port = networkParam.wHttpPortNo;
                if (networkParam.wHttpPortNo == 0) {
                    port = 80;
                }

                byte[] sIP = CStringUtils.truncateAtNul(networkParam.struEtherNet[0].struDVRIP.sIpV4);
                String str_sIP = new String(sIP);
                byte[] sIP2 = CStringUtils.truncateAtNul(networkParam.struEtherNet[1].struDVRIP.sIpV4);
                String str_sIP2 = new String(sIP2);
                byte[] struPPPoEIP = CStringUtils.truncateAtNul(networkParam.struPPPoE.struPPPoEIP.sIpV4);
                String str_struPPPoEIP = new String(struPPPoEIP);
                // If host equals either Ethernet IPv4 address or the PPPoE address, the device's
                // own port is kept. Otherwise, when the first UPnP entry has status 3, its
                // external port is used, or 80 if that port is 0.
                if (device.host != null && (device.host.equals(str_sIP) || device.host.equals(str_sIP2) || device.host.equals(str_struPPPoEIP))) {

                } else {
                    NET_DVR_UPNP_NAT_STATE netUpnp = new NET_DVR_UPNP_NAT_STATE();
                    if (HCNetSDK.getInstance().NET_DVR_GetUpnpNatState(device.loginId, netUpnp)) {
                        if (netUpnp.strUpnpPort[0].dwStatus == 3) {
                            port = (netUpnp.strUpnpPort[0].wExternalPort != 0) ? netUpnp.strUpnpPort[0].wExternalPort : 80;
                        }
                    }
                }
                String log = "LocalDeviceBusiness 之前的HTTP PORT : " + previousPort + " 新的HTTP PORT： " + port;
                device.httpPort = port;
                // The config is saved only when the port differs from the one held before.
                if (previousPort != port) {
                    // 更新缓存记录
                    DatabaseManager.getInstance().updateConfig(device.toData());
                }
            }
            releaseLogin(device);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean deleteDevice(DeviceConfig device) {
        boolean result = false;
        // Removal needs a non-null device and, when its push is on (alarmPush 1), a successful
        // cloud stop. Each failed check reports its own code and returns false.
        if (device == null) {
            ErrorReporter.getInstance().report(5606);
        } else if (device.alarmPush == 1 && !CloudMessageBusiness.getInstance().stopDevice(device)) {
            ErrorReporter.getInstance().report(5406);
        } else {
            // The result of removeById() becomes the return value of this method.
            result = ChannelManagerImpl.getInstance().removeById(device.getId());
        }
        return result;
    }
}
