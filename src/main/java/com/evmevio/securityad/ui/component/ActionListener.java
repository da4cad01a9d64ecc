package com.evmevio.securityad.ui.component;

/**
 * 按钮选中监听器
 */
public interface ActionListener
{
    /**
     * 控件被点击后将出发本方法
     * 
     */
    public void beginLoading();
}
