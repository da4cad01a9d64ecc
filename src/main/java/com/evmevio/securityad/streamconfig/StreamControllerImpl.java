package com.evmevio.securityad.streamconfig;

import com.evmevio.securityad.api.StreamController;
import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.entity.stream.ResolutionCache;
import com.evmevio.securityad.util.CStringUtils;
import com.evmevio.securityad.util.NetworkUtils;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.mobile.streamconfig.Resolution;
import com.mobile.streamconfig.StreamConfig;
import com.mobile.streamconfig.StreamPara;

import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class StreamControllerImpl implements StreamController {
    /**
     * a static streamControllerImpl
     * 
     */
    private static StreamController instance = null;

    /**
     * 构造函数
     * 
     */
    private StreamControllerImpl() {

    }

    /**
     * 
     * compress xml 
     */
    private static String buildVideoChannelXml(int nChannel) {
        // Builds a one-element request. For channel 3 the text is
        // <AudioVideoCompressInfo><VideoChannelNumber>3</VideoChannelNumber></AudioVideoCompressInfo>,
        // with no XML declaration. Any parser or transform exception yields null.
        String data = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();

            Element reqRoot = doc.createElement("AudioVideoCompressInfo");
            Element channel = doc.createElement("VideoChannelNumber");
            String strVideoChls = String.valueOf(nChannel);
            channel.setTextContent(strVideoChls);
            reqRoot.appendChild(channel);

            doc.appendChild(reqRoot);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer tr = tf.newTransformer();
            tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            tr.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            tr.transform(new DOMSource(doc), new StreamResult(writer));
            data = writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * 获取通道的视频编码能力XML
     * 
     * @param camera  监控点信息
     * @param cam  监控点实体对象
     * @return 能力XML，失败返回null
     */
    static String getVideoAbilityXml(DeviceConfig camera, CameraEntity cam) {
        // Manages per-camera stream configuration through the StreamConfig library. createStream
        // builds a StreamConfig for a camera with three callbacks that log into the device and
        // either read its video ability XML or read and write its compression settings;
        // releaseStreams counts these down and destroys them. The other calls must follow
        // createStream and work through that StreamConfig. loadStreamSettings, saveStreamSettings
        // and disableSubStream also need the resolution cache flagged as updated, which
        // getVideoAbilityXml does after a successful read. Failures are reported to ErrorReporter,
        // with 5600 when the network is down.
        HCNetSDK reader = HCNetSDK.getInstance();
        String strOut;
        String strXmls;
        byte[] bufXml;

        // Takes a login count on the device first; the failed requests and the success path give
        // it back with releaseLogin.
        if (!ChannelManager.getInstance().acquireLogin(camera)) {
            return null;
        }

        try {
            strXmls = buildVideoChannelXml(cam.index);
            if (null == strXmls) {
                return null;
            }
            // The request goes to the device as UTF-8 bytes, matching the encoding set on the
            // transformer.
            bufXml = strXmls.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            ChannelManager.getInstance().releaseLogin(camera);
            return null;
        }
        INT_PTR lpSize = null;
        // The first try uses a 64 KiB reply buffer. Only error 1001 leads to a second try with 128
        // KiB; any other failure returns null.
        byte[] aiOutBuffer = new byte[64 * 1024];
        lpSize = new INT_PTR();

        if (!reader.NET_DVR_GetXMLAbility(camera.loginId,
                8, bufXml, bufXml.length, aiOutBuffer,
                aiOutBuffer.length, lpSize)) {
            int err = reader.NET_DVR_GetLastError();
            // 缓冲区不足时使用更大的缓冲区重试
            if (1001 == err) {
                aiOutBuffer = new byte[128 * 1024];
                lpSize = new INT_PTR();

                if (!reader.NET_DVR_GetXMLAbility(camera.loginId,
                        8, bufXml, bufXml.length,
                        aiOutBuffer, aiOutBuffer.length, lpSize)) {
                    ChannelManager.getInstance().releaseLogin(camera);
                    return null;
                }
            } else {
                ChannelManager.getInstance().releaseLogin(camera);
                return null;
            }
        }
        // Marks the resolution cache as fetched. loadStreamSettings, saveStreamSettings,
        // loadResolutions and disableSubStream all require this flag.
        cam.resolutionCache.updated = true;
        ChannelManager.getInstance().releaseLogin(camera);

        // The reply becomes text through CStringUtils.truncateAtNul on the buffer, after the login
        // count has been given back.
        strOut = new String(CStringUtils.truncateAtNul(aiOutBuffer));

        return strOut;
    }

    /**
     * 获取控制对象，用于对视频流的控制
     * 
     * @return  StreamControl
     */
    public synchronized static StreamController getInstance() {
        // Creates the single instance lazily; because the method is synchronized, concurrent first
        // calls share one object.
        if (instance == null) {
            instance = new StreamControllerImpl();
        }
        return instance;
    }

    /**
     * 释放视频流，减少引用计数，计数为0时销毁
     */
    @Override
    public void releaseStreams() {
        // Walks each device's copied channel list and counts down, by one, the channelIndex of
        // every camera that has a StreamConfig. channelIndex serves as the reference count that
        // createStream raises.
        ArrayList<DeviceConfig> channels = ChannelManagerImpl.getInstance().getChannels();
        ArrayList<CameraEntity> cams;

        if (channels == null || channels.isEmpty()) {
            return;
        }

        for (DeviceConfig camera : channels) {
            cams = camera.copyChannels();

            if (cams == null || cams.isEmpty()) {
                continue;
            }

            for (CameraEntity cam : cams) {
                if (cam != null) {
                    if (cam.streamConfig != null) {
                    	int refs;
                        // A count already at 0 or below is treated as 0. Example: a count of 2
                        // becomes 1 and the config stays; a count of 1 becomes 0, and the
                        // StreamConfig is destroyed and cleared so a later createStream builds a
                        // new one.
                        if (cam.channelIndex <= 0) {
                            refs = 0;
                        } else {
                            refs = --cam.channelIndex;
                        }
                        if (0 == refs) {
                            StreamConfig.destroyStreamConfigInstance(cam.streamConfig);
                            cam.streamConfig = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据监控点信息创建码流配置实例
     * 
     * @param camera  监控点摄像头
     * @param cam  监控点信息
     */
    @Override
    public void createStream(DeviceConfig camera, CameraEntity cam) {
        // Counts up only when the camera has no StreamConfig yet; with one present, nothing
        // changes. A new config is built only when the count reaches exactly 1: a count of 0
        // becomes 1 and creates one, but a count of 1 with no config becomes 2 and creates none.
        if (camera != null && cam != null && cam.streamConfig == null) {
        	int refs = ++cam.channelIndex;
            if (1 == refs) {
                // Each callback holds this controller, the device and the camera, so reads and
                // writes use cam.index and the device's login.
                cam.streamConfig = StreamConfig.createStreamConfigInstance(cam.index,
                        new VideoAbilityCallback(this, camera, cam),
                        new CompressInfoGetter(this, camera, cam),
                        new CompressInfoSetter(this, camera, cam));
            }
        }
    }

    /**
     * 根据监控点信息获取码流参数
     * 
     * @param cam  监控点信息
     * @return boolean true表示成功，false表示失败
     */
    @Override
    public boolean loadStreamSettings(CameraEntity cam) {
        // The checks run in order: network (5600), then a camera with a StreamConfig (5606), then
        // the resolution cache flag (5607). The first one that fails decides the reported code.
        boolean bResult = true;
        if (!NetworkUtils.isNetworkConnected()) {
            // 获取失败，返回错误信息
            ErrorReporter.getInstance().report(5600);
            bResult = false;
        } else if (cam == null || cam.streamConfig == null) {
            ErrorReporter.getInstance().report(5606);
            bResult = false;
        } else if (!cam.resolutionCache.updated) {
            ErrorReporter.getInstance().report(5607);
            bResult = false;
        } else {
            // modified is cleared first. CompressInfoGetter sets it only when the device read
            // succeeds, so afterwards it shows whether this fetch worked.
            cam.streamSettings.modified = false;
            String logText1 = "CustomLog streamConfig 1 : " + cam.streamSettings.modified;
            StreamPara streamParameter = cam.streamConfig.getStreamParameter();
            String logText2 = "CustomLog streamConfig 3 : " + cam.streamSettings.modified;
            // A null parameter set or an unset flag means the read failed, and the StreamConfig's
            // own last error is reported. Otherwise the settings are loaded together with the
            // resolution cache.
            if (!cam.streamSettings.modified || null == streamParameter) {
                ErrorReporter.getInstance().report(cam.streamConfig.getLastError());
                bResult = false;
            } else {
                cam.streamSettings.load(streamParameter, cam.resolutionCache);
            }
        }
        return bResult;
    }

    /**
     * 设置码流类型
     * 
     * @param cam  监控点信息
     * @param iType  表示码流类型(高码流、低码流)
     * @return boolean true表示成功，false表示失败
     */
    @Override
    public boolean setStreamType(CameraEntity cam, int iType) {
        // Rejects the current type and rejects type 1 when the cache reports no dual stream. On
        // success the choice is persisted through updateItem.
        boolean bResult;

        // Every rejection reports 5606, except the network check, which reports 5600.
        if (!NetworkUtils.isNetworkConnected()) {
            ErrorReporter.getInstance().report(5600);
            bResult = false;
        } else if (null == cam) {
            ErrorReporter.getInstance().report(5606);
            bResult = false;
        } else if (cam.getType() == iType) {
            ErrorReporter.getInstance().report(5606);
            bResult = false;
        } else if (!cam.resolutionCache.dualStream && 1 == iType) {
            ErrorReporter.getInstance().report(5606);
            bResult = false;
        } else {
            cam.setType(iType);
            ChannelManagerImpl.getInstance().updateItem(cam);
            bResult = true;
        }
        return bResult;

    }

    /**
     * 将码流参数发送到设备
     * 
     * @param cam  监控点信息
     * @return boolean true表示成功，false表示失败
     */
    @Override
    public boolean saveStreamSettings(CameraEntity cam) {
        // Pushes cam.streamSettings.streamPara to the device through the StreamConfig.
        boolean bResult;
        // Applies the same three guards as loadStreamSettings, in the same order, before the
        // write; a refused write reports the StreamConfig's last error.
        if (!NetworkUtils.isNetworkConnected()) {
            ErrorReporter.getInstance().report(5600);
            bResult = false;
        } else if (cam == null || cam.streamConfig == null) {
            ErrorReporter.getInstance().report(5606);
            bResult = false;
        } else if (!cam.resolutionCache.updated) {
            ErrorReporter.getInstance().report(5607);
            bResult = false;
        } else if (!cam.streamConfig.setStreamParameter(cam.streamSettings.streamPara)) {
            ErrorReporter.getInstance().report(cam.streamConfig.getLastError());
            bResult = false;
        } else {
            bResult = true;
        }
        return bResult;
    }

    /**
     * 用于加载分辨率
     * 
     * @param camera  监控点摄像头
     * @param cam  监控点信息
     * @return boolean true表示成功，false表示失败
     */
    @Override
    public boolean loadResolutions(DeviceConfig camera, CameraEntity cam) {
        boolean bResult;
        if (!NetworkUtils.isNetworkConnected()) {
            ErrorReporter.getInstance().report(5600);
            bResult = false;
        } else if (null == camera || null == cam || null == cam.streamConfig) {
            ErrorReporter.getInstance().report(5606);
            bResult = false;
        } else {
            StreamConfig config = cam.streamConfig;
            ResolutionCache cache = cam.resolutionCache;

            // The result of this first isSupportSubStream call is discarded. The call comes before
            // the updated check, which passes once getVideoAbilityXml has flagged this camera's
            // cache.
            config.isSupportSubStream();

            if (!cam.resolutionCache.updated) {
                ErrorReporter.getInstance().report(config.getLastError());
                bResult = false;
            } else {

                // Index 0 fills the main list and index 1 the sub list, each written under its own
                // lock in the cache; dualStream is refreshed last.
                Resolution[] resolution = config.getSupportedResolutions(0);

                synchronized (cache.mainLock) {
                    cache.mainResolutions = resolution;
                }
                resolution = config.getSupportedResolutions(1);
                synchronized (cache.subLock) {
                    cache.subResolutions = resolution;
                }

                cache.dualStream = config.isSupportSubStream();
                bResult = true;
            }
        }
        return bResult;
    }

    /** 
     * disable StreamConfig sub steam
     * 
     * @param cam  摄像头参数
     */
    @Override
    public void disableSubStream(CameraEntity cam) {
        // Does nothing unless the camera has a StreamConfig and a flagged resolution cache.
        // Otherwise it tells the StreamConfig and clears dualStream, after which setStreamType
        // rejects type 1.
        if (null != cam && null != cam.streamConfig && cam.resolutionCache.updated) {
            cam.streamConfig.setNotSupportSubStream();
            cam.resolutionCache.dualStream = false;
        }
    }

}
