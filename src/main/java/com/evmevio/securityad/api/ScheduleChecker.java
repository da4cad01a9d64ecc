package com.evmevio.securityad.api;

import com.evmevio.securityad.entity.stream.CameraEntity;

import java.util.Calendar;

/**
 * Decides whether a camera's schedule covers a given time, with the current time passed
 * separately.
 */
public interface ScheduleChecker {

    /**
     * 判断摄像头是否在任务时间表
     * 
     * @param iType 类型
     * @param camera 摄像头
     * @param calendar 日历
     * @param calendarNow 当前日历
     * @return boolean true:在时间表中，false:不在时间表中
     */
    public boolean isInSchedule(int iType, CameraEntity camera, Calendar calendar, Calendar calendarNow);
}
