/*
 * Image view that shows one of three selection backgrounds (checkbox, radio box, or a checkbox
 * that cannot be selected) and remembers which one. The type comes from the first entry of the
 * AttrIds.CustomCheckBox styled attributes, defaults to 2, and can be changed later through
 * setCheckBoxType.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evmevio.securityad.AttrIds;
import com.evmevio.securityad.R;

public class CheckBoxImageView extends ImageView {

	private int backgroundType = 2;

	public CheckBoxImageView(Context context) {
		this(context, null);
	}

	public CheckBoxImageView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.customCheckBoxStyle);
	}

	/**
	 * defStyle goes only to obtainStyledAttributes, not to the superclass constructor, so it
	 * affects just the type lookup. The TypedArray is recycled once its single value is read.
	 */
	public CheckBoxImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				AttrIds.CustomCheckBox, defStyle, 0);
		setBackGroundType(ta.getInt(0, 0x02));
		ta.recycle();
	}

	/**
	 * 设置选择框的类型，0：checkbox; 1:radiobox
	 */
	private void setBackGroundType(int type) {
		switch (type) {
		// checkbox选择类型
		case 0:
			backgroundType = 0;
			setBackgroundResource(R.drawable.list_checkbox_btn_sel);
			break;
		// radiobox选择类型
		case 1:
			backgroundType = 1;
			setBackgroundResource(R.drawable.list_rabiobox_btn_sel);
			break;
		// checkbox不可选择类型
		case 2:
			backgroundType = 2;
			setBackgroundResource(R.drawable.list_checkbox_btn);
			break;
		// Any value outside 0 to 2 is treated as 2, so backgroundType always stays 0, 1 or 2.
		default:
			backgroundType = 2;
			setBackgroundResource(R.drawable.list_checkbox_btn);
			break;
		}

	}

	/**
	 * 获取Checkbox的属性，0为checkbox，1为radiobox
	 * 
	 * @return 0为Checkbox，1为radiobox
	 */
	public int getCheckBoxType() {
		// Can also return 2, the non-selectable type.
		return this.backgroundType;
	}

	/**
	 * 设置Checkbox的属性，0为checkbox，1为radiobox
	 * 
	 * @param type
	 *            0为Checkbox，1为radiobox,2为不可选择
	 */
	public void setCheckBoxType(int type) {
		setBackGroundType(type);
	}

}
