/*
 * Callback that ConfirmDialogFactory hands to the dialog's confirm-button listener.
 */
package com.evmevio.securityad.ui.control.images;

public abstract interface ConfirmCallback
{
  public abstract void onConfirm();
}
