/*
 * Small helpers for a blocking wait dialog and for centered short toasts.
 */
package com.evmevio.securityad.ui.control.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.evmevio.securityad.R;
import com.evmevio.securityad.common.error.ErrorReporter;

public final class DialogUtils {
	public static AlertDialog createWaitDialog(Context ctx) {
		AlertDialog mWaitDlg = new AlertDialog.Builder(ctx)
	    	    .create();
		mWaitDlg.setCanceledOnTouchOutside(false);
		mWaitDlg.setCancelable(false);
		mWaitDlg.show();
		// The layout is set after show() because the dialog builds its own content when first
		// shown. The dialog cannot be cancelled by back or by an outside touch, so the caller must
		// dismiss it.
		mWaitDlg.setContentView(R.layout.wait_dialog);
		
		return mWaitDlg;
	}
	
	public static void showToastResource(Context context, int resId) {
		// The id is turned into text through ErrorReporter rather than read from resources
		// directly.
		String toastString = ErrorReporter.getInstance().getErrorString(resId);
		showToast(context, toastString);
	}
	
	public static void showToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
