/*
 * One selectable list entry: its category, settings index, display name, and whether it is marked
 * selected.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

public final class QualityOption {
	private QualityCategory type;
	int index = -1;
	String name;
	boolean selected = false;

	public QualityOption(QualityCategory t, int i, String n) {
		type=t;
		index=i;
		name=n;
	}
}
