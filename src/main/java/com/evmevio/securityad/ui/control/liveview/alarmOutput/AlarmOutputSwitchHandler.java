package com.evmevio.securityad.ui.control.liveview.alarmOutput;

import com.evmevio.securityad.core.error.ErrorReporter;
import com.evmevio.securityad.entity.OperationResult;
import com.evmevio.securityad.ui.component.ToastHelper;

import java.util.ArrayList;

final class AlarmOutputSwitchHandler implements AlarmOutputListener {
    final AlarmOutputActivity activity;

    AlarmOutputSwitchHandler(AlarmOutputActivity alarmOutputActivity) {
        activity = alarmOutputActivity;
    }

    /**
     * Runs after the switch has already flipped the output's state.
     */
    @Override
    public final void onOutputChanged(OperationResult output) {
        // When the toggle is refused, the state is flipped back and the last error is shown; the
        // list is not refreshed in that case.
        if (!com.evmevio.securityad.business.alarm.PermissionManager.getInstance().canToggleOutput(activity.device, output)) {
            // Revert the switch state when the change could not be applied
            for (OperationResult existingOutput : (ArrayList<OperationResult>) activity.alarmOutputs) {
                // Outputs are matched by code; each match flips the passed output, so duplicate
                // codes flip it more than once.
                if (existingOutput.code == output.code) {
                    output.success = (!output.success);
                }
            }
            ToastHelper.showToastText(activity, ErrorReporter.getInstance().getErrorMessage(ErrorReporter.getInstance().getLastErrorCode()));
            return;
        }
        activity.adapter.notifyDataSetChanged();
    }
}
