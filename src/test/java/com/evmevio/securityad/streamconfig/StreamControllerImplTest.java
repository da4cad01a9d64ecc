/*
 * Tests the stream quality settings of channel 1 of a recorder reached on local port 8000. Each
 * test starts from a store holding only this device. It is logged in once so its channels are
 * known, and the channel's stream is created with its resolution table loaded. Settings are saved
 * to the recorder and read back. The stream type choice is checked through a second device store
 * that loads from the database.
 */
package com.evmevio.securityad.streamconfig;

import static org.junit.Assert.*;

import com.evmevio.securityad.api.StreamController;
import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.entity.stream.StreamSettings;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.player.PlayerRig;
import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.Resolution;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Stream quality of a channel of the stand-in recorder: read, written back, main/sub stream choice. */
@RunWith(RobolectricTestRunner.class)
public class StreamControllerImplTest {
    private final StreamController streams = StreamControllerImpl.getInstance();
    private DeviceConfig device;
    private CameraEntity channel;

    @Before
    public void channelOne() {
        // The @After cleanup also runs first, so devices left by an earlier test do not share the
        // store.
        noDevices();
        device = new DeviceConfig();
        device.setName("Quality");
        device.mode = 1;
        device.host = "127.0.0.1";
        device.port = 8000;
        device.setUserName("admin");
        device.setPassword("12345");
        assertTrue(ChannelManagerImpl.getInstance().insertChannel(device));
        // The login is only needed to learn the channels. It is given back before the stream
        // calls, which must take their own.
        assertTrue(ChannelManager.getInstance().acquireLogin(device));
        ChannelManager.getInstance().releaseLogin(device);
        channel = device.findChannel(1, 1);
        streams.createStream(device, channel);
        // Loading resolutions fills channel.resolutionCache, which bitrate reads to turn a bitrate
        // name into its index.
        assertTrue(streams.loadResolutions(device, channel));
    }

    @After
    public void noDevices() {
        PlayerRig.removeDevices();
    }

    @Test
    public void settingsAreReadAndWrittenBack() {
        assertTrue(streams.loadStreamSettings(channel));
        assertEquals("1280x720 25 2048K / 352x288 15 256K", describe(channel.streamSettings));

        StreamSettings s = channel.streamSettings;
        // Index 0 is the main stream and index 1 the sub stream. Only the main stream is changed,
        // so the sub-stream half of the string stays as first read.
        s.setResolution(0, 2);
        s.setFrameRate(0, 15);
        // Bitrate indexes are looked up per resolution, so the name is resolved under resolution
        // index 2, the one just set.
        s.setBitrate(0, bitrate(2, "1024K"));
        assertTrue(streams.saveStreamSettings(channel));
        assertTrue(streams.loadStreamSettings(channel));
        assertEquals("704x576 15 1024K / 352x288 15 256K", describe(channel.streamSettings));

        // A second save with other values follows. After it, loginCount 0 shows that every login
        // taken for reading and saving was given back.
        s.setResolution(0, 3);
        s.setFrameRate(0, 25);
        s.setBitrate(0, bitrate(3, "2048K"));
        assertTrue(streams.saveStreamSettings(channel));
        assertEquals(0, device.loginCount);
    }

    @Test
    public void subStreamChoiceIsSavedAndRefusedWithoutSubStream() throws Exception {
        assertFalse(streams.setStreamType(channel, 1)); // live view starts on the sub stream
        assertTrue(streams.setStreamType(channel, 0));
        // The choice is read from a fresh store instance. This shows it was written to the
        // database, not only set on this object.
        assertEquals(0, restartedChannel().getType());
        streams.disableSubStream(channel);
        // Once the sub stream is disabled, asking for it is refused and the stored type stays 0.
        assertFalse(streams.setStreamType(channel, 1));
        assertEquals(0, restartedChannel().getType());
    }

    private int bitrate(int resolution, String name) {
        // Searches the main stream's resolutions for the given index and returns the index of the
        // bitrate with the given name. Any miss fails with that name.
        for (Resolution r : channel.resolutionCache.getMainResolutions()) {
            if (r.getIndex() == resolution) {
                for (Bitrate b : r.getBitrates()) {
                    if (b.getName().equals(name)) {
                        return b.getIndex();
                    }
                }
            }
        }
        throw new AssertionError(name);
    }

    private CameraEntity restartedChannel() throws Exception {
        return PlayerRig.restartedDevices().getChannelById(device.getId()).findChannel(1, 1);
    }

    private static String describe(StreamSettings s) {
        // Main stream, then sub stream, each given as resolution, frame rate and bitrate names,
        // with a slash between the two.
        return s.getResolution(0).getName() + " " + s.getFrameRate(0).getName() + " " + s.getBitrate(0).getName() + " / "
                + s.getResolution(1).getName() + " " + s.getFrameRate(1).getName() + " " + s.getBitrate(1).getName();
    }
}
