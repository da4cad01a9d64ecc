package com.evmevio.securityad.ui.component;

/**
 * 该接口没有定义任何方法，只用于标记公共组件。
 */
public interface ComponentMarker
{

}
