// Stand-in for the push library's registrar: registers the app with the (stand-in) push service and hands the
// app's push service, <package>.GCMIntentService, the registration id through its onRegistered callback. The
// id is kept in the app's private preferences "push_registration" until the sender ids change. The hand-over
// is direct (a new instance of the service class gets the REGISTRATION intent on the caller's thread), which
// works the same on a device and under Robolectric, where started services do not run by themselves.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFS = "push_registration";
	private static final String KEY_ID = "registration_id";
	private static final String KEY_SENDERS = "sender_ids";

	private GCMRegistrar() {
	}

	private static String serviceClass(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}

	/** Throws UnsupportedOperationException when the device cannot use the push service. */
	public static void checkDevice(Context context) {
		// Only the API level is checked in this stub; the real GCMRegistrar.checkDevice also
		// throws when the Google Services Framework package is missing.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("push service needs API level 8, device has " + Build.VERSION.SDK_INT);
		}
	}

	/** Throws IllegalStateException when the manifest does not declare the app's push service. */
	public static void checkManifest(Context context) {
		try {
			// This stub only looks for the service, while the real checkManifest checks the app's
			// C2D_MESSAGE permission and its broadcast receivers.
			context.getPackageManager().getServiceInfo(new ComponentName(context, serviceClass(context)), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("manifest declares no service " + serviceClass(context), e);
		}
	}

	/** The registration id, or "" when the app is not registered. */
	public static String getRegistrationId(Context context) {
		// This stub keeps the id until the sender ids change, while the real library also returns
		// "" once the app's version code has changed since registration.
		return prefs(context).getString(KEY_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("no sender id");
		}
		String senders = TextUtils.join(",", senderIds);
		SharedPreferences prefs = prefs(context);
		String id = prefs.getString(KEY_ID, "");
		if (id.length() == 0 || !senders.equals(prefs.getString(KEY_SENDERS, ""))) {
			id = "reg-" + UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_ID, id).putString(KEY_SENDERS, senders).commit();
		}
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, id);
		deliver(context, intent);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Hands a push intent to a new instance of the app's push service. */
	static void deliver(Context context, Intent intent) {
		GCMBaseIntentService service;
		try {
			// The app's classes and this library come from the same class loader.
			service = (GCMBaseIntentService) Class.forName(serviceClass(context), true,
					GCMRegistrar.class.getClassLoader()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IllegalStateException("cannot create " + serviceClass(context), e);
		}
		service.handle(context.getApplicationContext(), intent);
	}
}
