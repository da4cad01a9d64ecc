/*
 * Builds a confirmation dialog but does not show it. The confirm button is wired through
 * ConfirmClickListener to the given callback, and the cancel button gets a DismissClickListener.
 */
package com.evmevio.securityad.ui.control.images;

import android.app.AlertDialog;
import android.content.Context;

import com.evmevio.securityad.R;

public final class ConfirmDialogFactory
{
  public static AlertDialog create(Context context, ConfirmCallback callback)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(context.getResources().getString(R.string.kPrompt));
    // The delete prompt text gets a question mark appended.
    String str = context.getResources().getString(R.string.kConformDelete) + "?";
    builder.setMessage(str);
    builder.setPositiveButton(R.string.kConfirm, new ConfirmClickListener(callback));
    builder.setNegativeButton(R.string.kCancel, new DismissClickListener());
    return builder.create();
  }
}
