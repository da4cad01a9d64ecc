/*
 * Shows a row of page indicator items, one PageItemView per page, with at most one selected unless
 * multi-select is on. The constructor reads four values from the AttrIds.PageIndicator styled
 * attributes. It applies them in order: background drawable, multi-select flag, item count, then
 * selected index. setItemCount adds or removes child views in step with pageItems, and
 * setSelectIndex marks one item selected and can show its one-based page number.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevio.securityad.AttrIds;
import com.evmevio.securityad.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageIndicatorsView extends LinearLayout {

	/**
	 * Holds the child PageItemViews in display order; the list index is the page index.
	 */
	private List pageItems;
	/**
	 * Background resource given to new items; -1 means none.
	 */
	private int itemBackgroundRes = -1;
	private boolean multiSelectable;
	/**
	 * -1 means nothing selected.
	 */
	private int selectedIndex = -1;
	private boolean showPageNumber = false;

	public PageIndicatorsView(Context context) {
		this(context, null);
	}

	public PageIndicatorsView(Context context, AttributeSet attrs) {
		// Wraps the context in the pageindicators_style theme and passes the same style as the
		// default.
		this(new ContextThemeWrapper(context, R.style.pageindicators_style),
				attrs, R.style.pageindicators_style);
	}

	public PageIndicatorsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		pageItems = new ArrayList(); 

		final Theme theme = context.getTheme();
		theme.applyStyle(R.style.pageindicators_style, true);

		final TypedArray attributes = context.obtainStyledAttributes(attrs,
				AttrIds.PageIndicator,
				defStyle, 0);

		// Positional indices into the AttrIds.PageIndicator array: 0 select index, 1 item count, 2
		// multi-select, 3 item background.
		final int selectIndex = attributes.getInteger(0, 0);
		final boolean multiSelect = attributes.getBoolean(2, false);
		final int itemCount = attributes.getInteger(1, 0);
		final Drawable itemBackground = attributes.getDrawable(3);

		attributes.recycle();

		setItemDrawable(itemBackground);
		setMultiSelectable(multiSelect);
		setItemCount(itemCount);
		setSelectIndex(selectIndex);
	}

	/**
	 * Affects only items already in pageItems; items added later use itemBackgroundRes instead.
	 */
	private void setItemDrawable(final Drawable itemBackground) {

		RelativeLayout itemView;
		for (final Iterator it = pageItems.iterator(); it.hasNext();) {
			itemView = (RelativeLayout) ((PageItemView) it.next())
					.findViewById(R.id.liveview_pageindicator_item_layout);
			itemView.setBackgroundDrawable(itemBackground);
		}
	}

	public int getSelectIndex() {
		return selectedIndex;
	}

	public int getTotalPage() {
		return pageItems.size();
	}

	public void setIsShowPageNumber(boolean isShowPageNumber) {
		this.showPageNumber = isShowPageNumber;
	}

	/**
	 * Grows by appending items and shrinks by removing from the end, keeping pageItems and the
	 * child views in step.
	 */
	public void setItemCount(int count) {
		if (count < 0)
			throw new IllegalArgumentException(
					"count cannot be smaller than zero");

		final int currentItemCount = pageItems.size();
		if (count > currentItemCount) {
			PageItemView itemView;
			RelativeLayout itemlayout;
			for (int ii = currentItemCount; ii < count; ++ii) {
				itemView = new PageItemView(super.getContext());
				itemlayout = (RelativeLayout) itemView
						.findViewById(R.id.liveview_pageindicator_item_layout);

				if (-1 != itemBackgroundRes)
					itemlayout.setBackgroundResource(itemBackgroundRes);

				pageItems.add(itemView);
				addView(itemView);
			}
		} else if (count < currentItemCount) {
			PageItemView itemView;
			for (int ii = currentItemCount - 1; ii >= count; --ii) {
				itemView = (PageItemView) pageItems.get(ii);
				pageItems.remove(ii);
				removeView(itemView);
			}
		}
	}

	/**
	 * Stores the resource so that items created later by setItemCount get the same background.
	 */
	public void setItemDrawable(int resId) {
		itemBackgroundRes = resId;

		RelativeLayout itemView;
		for (final Iterator it = pageItems.iterator(); it.hasNext();) {
			itemView = (RelativeLayout) ((PageItemView) it.next())
					.findViewById(R.id.liveview_pageindicator_item_layout);
			itemView.setBackgroundResource(itemBackgroundRes);
		}
	}

	public void setMultiSelectable(boolean multiSelectable) {
		// Changing the mode clears every selection.
		if (this.multiSelectable != multiSelectable) {
			for (final Iterator it = pageItems.iterator(); it.hasNext();)
				((PageItemView) it.next()).setSelected(false);

			selectedIndex = -1;
			this.multiSelectable = multiSelectable;
		}
	}

	public void setSelectIndex(int index) {
		// Single selection only; it throws while multi-select is on.
		if (multiSelectable)
			throw new IllegalStateException(
					"cannot get select index under multi-select mode");

		final int totalCount = pageItems.size();
		// An out-of-range index clears the selection instead of failing.
		if (index < 0 || index >= totalCount)
			index = -1;

		PageItemView itemView;
		TextView itemTextTextView;
		for (final Iterator it = pageItems.iterator(); it.hasNext();) {
			itemView = (PageItemView) it.next();
			itemView.setSelected(false);

			itemTextTextView = (TextView) itemView
					.findViewById(R.id.liveview_pageindicator_item_text);
			// All number labels are hidden first, so at most the selected item's label shows.
			itemTextTextView.setVisibility(View.GONE);
		}
		if (index >= 0) {

			itemView = (PageItemView) pageItems.get(index);
			itemView.setSelected(true);

			if (showPageNumber) {

				itemTextTextView = (TextView) itemView
						.findViewById(R.id.liveview_pageindicator_item_text);
				itemTextTextView.setVisibility(View.VISIBLE);
				// Shown one-based, so index 2 displays "3".
				itemTextTextView.setText(index + 1 + "");
			}
		}
		selectedIndex = index;
	}
}
