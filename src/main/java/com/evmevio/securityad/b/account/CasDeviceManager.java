/*
 * Runs three operations on a single DeviceRecord through the CAS client: fetching an operation
 * code and key into it, working out a link mode from the current network and a LAN probe, and
 * checking a verification code. The only state they share is the listener set by
 * setVerifyCodeProvider, which checkVerifyCode needs. fetchOperationCode stores the code and key
 * in address and label, and detectLinkMode sends those fields back in its probe, so it should run
 * first. Results are written into the record's fields, and failures go to ErrorReporter.
 */
package com.evmevio.securityad.b.account;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.api.RecordManager;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.api.DeviceNameProvider;
import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_BASIC_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.hikvision.shipin7sdk.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

public final class CasDeviceManager
  implements RecordManager
{
  /**
   * Created on the first getInstance call, which is synchronized so that concurrent first calls
   * still make only one instance.
   */
  private static CasDeviceManager instance;
  /**
   * Supplies a candidate code in checkVerifyCode; while it is null, checkVerifyCode reports 5607
   * and returns false.
   */
  private DeviceNameProvider listener;

  /**
   * Private so that instances come only from getInstance.
   */
  private CasDeviceManager()
  {
  }

  public static synchronized RecordManager getInstance()
  {
    if (instance == null)
    {
      instance = new CasDeviceManager();
    }
    return instance;
  }

  @Override
  public final void setVerifyCodeProvider(DeviceNameProvider listener)
  {
    this.listener = listener;
  }

  /**
   * Asks the CAS server at the record's serial and port fields for the operation code of the one
   * device named by getSerial(). On success it copies the first result's code, key and encryption
   * type into address, label and level and returns true. A null record reports 5606 and returns
   * false. A failed call or an empty result reports the CAS client's last error and returns false,
   * and the record is left as it was.
   */
  @Override
  public final boolean fetchOperationCode(DeviceRecord paramDeviceEntity)
  {
       boolean bRet = true;
       if (paramDeviceEntity == null)
       {
            ErrorReporter.getInstance().report(5606);
            bRet = false; 
       }

       else
       {
                if(paramDeviceEntity != null)
                {
                   // szServerIP comes from the serial field, which DeviceSyncManager fills with
                   // the resolved CAS host, while getSerial() gives the device serial sent in the
                   // request.
                   ST_SERVER_INFO st_ServerInfo = new ST_SERVER_INFO();
                   st_ServerInfo.szServerIP = paramDeviceEntity.serial;
                   st_ServerInfo.nServerPort = paramDeviceEntity.port;
                   String  strSessionID = Shipin7NetSDK.getSessionId();
                   String strHardwareID = Shipin7NetSDK.getHarewareCode(CustomApplication.getInstance().getApplicationContext());
                   // The request carries exactly one serial, which matches the count of 1 passed
                   // below.
                   String[] ppDevSerial = new String[1];
                   ppDevSerial[0] = paramDeviceEntity.getSerial();
                   List<ST_DEV_INFO> pstDevInfos = new ArrayList<ST_DEV_INFO>();
                   // A true return with an empty result list still counts as failure, because the
                   // code reads index 0.
                   if(CASClient.getInstance().getDevOperationCodeEx(st_ServerInfo, strSessionID, strHardwareID, ppDevSerial, 1, pstDevInfos) && (pstDevInfos.size() > 0)) 
                   {
                                paramDeviceEntity.address = pstDevInfos.get(0).szOperationCode;
                                paramDeviceEntity.label = pstDevInfos.get(0).szKey;
                                paramDeviceEntity.level =  pstDevInfos.get(0).enEncryptType;
                   }
                   else
                   {
                	  ErrorReporter.getInstance().reportCasError(CASClient.getInstance().getLastError());
                      bRet = false;
                   }                               
                }       
       }
       return bRet; 
  }

  /**
   * Sets selected from a LAN probe and then sets mode from it: 0 when the device answers locally,
   * otherwise 1 when timeout is 1 and 2 for any other timeout value.
   */
  @Override
  public final void detectLinkMode(DeviceRecord paramDeviceEntity)
  { 		
		ConnectivityManager localConnectivityManager = (ConnectivityManager)CustomApplication
				.getInstance().getApplicationContext().getSystemService("connectivity");
		// i classifies the link: -1 for no network or a mobile network with no extra info, 1 for a
		// mobile network (type 0) whose extra info lowercases to cmnet, 2 for any other mobile
		// extra info, and 3 for Wi-Fi (type 1).
		int i = -1;
		if (localConnectivityManager != null) {
			NetworkInfo localNetworkInfo = localConnectivityManager
					.getActiveNetworkInfo();
            if (localNetworkInfo != null) {
                int j = localNetworkInfo.getType();
                if (j == 0) {
                    if (localNetworkInfo.getExtraInfo() != null) {
                        if (localNetworkInfo.getExtraInfo().toLowerCase().equals("cmnet"))
                            i = 1;
                        else
                            i = 2;
                    }
                } else if (j == 1)
                    i = 3;
            }
        }

        // LAN reachability is only probed on Wi-Fi
        if (i == 3) {
            // The probe targets the local IP and command port that DeviceSyncManager stores in
            // deviceName and sortOrder. It carries the operation code and key that
            // fetchOperationCode stored in address and label.
            ST_SERVER_INFO st_ServerInfo = new ST_SERVER_INFO();
            ST_DEV_INFO st_DevInfo = new ST_DEV_INFO();
            st_DevInfo.enEncryptType = 1;
            st_DevInfo.szDevSerial = paramDeviceEntity.getSerial();
            st_DevInfo.szOperationCode = paramDeviceEntity.address;
            st_DevInfo.szKey = paramDeviceEntity.getLabel();
            ST_DEV_BASIC_INFO devBasicInfo = new ST_DEV_BASIC_INFO();
            st_ServerInfo.szServerIP = paramDeviceEntity.deviceName;
            st_ServerInfo.nServerPort = paramDeviceEntity.sortOrder;

            // A successful query counts only if the returned serial equals the record's, so a
            // different device answering at that local address gives false.
            if (CASClient.getInstance().queryBasicInfo(st_ServerInfo, st_DevInfo, devBasicInfo))
                paramDeviceEntity.selected = devBasicInfo.szDevSerial.equals(paramDeviceEntity.getSerial());
            else
                paramDeviceEntity.selected = false;
        } else {
		      paramDeviceEntity.selected = false;
	    }
        // Example: on mobile data no probe runs, so selected is false and, with timeout 1, mode
        // becomes 1; with timeout 0 it becomes 2.
        if(paramDeviceEntity.selected)
			paramDeviceEntity.mode = 0;
		else
        	if (paramDeviceEntity.timeout == 1)
        		paramDeviceEntity.mode = 1;
        	else
        		paramDeviceEntity.mode = 2;
  }

  /**
   * Must run off the main thread: on the main thread it reports 5607 and returns false. It returns
   * true at once when the record's online field is false; DeviceSyncManager sets that field from
   * getIsEncrypt() == 1. Otherwise it compares nickname, which holds the encrypted password, with
   * a double MD5 of a code.
   */
  @Override
  public final boolean checkVerifyCode(DeviceRecord paramDeviceEntity)
  {
     if (Thread.currentThread() == Looper.getMainLooper().getThread())
     {
        ErrorReporter.getInstance().report(5607);
        return false;
     }
     else if (this.listener == null)
     {
    	ErrorReporter.getInstance().report(5607);
     }
     else if (paramDeviceEntity == null)
     {
        ErrorReporter.getInstance().report(5606);
        return false;
     }
     else
     {
     	if(!paramDeviceEntity.online)
     	      return true;
     	else
     	{
        	// Locking on the record's lock makes concurrent checks of the same record read and
        	// update lastUpdate one at a time.
        	synchronized(paramDeviceEntity.lock)
           	{
         		// The code from getHashSource() is tried first, and the listener is asked only
         		// when its hash does not match.
         		String strSession = MD5Util.getMD5String(MD5Util.getMD5String(paramDeviceEntity.getHashSource()));
         		if(paramDeviceEntity.getNickname().equals(strSession))   
         			return true;
         		else
         		{              	
                	// Example: a call 300 ms after the last prompt returns false without asking;
                	// at 600 ms, lastUpdate moves to now and the listener is asked.
                	long timeFlag = System.currentTimeMillis();
                    // ask the listener again at most once per 500 ms
                    if (timeFlag - paramDeviceEntity.lastUpdate < 500)
                    {
                    	return false;
                    }
                    paramDeviceEntity.lastUpdate = timeFlag;
         		
               		// This runs while the record's lock is held, so a listener that blocks holds
               		// up other checks of this record until it returns.
               		String strDeviceName = this.listener.getVerifyCode(paramDeviceEntity);
               		strSession = MD5Util.getMD5String(MD5Util.getMD5String(strDeviceName));                       
             	   	if(paramDeviceEntity.getNickname().equals(strSession))
                   		return true;
                   	else
                   		return false;
         		}
           	}
     	}
     }
     // Reached only on the null-listener branch, after the report.
     return false;	
  }
}
