/*
 * Feeds an expandable list from a list of ChannelGroup objects, drawing group rows and channel
 * rows from the same channel_list_item layout. Group rows pick icon and expander from the group's
 * favorite type and channel count, and show a tri-state checkbox computed from the children. Child
 * rows show the device serial, the selection and, for DetailedChannel items, a label. Each row is
 * tagged with a DeviceListItemType under channel_type_key and its data object under
 * channel_item_data_key, which FavoriteLongClickListener reads back. Taps on a group's checkbox
 * area reach the listener from setListener through GroupCheckClickListener.
 */
package com.evmevio.securityad.ui.control.channel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.util.constants.DeviceListItemType;
import com.evmevio.securityad.util.constants.FavoriteType;
import com.evmevio.securityad.ui.component.CheckBoxImageView;
import com.evmevio.securityad.ui.control.channel.model.DetailedChannel;
import com.evmevio.securityad.ui.control.channel.model.TimestampedChannel;

import java.util.List;

public final class ChannelListAdapter extends BaseExpandableListAdapter {
	// View context
	private Context context;
	// All group list
	private List groups;
	// 是否隐藏Checkbox构件
	private boolean hideCheckBox;
	// OnCheckChangeListener
	OnCheckChangeListener listener;
	// Layout inflater
	private LayoutInflater inflater;

	/**
	 * The inflater is fetched once and reused for every row; the groups list is kept by reference
	 * and each element must be a ChannelGroup, since every accessor casts without a check.
	 */
	public ChannelListAdapter(Context context, List groups, boolean hideCheckBox) {
		this.context = context;
		this.groups = groups;
		this.hideCheckBox = hideCheckBox;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Null is allowed; GroupCheckClickListener checks for null before each call.
	 */
	public final void setListener(OnCheckChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		ChannelGroup group = (ChannelGroup) groups.get(groupPosition);
		return group.channels.get(childPosition);
	}

	/**
	 * Ids are plain positions, which matches hasStableIds returning false.
	 */
	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Group and child rows share one layout, so a recycled view may come from either kind;
		// that is why visibility, background and tags are set again on every bind.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.channel_list_item, null);
		}
		// Child rows use the common background color, while group rows are set to white.
		convertView.setBackgroundColor(context.getResources().getColor(
				R.color.bg_common_color));

		ChannelGroup group = (ChannelGroup) groups.get(groupPosition);
		ChannelItem item = (ChannelItem) group.channels.get(childPosition);

		ImageView expandView = (ImageView) convertView
				.findViewById(R.id.channel_fold_unfold_imageview);
		// Child rows never expand; INVISIBLE keeps the expander's space in the layout instead of
		// removing it.
		expandView.setVisibility(View.INVISIBLE);

		// set image view
		ImageView icon = (ImageView) convertView
				.findViewById(R.id.channel_listitem_icon);
		// For a DeviceGroup the icon follows the group's enabled flag; for a TimestampedChannel
		// group it follows the item's online flag.
		if (group instanceof DeviceGroup) {
			DeviceGroup devGroup = (DeviceGroup) group;
			if (devGroup.enabled) {
				icon.setBackgroundResource(R.drawable.list_channel);
			} else {
				icon.setBackgroundResource(R.drawable.list_channel_dis);
			}
		} else if (group instanceof TimestampedChannel) {
			if (item.online) {
				icon.setBackgroundResource(R.drawable.list_channel);
			} else {
				icon.setBackgroundResource(R.drawable.list_channel_dis);
			}
		}

		TextView text0 = (TextView) convertView
				.findViewById(R.id.channel_listitem_text_0);
		text0.setText(item.deviceSerial);

		CheckBoxImageView stateView = (CheckBoxImageView) convertView
				.findViewById(R.id.channel_listitem_state_imageview);
		// Not clickable, so the checkbox does not consume the tap and the row's child click
		// handling receives it.
		stateView.setClickable(false);
		if (hideCheckBox) {
			stateView.setVisibility(View.GONE);
		}

		// A child checkbox has two states, 0 when selected and 2 when not; type 1 is only used for
		// partly checked groups.
		if (item.selected) {
			stateView.setCheckBoxType(0);
		} else {
			stateView.setCheckBoxType(2);
		}

		TextView text1 = (TextView) convertView
				.findViewById(R.id.channel_listitem_text_1);
		// DetailedChannel items are tagged FAVORITE_ITEM and show their label on the second line;
		// all other items are tagged CHANNEL_LOCAL and hide that line.
		if (item instanceof DetailedChannel) {
			convertView.setTag(R.id.channel_type_key,
					DeviceListItemType.FAVORITE_ITEM);
			
			DetailedChannel favorite = (DetailedChannel) item;
			text1.setVisibility(View.VISIBLE);
			text1.setText(favorite.label); // Label
		} else {
			convertView.setTag(R.id.channel_type_key,
					DeviceListItemType.CHANNEL_LOCAL);
			
			text1.setVisibility(View.GONE);
		}

		TextView divider = (TextView) convertView
				.findViewById(R.id.channel_list_group_divider);
		// Dividers are only shown under collapsed group rows, so child rows always hide them.
		divider.setVisibility(View.GONE);

