/*
 * Static helpers for screen geometry, for the text line shown over a playback window, and for
 * simple string checks. showModifyingQuality, showChannelInfo, showStatusText and
 * showStatusResource each build one line and write it into the PlayItem container's window info
 * text. Each then requests a layout so the new text is measured, and the two status methods also
 * set the item's keep-alive flag.
 */
package com.evmevio.securityad.ui.control.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.Display;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.entity.BaseRecord;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.ui.control.liveview.PlayItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ViewUtils {
	/**
	 * Euclidean distance between the first two coordinates of each array; for example, {0,0} and
	 * {3,4} give 5.
	 */
	public static float distance(float[] a, float[] b) {
		float sideA = a[0] - b[0];
		float sideB = a[1] - b[1];
		float result = (float) Math.sqrt((sideA * sideA) + (sideB * sideB));
		return result;
	}
	
	public static int getDisplayHeight(Activity activity, boolean minApi13, boolean isFullscreen) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int afterApi13 = android.os.Build.VERSION.SDK_INT;
		int theStatusBarHeight = 0;
		// afterApi13 is reused as a flag, where nonzero means subtract the status bar. With
		// minApi13 it is subtracted only below API 13; otherwise it is subtracted unless
		// isFullscreen.
		if (minApi13) {
			afterApi13 = afterApi13 >= 13 ? 0 : 1;
		} else {
			afterApi13 = isFullscreen ? 0 : 1;
		}
		if (afterApi13 != 0) {
			theStatusBarHeight = getStatusBarHeight(activity);
		} else {
			theStatusBarHeight = 0;
		}
		
		int theDisplayHeight = display.getHeight() - theStatusBarHeight;
		return theDisplayHeight;
	}
	
	public static int getStatusBarHeight(Context c) {
        Class<?> localClass;
        int sbar;
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection. Any
            // failure along the way yields 0, so callers then get the full display height.
            localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            int stsbarKey = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
            sbar = c.getResources().getDimensionPixelSize(stsbarKey);
        }
        catch (Exception localException) {
            localException.printStackTrace();
            sbar = 0;
        }
        return sbar;
    }
	
	public static void showModifyingQuality(PlayItem item) {
		StringBuffer sb = new StringBuffer();
		sb.append(item.camera.getTitle());
		sb.append("-");
		sb.append(item.deviceInfo.label);
		sb.append(" ");
		sb.append(CustomApplication.getInstance().getResources()
				.getString(R.string.kModifyingQuality));
		item.container.getWindowInfoText().setText(sb.toString());
		item.container.getWindowInfoText().requestLayout();
	}
	
	public static void showChannelInfo(PlayItem item, BaseRecord record, BaseEntity baseEntity) {
		StringBuffer infoBuf = new StringBuffer();
		String statusText = baseEntity.label;
		infoBuf.append(record.getTitle());
		infoBuf.append("-");
		infoBuf.append(statusText);
		
		// Only records whose index is 0 get a quality suffix, and baseEntity must then be a
		// CameraEntity or the cast throws. Types 0 and 1 pick different strings, and other types
		// add nothing.
		switch (record.index) {
		case 0:
			switch (((CameraEntity)baseEntity).getType()) {
			case 0:
				infoBuf.append(" (");
				infoBuf.append(CustomApplication.getInstance().getResources().getString(R.string.kQuality1));
				infoBuf.append(")");
				break;
			case 1:
				infoBuf.append(" (");
				infoBuf.append(CustomApplication.getInstance().getResources().getString(R.string.kQuality3));
				infoBuf.append(")");
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		item.container.getWindowInfoText().setText(infoBuf.toString());
		item.container.getWindowInfoText().requestLayout();
	}
	
	public static void showStatusText(PlayItem item, String status, String deviceSerial, int errorCode, boolean keep) {
		String errorInfo = "";
		// A code of 0 or below leaves the brackets empty, as in "status-serial []".
		if (errorCode > 0) {
			errorInfo = ErrorReporter.getInstance().getErrorString(errorCode);
		} else {
			errorInfo = "";
		}
		
		item.setKeepAlive(keep);
		StringBuffer sb = new StringBuffer();
		sb.append(status);
		sb.append("-");
		sb.append(deviceSerial);
		sb.append(" ");
		sb.append("[");
		sb.append(errorInfo);
		sb.append("]");
		item.container.getWindowInfoText().setText(sb.toString());
		item.container.getWindowInfoText().requestLayout();
	}
	
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * src must be non-empty, because charAt(0) throws on an empty string; a single character
	 * returns true.
	 */
	public static boolean isSameCharacters(String src) {
		boolean isSame = true;
		char firstChar = src.charAt(0);
		int i = 0;
        for (; i < src.length(); i++) {
            if (firstChar != src.charAt(i)) {
                return false;
            }
        }
		return isSame;
	}
	
	public static void showStatusResource(PlayItem item, String status, String deviceSerial, int stringId, boolean keep) {
		item.setKeepAlive(keep);
		String waitMsg = CustomApplication.getInstance().getResources().getString(stringId);
		item.container.getWindowInfoText().setText(status + "-" + deviceSerial + " " + waitMsg);
		item.container.getWindowInfoText().requestLayout();
	}
	
	public static boolean isLetters(String src) {
		// The * pattern matches the empty string, so this returns true for "", and only ASCII
		// letters count.
		boolean letterMatch = src.matches("[a-zA-Z]*");
		return letterMatch;
		
	}
	
	public static boolean isDigits(String src) {
		// As with isLetters, the empty string returns true, and only ASCII 0-9 count.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher matcher = pattern.matcher(src);
		return matcher.matches();
	}
	
	public static String removeWhitespace(String arr) {
		// Removes every space, tab and line break anywhere in the string, not just at the ends.
		Pattern pat = Pattern.compile("[\\s]");
		Matcher match = pat.matcher(arr);
		return match.replaceAll("");
	}
}
