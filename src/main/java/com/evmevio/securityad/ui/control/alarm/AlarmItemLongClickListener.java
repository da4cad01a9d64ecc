/*
 * On a long press on an alarm row, asks for confirmation in a dialog and hands the row position to
 * DeleteAlarmConfirmListener, which removes that record from the store.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.evmevio.securityad.R;

/**
 * 报警列表长击事件监听；
 */
final class AlarmItemLongClickListener
        implements AdapterView.OnItemLongClickListener {

    /**
     * Package-visible so DeleteAlarmConfirmListener can reach the fragment's adapter through this
     * listener.
     */
    final AlarmFragment fragment;

    AlarmItemLongClickListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view,
                                         int position, long id) {
        // 提示是否删除一条报警信息，选择删除，则删除该条报警记录，并刷新报警列表
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.getResources().getString(R.string.kPrompt));
        builder.setMessage(fragment.getResources().getString(
                R.string.kConformDelete)
                + "?");
        builder.setPositiveButton(R.string.kConfirm, new DeleteAlarmConfirmListener
                (this, position));
        builder.setNegativeButton(R.string.kCancel, null);
        builder.create();
        builder.show();
        // Returning true consumes the long press, so the list does not also fire an item click for
        // it.
        return true;
    }
}
