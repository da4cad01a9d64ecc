/*
 * Callback handed a camera entry once updateItemState has saved it.
 */
package com.evmevio.securityad.api2;

import com.evmevio.securityad.entity.stream.CameraEntity;

public interface ItemAddListener {

    void onItemAdded(CameraEntity itemRecord);
}
