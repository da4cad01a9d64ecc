package com.evmevio.securityad.util.constants;

/**
 * 枚举值，代表该条收藏记录可执行的动作.
 *
 * <p>
 */
public enum EditAction {
    /**
     * 新增动作
     */
    CREATE,

    /**
     * 修改动作
     */
    MODIFY,

    /**
     * 清除动作
     */
    CLEAR
}
