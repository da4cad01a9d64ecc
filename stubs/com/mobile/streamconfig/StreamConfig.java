// Stand-in for the stream-settings helper library: a small working replacement. For one channel it
// reads the device's video compression ability (through IGetVideoAbility) and its compression
// settings (through IGetCompressInfo), offers them as resolutions with their frame rates and
// bitrates and as StreamPara, and writes changed parameters back (through ISetCompressInfo).
//
// The ability XML it reads (as the recorder stand-in com.hikvision.netsdk answers it):
//   <AudioVideoCompressInfo><VideoChannelNumber>1</VideoChannelNumber>
//     <Stream type="main|sub"><Resolution index="3" width="1280" height="720">
//       <FrameRates>25,15</FrameRates><Bitrates>512,2048</Bitrates></Resolution>...</Stream>
//   </AudioVideoCompressInfo>
// with frame rates in frames per second and bitrates in kbit/s. A bitrate option's index is
// 0x80000000 | bits per second, the form the compression settings hold.
//
// getLastError: the code a callback returned; when the ability cannot be had, the recorder SDK's last
// error, else -1 (also for unreadable ability XML or a missing parameter).
package com.mobile.streamconfig;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StreamConfig {
	private final int channel;
	private IGetVideoAbility abilityGetter;
	private IGetCompressInfo compressGetter;
	private ISetCompressInfo compressSetter;

	private boolean abilityLoaded;
	private Resolution[] mainResolutions = new Resolution[0];
	private Resolution[] subResolutions = new Resolution[0];
	private boolean subStreamDisabled;
	private int lastError;

	private StreamConfig(int channel, IGetVideoAbility abilityGetter, IGetCompressInfo compressGetter,
			ISetCompressInfo compressSetter) {
		this.channel = channel;
		this.abilityGetter = abilityGetter;
		this.compressGetter = compressGetter;
		this.compressSetter = compressSetter;
	}

	/** Returns null when a callback is missing. */
	public static StreamConfig createStreamConfigInstance(int channel, IGetVideoAbility abilityGetter,
			IGetCompressInfo compressGetter, ISetCompressInfo compressSetter) {
		if (abilityGetter == null || compressGetter == null || compressSetter == null) {
			return null;
		}
		return new StreamConfig(channel, abilityGetter, compressGetter, compressSetter);
	}

	/** Drops the callbacks; the instance answers nothing afterwards. */
	public static void destroyStreamConfigInstance(StreamConfig config) {
		if (config != null) {
			synchronized (config) {
				config.abilityGetter = null;
				config.compressGetter = null;
				config.compressSetter = null;
				config.abilityLoaded = false;
			}
		}
	}

	public synchronized int getLastError() {
		return lastError;
	}

	/** The channel's current parameters read from the device, or null (see getLastError). */
	public synchronized StreamPara getStreamParameter() {
		NET_DVR_COMPRESSIONCFG_V30 cfg = readSettings();
		if (cfg == null) {
			return null;
		}
		StreamPara para = new StreamPara();
		para.SetResolution(0, cfg.mainStream.resolution);
		para.SetFrameRate(0, cfg.mainStream.frameRate);
		para.SetBitrate(0, cfg.mainStream.bitrate);
		para.SetResolution(1, cfg.subStream.resolution);
		para.SetFrameRate(1, cfg.subStream.frameRate);
		para.SetBitrate(1, cfg.subStream.bitrate);
		return para;
	}

	/** Writes the parameters to the device; the sub stream only while it is supported. */
	public synchronized boolean setStreamParameter(StreamPara para) {
		if (para == null) {
			lastError = -1;
			return false;
		}
		NET_DVR_COMPRESSIONCFG_V30 cfg = readSettings();
		if (cfg == null) {
			return false;
		}
		cfg.mainStream.resolution = para.GetResolution(0);
		cfg.mainStream.frameRate = para.GetFrameRate(0);
		cfg.mainStream.bitrate = para.GetBitrate(0);
		if (isSupportSubStream()) {
			cfg.subStream.resolution = para.GetResolution(1);
			cfg.subStream.frameRate = para.GetFrameRate(1);
			cfg.subStream.bitrate = para.GetBitrate(1);
		}
		if (compressSetter == null) {
			lastError = -1;
			return false;
		}
		int result = compressSetter.SetCompressInfoImpl(channel, cfg);
		if (result != 0) {
			lastError = result;
			return false;
		}
		lastError = 0;
		return true;
	}

	/** Whether the device offers a sub stream for the channel (reads its ability the first time). */
	public synchronized boolean isSupportSubStream() {
		return loadAbility() && !subStreamDisabled && subResolutions.length > 0;
	}

	/** The resolutions of the main (0) or sub (1) stream; null when the ability cannot be had. */
	public synchronized Resolution[] getSupportedResolutions(int streamType) {
		if (!loadAbility()) {
			return null;
		}
		if (streamType == 1) {
			return subStreamDisabled ? new Resolution[0] : subResolutions.clone();
		}
		return mainResolutions.clone();
	}

	/** From now on the sub stream counts as unsupported. */
	public synchronized void setNotSupportSubStream() {
		subStreamDisabled = true;
	}

	private NET_DVR_COMPRESSIONCFG_V30 readSettings() {
		if (compressGetter == null) {
			lastError = -1;
			return null;
		}
		NET_DVR_COMPRESSIONCFG_V30 cfg = new NET_DVR_COMPRESSIONCFG_V30();
		int result = compressGetter.GetCompressInfoImpl(channel, cfg);
		if (result != 0) {
			lastError = result;
			return null;
		}
		lastError = 0;
		return cfg;
	}

	private boolean loadAbility() {
		if (abilityLoaded) {
			return true;
		}
		if (abilityGetter == null) {
			lastError = -1;
			return false;
		}
		String xml = abilityGetter.GetVideoAbilityImpl(channel);
		if (xml == null) {
			int error = HCNetSDK.getInstance().NET_DVR_GetLastError();
			lastError = error != 0 ? error : -1;
			return false;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
			NodeList streams = doc.getElementsByTagName("Stream");
			Resolution[] main = new Resolution[0];
			Resolution[] sub = new Resolution[0];
			for (int i = 0; i < streams.getLength(); i++) {
				Element stream = (Element) streams.item(i);
				if ("main".equals(stream.getAttribute("type"))) {
					main = resolutions(stream);
				} else if ("sub".equals(stream.getAttribute("type"))) {
					sub = resolutions(stream);
				}
			}
			mainResolutions = main;
			subResolutions = sub;
		} catch (Exception e) {
			lastError = -1;
			return false;
		}
		abilityLoaded = true;
		lastError = 0;
		return true;
	}

	private static Resolution[] resolutions(Element stream) {
		NodeList nodes = stream.getElementsByTagName("Resolution");
		List<Resolution> list = new ArrayList<Resolution>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element r = (Element) nodes.item(i);
			int index = Integer.parseInt(r.getAttribute("index").trim());
			String name = r.getAttribute("width").trim() + "x" + r.getAttribute("height").trim();
			int[] fps = numbers(r, "FrameRates");
			FrameRate[] frameRates = new FrameRate[fps.length];
			for (int k = 0; k < fps.length; k++) {
				frameRates[k] = new FrameRate(fps[k], String.valueOf(fps[k]));
			}
			int[] kbps = numbers(r, "Bitrates");
			Bitrate[] bitrates = new Bitrate[kbps.length];
			for (int k = 0; k < kbps.length; k++) {
				bitrates[k] = new Bitrate(0x80000000 | (kbps[k] * 1024), kbps[k], kbps[k] + "K");
			}
			list.add(new Resolution(index, name, frameRates, bitrates));
		}
		return list.toArray(new Resolution[0]);
	}

	private static int[] numbers(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		if (nodes.getLength() == 0) {
			return new int[0];
		}
		String text = nodes.item(0).getTextContent().trim();
		if (text.isEmpty()) {
			return new int[0];
		}
		String[] items = text.split(",");
		int[] values = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			values[i] = Integer.parseInt(items[i].trim());
		}
		return values;
	}
}
