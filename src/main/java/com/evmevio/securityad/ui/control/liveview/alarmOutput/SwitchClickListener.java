/*
 * Toggles one output from its switch icon. It flips the record's success flag first, then hands
 * the record to the adapter's listener, which may flip it back on failure.
 */
package com.evmevio.securityad.ui.control.liveview.alarmOutput;

import android.view.View;

import com.evmevio.securityad.entity.OperationResult;

final class SwitchClickListener implements View.OnClickListener {
    final AlarmOutputAdapter adapter;
    private final OperationResult output;

    SwitchClickListener(AlarmOutputAdapter outputAdapter, OperationResult output) {
        adapter = outputAdapter;
        this.output = output;
    }

    @Override
    public final void onClick(View view) {
        output.success = (!output.success);
        adapter.listener.onOutputChanged(output);
    }
}
