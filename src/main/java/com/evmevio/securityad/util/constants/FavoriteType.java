package com.evmevio.securityad.util.constants;

/**
 * 枚举值，代表该条收藏记录类型.
 *
 * <p>
 */
public enum FavoriteType {
    /**
     * 组标题
     */
    FAVORITE,

    /**
     * 从本地读取的设备
     */
    DEVICE_LOCAL,

    /**
     * 从萤石获取的设备
     */
    DEVICE_EZVIZ,

    /**
     * 回放开始时间
     */
    PLAY_BACK_START_TIME,

    /**
     * 回放结束时间
     */
    PLAY_BACK_END_TIME
}
