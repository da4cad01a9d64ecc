package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evmevio.securityad.R;

/**<p/>
 * description：普通多选/单选框扫描结果<br/>
 * usage：In layout xml, class name is com.evmevio.securityad.ui.component.ScanRusultCheckBox<br/>
 */
public class ScanRusultCheckBox extends ImageView {
	
	// current checkbox type, decides which background is shown
	private int checkBoxType = 1; 

	public ScanRusultCheckBox(Context context) {
		this(context, null);
	}

	public ScanRusultCheckBox(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.customCheckBoxStyle);
	}

	/**
	 * defStyle is not passed on to super, so the customCheckBoxStyle attribute chosen by the
	 * two-argument constructor has no effect on styling.
	 */
	public ScanRusultCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		// Applies the normal background at construction, so the view never starts out without one.
		setBackGroundType(checkBoxType);
	}
	
	/**
	 * set checkbox background resource <br/>
	 * @param type: 0: selected background  1 or any other value: normal background
	 */
	private void setBackGroundType(int type){
		switch (type) {
			case 0:
				checkBoxType = 0;
				setBackgroundResource(R.drawable.list_checkbox_btn_sel);
				break;
	
			case 1:
				checkBoxType = 1;
				setBackgroundResource(R.drawable.list_checkbox_btn);
				break;
	
			// Any value other than 0 is normalised to 1, so getCheckBoxType only ever returns 0 or
			// 1.
			default:
				checkBoxType = 1;
				setBackgroundResource(R.drawable.list_checkbox_btn);
				break;
		}
	}
	
	/**
	 * Get checkbox type, 0 or 1
	 * @return the current checkbox type
	 */
	public int getCheckBoxType(){
		return checkBoxType;
	}
	
	/**
	 * set checkbox type <br/>
	 * 
	 * @param type 0 or 1, any other value is treated as 1 (default)
	 */
	public void setCheckBoxType(int type){
		setBackGroundType(type);
	}
	
}
