// Stand-in for the cloud account SDK's entry point (sign-in service client): registration with SMS/e-mail
// codes, sign-in with picture code and SMS terminal check, password reset/change, device and camera lists,
// search/add/delete of devices, server list, stream tokens and the terminal's hardware code. Requests go to
// the in-memory CloudService (seeded from stubs/cloud.properties) instead of the network.
package com.hikvision.shipin7sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.Log;

import com.hikvision.shipin7sdk.bean.req.LoginInfo;
import com.hikvision.shipin7sdk.bean.req.SearchInfo;
import com.hikvision.shipin7sdk.bean.resp.CameraItem;
import com.hikvision.shipin7sdk.bean.resp.DeviceItem;
import com.hikvision.shipin7sdk.bean.resp.LoginRespInfo;
import com.hikvision.shipin7sdk.bean.resp.RegisterRespInfo;
import com.hikvision.shipin7sdk.bean.resp.RetrievePwdRespInfo;
import com.hikvision.shipin7sdk.bean.resp.SearchDevice;
import com.hikvision.shipin7sdk.bean.resp.ServerInfo;
import com.hikvision.shipin7sdk.exception.VideoGoNetSDKException;
import com.hikvision.shipin7sdk.utils.MD5Util;

import java.util.List;

public class Shipin7NetSDK {
	private static final String TAG = "Shipin7NetSDK";
	private static Shipin7NetSDK instance;
	private static Context appContext;
	private static String serverUrl;
	private static String appKey;

	private Shipin7NetSDK() {
	}

	public static synchronized Shipin7NetSDK getInstace() {
		if (instance == null) {
			instance = new Shipin7NetSDK();
		}
		return instance;
	}

	/** Chooses the service (server URL) and the app key; the stand-in service answers for any server. */
	public static synchronized void init(Context context, String url, String key) {
		appContext = context == null ? null : context.getApplicationContext();
		serverUrl = url;
		appKey = key;
		CloudService.get();
		Log.i(TAG, "cloud service " + serverUrl + " for app key " + appKey);
	}

	/** The terminal's hardware code: MD5 of the device id and package name. */
	public static String getHarewareCode(Context context) {
		String id = null;
		String pkg = "";
		if (context != null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			pkg = context.getPackageName();
		}
		return MD5Util.getMD5String((id == null ? "" : id) + ":" + pkg);
	}

	/** Session id of the signed-in account, "" when signed out. */
	public static String getSessionId() {
		return CloudService.get().session();
	}

	/** Picture code (captcha) for the key (account or timestamp); the next request with this key must quote it. */
	public Drawable getImageCode(String key) {
		return new CodePicture(CloudService.get().pictureCode(key));
	}

	public RegisterRespInfo registUser(SDKRegistInfo info) throws VideoGoNetSDKException {
		return new RegisterRespInfo(CloudService.get().register(info));
	}

	/** Sends a reset code for the account; the answer says where it went. */
	public RetrievePwdRespInfo getSmsForResetPwd(String account, String pictureKey, String pictureCode)
			throws VideoGoNetSDKException {
		return new RetrievePwdRespInfo(CloudService.get().sendResetCode(account, pictureKey, pictureCode));
	}

	public void logout() throws VideoGoNetSDKException {
		CloudService.get().logout();
	}

	/** Sends the SMS code that lets a new terminal sign in to the account. */
	public boolean getSMSCodeForBind(String account, String password) throws VideoGoNetSDKException {
		return CloudService.get().sendBindCode(account, password);
	}

	public void resetPassword(String account, String code, String newPassword) throws VideoGoNetSDKException {
		CloudService.get().resetPassword(account, code, newPassword);
	}

	public LoginRespInfo login(LoginInfo info) throws VideoGoNetSDKException {
		Context context = info.getContext() != null ? info.getContext() : appContext;
		return new LoginRespInfo(CloudService.get().login(info.getAccount(), info.getPassword(), info.getImageCode(),
				info.getSmsCode(), getHarewareCode(context)));
	}

	/** True when the user name is still free. */
	public boolean verifyUserName(String userName) throws VideoGoNetSDKException {
		return CloudService.get().isNameFree(userName);
	}

	/** True when the code is the one sent to the phone/e-mail/account. */
	public boolean verifySmsCode(String destination, String code) throws VideoGoNetSDKException {
		return CloudService.get().checkCode(destination, code);
	}

	/** Sends a registration code to a phone or e-mail not yet registered. */
	public boolean getVerifyCodeExt(String pictureKey, String destination, String pictureCode)
			throws VideoGoNetSDKException {
		return CloudService.get().sendRegisterCode(pictureKey, destination, pictureCode);
	}

	public ServerInfo getServerInfo() throws VideoGoNetSDKException {
		return CloudService.get().serverInfo();
	}

	public boolean modifyPassword(String oldPassword, String newPassword) throws VideoGoNetSDKException {
		return CloudService.get().changePassword(oldPassword, newPassword);
	}

	public List<DeviceItem> getDeviceList() throws VideoGoNetSDKException {
		return CloudService.get().deviceList();
	}

	public void deleteDevice(String serial, String hardwareCode) throws VideoGoNetSDKException {
		CloudService.get().delete(serial);
	}

	/** Adds the device to the account; the answer is the new device entry. */
	public DeviceItem addCamera(String serial, String verificationCode) throws VideoGoNetSDKException {
		return CloudService.get().add(serial, verificationCode);
	}

	public SearchDevice searchBySerial(SearchInfo info) throws VideoGoNetSDKException {
		return CloudService.get().search(info.getDeviceSerial());
	}

	public List<CameraItem> getCameraList() throws VideoGoNetSDKException {
		return CloudService.get().cameraList();
	}

	/** Stream tokens for the streaming gateway, each good for one stream. */
	public List<String> getBatchTokens(int count) throws VideoGoNetSDKException {
		return CloudService.get().newTokens(count);
	}

	/** The picture of a picture code: the code's characters in dark grey on a light background. */
	private static final class CodePicture extends Drawable {
		private final String code;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		CodePicture(String code) {
			this.code = code;
			paint.setTextSize(28);
			paint.setFakeBoldText(true);
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		public void draw(Canvas canvas) {
			android.graphics.Rect r = getBounds();
			paint.setColor(Color.rgb(0xee, 0xee, 0xdd));
			canvas.drawRect(r, paint);
			paint.setColor(Color.rgb(0x33, 0x33, 0x55));
			canvas.drawText(code, r.exactCenterX(), r.exactCenterY() + 10, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			return 120;
		}

		@Override
		public int getIntrinsicHeight() {
			return 48;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter filter) {
			paint.setColorFilter(filter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.OPAQUE;
		}
	}
}
