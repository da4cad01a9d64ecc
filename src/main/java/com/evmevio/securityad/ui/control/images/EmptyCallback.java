/*
 * Marker interface that declares no methods and carries no behavior.
 */
package com.evmevio.securityad.ui.control.images;

public abstract interface EmptyCallback {
}
