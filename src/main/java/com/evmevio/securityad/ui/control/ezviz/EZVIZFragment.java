/*
 * Hosts the cloud login form (EZVIZLoginView) and the device list (EzvizDeviceListController) and
 * switches between them by login state. The state is read from AccountManager in onCreateView and
 * onStart, and it is also pushed in through onLoginStateChanged. Child pages are started for a
 * result with request codes 10 to 13. onActivityResult maps each code, with result 2 (or, for 13,
 * any result while the form shows), to a toast, a form reset or a state refresh.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evmevio.securityad.R;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.api.LoginState;
import com.evmevio.securityad.util.constants.AppFlags;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.main.BaseFragment;

public class EZVIZFragment extends BaseFragment {
	private View rootView;
	/**
	 * Built in onCreateView. The state and result handlers below dereference it, so they rely on
	 * onCreateView having run.
	 */
	private EZVIZLoginView viewHolder;
	private EzvizDeviceListController cloudController;

	@Override
	public final void loadContent() {
	}

	/**
	 * Starts a page with request code 10. Any exception, such as a missing activity, is printed
	 * and swallowed.
	 */
	public final void startPage(Context context, Class class1) {
		try {
			Intent intent = new Intent();
			intent.setClass(context, class1);
			startActivityForResult(intent, 10);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Adds one string extra only when its key is non-null, then starts the page with the caller's
	 * code, for example 11 from RegisterClickListener or 12 from ForgetPasswordClickListener.
	 */
	public final void startPageWithExtra(Context context, Class class1,
			String str, String str1, int i) {
		try {
			Intent intent = new Intent();
			if (str != null)
				intent.putExtra(str, str1);
			intent.setClass(context, class1);
			startActivityForResult(intent, i);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Works like startPageWithExtra but takes two extras; each one is skipped when its key is
	 * null.
	 */
	public final void startPageWithExtras(Context context, Class class1,
			String str, String str1, String str2, String str3, int i) {
		try {
			Intent intent = new Intent();
			if (str != null)
				intent.putExtra(str, str1);
			if (str2 != null)
				intent.putExtra(str2, str3);
			intent.setClass(context, class1);
			startActivityForResult(intent, i);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Reads the state from AccountManager instead of waiting for a callback, so the screen matches
	 * the account after creation and on every restart.
	 */
	private void refreshLoginState() {
		LoginState state = AccountManager.getInstance().getLoginState();
		if (LoginState.EZVIZ_LOGIN == state) {
			viewHolder.hideLogin();
			cloudController.refreshDevices();
		} else {
			viewHolder.showLogin();
			cloudController.hideDeviceList();
		}
		return;
	}

	/**
	 * Same switch as refreshLoginState, but driven by the state passed in, as CaptchaHandler does.
	 * Any state other than login shows the form.
	 */
	public final void onLoginStateChanged(LoginState loginstate) {
		if (LoginState.EZVIZ_LOGIN == loginstate) {
			viewHolder.hideLogin();
			cloudController.refreshDevices();
		} else {
			viewHolder.showLogin();
			cloudController.hideDeviceList();
		}
		return;
	}

	public final View getRootView() {
		return rootView;
	}

	public void onActivityResult(int i, int j, Intent intent) {
		super.onActivityResult(i, j, intent);
		// Request 11 with result 2 only shows the registration toast.
		if (i == 11 && j == 2)
			ToastHelper.makeCenteredToast(getActivity(),
					R.string.kRegistSucceed, Toast.LENGTH_SHORT).show();
		else if (i == 12 && j == 2) {
			// Request 12 with result 2 clears the old password, but only if the form is visible,
			// then shows the reset toast.
			if (viewHolder.isShowing()) {
				viewHolder.passwordEdit.setText("");
			}
			ToastHelper.makeCenteredToast(getActivity(),
					R.string.kResetPasswordSucceed, Toast.LENGTH_SHORT).show();

		} else if (i == 10 && j == 2) {
			// Request 10 with result 2 clears the password and sets the right button's visibility
			// from AppFlags.showRightButton.
			if (viewHolder.isShowing()) {
				viewHolder.passwordEdit.setText("");
				if (AppFlags.showRightButton)
					viewHolder.rightButton.setVisibility(View.VISIBLE);
				else
					viewHolder.rightButton.setVisibility(View.INVISIBLE);
			}
		} else if (i == 13 && viewHolder.isShowing()) {
			// Request 13 comes from EZVIZVerifySMSActivity. A nonzero result is passed to
			// showErrorMessage as an error code, while 0 re-reads the login state.
			if (j != 0)
				viewHolder.showErrorMessage(j);
			else
				refreshLoginState();
		}
		return;
	}

	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		// currentMode must be set before inflating so other pages see this one as active.
		super.setScreenOrientation(1);
		BaseFragment.currentMode = BaseFragment.MODE_CLOUD;
		rootView = layoutinflater.inflate(R.layout.icloud_fragment, viewgroup,
				false);
		// Both helpers must exist before refreshLoginState, which calls into each of them.
		viewHolder = new EZVIZLoginView(this);
		cloudController = new EzvizDeviceListController(this);
		refreshLoginState();
		return rootView;
	}

	/**
	 * Removes the login view's listener from the AccountManager singleton so it stops posting to
	 * this view after destruction.
	 */
	public void onDestroy() {
		super.onDestroy();
		AccountManager.getInstance().removeLoginListener(
				viewHolder.loginStateListener);
	}

	/**
	 * Re-checks the state on every start, for example after returning from a child page.
	 */
	public void onStart() {
		super.onStart();
		refreshLoginState();
	}

	public void onStop() {
		super.onStop();
	}
}
