package com.evmevio.securityad.api;

import com.evmevio.securityad.entity.stream.CameraEntity;

import java.util.Calendar;

/**
 * Searches a camera's recordings on its device.
 */
public interface ScheduleChecker {

    /**
     * Searches the camera's recordings between the two times and keeps them on the camera.
     * 
     * @param iType login id
     * @param camera 摄像头
     * @param calendar start time
     * @param calendarNow end time
     * @return whether the search ran
     */
    public boolean searchRecordings(int iType, CameraEntity camera, Calendar calendar, Calendar calendarNow);
}
