package com.evmevio.securityad.ui.control.liveview;

/**
 *
 * Delayed stop command for zoom in or zoom out, only sent by the last one scheduled
 */
public final class DelayedPtzCommand implements Runnable {
	private int command = -1;
	private boolean pressed = false;
	private int step = -1;
	private PlayItem channel;
	final PtzController owner;

	/**
	 * Each instance raises the shared zoom counter at creation, so the counter equals the number
	 * of zoom commands still pending.
	 */
	public DelayedPtzCommand(PtzController owner, int command, PlayItem channel) {
		this.owner = owner;
		++PtzController.pendingPtzCount;
		this.command = command;
		this.pressed = true;
		// The step is always 4 and the pressed flag always true, so the delayed command always
		// stops the zoom.
		this.step = 4;
		this.channel = channel;
	}

	@Override
	public final void run() {
		// Only the run that brings the counter from 1 to 0 sends; if three are scheduled, the
		// first two only decrement. The counter is static, so it is shared by every controller.
		if (PtzController.pendingPtzCount != 1) {
			--PtzController.pendingPtzCount;
		} else {
			--PtzController.pendingPtzCount;
			owner.sendPtzCommand(command, pressed, step, channel);
		}

	}
}
