/*
 * WindowGroup posts this task 300 ms after a first tap. If a second tap has not already set
 * settled back to true, it marks the gesture settled and notifies the selection listener. It does
 * so only when nothing was selected before the tap, the tap reselected the same window, or the
 * group is in window mode 1.
 */
package com.evmevio.securityad.ui.component;

final class PageSwitchTask implements Runnable {
	final WindowGroup group;

	PageSwitchTask(final WindowGroup group) {
		this.group = group;
	}

	@Override
	public final void run() {
		if(!this.group.settled) {
			this.group.settled = true;
			if((this.group.pressedContainer == null) || (this.group.pressedContainer == this.group.selectedContainer) || (this.group.getWindowMode() == 1)) {
				this.group.selectionListener.onCurrentSelected();
			}
		}
	}
}
