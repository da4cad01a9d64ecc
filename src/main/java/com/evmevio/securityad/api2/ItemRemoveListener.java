/*
 * Callback handed a camera entry once renameItem has saved it.
 */
package com.evmevio.securityad.api2;

import com.evmevio.securityad.entity.stream.CameraEntity;

public interface ItemRemoveListener {

    void onItemRemoved(CameraEntity itemRecord);
}
