/*
 * Handles the two server rows of the region popup. The clicked row is marked selected, the hints
 * are updated, the region preference is saved and an AsyncTask re-initialises the account SDK for
 * that region. The popup is then closed through the handler, and a click on any other view only
 * closes it.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.view.View;

import com.evmevio.securityad.app.AppPreferences;

final class RegionTabClickListener implements View.OnClickListener {

	final EZVIZLoginView fragment;

	RegionTabClickListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void onClick(View view) {
		if (view == fragment.chinaServerLayout) {
			fragment.chinaServerCheck.setSelected(true);
			fragment.interServerCheck.setSelected(false);
			// Index 0 goes with chinaServerLayout and 1 with interServerLayout.
			fragment.updateServerHints(0);
			// The preference is written at once so readers see the new region right away, and the
			// task writes it again after initSdk.
			AppPreferences.getInstance().setLastLanguageChinese(Boolean.valueOf(true));
			(new SetCnServerTask(this)).execute(null, null, null);
		} else if (view == fragment.interServerLayout) {
			fragment.chinaServerCheck.setSelected(false);
			fragment.interServerCheck.setSelected(true);
			fragment.updateServerHints(1);
			AppPreferences.getInstance().setLastLanguageChinese(Boolean.valueOf(false));
			(new SetOverseasServerTask(this)).execute(null, null, null);
		}
		fragment.handler.post(new DismissDialogRunnable(this));		
	}
}
