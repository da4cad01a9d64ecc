/*
 * Asks for confirmation before clearing all alarms; the confirm button hands off to
 * ClearConfirmListener, which clears the store.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.app.AlertDialog;
import android.view.View;

import com.evmevio.securityad.R;

/**
 * 清空报警信息按钮的监听事件
 */
final class ClearAlarmClickListener
        implements View.OnClickListener {

    private final AlarmFragment fragment;

    ClearAlarmClickListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        // With no rows the tap is ignored and no dialog appears; the empty state also hides this
        // button, so this only covers taps that arrive anyway.
        if (fragment.adapter.getCount() == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.getResources().getString(R.string.kPrompt));
        builder.setMessage(fragment.getResources().getString(
                R.string.kClearAlarmInformation));
        builder.setPositiveButton(R.string.kConfirm, new ClearConfirmListener(this));
        builder.setNegativeButton(R.string.kCancel, null);
        builder.create();
        builder.show();
    }
}
