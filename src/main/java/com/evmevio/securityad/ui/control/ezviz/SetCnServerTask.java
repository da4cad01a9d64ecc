/*
 * Background task that re-initialises AccountManager's SDK with the server URL used when the
 * region is Chinese and the app key from CustomApplication, then saves the region preference as
 * Chinese. The pre and post steps are empty, so nothing on screen changes when it finishes.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.os.AsyncTask;

import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.b.account.AccountManager;

final class SetCnServerTask extends AsyncTask<Object, Void, Object> {

	final RegionTabClickListener owner;

	SetCnServerTask(RegionTabClickListener regiontabclicklistener) {
		super();
		owner = regiontabclicklistener;
	}

	/**
	 * Runs on the AsyncTask worker, so initSdk does not block the thread that handled the click.
	 */
	protected final Object doInBackground(Object aobj[]) {
		AccountManager.getInstance().initSdk(owner.fragment.context, "https://i.ys7.com", CustomApplication.getInstance().getAppInfo().getAppKey());
		AppPreferences.getInstance().setLastLanguageChinese(Boolean.valueOf(true));
		return null;
	}

	protected final void onPostExecute(Object obj) {

	}

	protected final void onPreExecute() {
	
	}
}
