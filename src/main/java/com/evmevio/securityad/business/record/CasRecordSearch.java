/*
 * Searches a device's recordings through CASClient in batches of up to 100 files. Each batch
 * starts where the previous batch's last file stopped, and batches continue until the client
 * reports the end, fails, or entity.selected becomes true. Each file's start and stop text becomes
 * a TimeRange. The collected ranges are clamped to the requested period and stored in the entity,
 * whose start and end are set to what was found.
 */
package com.evmevio.securityad.business.record;

import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.TimeRange;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_FINDFILE_V17;
import com.hik.CASClient.ST_SEARCH_RECORD_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

/**
 * CAS录像搜索
 */
public final class CasRecordSearch extends CalendarBounds {
    // 单例对象
    private static CasRecordSearch instance;
    
    /**
     * 获得单例对象，线程安全
     *
     * @return 本模块的单例对象
     */
    public static synchronized CasRecordSearch getInstance(){
    	if(null == instance){
    		instance= new CasRecordSearch();
    	}
    	return instance;
    }
    
    /**
     * 格式化为CAS日期格式，如 20130719T070803Z
     * 
     * @param value 日历
     * @return 格式化结果
     */
    private static String formatCasTime(Calendar value){
    	// The comma and dot are placeholders swapped for T and Z after formatting, so 07:08:03
    	// becomes T070803Z after the date digits.
    	final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd,HHmmss.");
    	return df.format(value.getTime()).replace(',', 'T').replace('.', 'Z');
    }
    
    /**
     * 解析CAS日期格式
     * 
     * @param text 文本，长度必须为16个字符
     * @return 解析结果，如果不合法，则返回null
     */
    private static Calendar parseCasTime(String text){
    	// Only the 16-character form is accepted: indices 0–7 give the date, index 8 is T, indices
    	// 9–14 give hour, minute and second, and index 15 is Z. Other lengths give null.
    	int len = (null == text) ? 0 : text.length();
    	
    	if(16 == len){
	    	String year = text.substring(0, 4);
	    	String month = text.substring(4, 6);
	    	String day = text.substring(6, 8);
	    	
	    	String hour = text.substring(9, 11);
	    	String minute = text.substring(11, 13);
	    	String second = text.substring(13, 15);
	    	
	    	return new GregorianCalendar(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day),
	    			Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second));
    	}
    	
    	return null;
    }
    
    /**
     * 从CAS搜索结果提取时间片段
     * 
     * @param files CAS搜索结果
     * @param out 提取的时间片段
     */
    private static void collectSegments(List<ST_FINDFILE_V17> files, LinkedList<TimeRange> out){
    	for(int i = 0; i < files.size(); ++i){
    		final ST_FINDFILE_V17 file = files.get(i);
    		
    		Calendar beginTime = parseCasTime(file.szStartTime);
    		Calendar endTime = parseCasTime(file.szStopTime);
    		
    		TimeRange segment = new TimeRange(beginTime, endTime);
    		out.add(segment);
    	}
    }
    
    /**
     * 查询录像
     * 
     * @param device 设备信息
     * @param entity 录像实体，用来返回搜索到的时间片段
     * @param begin 起始时间
     * @param end 结束时间
     * @param channel 通道号，小于0时使用实体的通道号
     * @return 录像搜索成功返回true，否则返回false
     */
    public static boolean searchRecords(DeviceRecord device, ServiceEntity entity, Calendar begin, Calendar end, int channel){
    	// 查询失败
        boolean fail = false;
        boolean succ = true;
    	
    	// A null device, entity or device address reports 5606 and returns false before anything
    	// is changed.
    	if( (null == device) || (null == entity) || (null == device.address)){
    		ErrorReporter.getInstance().reportError(5606);
            return fail;
        }
    	
    	// selected is cleared because the loop below stops as soon as it is true, and items are
    	// emptied so earlier results are dropped.
    	entity.selected = false;
    	entity.items.clear();
    	
    	String sessionKey = Shipin7NetSDK.getSessionId();
    	
        ST_SERVER_INFO lpServerInfo = new ST_SERVER_INFO();
        lpServerInfo.szServerIP = device.serial;
        lpServerInfo.nServerPort = device.port;
    	
        ST_DEV_INFO lpDevInfo = new ST_DEV_INFO();
    	lpDevInfo.szDevSerial = device.getSerialNumber();
    	
    	ST_SEARCH_RECORD_INFO lpSearchInfo = new ST_SEARCH_RECORD_INFO();
    	
    	// A negative channel means the entity's own index is searched.
    	if(channel < 0)
    		lpSearchInfo.iChannelNo = entity.index;
    	else
    		lpSearchInfo.iChannelNo = channel;
    	
		lpSearchInfo.szDevSerial = device.getSerialNumber();
		lpSearchInfo.iRecordType = 255;
		lpSearchInfo.szRes = "";
		lpSearchInfo.iSearchType = 1;
		
		String szStartTime = formatCasTime(begin);
		String szStopTime = formatCasTime(end);
		
		lpSearchInfo.szStartTime = szStartTime;
		lpSearchInfo.szStopTime = szStopTime;
		
		int iSearchOnceCount = 100;
		
		LinkedList<TimeRange> segments = new LinkedList<TimeRange>();
		List<ST_FINDFILE_V17> files = new ArrayList<ST_FINDFILE_V17>();
		
		while(!entity.selected){
			// The credentials are set again on every pass of the loop.
			lpDevInfo.szOperationCode = device.address;
			lpDevInfo.szKey = device.getLabel();
			lpDevInfo.enEncryptType = device.level;
			
            List<ST_FINDFILE_V17> searchFiles = new ArrayList<ST_FINDFILE_V17>();
            
			// 从上一批结果的结束时间继续查询
			if(files.size() != 0){
                // After the first batch, the start time moves to the stop time of the last file
                // received, so the next call continues from there.
                lpSearchInfo.szStartTime = files.get(files.size()-1).szStopTime;
            }
			
            int searchResult = CASClient.getInstance().serchRecordFileEx(lpServerInfo, sessionKey, 
            		lpDevInfo, lpSearchInfo, iSearchOnceCount, searchFiles, true);
			
            // Any value other than 1 or 0 reports CASClient's last error text and returns false,
            // dropping the batches already gathered.
            if(1 == searchResult){
				// 查询结束
				if(searchFiles.size() > 0){
	                files.addAll(searchFiles);
	                collectSegments(searchFiles, segments);
				}
				break;
			}
			else if(0 == searchResult){
				// 继续查询
				if(searchFiles.size() > 0){
	                files.addAll(searchFiles);
	                collectSegments(searchFiles, segments);
				}
			}
			else{
				ErrorReporter.getInstance().reportErrorMessage(CASClient.getInstance().getLastError());
				return fail;
            }
		}
		
		if(!segments.isEmpty()){
			// If the request covers 08:00 to 09:00 and the first segment starts at 07:55, its
			// start becomes 08:00; a last segment ending at 09:10 is cut to 09:00.
			CalendarBounds.raiseToMin(segments.get(0).getStart(), begin);
			CalendarBounds.lowerToMax(segments.get(segments.size() - 1).getEnd(), end);
			entity.addItems(segments);
		    // 更新时间为搜索到的实际时间，不一定是所配的
			entity.setStartTime(segments.get(0).getStart());
	        entity.setEndTime(segments.get(segments.size() - 1).getEnd());
	        return succ;
		}else{
			// No segments, including when selected ended the loop before any arrived, reports
			// 5300.
			ErrorReporter.getInstance().reportError(5300);
	        return fail;
		}
    }
}
