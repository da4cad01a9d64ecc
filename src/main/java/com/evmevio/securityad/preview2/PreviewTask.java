/*
 * Task that makes one PlayerManager.ptzControl call with the view, flag, channel and stream type
 * given to the constructor. It then reports the outcome, with ErrorReporter's last error code, to
 * the listener if there is one.
 */
package com.evmevio.securityad.preview2;

import android.view.SurfaceView;

import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.core.message.BaseTask;

/**
 * <p>
 * 设置预览声音的任务
 * </p>
 */
public final class PreviewTask extends BaseTask {
	private SurfaceView surfaceView = null;
	private boolean sound = false;
	private int channel = -1;
	private int streamType = 0;
	private PreviewResultListener listener = null;
	
	public PreviewTask(SurfaceView sv, boolean snd, int ch, int type, PreviewResultListener l) {
		surfaceView = sv;
		sound = snd;
		channel = ch;
		streamType = type;
		listener = l;
	}

	@Override
	public final boolean run() {
		// This result is also the task's own return value.
		boolean result = PlayerManager.getInstance().ptzControl(surfaceView, sound, channel, streamType);
		if (listener != null) {
			listener.onResult(channel, sound, result, ErrorReporter.getInstance().getLastError());
		}

		return result;
	}
}
