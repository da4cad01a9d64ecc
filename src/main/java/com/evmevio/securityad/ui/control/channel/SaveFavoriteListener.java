/*
 * Dialog button handler that saves the current channel selection as a named favorite. An empty
 * name, or one that AdStore.canAdd refuses, shows an error in the activity's shared dialog.
 * Otherwise it checks that at least one channel is selected across the activity's local and
 * network device groups, then merges both group lists and passes them with the name to
 * ChannelListActivity.saveFavorite.
 */
package com.evmevio.securityad.ui.control.channel;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.evmevio.securityad.R;
import com.evmevio.securityad.store.AdStore;
import com.evmevio.securityad.entity.EventGroup;
import com.evmevio.securityad.ui.component.ToastHelper;

import java.util.ArrayList;

final class SaveFavoriteListener implements DialogInterface.OnClickListener {
	final ChannelListActivity activity;
	private EditText editText;
	
	public SaveFavoriteListener(ChannelListActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
		String text = editText.getText().toString();
		if (TextUtils.isEmpty(text)) {
			// 收藏名称不能为空
			String emptyError = this.activity.getResources().getString(
					R.string.kErrorFavoriteNameNull);

			// Reuses the activity's single dialog, so this message replaces whatever it last
			// showed.
			this.activity.dialog.setMessage(emptyError);
			this.activity.dialog.show();
		} else {
			EventGroup favoriteGroup = new EventGroup(editText.getText().toString());
			// A false result from canAdd is treated as a duplicate name and blocks the save.
			boolean succeed = AdStore.getInstance().canAdd(favoriteGroup);
			if (!succeed) {
				// 重复的收藏名称
				String duplicatedError = this.activity.getResources()
					.getString(R.string.kErrorFavoriteNameExist);

				this.activity.dialog.setMessage(duplicatedError);
				this.activity.dialog.show();
			} else {
				boolean channelSelected = false;
				// The labelled break stops at the first selected channel; network groups are
				// scanned only when no local channel is selected.
				out: for (DeviceGroup group : (ArrayList<DeviceGroup>) this.activity.localGroups) {
					for (Object item : ((DeviceGroup) group).channels) {
						if (((ChannelItem) item).selected) {
							channelSelected = true;
							break out;
						}
					}
				}

				if (!channelSelected) {
					out: for (DeviceGroup group : (ArrayList<DeviceGroup>) this.activity.ezvizGroups) {
						for (Object item : ((DeviceGroup) group).channels) {
							if (((ChannelItem) item).selected) {
								channelSelected = true;
								break out;
							}
						}
					}
				}

				if (!channelSelected) {
					ToastHelper.showToast(this.activity,
							R.string.kSelectAtLeastOneChannel);
				} else {
					// Local groups come first and network groups after them in the list given to
					// saveFavorite.
					ArrayList<DeviceGroup> allChannels = new ArrayList<DeviceGroup>();
					allChannels.addAll(this.activity.localGroups);
					allChannels.addAll(this.activity.ezvizGroups);
					ChannelListActivity.saveFavorite(this.activity, editText.getText().toString(), allChannels);
					// Cleared only after a save, so an error or the no-selection toast leaves the
					// typed name for correction.
					editText.setText("");
				}
			}
		}
    }
}
