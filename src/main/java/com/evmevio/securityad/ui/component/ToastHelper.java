/*
 * Builds centered toasts and keeps the last one in a static field shared by all four methods. The
 * make methods always create and store a new toast without showing it. The show methods reuse the
 * stored toast, replacing its text and setting a short duration, so repeated calls update one
 * toast in place.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示助手类。
 */
public final class ToastHelper
{
    /**
     * Null until the first make or show call; after that it holds the most recently created toast.
     */
    static Toast toast;

    public static Toast makeCenteredToast(Context context, int resid,
            int duration)
    {
        toast = Toast.makeText(context, resid, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
    
    public static Toast makeCenteredToastText(Context context, CharSequence text,
            int duration)
    {
        toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
    
    /**
     * 显示提示
     * @param context
     * @param msgid
     */
    public static void showToast(final Context context, final int msgid) {

        // Only a newly created toast is centered here; a reused toast keeps the gravity and
        // context it was created with.
        if (toast == null) 
        {
            toast = Toast.makeText(context, msgid, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
         } 
        else
        {
            toast.setText(msgid);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }
    
    /**
     * 显示提示
     * @param context
     * @param text
     */
    public static void showToastText(final Context context, final String text) {

        // The same reuse rule as showToast applies, but with a text string instead of a resource
        // id.
        if (toast == null) 
        {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
         } 
        else
        {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }

}
