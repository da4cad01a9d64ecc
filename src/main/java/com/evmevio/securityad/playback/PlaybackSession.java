/*
 * Opens recorded playback from a device for a time window on a SurfaceView. The constructor copies
 * the requested start and end times and the checkEnabled choice. checkPreconditions verifies the
 * device and works out whether it is a channel under a parent record. It can then search the
 * device for recordings, and it builds a StreamConfig2, an Interval and an OverlayLayer into a
 * ScheduledPreview that becomes adPlayer. reset stops and releases that player; both methods are
 * synchronized on the session, so setup and teardown never overlap.
 */
package com.evmevio.securityad.playback;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.business.record.CasRecordSearch;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.b.account.CasDeviceManager;
import com.evmevio.securityad.b.account.ServerInfoHolder;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.evmevio.securityad.player.model.Interval;
import com.evmevio.securityad.player.model.OverlayLayer;
import com.evmevio.securityad.player.model.StreamConfig2;
import com.evmevio.securityad.preview.PreviewFactory;
import com.evmevio.securityad.preview.model.ScheduledPreview;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class PlaybackSession extends AbstractAdPlayer
{

    /**
     * The times are copied by millisecond value into the inherited calendars, so later changes to
     * the caller's Calendar objects do not move the window. flag becomes checkEnabled, which
     * decides whether checkPreconditions first searches the device for recordings.
     */
    public PlaybackSession(SurfaceView surfaceview, DeviceRecord deviceRecord, ServiceEntity serviceEntity, Calendar calendar, Calendar calendar1, boolean flag, Handler handler)
    {
        super(surfaceview, deviceRecord, serviceEntity, handler);
        startCalendar.setTimeInMillis(calendar.getTimeInMillis());
        endCalendar.setTimeInMillis(calendar1.getTimeInMillis());
        checkEnabled = flag;
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // log text, built but not written anywhere
        StringBuilder stringbuilder = new StringBuilder("CustomLog A EZVIZ回放开始时间: ");
        stringbuilder.append(simpledateformat.format(Long.valueOf(startCalendar.getTimeInMillis())));
        stringbuilder.append(" 结束时间： ");
        stringbuilder.append(simpledateformat.format(Long.valueOf(endCalendar.getTimeInMillis())));
    }

    /**
     * Always returns false; this session does not support PTZ.
     */
    @Override
    public final boolean ptzPreset(int command, int preset)
    {
        return false;
    }

    /**
     * Like ptzPreset, returns false for every stop, command and speed value.
     */
    @Override
    public final boolean ptzControl(boolean stop, int command, int speed)
    {
        return false;
    }

    /**
     * Returns true only when the player was created and start2 succeeded. It reports 0 when the
     * session is stopped, 105002 when the verify code check fails, and the player's last error
     * when start2 fails. A failed base check, an empty address or a failed record search returns
     * false with no report from this method.
     */
    @Override
    public final synchronized boolean checkPreconditions()
    {
        boolean flag1 = false;
        boolean flag;
        if(!super.checkPreconditions())
        {
            flag = false;
        } else
        if(isStopped())
        {
            ErrorReporter.getInstance().report(0);
            flag = flag1;
        } else
        {
            ServerInfoHolder serverinfoholder = AccountManager.getInstance().getSdkConfig();
            DeviceRecord deviceRecord;
            boolean flag2;
            boolean flag3;
            String s;
            int i;
            int channelIndex;
            DeviceRecord deviceRecord1;
            ServiceEntity serviceEntity;
            deviceRecord = (DeviceRecord)adInfo;
            // checkVerifyCode must succeed before anything else is set up; a false result is reported
            // as 105002.
            flag = CasDeviceManager.getInstance().checkVerifyCode(deviceRecord);
            flag1 = false;
            if(!flag)
            {
                ErrorReporter.getInstance().report(105002);
                flag = flag1;
            } else
            {
                i = 0;
                flag1 = false;
                // i becomes 1 when the record is a channel under a valid parent, which means it
                // has a model and a parent whose isValid() is true. In that case the parent
                // supplies the connection and the record's version is the channel index. Otherwise
                // channelIndex stays -1 and the record itself connects.
                if(deviceRecord.model != null && deviceRecord.parent != null && deviceRecord.parent.isValid())
                    i = 1;
                channelIndex = -1;
                // online and password are read from the original record before deviceRecord1 may
                // switch to the parent, and they are later put on the stream config in place of
                // the parent's values.
                flag2 = deviceRecord.online;
                s = deviceRecord.getPassword();
                deviceRecord1 = deviceRecord;
                if(i != 0)
                {
                    channelIndex = deviceRecord.version;
                    deviceRecord1 = deviceRecord.parent;
                }
                serviceEntity = (ServiceEntity)adEntity;
                // Operation code and link mode are fetched for the connecting record, which is the
                // parent in the channel case, before its address is checked.
                CasDeviceManager.getInstance().fetchOperationCode(deviceRecord1);
                CasDeviceManager.getInstance().detectLinkMode(deviceRecord1);
                // With no address the method returns false without reporting an error.
                if(TextUtils.isEmpty(deviceRecord1.address))
                {
                    flag = flag1;
                } else
                {
                    if(checkEnabled)
                        CasRecordSearch.getInstance();
                	// With checkEnabled set, a failed search for recordings in the window on the
                	// chosen channel returns false at once, without a report. With it clear, the
                	// search is skipped.
                	if(checkEnabled && !CasRecordSearch.searchRecords(deviceRecord1, serviceEntity, startCalendar, endCalendar, channelIndex)){
                		return false;
                	}else //未要求检查，或设备上搜索到了回放时间段，则走下面的设备回看
                    {
                        // The connection fields come from deviceRecord1, except encrypted and
                        // password, which are overwritten below with the values saved from the
                        // original record.
                        StreamConfig2 streamconfig = new StreamConfig2(deviceRecord1.online, deviceRecord1.getPassword());
                    	 streamconfig.deviceId = deviceRecord1.serial;
                         streamconfig.port = deviceRecord1.port;
                         streamconfig.rtspUrl = deviceRecord1.password;
                         streamconfig.streamType = deviceRecord1.protocol;
                         streamconfig.enabled = deviceRecord1.selected;
                         streamconfig.cameraName = deviceRecord1.deviceName;
                         streamconfig.width = deviceRecord1.sortOrder;
                         streamconfig.height = deviceRecord1.maxRetry;
                         streamconfig.adminPassword = deviceRecord1.address;
                         streamconfig.serverAddress = deviceRecord1.getServerAddress();
                         streamconfig.userName = deviceRecord1.getUserName();
                         streamconfig.host = deviceRecord1.getLabel();
                         streamconfig.channel = deviceRecord1.level;
                         streamconfig.encrypted = flag2;
                         streamconfig.password = s;
                         streamconfig.bitrate = deviceRecord1.streamType;
                         streamconfig.frameRate = deviceRecord1.timeout;
                         streamconfig.mode = deviceRecord1.mode;
                         streamconfig.token = deviceRecord1.remark;
                         streamconfig.timeout = deviceRecord1.flags;
                        
                    	// The Interval channel is serviceEntity.index for a plain device and the
                    	// record's version for a channel under a parent.
                    	int j = i == 0 ? serviceEntity.index : channelIndex;
                        Interval interval = new Interval(j, serviceEntity.getType());
                        OverlayLayer overlaylayer = new OverlayLayer();
                        // Every server address and port for the overlay comes from the SDK config
                        // fetched at the start of the method.
                        overlaylayer.authAddr = serverinfoholder.serverInfo.getAuthAddr();
                        overlaylayer.pushAddr = serverinfoholder.serverInfo.getPushAddr();
                        overlaylayer.pushHttpPort = serverinfoholder.serverInfo.getPushHttpPort();
                        overlaylayer.pushHttpsPort = serverinfoholder.serverInfo.getPushHttpsPort();
                        overlaylayer.stun1Addr = serverinfoholder.serverInfo.getStun1Addr();
                        overlaylayer.stun1Port = serverinfoholder.serverInfo.getStun1Port();
                        overlaylayer.stun2Addr = serverinfoholder.serverInfo.getStun2Addr();
                        overlaylayer.stun2Port = serverinfoholder.serverInfo.getStun2Port();
                        overlaylayer.ttsAddr = serverinfoholder.serverInfo.getTtsAddr();
                        overlaylayer.ttsPort = serverinfoholder.serverInfo.getTtsPort();
                        overlaylayer.vtmAddr = serverinfoholder.serverInfo.getVtmAddr();
                        overlaylayer.vtmPort = serverinfoholder.serverInfo.getVtmPort();
                        Calendar calendar = Calendar.getInstance();
                        // Playback ends at the earlier of the service's end and the requested end;
                        // the start is not clamped. Example: a requested end of 18:00 and a
                        // service end of 17:30 give 17:30, while a service end of 19:00 keeps
                        // 18:00.
                        if(serviceEntity.endCalendar.getTimeInMillis() < endCalendar.getTimeInMillis())
                            calendar.setTimeInMillis(serviceEntity.endCalendar.getTimeInMillis());
                        else
                            calendar.setTimeInMillis(endCalendar.getTimeInMillis());
                        SimpleDateFormat simpledateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // log text, built but not written anywhere
                        StringBuilder stringbuilder = new StringBuilder("CustomLog B EZVIZ回放开始时间: ");
                        stringbuilder.append(simpledateformat1.format(Long.valueOf(startCalendar.getTimeInMillis())));
                        stringbuilder.append(" 结束时间： ");
                        stringbuilder.append(simpledateformat1.format(Long.valueOf(endCalendar.getTimeInMillis())));
                        stringbuilder.append(" 调整后的结束时间： ");
                        stringbuilder.append(simpledateformat1.format(Long.valueOf(calendar.getTimeInMillis())));
                        // The preview draws into the surface's holder and covers startCalendar to
                        // the clamped end.
                        adPlayer = PreviewFactory.createPreview(new ScheduledPreview(surfaceView.getHolder(), streamconfig, interval, overlaylayer,startCalendar, calendar));
                        flag3 = adPlayer.start2();
                        flag1 = false;
                        // Callbacks are attached only after start2 succeeds, so a player that
                        // fails to start gets none. Instead its last error is reported and false
                        // is returned.
                        if(!flag3)
                        {
                            ErrorReporter.getInstance().report(adPlayer.getLastError2());
                            flag = flag1;
                        } else
                        {
                            // The player's stop, progress and end callbacks go to the inherited
                            // readyRelay, progressDispatcherField and errorRelay.
                            adPlayer.setStopCallback(readyRelay);
                            adPlayer.setProgressCallback(progressDispatcherField);
                            adPlayer.setEndCallback(errorRelay);
                            flag = true;
                        }
                    } 
                }
            }
        }
        return flag;
    }

    @Override
    public final synchronized void reset()
    {
        // The base reset and markStopped run before the player is torn down. When adPlayer exists
        // it is stopped, released and set to null, so a repeated reset skips the teardown.
        super.reset();
        markStopped();
        if(adPlayer != null)
        {
            adPlayer.stop2();
            adPlayer.release();
            adPlayer = null;
        }
    }
}
