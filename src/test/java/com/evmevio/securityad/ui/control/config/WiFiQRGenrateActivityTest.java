/*
 * Checks the Wi-Fi QR code screen against a faked WifiManager that reports a connection to
 * "Home;Net" on a WPA2 network. The screen fills in the connected network's name and type, and
 * builds a QR code whose text shownCode decodes with ZXing. Saved settings go to RuleStore, where
 * each rule's path field holds the network name. The stored list can be picked from to refill the
 * form and regenerate the code, and a long press deletes an entry. setUp installs the fakes before
 * the activity is built, so creation sees them.
 */
package com.evmevio.securityad.ui.control.config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.*;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppRig;
import com.evmevio.securityad.channel.rule.RuleStore;
import com.evmevio.securityad.entity.MediaFileSummary;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi QR code tool: the connected network filled in, its code made (with the name's special
 * characters escaped), settings saved, picked from the saved list and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiQRGenrateActivityTest {
	/**
	 * Built last in setUp, after the Wi-Fi fakes are in place.
	 */
	private WiFiQRGenrateActivity screen;

	@Before
	public void setUp() throws Exception {
		AppRig.freshStores();
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The semicolon in the name exercises escaping in the QR text.
		shadowOf(info).setSSID("Home;Net");
		shadowOf(wifi).setConnectionInfo(info);
		ScanResult home = new ScanResult();
		home.SSID = "Home;Net";
		// The WPA2-PSK capability string is shown as the "WPA/WPA2" type.
		home.capabilities = "[WPA2-PSK-CCMP][ESS]";
		List<ScanResult> results = new ArrayList<ScanResult>();
		results.add(home);
		shadowOf(wifi).setScanResults(results);
		screen = Robolectric.buildActivity(WiFiQRGenrateActivity.class).setup().get();
	}

	@Test
	public void theConnectedNetworkIsFilledInAndItsCodeMade() throws Exception {
		assertEquals("Home;Net", text(R.id.wifi_name_edittext));
		assertEquals("WPA/WPA2", text(R.id.encryption_type_textview));
		// Generate stays disabled until a password is typed.
		assertFalse(screen.findViewById(R.id.wifi_generate_textview).isEnabled());
		type(R.id.wifi_password_edittext, "p:ss");
		assertTrue(screen.findViewById(R.id.wifi_generate_textview).isEnabled());

		screen.findViewById(R.id.wifi_generate_textview).performClick();
		// ';' and ':' are escaped with a backslash: "Home;Net" becomes "Home\;Net", and "p:ss"
		// becomes "p\:ss".
		assertEquals("WIFI:T:WPA/WPA2;S:Home\\;Net;P:p\\:ss;;", shownCode());
	}

	@Test
	public void settingsAreSavedPickedAndDeleted() throws Exception {
		// The saved-list button is disabled while nothing is stored.
		assertFalse(screen.findViewById(R.id.show_wifi_list_textview).isEnabled());
		type(R.id.wifi_name_edittext, "Office");
		type(R.id.wifi_password_edittext, "secret1");
		save();
		type(R.id.wifi_password_edittext, "secret2");
		// Saving Office again replaces its password rather than adding a row; the store ends with
		// two names.
		save();
		// an open network: its password is cleared
		type(R.id.wifi_name_edittext, "Cafe");
		screen.findViewById(R.id.encryption_type_tablerow).performClick();
		// Choosing no encryption from the popup also empties the password field.
		screen.encryptionTypePopup.getContentView().findViewById(R.id.encryption_type_none_layout).performClick();
		AppRig.idle(50);
		assertEquals("", text(R.id.wifi_password_edittext));
		save();
		assertTrue(screen.findViewById(R.id.show_wifi_list_textview).isEnabled());
		assertEquals(2, storedNames().size());

		screen.findViewById(R.id.show_wifi_list_textview).performClick();
		ListView list = screen.wifiListPopup.getContentView().findViewById(R.id.wifi_list);
		assertTrue(screen.wifiListPopup.isShowing());
		assertEquals(2, list.getAdapter().getCount());
		// The entry's index in the store is used as its list position, which assumes the list
		// shows rules in store order.
		int office = storedNames().indexOf("Office");
		list.performItemClick(null, office, list.getAdapter().getItemId(office));
		AppRig.idle(50);
		assertEquals("Office", text(R.id.wifi_name_edittext));
		assertEquals("secret2", text(R.id.wifi_password_edittext));
		// Picking an entry refills the form and regenerates the code at once; the password is the
		// one from the second save.
		assertEquals("WIFI:T:WPA/WPA2;S:Office;P:secret2;;", shownCode());

		// The long-press listener is called directly with a null row view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, office, list.getAdapter().getItemId(office));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRig.idle(50);
		// After the delete is confirmed, the popup's adapter holds one entry.
		assertEquals(1, list.getAdapter().getCount());
		// what is left in the database
		AppRig.freshStores();
		assertEquals("[Cafe]", storedNames().toString());
	}

	private void save() {
		// Clearing earlier toasts means only this save's success toast can pass the check.
		ShadowToast.reset();
		screen.findViewById(R.id.wifi_save_textview).performClick();
		assertEquals(screen.getString(R.string.kSaveSucess), ShadowToast.getTextOfLatestToast());
	}

	private static List<String> storedNames() {
		List<String> names = new ArrayList<String>();
		for (Object rule : RuleStore.getInstance().loadRules()) {
			// Each rule's path field holds the network name.
			names.add(((MediaFileSummary) rule).path);
		}
		return names;
	}

	/** Reads back the QR code on the screen. */
	private String shownCode() throws Exception {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
		assertNotNull(bitmap);
		// The ARGB pixels are copied into a ZXing luminance source, binarized and decoded. decode
		// throws when no QR code is found, which fails the test.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
