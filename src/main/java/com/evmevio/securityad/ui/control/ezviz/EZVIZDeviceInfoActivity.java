/*
 * Shows a device's name and channel count taken from the starting intent. A tap on the preview
 * area queues that device's channels for live play. The device is found in DeviceCacheManager by
 * the intent's id, and its items become MemoryChannel entries that replace the contents of
 * MemoryChannelCache. RootActivity is then started with the "deviceinfo_start_realplay" play type.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.evmevio.securityad.ui.control.main.BaseActivity;
import com.evmevio.securityad.ui.control.main.RootActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class EZVIZDeviceInfoActivity extends BaseActivity
    implements android.view.View.OnClickListener
{

    public EZVIZDeviceInfoActivity()
    {
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.base_left_button:
            finish();
            break;

        case R.id.ll_ezviz_dvinfo_preview:
            DeviceRecord devicerecord = null;
            Iterator iterator = DeviceCacheManager.getInstance().getItems().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                DeviceRecord devicerecord1 = (DeviceRecord)iterator.next();
                if(devicerecord1.getDeviceId() == deviceId)
                {
                    devicerecord = devicerecord1;
                    break;
                }
            } while(true);
            // A device id absent from the cache leaves devicerecord null, so the tap does nothing.
            if(devicerecord != null)
            {
                // Clearing first means the cache holds only this device's channels when
                // RootActivity starts.
                MemoryChannelCache.getInstance().clear();
                ArrayList arraylist = new ArrayList();
                int i = 0;
                int j = 0;
                // At most 100 channels are scanned and at most 16 are queued for playback.
                for(; i < devicerecord.getItemCount() && i < 100 && j != 16; i++)
                {
                    // The cast requires every item of the record to be a ServiceEntity.
                    BaseEntity serviceentity = (ServiceEntity)devicerecord.copyItems().get(i);
                    // j counts up with i and becomes the channel's position. Example: a device
                    // with 4 items gives positions 0 to 3, and one with 20 items stops after 16.
                    MemoryChannel memorychannel = new MemoryChannel(1, serviceentity.timestamp, serviceentity.name, serviceentity.group, serviceentity.index, j);
                    arraylist.add(memorychannel);
                    j++;
                }

                MemoryChannelCache.getInstance().addAll(arraylist);
                Intent intent = new Intent();
                intent.setClass(this, RootActivity.class);
                intent.putExtra("start_play_type", "deviceinfo_start_realplay");
                startActivity(intent);
            }
            break;

        default:
            break;
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.ezviz_device_info);
        k.setBackgroundResource(R.drawable.back_selector);
        l.setVisibility(8);
        nameText = (TextView)findViewById(R.id.tv_ezviz_dvinfo_name);
        channelText = (TextView)findViewById(R.id.tv_ezviz_dvinfo_channel);
        previewLayout = (LinearLayout)findViewById(R.id.ll_ezviz_dvinfo_preview);
        previewLayout.setOnClickListener(this);
        k.setOnClickListener(this);
        Intent intent = getIntent();
        // Missing extras fall back to id 0 and a count of 0, and the name may be null.
        deviceId = intent.getLongExtra("device_item_device_id", 0L);
        deviceName = intent.getStringExtra("device_item_name");
        channelCount = intent.getIntExtra("device_item_channal_count", 0);
        j_2.setText(R.string.kDeviceInfo);
        nameText.setText(deviceName);
        // The count shown is the one passed in the intent, not one read from the cache.
        channelText.setText(String.valueOf(channelCount));
    }

    private int channelCount;
    private TextView channelText;
    private long deviceId;
    private String deviceName;
    private TextView nameText;
    private LinearLayout previewLayout;
}
