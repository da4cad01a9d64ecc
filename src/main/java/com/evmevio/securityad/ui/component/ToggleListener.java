package com.evmevio.securityad.ui.component;

/**
 * 按钮切换监听器
 */
public interface ToggleListener
{
    /**
     * 控件被切换后将出发本方法
     * 
     * @param isChecked
     *            切换后的状态，true表示选中，false表示取消选中
     */
    public void onToggled(boolean isChecked);
}
