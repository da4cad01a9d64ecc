/*
 * Binds a list of OperationResult records to alarm output rows, each with a label, an on/off
 * switch icon and a divider. Rows are recycled through a view holder kept in the view's tag. Each
 * bind attaches a fresh click listener tied to that row's record, which flips the record's state
 * and reports it to the listener passed in.
 */
package com.evmevio.securityad.ui.control.liveview.alarmOutput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.entity.OperationResult;
import com.evmevio.securityad.ui.component.AlwaysMarqueeTextView;

import java.util.List;

public final class AlarmOutputAdapter extends BaseAdapter {
    AlarmOutputListener listener;
    private List outputs;
    private LayoutInflater inflater;

    public AlarmOutputAdapter(Context context, List outputs1, AlarmOutputListener alarmOutputListener) {
        listener = alarmOutputListener;
        outputs = outputs1;
        inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
    }

    private OperationResult getOutputAt(int i) {
        return (OperationResult) outputs.get(i);
    }

    @Override
    public final int getCount() {
        return outputs.size();
    }

    @Override
    public final Object getItem(int i) {
        return getOutputAt(i);
    }

    @Override
    public final long getItemId(int i) {
        // The row's position serves as its id.
        return i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        AlarmOutputViewHolder alarmOutputViewHolder;
        if (view == null) {
            alarmOutputViewHolder = new AlarmOutputViewHolder(this);
            view = this.inflater.inflate(R.layout.alarm_output_item, null);
            alarmOutputViewHolder.label = (AlwaysMarqueeTextView) view.findViewById(R.id.alarm_output_textview);
            alarmOutputViewHolder.icon = (ImageView) view.findViewById(R.id.alarm_output_switch);
            alarmOutputViewHolder.divider = (TextView) view.findViewById(R.id.alarm_output_list_group_divider);
            view.setTag(alarmOutputViewHolder);
        } else
            alarmOutputViewHolder = (AlarmOutputViewHolder) view.getTag();
        OperationResult operationResult = getOutputAt(position);
        StringBuffer buffer = new StringBuffer();
        String message = operationResult.message;
        // A non-empty message becomes the label. Otherwise the label is the localized alarm output
        // name plus the code counted from one, padded to two digits: code 0 shows 01, and code 11
        // shows 12.
        if (message != null && !"".equals(message))
            buffer.append(message);
        else {
            buffer.append(CustomApplication.getInstance().getString(R.string.kAlarmOutput)).append(" ");
            int j = 1 + operationResult.code;
            if (j < 10) {
                buffer.append("0" + j);
            } else {
                buffer.append(j);
            }
        }
        alarmOutputViewHolder.label.setText(buffer.toString());
        if (operationResult.success) {
            alarmOutputViewHolder.icon.setImageResource(R.drawable.switch_on_btn);
        } else {
            alarmOutputViewHolder.icon.setImageResource(R.drawable.switch_off_btn);
        }
        // Rebound on every call because a recycled view still holds the previous row's listener
        // and record.
        alarmOutputViewHolder.icon.setOnClickListener(new SwitchClickListener(this, operationResult));
        // Only the last row hides its divider: with three outputs, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == -1 + outputs.size()) {
            alarmOutputViewHolder.divider.setVisibility(4);
        } else {
            alarmOutputViewHolder.divider.setVisibility(0);
        }

        return view;
    }
}
