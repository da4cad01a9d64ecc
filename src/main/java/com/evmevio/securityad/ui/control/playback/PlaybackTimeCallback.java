/*
 * Reacts to the time bar in two ways. Each change in milliseconds updates the shared currentTime
 * and shows it in the top controller. A picked calendar time restarts playback of the current
 * window at that time, clamped into the window's recorded ranges.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.channel.cache.PlaybackChannelCache;
import com.evmevio.securityad.util.constants.DateFormats;
import com.evmevio.securityad.entity.PlaybackMemoryChannel;
import com.evmevio.securityad.entity.TimeRange;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.ui.component.TimeListener;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayState;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

final class PlaybackTimeCallback implements TimeListener {
	final TimeBarController owner;

	PlaybackTimeCallback(TimeBarController controller) {
		this.owner = controller;
	}

	@Override
	public final void onTimeMillisChanged(long timeMillis) {
		owner.currentTime.setTime(timeMillis);
		owner.fragment.getTopController().showTime(
				owner.currentTime);
	}

	@Override
	public final void onCalendarChanged(Calendar calendar) {

		PlayItem item = owner.fragment.getPlayer();

		// An idle window has nothing to seek, so a picked time does nothing; the same holds when
		// deviceInfo is null.
		if (item.getStatus() != PlayState.IDLE) {

			BaseEntity deviceInfo = item.deviceInfo;

			if (deviceInfo != null) {

				LinkedList ranges = deviceInfo.copyItems();

				// Without recorded ranges there is no valid position to seek to, so playback is
				// not restarted and the window keeps its status.
				if (ranges == null || ranges.size() == 0) {
					return;
				}

				// The window is marked as requesting playback and record selection is turned off
				// before startPlayback is asked to start at the new time.
				item.setStatus(PlayState.REQUEST_PLAYING);

				owner.fragment.getToolbarController().stateController.setRecordState(item, false);

				// The ranges are read as ordered, so the first start and the last end bound the
				// seek. A time before the first start jumps to that start. A time at or past the
				// last end E becomes E - 5000 ms.
				long first = ((TimeRange) ranges.getFirst()).getStart()
						.getTimeInMillis();
				long last = ((TimeRange) ranges.getLast()).getEnd()
						.getTimeInMillis();
				long curTime = calendar.getTimeInMillis();

				if (curTime < first) {
					curTime = first;
				} else if (curTime >= last) {// keep 5 s before the end of the last range
					curTime = last - 5 * 1000;
				}

				String message = "dev.playback..TimePickedCallBack...curTime="
						+ DateFormats.dateFormat
								.format(new Date(curTime));

				PlaybackMemoryChannel channel = PlaybackChannelCache.getInstance()
						.findChannel(item);

				owner.fragment.getWindowGroupController()
						.startPlayback(item, channel, curTime);

			}
		}
	}
}
