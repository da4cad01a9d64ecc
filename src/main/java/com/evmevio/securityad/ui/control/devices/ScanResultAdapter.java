/*
 * Backs the scan-result list with a List of ScanResultItem that it reads but never changes, so
 * entries are added or removed through the caller's list, followed by notifyDataSetChanged.
 * getView inflates a row only when no recycled view is passed in, and caches that row's views in a
 * ResultViewHolder tag. It then binds the name, an info line chosen by item type, and the checkbox
 * state.
 */
package com.evmevio.securityad.ui.control.devices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.component.AlwaysMarqueeTextView;
import com.evmevio.securityad.ui.component.ScanRusultCheckBox;

import java.util.List;

public final class ScanResultAdapter extends BaseAdapter
{

    public ScanResultAdapter(ScanResultActivity scanresultactivity, List list)
    {
        activity = scanresultactivity;
        items = list;
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        return getResult(i);
    }

    public final long getItemId(int i)
    {
        // Item ids are just positions, so an id follows the position rather than the item when the
        // list is reordered.
        return (long)i;
    }

    public final ScanResultItem getResult(int i)
    {
        // Each element is cast, so the list must hold only ScanResultItem objects; an out-of-range
        // position throws from List.get.
        return (ScanResultItem)items.get(i);
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ResultViewHolder resultviewholder;
        if(view == null)
        {
            resultviewholder = new ResultViewHolder(this);
            view = LayoutInflater.from(activity).inflate(R.layout.scan_result_item, viewgroup, false);
            resultviewholder.checkBox = (ScanRusultCheckBox)view.findViewById(R.id.scan_result_state_imageview);
            resultviewholder.nameText = (AlwaysMarqueeTextView)view.findViewById(R.id.scan_result_listitem_name);
            resultviewholder.infoText = (TextView)view.findViewById(R.id.scan_result_listitem_dvinfo);
            view.setTag(resultviewholder);
        } else
        {
            resultviewholder = (ResultViewHolder)view.getTag();
        }
        ScanResultItem scanresultitem = getResult(i);
        resultviewholder.nameText.setText(scanresultitem.getName());
        // Types other than 0, 2 and 3 leave the info line empty. Example: type 2 with ip "host"
        // and port 8000 shows "IP Server:host:8000".
        Object obj = "";
        switch(scanresultitem.type)
        {
        default:
            break;

        case 0:
            obj = (new StringBuilder("IP/Domain:")).append(scanresultitem.getIp()).append(":").append(String.valueOf(scanresultitem.getPort())).toString();
            break;

        case 2:
            obj = (new StringBuilder("IP Server:")).append(scanresultitem.getIp()).append(":").append(String.valueOf(scanresultitem.getPort())).toString();
            break;

        case 3:
            obj = (new StringBuilder("HiDDNS:")).append(scanresultitem.getIp()).append(":").append(String.valueOf(scanresultitem.getPort())).toString();
            break;
        }
        resultviewholder.infoText.setText(((CharSequence) (obj)));
        // Both branches set the checkbox on every bind, because a recycled row still shows the
        // state of the item it held last.
        if(scanresultitem.isChecked())
        {
            resultviewholder.checkBox.setCheckBoxType(0);
        } else
        {
            resultviewholder.checkBox.setCheckBoxType(1);
        }
        return view;
    }

    private ScanResultActivity activity;
    private List items;
}
