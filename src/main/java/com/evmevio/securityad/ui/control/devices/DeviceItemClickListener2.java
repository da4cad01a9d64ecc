/*
 * Handles a tap on a scan-result row. It flips that item's checked flag and sets the row's
 * checkbox to match. It then recounts the checked items across the activity's scanResults, writes
 * the total as "(n)" into numberText and asks the adapter to redraw.
 */
package com.evmevio.securityad.ui.control.devices;

import android.view.View;
import android.widget.AdapterView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.component.ScanRusultCheckBox;

import java.util.List;

final class DeviceItemClickListener2
    implements android.widget.AdapterView.OnItemClickListener
{

    DeviceItemClickListener2(ScanResultActivity scanresultactivity)
    {
        activity = scanresultactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        int j = 0;
        ScanResultItem scanresultitem = activity.adapter.getResult(i);
        ScanRusultCheckBox scanrusultcheckbox;
        // A null entry at the tapped position leaves the row, the count and the label unchanged.
        if(scanresultitem != null)
        {
            scanrusultcheckbox = (ScanRusultCheckBox)view.findViewById(R.id.scan_result_state_imageview);
            if(scanresultitem.isChecked())
            {
                scanresultitem.setChecked(false);
                // Type 1 marks unchecked and 0 marks checked, the same mapping
                // ScanResultAdapter.getView applies when it binds a row.
                scanrusultcheckbox.setCheckBoxType(1);
            } else
            {
                scanresultitem.setChecked(true);
                scanrusultcheckbox.setCheckBoxType(0);
            }
            // The count is rebuilt from the whole list on every tap rather than adjusted by one.
            // With two of five items checked, the label reads "(2)".
            for(ScanResultItem scanresultitem1 : (List<ScanResultItem>)activity.scanResults)
            {
                if(scanresultitem1.checked)
                    j++;
            }

            activity.numberText.setText((new StringBuilder("(")).append(String.valueOf(j)).append(")").toString());
            activity.adapter.notifyDataSetChanged();
        }
    }

    final ScanResultActivity activity;
}
