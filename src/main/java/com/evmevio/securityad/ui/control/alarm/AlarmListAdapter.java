/*
 * Supplies the alarm list rows from a LinkedList of MediaRecord objects. Each row shows a
 * description built from the record's thumbnail path, its folder or type, and a localized name
 * chosen by status. It also shows the end time and a link icon that opens the linkage dialog. The
 * change listener updates the view through replaceAlarms.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.MediaRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * 报警列表Adapter
 */
public final class AlarmListAdapter
        extends BaseAdapter {

    /**
     * Package-visible so the row and dialog listeners can inflate layouts and reach RootActivity
     * through it.
     */
    Context context;
    private SimpleDateFormat dateFormat;
    private LinkedList alarms;// 所有系统报警信息
    /**
     * Reused for every row: getView sets its time and formats it, so no Date is made per row.
     */
    private Date date;

    public AlarmListAdapter(Context context, LinkedList entries) {
        this.context = context;
        this.alarms = entries;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = new Date();
    }

    public final MediaRecord getAlarm(int position) {
        return (MediaRecord) alarms.get(position);
    }

    /**
     * Changes the contents of the list given to the constructor instead of swapping the reference,
     * then notifies the list view.
     */
    public final void replaceAlarms(LinkedList entries) {
        alarms.clear();
        alarms.addAll(entries);
        notifyDataSetChanged();
    }

    public final int getCount() {
        return alarms.size();
    }

    public final Object getItem(int position) {
        return getAlarm(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        AlarmViewHolder viewHolder;
        // Recycled rows carry their holder as a tag, so findViewById runs only when a row is first
        // inflated.
        if (convertView == null) {
            viewHolder = new AlarmViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_list_item, null);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.alarm_describle_textview);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.alarm_time_textview);
            viewHolder.linkView = (ImageView) convertView.findViewById(R.id.alarm_link_imageview);
            viewHolder.dividerView = convertView.findViewById(R.id.alarm_link_divider_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlarmViewHolder) convertView.getTag();
        }

        MediaRecord tmp = getAlarm(position);
        Resources res = context.getResources();
        String str = "";
        // Statuses 0 to 10 each pick a string; any other value leaves the name empty, giving for
        // example "path-folder[]".
        int status = tmp.getStatus();
        if (status == 0) {
            str = res.getString(R.string.kMotionDetectionAlarm);
        } else if (status == 1) {
            str = res.getString(R.string.kIOAlarm);
        } else if (status == 2) {
            str = res.getString(R.string.kVideoLossAlarm);
        } else if (status == 3) {
            str = res.getString(R.string.kShelterAlarm);
        } else if (status == 4) {
            str = res.getString(R.string.kFaceDetectionAlarm);
        } else if (status == 5) {
            str = res.getString(R.string.kDefocusAlarm);
        } else if (status == 6) {
            str = res.getString(R.string.kAudioExceptionAlarm);
        } else if (status == 7) {
            str = res.getString(R.string.kSceneChangeDetectionAlarm);
        } else if (status == 8) {
            str = res.getString(R.string.kFieldDetectionAlarm);
        } else if (status == 9) {
            str = res.getString(R.string.kLineDetectionAlarm);
        } else if (status == 10) {
            str = res.getString(R.string.kPIRAlarm);
        }

        String info = "";
        // Status 1 rows show "A" plus the type where other rows show the folder; with thumbnail
        // path P, type 3 and the kIOAlarm string S this gives "P-A3[S]".
        if (status == 1) {
            info = String.format("%s-A%s[%s]", tmp.getThumbnailPath(),
                    String.valueOf(tmp.getType()), str);
        } else {
            info = String.format("%s-%s[%s]", tmp.getThumbnailPath(),
                    tmp.getFolder(), str);
        }

        viewHolder.descriptionView.setText(info);
        // Records for which isUploaded is true get one text color and the others a different one.
        if (tmp.isUploaded()) {
            viewHolder.descriptionView.setTextColor(Color.parseColor("#404040"));
        } else {
            viewHolder.descriptionView.setTextColor(Color.parseColor("#CA2C32"));
        }
        date.setTime(tmp.getEndTime());
        viewHolder.timeView.setText(dateFormat.format(date));
        // Status 1 rows hide the link icon and its divider, so only other statuses offer the
        // linkage dialog.
        if (tmp.getStatus() != 1) {
            viewHolder.linkView.setVisibility(View.VISIBLE);
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linkView.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.GONE);
        }
        // Replaced on every bind, so a recycled row opens the dialog for the record it now shows.
        viewHolder.linkView.setOnClickListener(new AlarmLinkClickListener(this, tmp));
        return convertView;
    }
}
