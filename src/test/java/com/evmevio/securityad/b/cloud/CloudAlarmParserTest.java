/*
 * Feeds pushed alarm intents to CloudAlarmParser and checks the record it builds. Each intent has
 * the alarm type in its message extra and the serial-led text in its ext extra. The checks cover
 * the alarm's name, the channel's name, the device title, the type, and the gap between start and
 * end time. It reuses the local device from CloudMessageBusinessTest, switching its alarmPush on
 * for the checks and off again in finally. It then checks that the same alarm is dropped once
 * pushes are off.
 */
package com.evmevio.securityad.b.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.MediaRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** A pushed alarm text ("serial,dateTtime+zone,channel,name") becomes an alarm record of the device. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlarmParserTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void analogAndIpChannelAlarmsGetTheirChannelNames() {
        DeviceConfig device = CloudMessageBusinessTest.standInDevice();
        // alarmPush 1 makes the parser accept this device's alarms; the finally puts back 0 for
        // the other tests.
        device.alarmPush = 1;
        try {
            MediaRecord analog = parse("VMD", ",2024-05-01T10:00:00+08:00,1,x");
            // Channel 1 is named Front Door. The record keeps the alarm's text as its file name,
            // the channel name as its folder and the device title as its thumbnail path.
            assertEquals(context.getString(R.string.kMotionDetectionAlarm), analog.getFileName());
            assertEquals("Front Door", analog.getFolder());
            assertEquals(device.getTitle(), analog.getThumbnailPath());
            assertEquals(1, analog.getType());
            // The device's wall time is moved from its zone to the phone's.
            assertEquals(TimeZone.getDefault().getRawOffset() - 8 * 3600000L, analog.getEndTime() - analog.getStartTime());

            // Channel 33 is named Lobby. With a Z time the gap is the phone's raw offset alone, 0
            // under UTC, while the +08:00 alarm above gives that offset minus 28,800,000 ms.
            MediaRecord ip = parse("LineDetection", ",2024-05-01T10:00:00Z,33,x");
            assertEquals(context.getString(R.string.kLineDetectionAlarm), ip.getFileName());
            assertEquals("Lobby", ip.getFolder());
            assertEquals(TimeZone.getDefault().getRawOffset(), ip.getEndTime() - ip.getStartTime());

            // An alarm type the parser does not handle gives null.
            assertNull(parse("Doorbell", ",2024-05-01T10:00:00Z,1,x"));
        } finally {
            device.alarmPush = 0;
        }
        // Alarms of a device whose pushes are off are dropped.
        assertNull(parse("VMD", ",2024-05-01T10:00:00+08:00,1,x"));
    }

    private MediaRecord parse(String type, String rest) {
        // The serial is put in front of the rest, giving the full serial, time, channel and name
        // text.
        Intent intent = new Intent().putExtra("message", type).putExtra("ext", CloudMessageBusinessTest.SERIAL + rest);
        return CloudAlarmParser.parseAlarmIntent(context, intent);
    }
}