		// Overwritten on each bind, so a recycled row never carries an earlier item.
		convertView.setTag(R.id.channel_item_data_key, item);

		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return ((ChannelGroup) groups.get(groupPosition)).getChannelCount();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.channel_list_item, null);
		}

		ChannelGroup group = (ChannelGroup) groups.get(groupPosition);
		convertView.setBackgroundColor(Color.WHITE);

		// A DeviceGroup with exactly one channel acts as a single channel row with no expander;
		// GroupClickListener toggles that channel instead of expanding.
		if (1 == group.getChannelCount() && group instanceof DeviceGroup) {
			ImageView expandView = (ImageView) convertView
					.findViewById(R.id.channel_fold_unfold_imageview);
			expandView.setVisibility(View.INVISIBLE);
		} else {
			ImageView expandView = (ImageView) convertView
					.findViewById(R.id.channel_fold_unfold_imageview);
			expandView.setVisibility(View.VISIBLE);
			if (isExpanded) {
				expandView.setBackgroundResource(R.drawable.list_put_open);
			} else {
				expandView.setBackgroundResource(R.drawable.list_put_away);
			}
		}

		// Set image view
		ImageView icon = (ImageView) convertView
				.findViewById(R.id.channel_listitem_icon);
		// Same view as expandView; the DEVICE_LOCAL and DEVICE_EZVIZ branches below set its
		// visibility and drawable again, overriding the choice made above.
		ImageView expandImageView = (ImageView) convertView
				.findViewById(R.id.channel_fold_unfold_imageview);

		CheckBoxImageView stateView = (CheckBoxImageView) convertView
				.findViewById(R.id.channel_listitem_state_imageview);
		if (hideCheckBox) {
			stateView.setVisibility(View.GONE);
		}

		// FAVORITE groups keep the expander state chosen above; groups of the two device types
		// must be DeviceGroup instances, since they are cast without a check.
		if (group.type == FavoriteType.FAVORITE) {
			convertView.setTag(R.id.channel_type_key,
					DeviceListItemType.FAVORITE);
			
			icon.setBackgroundResource(R.drawable.list_collection_channel);
		} else if (group.type == FavoriteType.DEVICE_LOCAL) {
			convertView.setTag(R.id.channel_type_key,
					DeviceListItemType.DEVICE_LOCAL);
			
			DeviceGroup devGroup = (DeviceGroup) group;

			// One channel gives a channel-style icon and no expander; several give the equipment
			// icon plus an open or closed expander; each uses its _dis variant when the group is
			// disabled.
			if (1 == group.getChannelCount()) {
				expandImageView.setVisibility(View.INVISIBLE);
				if (devGroup.enabled) {
					icon.setBackgroundResource(R.drawable.list_equipment_channel);
				} else {
					icon.setBackgroundResource(R.drawable.list_equipment_channel_dis);
				}
			} else {
				expandImageView.setVisibility(View.VISIBLE);
				if (isExpanded) {
					expandImageView
							.setBackgroundResource(R.drawable.list_put_open);
				} else {
					expandImageView
							.setBackgroundResource(R.drawable.list_put_away);
				}
				if (devGroup.enabled) {
					icon.setBackgroundResource(R.drawable.list_equipment);
				} else {
					icon.setBackgroundResource(R.drawable.list_equipment_dis);
				}
			}
		} else if (group.type == FavoriteType.DEVICE_EZVIZ) {
			convertView.setTag(R.id.channel_type_key,
					DeviceListItemType.DEVICE_EZVIZ);
			
			DeviceGroup devGroup = (DeviceGroup) group;

			if (1 == group.getChannelCount()) {
				expandImageView.setVisibility(View.INVISIBLE);
				if (devGroup.enabled) {
					icon.setBackgroundResource(R.drawable.list_network_equipment_channel);
				} else {
					icon.setBackgroundResource(R.drawable.list_network_equipment_channel_dis);
				}
			} else {
				expandImageView.setVisibility(View.VISIBLE);
				if (isExpanded) {
					expandImageView
							.setBackgroundResource(R.drawable.list_put_open);
				} else {
					expandImageView
							.setBackgroundResource(R.drawable.list_put_away);
				}
				if (devGroup.enabled) {
					icon.setBackgroundResource(R.drawable.list_network_equipment);
				} else {
					icon.setBackgroundResource(R.drawable.list_network_equipment_dis);
				}
			}
		}

		// Set group text
		TextView text0 = (TextView) convertView
				.findViewById(R.id.channel_listitem_text_0);
		text0.setText(group.name);

		// Type 0 when every child is selected, 1 when some are, 2 when none are or the group is
		// empty; for example, 3 channels with 2 selected give isNoneChecked false and
		// hasCheckedChild true, so type 1.
		if (group.isNoneChecked()) {
			stateView.setCheckBoxType(0);
		} else if (group.hasCheckedChild()) {
			stateView.setCheckBoxType(1);
		} else {
			stateView.setCheckBoxType(2);
		}

		LinearLayout checkBoxView = (LinearLayout) convertView
				.findViewById(R.id.channel_listitem_state_layout);
		// A new listener is attached on every bind, so its captured position matches the row's
		// current position after recycling.
		checkBoxView.setOnClickListener(new GroupCheckClickListener(
				this, groupPosition, stateView));

		TextView divider = (TextView) convertView
				.findViewById(R.id.channel_list_group_divider);
		// With 4 groups, a collapsed group at position 3 hides the divider because it is last,
		// while a collapsed group at position 2 shows it.
		if (isExpanded) {
			divider.setVisibility(View.GONE);
		} else {
			if (groupPosition == getGroupCount() - 1) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
		}

		// For FAVORITE rows FavoriteLongClickListener reads this tag back as a TimestampedChannel,
		// so favorite groups in the list must be of that type.
		convertView.setTag(R.id.channel_item_data_key, group);

		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		// Tells the list that ids follow positions and may point to a different group after the
		// data changes.
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets ChildClickListener receive taps on channel rows.
		return true;
	}
}
