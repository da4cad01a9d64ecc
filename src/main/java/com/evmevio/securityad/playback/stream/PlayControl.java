/*
 * Contract shared by the players in this package. It covers starting, stopping, pausing, resuming
 * and releasing playback; seeking with duration and position; recording, sound, speed and display
 * region; frame capture; control and PTZ commands; and listener registration. Boolean results
 * report success or failure.
 */
package com.evmevio.securityad.playback.stream;

import com.evmevio.securityad.player.model.Region;
import com.evmevio.securityad.stream.PlaySource;

public interface PlayControl {
    boolean openSound();

    boolean closeSound();

    boolean stopRecord();

    boolean playFaster();

    long getDuration();

    int getPosition();

    boolean startRecord(String name, String value);

    boolean seek(long toMs);

    boolean sendControl(int code, int action);

    boolean sendPtz(boolean stop, int code, int speed);

    boolean start2();

    void stop2();

    void release();

    boolean setDisplayRegion(boolean isFullScreen, Region src, Region dest);

    boolean playSlower();

    FrameBuffer getFrameBuffer();

    boolean pause2();

    void setStopCallback(Task cb);

    void setSource(PlaySource source);

    long takeReceivedBytes();

    boolean resume2();

    int getLastError2();

    void setProgressCallback(ProgressListener cb);

    void setEndCallback(EndListener cb);

}
