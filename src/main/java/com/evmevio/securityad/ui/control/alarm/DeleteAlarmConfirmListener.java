/*
 * Removes one alarm from CloudMessageManager when the delete dialog is confirmed, using the row
 * position recorded at the long press.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.content.DialogInterface;

import com.evmevio.securityad.entity.MediaRecord;
import com.evmevio.securityad.push.manager.CloudMessageManager;

final class DeleteAlarmConfirmListener
        implements DialogInterface.OnClickListener {

    private final int position;
    final AlarmItemLongClickListener parent;

    DeleteAlarmConfirmListener(AlarmItemLongClickListener parent, int position) {
        this.position = position;
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        // The record is looked up by position when the dialog is confirmed, in the adapter's list
        // as it is at that moment.
        MediaRecord entityAlarm = parent.fragment.adapter
                .getAlarm(this.position);
        CloudMessageManager.getInstance().remove(entityAlarm);
    }
}
