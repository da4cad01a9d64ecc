/*
 * Converts a Calendar into a compact timestamp string or an RTSP ABS_TIME struct.
 */
package com.evmevio.securityad.util2;

import com.hik.RtspClient.ABS_TIME;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TimeUtils {
    /**
     * 把时间按照标准的格式转化为字符串，如yyyyMMddTHHmmssZ
     *
     */
    public static String formatTime(Calendar cal) {
        // SimpleDateFormat would reject T as an unquoted letter and read Z as a zone, so ',' and
        // '.' are formatted instead and then replaced. Fields use the formatter's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd,HHmmss.");
        String timeStr = sdf.format(cal.getTime()).replace(',', 'T').replace('.', 'Z');
        return timeStr;
    }

    public static ABS_TIME toAbsTime(Calendar src) {
        ABS_TIME dst = new ABS_TIME();
        dst.setYear(src.get(Calendar.YEAR));
        // Calendar months start at 0, so January's 0 becomes 1.
        dst.setMonth(src.get(Calendar.MONTH) + 1);
        dst.setDay(src.get(Calendar.DAY_OF_MONTH));
        dst.setHour(src.get(Calendar.HOUR_OF_DAY));
        dst.setMinute(src.get(Calendar.MINUTE));
        dst.setSecond(src.get(Calendar.SECOND));
        return dst;
    }
}
