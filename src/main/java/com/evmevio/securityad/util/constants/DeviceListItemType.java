package com.evmevio.securityad.util.constants;

/**
 * 枚举值，代表Channel或者Device类型.
 *
 * <p>
 */
public enum DeviceListItemType {
    // 以下描述仅供参考

    /**
     * 回放开始时间
     */
    PLAY_BACK_START_TIME,

    /**
     * 回放结束时间
     */
    PLAY_BACK_END_TIME,

    /**
     * 萤石设备
     */
    DEVICE_EZVIZ,

    /**
     * 萤石通道
     */
    CHANNEL_EZVIZ,

    /**
     * 本地设备(IPC)
     */
    DEVICE_LOCAL,

    /**
     * 收藏组
     */
    FAVORITE,

    /**
     * 本地通道(Dvr)
     */
    CHANNEL_LOCAL,

    /**
     * 收藏项
     */
    FAVORITE_ITEM
}
