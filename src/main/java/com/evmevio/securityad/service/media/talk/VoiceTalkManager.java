/*
 * Holds a single shared talk session guarded by the object's lock. startTalk and stopTalk change
 * the handle, player and capture thread together, and the SDK's voice-data callback writes to the
 * player under the same lock. Three kinds of thread meet here: the caller, the capture thread,
 * which sends frames with the handle it was started with, and SDK threads that bring sound and
 * exceptions. The manager registers for SDK exceptions when first built and ignores those for
 * other handles.
 */
package com.evmevio.securityad.service.media.talk;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.core.device.event.DeviceEventListener;
import com.evmevio.securityad.util.ExceptionCallbackManager;
import com.evmevio.securityad.util.ExceptionListener;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.VoiceDataCallBack;

import java.util.ArrayList;

/**
 * Voice talk (intercom) with one device at a time, through the device SDK's talk calls in
 * forwarding mode: the phone's microphone is read here and sent to the device, and the sound the
 * device sends back is played. Both ways carry 16-bit mono PCM at 8 kHz. The device is named by its
 * SDK login id (DeviceConfig.loginId), which the caller has logged in. When the SDK reports that
 * the talk broke off, the listeners are told; the talk stays marked as running until stopTalk, so
 * the caller can release the device as usual.
 */
public final class VoiceTalkManager implements ExceptionListener, VoiceDataCallBack
{
    /** SDK exception type of a broken voice talk. */
    private static final int EXCEPTION_AUDIOEXCHANGE = 0x8001;

    /** Talk channel of the device; devices number their talk channels from 1. */
    private static final int VOICE_CHANNEL = 1;

    /**
     * Sample rate in Hz, used for both playback and recording.
     */
    private static final int SAMPLE_RATE = 8000;

    /** 20 ms of sound: 160 samples of 2 bytes. */
    private static final int FRAME_BYTES = 320;

    /**
     * Created on first use, under the class lock in getInstance.
     */
    private static VoiceTalkManager instance = null;

    /**
     * Guarded by this; onException copies it before calling out.
     */
    private final ArrayList<DeviceEventListener> listeners = new ArrayList<DeviceEventListener>();

    /** SDK talk handle, -1 while no talk runs. */
    private int talkHandle = -1;

    /** SDK login id of the device being talked to, -1 while no talk runs. */
    private int talkChannel = -1;

    /** Reads the microphone and sends it while the talk runs; null without a microphone. */
    private Thread captureThread = null;

    /**
     * volatile because stopCapture clears it on the caller's thread while the capture loop reads
     * it on its own thread.
     */
    private volatile boolean capturing = false;

    /** Plays the device's sound; null while no talk runs. */
    private AudioTrack player = null;

    /**
     * Runs once, from getInstance, so the manager is registered for exceptions exactly once.
     */
    private VoiceTalkManager()
    {
        ExceptionCallbackManager.getInstance().addCallback(this);
    }

    public static synchronized VoiceTalkManager getInstance()
    {
        if (instance == null)
        {
            instance = new VoiceTalkManager();
        }
        return instance;
    }

    /**
     * Null listeners and duplicates are ignored.
     */
    public final synchronized void addListener(DeviceEventListener listener)
    {
        if (listener != null && !listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public final synchronized boolean isTalking()
    {
        return talkHandle >= 0;
    }

    /**
     * @return the SDK login id of the device being talked to, -1 while no talk runs
     */
    public final synchronized int getTalkChannel()
    {
        return talkChannel;
    }

    /**
     * Starts a talk with the logged-in device; a running talk is stopped first. On failure the
     * SDK's error code is reported to ErrorReporter.
     *
     * @param userId SDK login id of the device
     * @return whether the talk runs
     */
    public final synchronized boolean startTalk(int userId)
    {
        // Stopping first releases the previous player and capture thread before new ones are made.
        if (talkHandle >= 0)
        {
            stopTalk();
        }
        // The track buffer holds at least four 320-byte frames (80 ms), or the platform minimum if
        // that is larger.
        int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
        player = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, FRAME_BYTES * 4), AudioTrack.MODE_STREAM);
        // Passing this as the callback makes device sound arrive in fVoiceDataCallBack.
        int handle = HCNetSDK.getInstance().NET_DVR_StartVoiceCom_MR_V30(userId, VOICE_CHANNEL, this);
        if (handle < 0)
        {
            // The last error is read at once, before another SDK call can replace it.
            ErrorReporter.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
            // The track was built before the SDK call, so a failed start must release it to leave
            // nothing open.
            player.release();
            player = null;
            return false;
        }
        // Callbacks arriving meanwhile wait on the lock held here, then find the handle set.
        talkHandle = handle;
        talkChannel = userId;
        // A track that failed to initialise is kept but never played. The talk still runs, and the
        // callback drops the device's sound.
        if (player.getState() == AudioTrack.STATE_INITIALIZED)
        {
            player.play();
        }
        // The handle is passed by value, so the capture thread sends on it without taking the
        // lock.
        startCapture(handle);
        return true;
    }

