/*
 * Connection and stream settings for one video source, with encryption taken from EncryptionInfo.
 * The constructor sets every int field to -1 except mode, which is 0, and every string to null
 * except userName, which is "admin". enabled starts false, so -1 and null mark values not yet
 * filled in.
 */
package com.evmevio.securityad.player.model;

public final class StreamConfig2 extends EncryptionInfo {
   public int channel; // 通道的节点ID
   public String host; // 视频源所在主机IP地址
   public String deviceId; // 实际的设备序列号（如果是本地设备，该值返回 IP 地址）
   public int port; // 外网映射端口
   public String rtspUrl; // 外网的 RTSPURL
   public int streamType; // 码流类型
   public int bitrate; // 码率
   public String cameraName; // 通道名称
   public int width; // 视频分辨率――宽
   public int height; // 视频分辨率――高
   public boolean enabled; // 摄像机是否启用
   public int frameRate; // 帧率
   public int mode;
   public String adminPassword; // 视频源密码
   public String serverAddress; // nvr取流地址
   public String userName; // 用户名 (nvr, cas)
   public int timeout; // CAS 超时时间
   public String token;
   public String permanentKey; // 永久流Key

   public StreamConfig2( boolean encrypted, String password ) {
      super( encrypted, password );

      this.channel = -1;
      this.host = null;
      this.deviceId = null;
      this.port = -1;
      this.rtspUrl = null;
      this.streamType = -1;
      this.bitrate = -1;
      this.cameraName = null;
      this.width = -1;
      this.height = -1;
      this.enabled = false;
      this.frameRate = -1;
      this.mode = 0;
      this.adminPassword = null;
      this.serverAddress = null;
      this.userName = "admin";
      this.timeout = -1;
      this.token = null;
      this.permanentKey = null;
   }
}
