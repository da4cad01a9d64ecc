/*
 * Base for players fed by pushed stream data. onStreamData writes each block into the PlayM4 port,
 * retrying while inputData refuses it, and copies accepted blocks to the recorder when it is open.
 * A system header that arrives before any port exists goes to openStream2 instead. readDeviceTime
 * turns the system time the play library reports for the port into epoch milliseconds. Seek,
 * control, PTZ, duration and position are inert final methods, and the progress listener is only
 * stored.
 */
package com.evmevio.securityad.playback.stream;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.Player.MPSystemTime;

import com.evmevio.securityad.preview.model.PreviewSession;
import com.evmevio.securityad.util2.CameraSdk;

public abstract class AbstractPlayer extends BasePlayer {
    // ------------------------------------------------------------
//   PROTECTED VARIABLES
// ------------------------------------------------------------
    protected CameraSdk sdk = null;
    /**
     * Set through setProgressCallback; nothing in this class invokes it.
     */
    protected ProgressListener progressCallback = null;
    protected boolean opened = false;

    /**
     * Both objects are reused by every readDeviceTime call instead of being allocated per call.
     */
    private Calendar calendar = new GregorianCalendar();
    private MPSystemTime systemTime = new MPSystemTime();

    // ------------------------------------------------------------
//   PUBLIC CONSTRUCTORS
// ------------------------------------------------------------
    public AbstractPlayer(PreviewSession session) {
        super(session);
    }

    // ------------------------------------------------------------
//   PUBLIC METHODS
// ------------------------------------------------------------

    @Override
    public final boolean sendControl(int code, int value) {
        return false;
    }

    // ------------------------------------------------------------
// PlayControl Implements
// ------------------------------------------------------------
    @Override
    public final boolean seek(long position) {
        return false;
    }

    @Override
    public final boolean sendPtz(boolean stop, int code, int speed) {
        return false;
    }

    @Override
    public final void setProgressCallback(ProgressListener cb) {
        this.progressCallback = cb;
    }

    @Override
    public final long getDuration() {
        return 0;
    }

    @Override
    public final int getPosition() {
        return 0;
    }

    // ------------------------------------------------------------
    // PlayControl Handlers
    // ------------------------------------------------------------
    @Override
    protected final void onStreamData(int type, byte[] data, int length) {
        // Blocks arriving after stop are dropped before any processing, including the base class
        // handling.
        if (PlayState.STOP == state) {
            return;
        }

        super.onStreamData(type, data, length);

        // A system header (type 1) arriving before a port is open opens the stream instead
        if (1 != type ||
                -1 != port) {
            // Makes at most 2000 attempts with a 10 ms sleep between them, about 20 seconds in
            // all, and gives up early once state becomes STOP; an interrupt is printed and the
            // loop keeps retrying.
            for (int i = 0; i < 2000 && PlayState.STOP != state; i++) {
                if (Player.getInstance().inputData(port, data, length)) {
                    // Only blocks the player accepted are recorded, so the recording matches what
                    // was fed to the port.
                    if (recorder.opened) {
                        recorder.inputData(data, length);
                    }
                    break;
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            openStream2(data, length);
        }
    }

    // - PROTECTED ------------------------------------------------------------
    protected final long readDeviceTime() {
        // The port must be open and playback past START; otherwise 5607 is recorded and -1
        // returned.
        if (-1 == port || PlayState.STOP == state || PlayState.START == state) {
            lastError = 5607;
            return -1;
        }

        // Clearing the fields first means a call that leaves them untouched shows up as year 0
        // below, instead of reusing the previous reading.
        systemTime.year = 0;
        systemTime.month = 0;
        systemTime.day = 0;
        systemTime.hour = 0;
        systemTime.min = 0;
        systemTime.sec = 0;

        if (!Player.getInstance().getSystemTime(port, systemTime)) {
            setPlayerError(Player.getInstance().getLastError(port));
            return -1;
        }

        final int year = systemTime.year;
        final int month = systemTime.month;
        final int day = systemTime.day;
        final int hour = systemTime.hour;
        final int min = systemTime.min;
        final int sec = systemTime.sec;

        if (0 == year) {
            setPlayerError(Player.getInstance().getLastError(port));
            return -1;
        }

        // Calendar months start at 0, so a reported month of 1 becomes 0 here; the result uses the
        // calendar's default time zone.
        calendar.set(year, month - 1, day, hour, min, sec);

        return calendar.getTimeInMillis();
    }
}
