/*
 * Construction raises a shared static pending count and each run lowers it, so only the last
 * queued arrow command is sent.
 */
package com.evmevio.securityad.ui.control.liveview;

/**
 *
 * Delayed arrow command, only sent by the last one scheduled
 */
public final class DelayedArrowCommand implements Runnable {
	private int command = -1;
	private boolean pressed = false;
	private int step = -1;
	private PlayItem channel;
	final PtzController owner;

	public DelayedArrowCommand(PtzController owner, int command, boolean pressed, PlayItem channel) {
		this.owner = owner;
		++PtzController.pendingArrowCount;
		this.command = command;
		this.pressed = pressed;
		this.step = 4;
		this.channel = channel;
	}

	@Override
	public final void run() {
		// Any other count means a later command is still queued, so this run only decrements and
		// sends nothing.
		if (PtzController.pendingArrowCount != 1) {
			--PtzController.pendingArrowCount;
		} else {
			--PtzController.pendingArrowCount;

			owner.sendPtzCommand(command, pressed, step, channel);
		}
	}

}
