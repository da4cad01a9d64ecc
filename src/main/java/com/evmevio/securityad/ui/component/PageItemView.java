/*
 * Frame layout that inflates R.layout.pageitem_layout when it is constructed; because attachToRoot
 * is true, the inflated views become this layout's own children.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evmevio.securityad.R;

/**
 * 视头分页页元素控件类（本包内使用）
 */
public final class PageItemView extends FrameLayout {
	private Context context;

	public PageItemView(Context context) {
		super(context);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) super.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pageitem_layout, this, true);

	}
}
