package com.evmevio.securityad.ui.control.liveview.alarmOutput;

import com.evmevio.securityad.common.error.ErrorReporter;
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
        // When the toggle is refused, the state goes back to the one before the click and the
        // last error is shown; the list is not refreshed in that case.
        boolean requested = output.success;
        if (!com.evmevio.securityad.device.business.OutputAlarmBusiness.getInstance().setAlarmOutput(activity.device, output)) {
            // Revert the switch state when the change could not be applied
            for (OperationResult existingOutput : (ArrayList<OperationResult>) activity.alarmOutputs) {
                // Outputs are matched by code; the state is set, not flipped, so it ends as before
                // the click however often it matches and whether or not the check already reset
                // it.
                if (existingOutput.code == output.code) {
                    output.success = !requested;
                }
            }
            ToastHelper.showToastText(activity, ErrorReporter.getInstance().getErrorMessage(ErrorReporter.getInstance().getLastErrorCode()));
            return;
        }
        activity.adapter.notifyDataSetChanged();
    }
}
