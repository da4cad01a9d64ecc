/*
 * Wraps GCMRegistrar. getRegistrationId prefers the id GCM currently returns and stores it in
 * AppPreferences, falling back to the stored id. isGcmAvailable turns GCMRegistrar's device and
 * manifest checks into a boolean.
 */
package com.evmevio.securityad.b.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.CustomApplication;
import com.google.android.gcm.GCMRegistrar;

public final class PushUtils
{
    public static String getRegistrationId()
    {
        try
        {
            String registrationId = GCMRegistrar.getRegistrationId(CustomApplication.getInstance().getApplicationContext());
            // Only a non-empty id overwrites the stored one, so when GCM returns an empty id, the
            // previously stored id is returned instead.
            if (!TextUtils.isEmpty(registrationId))
                AppPreferences.getInstance().setGcmRegisterId(registrationId);
            String storedId = AppPreferences.getInstance().getGcmRegisterId();
            return storedId;
        }
        catch (Exception e)
        {
            // Any exception, including one from AppPreferences, makes the method return null.
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isGcmAvailable(Context context)
    {
        try
        {
            // The two checks run in order, and any exception from either one makes the method
            // return false.
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            return true;
        }
        catch (Exception e)
        {
        }
        return false;
    }
}
