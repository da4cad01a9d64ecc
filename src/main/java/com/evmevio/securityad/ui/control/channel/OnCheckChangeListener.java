package com.evmevio.securityad.ui.control.channel;

/**
 * Receives checkbox changes for a channel or group.
 */
public interface OnCheckChangeListener {
	/**
	 * 选中状态变化（通道或者通道组）
	 * 
	 * @param groupPosition
	 *            通道组序号
	 * @param checkboxType
	 *            checkbox三态
	 */
	public void onCheckChanged(boolean first, int groupPosition,
			int checkboxType);
}
