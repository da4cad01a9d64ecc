/*
 * Receives an output whose on/off state a switch click has just flipped.
 */
package com.evmevio.securityad.ui.control.liveview.alarmOutput;

import com.evmevio.securityad.entity.OperationResult;

public abstract interface AlarmOutputListener {
    public abstract void onOutputChanged(OperationResult output);
}
