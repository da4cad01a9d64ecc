/*
 * Searches recordings on a device already logged in through HCNetSDK. It opens a find session for
 * the entity's channel and period, polls it for files, and turns each file into a TimeRange. It
 * then closes the session, clamps the first and last range to the period, and stores the result in
 * the entity. The poll loop also stops when entity.selected becomes true.
 */
package com.evmevio.securityad.business.record;

import com.evmevio.securityad.api.ScheduleChecker;
import com.evmevio.securityad.entity.TimeRange;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_FILECOND;
import com.hikvision.netsdk.NET_DVR_FINDDATA_V30;
import com.hikvision.netsdk.NET_DVR_TIME;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;

/**
 * 硬件录像查询类
 */
public final class HikRecordSearch extends CalendarBounds implements ScheduleChecker{
    // 单例对象
    private static ScheduleChecker instance;
    
    /**
     * 获得单例对象
     *
     * @return 本模块的单例对象
     */
    public static synchronized ScheduleChecker getInstance(){
    	if(null == instance){
    		instance = new HikRecordSearch();
    	}
    	return instance;
    }
    
    /**
     * SDK months run 1–12 while Calendar months run 0–11, hence the minus 1 here and the plus 1
     * when filling the query.
     */
    private static Calendar toCalendar(NET_DVR_TIME time){
    	return new GregorianCalendar(	time.dwYear, time.dwMonth - 1, time.dwDay, 
    											time.dwHour, time.dwMinute, time.dwSecond);
    }
    
    /**
     * 查询指定期限内的录像。
     * 
     * @param userId 所查设备的登录句柄
     * @param entity 录像实体（来自录像机的某一个通道），通过该参数返回搜索到的录像
     * @param startTime 期限的开始时间
     * @param endTime 期限的结束时间
     * @return 找到录像返回true，否则返回false
     */
    @Override
    public final boolean searchRecordings(int userId, CameraEntity entity, Calendar startTime, Calendar endTime) {
        boolean succ = false;
        
    	// 登录无效
        if( (-1 == userId) || (null == entity)){
            // A user id of -1 or a null entity returns false without reporting an error.
            return succ;
        }
        
        // selected is cleared because the poll loop below ends once it is true.
        entity.selected = false;
        entity.items.clear();
        
        LinkedList<TimeRange> segments = new LinkedList<TimeRange>();
        
    	NET_DVR_FILECOND struFileCond = new NET_DVR_FILECOND();
    	struFileCond.lChannel = entity.index;
    	struFileCond.dwFileType = 0xff;
    	struFileCond.dwIsLocked = 0xff;
    	struFileCond.dwUseCardNo = 0;
    	
    	struFileCond.struStartTime.dwYear = startTime.get(Calendar.YEAR);
    	struFileCond.struStartTime.dwMonth = startTime.get(Calendar.MONTH) + 1;
    	struFileCond.struStartTime.dwDay = startTime.get(Calendar.DAY_OF_MONTH);
    	struFileCond.struStartTime.dwHour = startTime.get(Calendar.HOUR_OF_DAY);
    	struFileCond.struStartTime.dwMinute = startTime.get(Calendar.MINUTE);
    	struFileCond.struStartTime.dwSecond = startTime.get(Calendar.SECOND);
    	
    	struFileCond.struStopTime.dwYear = endTime.get(Calendar.YEAR);
    	struFileCond.struStopTime.dwMonth = endTime.get(Calendar.MONTH) + 1;
    	struFileCond.struStopTime.dwDay = endTime.get(Calendar.DAY_OF_MONTH);
    	struFileCond.struStopTime.dwHour = endTime.get(Calendar.HOUR_OF_DAY);
    	struFileCond.struStopTime.dwMinute = endTime.get(Calendar.MINUTE);
    	struFileCond.struStopTime.dwSecond = endTime.get(Calendar.SECOND);
    	
    	// 查询会话初始化
    	int lFindId = HCNetSDK.getInstance().NET_DVR_FindFile_V30(userId, struFileCond);
    	// A failed open returns at once; there is no session to close yet.
    	if(-1 == lFindId){
    		ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            return succ;
    	}
    	
    	// 查询文件信息
    	NET_DVR_FINDDATA_V30 struFindData = new NET_DVR_FINDDATA_V30();
    	while(!entity.selected){
    		// 获取搜索录像结果
    		int res = HCNetSDK.getInstance().NET_DVR_FindNextFile_V30(lFindId, struFindData);
    		
    		// 1000 means one file was returned, 1001 no files, 1002 still searching (poll again
    		// after 10 ms), 1003 the search is finished.
    		if(1000 == res){
    			// Each 1000 result fills struFindData with one file, and the same object is passed
    			// to the next poll.
    			Calendar beginTime = toCalendar(struFindData.struStartTime);
    			Calendar endTI = toCalendar(struFindData.struStopTime);
    			
    			TimeRange segment = new TimeRange(beginTime, endTI);
    			segments.add(segment);    			
    		}
    		else if(1001 == res){
    			// 没有找到 Files
    			ErrorReporter.getInstance().reportError(5300);
    			// Once the session is open, every exit closes it: here, on the error branch below,
    			// and after the loop.
    			HCNetSDK.getInstance().NET_DVR_FindClose_V30(lFindId);
    			return succ;
            }else if(1002 == res){
    			// 正在查找请等待
    			try{
    				// Interruption is only printed, and polling continues.
    				Thread.sleep(10);
    			}catch(InterruptedException e){
    				e.printStackTrace();
    			}
            }else if(1003 == res){
    			break; // 跳出循环
            }else{
            	// 查找文件异常
            	ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
    			HCNetSDK.getInstance().NET_DVR_FindClose_V30(lFindId);
    			return succ;
            }
    	}
    	
    	// 关闭查询
    	HCNetSDK.getInstance().NET_DVR_FindClose_V30(lFindId);
    	
    	if(!segments.isEmpty()){
			// Example: a request for 08:00 to 09:00 whose files run 07:50–08:20 and 08:40–09:05
			// stores 08:00–08:20 and 08:40–09:00, and the entity's period becomes 08:00 to 09:00.
			CalendarBounds.raiseToMin(segments.get(0).getStart(), startTime);
			CalendarBounds.lowerToMax(segments.get(segments.size() - 1).getEnd(), endTime);
			entity.addItems(segments);
		    // 更新时间为搜索到的实际时间，不一定是所配的
			entity.setStartTime(segments.get(0).getStart());
	        entity.setEndTime(segments.get(segments.size() - 1).getEnd());
	        return true;
		}else{
			// 该通道在指定时间没有录像
			ErrorReporter.getInstance().reportError(5300);
			return succ;
		}
    }
}
