/*
 * Feeds a list of QualityGroup objects to an expandable list. Each group row shows the group title
 * and summary with an open or closed arrow. Each child row shows one QualityOption's name with a
 * radio image that is selected when the option is. The list is held as a raw List and cast on
 * every access, so every element must be a QualityGroup whose children are QualityOption objects,
 * or the casts throw. Rows are reused through convertView, and ids are plain positions with
 * hasStableIds false.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevio.securityad.R;

import java.util.List;

public final class QualityExpandableAdapter extends BaseExpandableListAdapter
{
	/**
	 * Held by reference from the constructor, so the adapter reports the caller's later edits to
	 * the list.
	 */
	private List groups;
    private Context context;
    private LayoutInflater inflater;
    
	/**
	 * @see ExpandableListAdapter#getChild(int, int)
	 */
	public final Object getChild(int groupPosition, int childPosition)
	{
		return ((QualityGroup)groups.get(groupPosition)).children.get(childPosition);
	}

	/**
	 * @see ExpandableListAdapter#getChildId(int, int)
	 */
	public final long getChildId(int groupPosition, int childPosition)
	{
		// Child ids repeat across groups: the first child of every group has id 0.
		return childPosition;
	}

	/**
	 * @see ExpandableListAdapter#getChildView(int, int, boolean, View, ViewGroup)
	 */
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
            // Inflated with no parent, so the layout's own root layout parameters are dropped and
            // the list supplies its own.
            convertView = inflater.inflate(R.layout.quality_list_childitem_layout, null);
		}
		QualityGroup group = (QualityGroup) groups.get(groupPosition);
        QualityOption option = (QualityOption) group.children.get(childPosition);
        
        TextView leftTextView = (TextView) convertView.findViewById(R.id.quality_custom_list_left_textview);
        ImageView radioImageView = (ImageView) convertView.findViewById(R.id.quality_custom_list_radio_imgaview);
        leftTextView.setText(option.name);
        // Set on every bind, because a reused row may still carry the previous option's selected
        // state.
        radioImageView.setSelected(option.selected);
        
        return convertView;
	}

	/**
	 * @see ExpandableListAdapter#getChildrenCount(int)
	 */
	public final int getChildrenCount(int groupPosition)
	{
		return ((QualityGroup)groups.get(groupPosition)).children.size();
	}

	/**
	 * @see ExpandableListAdapter#getGroup(int)
	 */
	public final Object getGroup(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	/**
	 * @see ExpandableListAdapter#getGroupCount()
	 */
	public final int getGroupCount()
	{
		return groups.size();
	}

	/**
	 * @see ExpandableListAdapter#getGroupId(int)
	 */
	public final long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	/**
	 * @see ExpandableListAdapter#getGroupView(int, boolean, View, ViewGroup)
	 */
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.quality_list_groupitem_layout, null);
		}

        QualityGroup group = (QualityGroup) groups.get(groupPosition);
        ImageView unfoldImageView = (ImageView) convertView.findViewById(R.id.custom_quality_unfold_imageview);
        TextView groupDividerView = (TextView) convertView.findViewById(R.id.custom_quality_list_group_divider);
        // An expanded group hides the divider under its header, and a collapsed one shows it.
        if(isExpanded)
        {
        	unfoldImageView.setBackgroundResource(R.drawable.list_put_open);
        	groupDividerView.setVisibility(View.GONE);
        }
        else
        {
        	unfoldImageView.setBackgroundResource(R.drawable.list_put_away);
        	groupDividerView.setVisibility(View.VISIBLE);
        }
        // The last group hides its divider whatever its expansion; with three groups, position 2
        // hides it.
        if(groupPosition == groups.size() - 1)
        {
        	groupDividerView.setVisibility(View.GONE);
        }
        
        TextView leftTextView = (TextView) convertView.findViewById(R.id.quality_custom_list_left_textview);
        // String.valueOf turns a null title into "null", and one trailing space is appended, so
        // "Resolution" shows as "Resolution ".
        String leftTitle = new StringBuilder(String.valueOf(group.title)).append(" ").toString();
        leftTextView.setText(leftTitle);
        
        TextView rightTextView = (TextView) convertView.findViewById(R.id.quality_custom_list_right_textview);
        rightTextView.setText(group.summary);
        
        return convertView;
	}
	
    /**
     * Creates the adapter for the given list of quality groups.
     * 
     * @param context The context used to obtain the layout inflater.
     * @param groups A list of QualityGroup objects.
     */
	public QualityExpandableAdapter(Context context, List groups)
	{
		this.context = context;
		this.groups = groups;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * @see ExpandableListAdapter#hasStableIds()
	 */
	public final boolean hasStableIds()
	{
		return false;
	}

	/**
	 * @see ExpandableListAdapter#isChildSelectable(int, int)
	 */
	public final boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Returning true lets child rows receive clicks.
		return true;
	}
}
