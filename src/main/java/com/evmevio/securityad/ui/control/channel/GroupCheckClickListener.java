/*
 * Click handler for a group row's checkbox area: it forwards the group index and the checkbox's
 * current type, with first set to true, to the adapter's listener.
 */
package com.evmevio.securityad.ui.control.channel;

import android.view.View;

import com.evmevio.securityad.ui.component.CheckBoxImageView;

final class GroupCheckClickListener implements View.OnClickListener {
	private final int groupIndex;
	private final CheckBoxImageView checkBox;
	final ChannelListAdapter adapter;

	GroupCheckClickListener(ChannelListAdapter adapter, int index, CheckBoxImageView stateImageView) {
		this.adapter = adapter;
		this.groupIndex = index;
		this.checkBox = stateImageView;
	}

	@Override
	public final void onClick(View arg0) {
		// The listener is read at click time, so one set after binding still applies; null ignores
		// the click.
		if (adapter.listener != null) {
			adapter.listener.onCheckChanged(true, this.groupIndex, this.checkBox.getCheckBoxType());
		}
	}
}