    public final synchronized void stopTalk()
    {
        // Does nothing when no talk runs, so calling it twice is harmless.
        if (talkHandle >= 0)
        {
            // Capture is told to stop, and waited for briefly, before the SDK talk is ended.
            stopCapture();
            if (!HCNetSDK.getInstance().NET_DVR_StopVoiceCom(talkHandle))
            {
                ErrorReporter.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
            }
            // Cleared even when the SDK stop failed, so isTalking turns false either way.
            talkHandle = -1;
            talkChannel = -1;
            if (player != null)
            {
                // AudioTrack.stop throws IllegalStateException on an uninitialised track, so only
                // an initialised one is stopped.
                if (player.getState() == AudioTrack.STATE_INITIALIZED)
                {
                    player.stop();
                }
                player.release();
                player = null;
            }
        }
    }

    /**
     * Opens the microphone and sends it to the device on a thread of its own. Without a microphone
     * (or without the permission to use it) the talk goes on one way: the device is only heard.
     */
    private void startCapture(final int handle)
    {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord recorder;
        try
        {
            // The constructor can throw when the platform rejects the settings; the talk then
            // stays receive-only.
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, FRAME_BYTES * 4));
        }
        catch (RuntimeException e)
        {
            return;
        }
        // The object can be built without being usable, for example without record permission; it
        // is released at once.
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED)
        {
            recorder.release();
            return;
        }
        // Set before the thread starts, so the loop sees true on its first check.
        capturing = true;
        captureThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // One 20 ms frame per read; only the bytes actually read are sent.
                byte[] frame = new byte[FRAME_BYTES];
                try
                {
                    recorder.startRecording();
                    while (capturing)
                    {
                        int read = recorder.read(frame, 0, frame.length);
                        // Nothing more comes from the microphone: the talk goes on one way.
                        if (read <= 0)
                        {
                            break;
                        }
                        // Uses the handle captured at start, not talkHandle, so no lock is taken
                        // per frame.
                        HCNetSDK.getInstance().NET_DVR_VoiceComSendData(handle, frame, read);
                    }
                }
                catch (RuntimeException e)
                {
                    // The microphone went away; the talk goes on one way.
                }
                finally
                {
                    // startRecording may have thrown before recording began, so stop is called
                    // only while recording.
                    if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
                    {
                        recorder.stop();
                    }
                    recorder.release();
                }
            }
        }, "voice-talk-capture");
        // Daemon, so a capture thread still blocked in read cannot keep the process alive.
        captureThread.setDaemon(true);
        captureThread.start();
    }

    private void stopCapture()
    {
        // Cleared first; the loop leaves after its current read returns.
        capturing = false;
        if (captureThread != null)
        {
            try
            {
                // Waits at most 500 ms while the caller holds the lock. If the thread is still in
                // read, it is dropped here and ends on its own later.
                captureThread.join(500);
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag so the caller's thread still sees it.
                Thread.currentThread().interrupt();
            }
            captureThread = null;
        }
    }

    /**
     * Sound from the device (SDK thread).
     */
    @Override
    public final void fVoiceDataCallBack(int lVoiceComHandle, byte[] pRecvDataBuffer, int dwBufSize, int byAudioFlag)
    {
        synchronized (this)
        {
            // Sound is dropped when it belongs to an old handle, when there is no player, or when
            // the player is not playing. Examples are data arriving after stopTalk, or a track
            // that failed to initialise.
            if (lVoiceComHandle != talkHandle || player == null
                || player.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
            {
                return;
            }
            // Written under the lock, so stopTalk cannot release the track meanwhile.
            player.write(pRecvDataBuffer, 0, dwBufSize);
        }
    }

    @Override
    public final void onException(int exceptionType, int lUserID, int lHandle)
    {
        ArrayList<DeviceEventListener> toTell;
        synchronized (this)
        {
            // Only a broken voice talk on the current handle counts; other exception types and
            // other handles are ignored.
            if (exceptionType != EXCEPTION_AUDIOEXCHANGE || talkHandle < 0 || lHandle != talkHandle)
            {
                return;
            }
            // Copied under the lock and told outside it, so a listener may call stopTalk or
            // addListener without deadlock or concurrent modification.
            toTell = new ArrayList<DeviceEventListener>(listeners);
        }
        for (DeviceEventListener listener : toTell)
        {
            // Runs on the thread that reported the exception, usually an SDK thread.
            listener.onUpdate();
        }
    }
}
