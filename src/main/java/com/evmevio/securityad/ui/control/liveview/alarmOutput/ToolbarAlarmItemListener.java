/*
 * Opens the alarm output screen from the toolbar's alarm button. It acts only for the alarm action
 * on a selected, playing item that has device info and whose camera is a DeviceConfig. It loads
 * the device's outputs, then either starts AlarmOutputActivity with the device id or writes a
 * status message on the item. The message appears when there are no outputs or loading failed.
 */
package com.evmevio.securityad.ui.control.liveview.alarmOutput;

import android.app.Activity;
import android.content.Intent;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.entity.BaseRecord;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.liveview.PlayState;
import com.evmevio.securityad.ui.control.util.ViewUtils;

final class ToolbarAlarmItemListener implements ActionClickListener {
    final AlarmOutputController controller;

    ToolbarAlarmItemListener(AlarmOutputController alarmOutputController) {
        controller = alarmOutputController;
    }

    @Override
    public final void onActionClick(ActionImageButton button) {
        if ((button.getItemData().action == ToolbarAction.ALARM) && (controller.selectedItem != null) && (controller.selectedItem.getStatus() == PlayState.PLAYING) && (controller.selectedItem.deviceInfo != null)) {
            AlarmOutputController outputController = controller;
            BaseRecord record = outputController.selectedItem.camera;
            if ((record instanceof DeviceConfig)) {
                DeviceConfig device = (DeviceConfig) record;
                // On failure, the last error code from ErrorReporter is shown on the play item
                // instead of opening anything.
                if (com.evmevio.securityad.device.business.OutputAlarmBusiness.getInstance().loadAlarmOutputs(device)) {
                    if (device.alarmOutputCount > 0) {
                        Intent intent = new Intent();
                        intent.setClass(outputController.host.getContext(), AlarmOutputActivity.class);
                        // Only the database id is passed; the activity looks the device up again
                        // through the channel manager.
                        intent.putExtra("device_db_id", device.getId());
                        outputController.host.getFragment().startActivityForResult(intent, 777);
                        if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
                            ((Activity) outputController.host.getContext()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            ((Activity) outputController.host.getContext()).overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
                        }
                        // Both toolbars are marked so the alarm button reads as selected whichever
                        // one is on screen, and started records that the screen was opened.
                        outputController.toolbarTop.setActionSelected(ToolbarAction.ALARM, true);
                        outputController.toolbarBottom.setActionSelected(ToolbarAction.ALARM, true);
                        outputController.started = true;
                    } else {
                        // A device that loads but reports zero outputs gets the kZeroAlarmOutput
                        // status instead of an empty screen.
                        ViewUtils.showStatusResource(outputController.selectedItem, outputController.selectedItem.camera.getTitle(), outputController.selectedItem.deviceInfo.name, R.string.kZeroAlarmOutput, true);
                    }
                    device.getRecords();
                } else {
                    ViewUtils.showStatusText(outputController.selectedItem, outputController.selectedItem.camera.getTitle(), outputController.selectedItem.deviceInfo.name, ErrorReporter.getInstance().getLastErrorCode(), true);
                }
            }
        }
    }
}
