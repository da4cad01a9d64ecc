package com.evmevio.securityad.util.constants;

import java.text.SimpleDateFormat;

/**
 * 操作日期
 * */
public final class DateFormats {

    /**
     * 默认的日期时间格式
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

}
