package com.evmevio.securityad.ui.component;

/**
 * 按钮状态改变监听器
 */
public interface StateChangeListener
{
    /**
     * 组件状态发生变化时出发本方法
     * @param newState
     *            组件的新状态，如Normal，Lock，Disable等
     * @param pressed
     *            是否被按下状态
     * @param focused
     *            组件是否获得了焦点
     */
    public void onStateChanged(int newState, boolean pressed, boolean focused);
}
