// Stand-in for the push library's intent service base class: the app's push service (<package>.GCMIntentService)
// extends it and gets the push events as callbacks. An intent with action REGISTRATION carries a registration
// id ("registration_id"), an unregistration ("unregistered") or an error ("error"); action RECEIVE carries a
// message (its extras are the message's fields; "message_type" = "deleted_messages" with "total_deleted"
// reports dropped messages). GCMRegistrar hands such intents over directly (see GCMRegistrar.deliver).
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";
	static final String EXTRA_MESSAGE_TYPE = "message_type";
	static final String EXTRA_TOTAL_DELETED = "total_deleted";
	static final String VALUE_DELETED_MESSAGES = "deleted_messages";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/** The push service dropped messages it could not deliver. */
	protected void onDeletedMessages(Context context, int total) {
	}

	/** A temporary error; true lets the library retry. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		handle(this, intent);
	}

	/** Dispatches one push intent to the callbacks, with the given context. */
	final void handle(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_REGISTRATION.equals(action)) {
			String id = intent.getStringExtra(EXTRA_REGISTRATION_ID);
			String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
			String error = intent.getStringExtra(EXTRA_ERROR);
			if (id != null) {
				onRegistered(context, id);
			} else if (unregistered != null) {
				onUnregistered(context, unregistered);
			} else if (error != null) {
				// A SERVICE_NOT_AVAILABLE error that onRecoverableError accepts is dropped here
				// with no further call, whereas the real library schedules a new registration
				// attempt with backoff.
				if (!"SERVICE_NOT_AVAILABLE".equals(error) || !onRecoverableError(context, error)) {
					onError(context, error);
				}
			}
		} else if (ACTION_RECEIVE.equals(action)) {
			if (VALUE_DELETED_MESSAGES.equals(intent.getStringExtra(EXTRA_MESSAGE_TYPE))) {
				String total = intent.getStringExtra(EXTRA_TOTAL_DELETED);
				int count = 0;
				try {
					count = total == null ? 0 : Integer.parseInt(total);
				} catch (NumberFormatException e) {
					count = 0;
				}
				onDeletedMessages(context, count);
			} else {
				onMessage(context, intent);
			}
		}
	}
}
