/*
 * Drives the login screen through Robolectric against a StubServer that answers the app's
 * requests. Each test first gets a fresh app context from Tablet.setUp() and then opens the stub
 * in try-with-resources, so the stub is closed when the block ends. The helpers open a dialog from
 * a screen button, fill its fields and press a button. Results are read from Robolectric's latest
 * dialog, latest toast, the requests the stub recorded and the "CONSTANTS" preferences. The checks
 * cover the server address settings, trial registration, fetching a shop code and login, including
 * the messages for empty, wrong or unanswered input.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quavotix.order.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen: server address, trial registration, shop code and login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Clicks a button on the login screen and hands back whatever dialog Robolectric saw shown
	 * last. The click must open its dialog at once; otherwise an older dialog, or null, comes
	 * back.
	 */
	private static Dialog open(CheckingActivity screen, int button) {
		screen.findViewById(button).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The id must name an EditText inside this dialog. Any other id fails with a
	 * NullPointerException or ClassCastException before the test asserts anything.
	 */
	private static void type(Dialog dialog, int field, String text) {
		((EditText) dialog.findViewById(field)).setText(text);
	}

	/** Presses a button and answers the next toast, waiting for the server's answer if there is one. */
	private static String toastAfter(Dialog dialog, int button) throws InterruptedException {
		// Clearing first stops the wait below from ending on a toast left over from an earlier
		// press. Without it, the second check in a test would read the previous message.
		ShadowToast.reset();
		dialog.findViewById(button).performClick();
		// Local checks toast straight away, while server answers arrive later, so polling covers
		// both cases.
		Tablet.waitWhile(() -> ShadowToast.getLatestToast() == null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginStoresTheShopAndOpensTheInstall() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			// Tablet.login fills and submits the login for the given shop code, name and password.
			// It hands back the intent started next, or null.
			Intent next = Tablet.login("d208", "admin", "admin123");
			String sent = server.await("CheckCustomer");
			// The request joins shop code, login name and a fixed string with '|'. The typed
			// password "admin123" is not what is sent in that third place.
			assertTrue(sent, sent.startsWith("CheckCustomer d208|admin|0192023a7bbd73250516f069df18b500|"));
			assertNotNull(next);
			assertEquals(CorrectingDownLoadActvity.class.getName(), next.getComponent().getClassName());
			// Mode 0 is Context.MODE_PRIVATE; the app keeps its settings in this "CONSTANTS" file.
			SharedPreferences prefs = app.getSharedPreferences("CONSTANTS", 0);
			assertEquals("1", prefs.getString("shopId", null));
			assertEquals("d208", prefs.getString("merchantCode", null));
			assertEquals("0192023a7bbd73250516f069df18b500", prefs.getString("loginPwd", null));
			// The stored loginPwd is the same fixed string as in the request, and no stored value
			// equals the typed password.
			assertFalse(prefs.getAll().containsValue("admin123"));
		}
	}

	@Test
	public void aRefusedOrUnreachableLoginSaysSo() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			CheckingActivity screen = Tablet.loginScreen();
			Dialog login = open(screen, R.id.btnUserRegisteredLogin);
			type(login, R.id.etxtCheckingOperatorMerCode, "d208");
			// An empty user name is rejected on the device before any request, with its own toast.
			type(login, R.id.etxtCheckingOperatorName, "");
			assertEquals("Please enter the user name.", toastAfter(login, R.id.btnCheckingSubmit));
			type(login, R.id.etxtCheckingOperatorName, "admin");
			type(login, R.id.etxtCheckingOperatorPwd, "wrong");
			// The stub refuses this password, and its refusal comes back as this toast.
			assertEquals("Shop code, login name or password is wrong.", toastAfter(login, R.id.btnCheckingSubmit));
			// After a refusal the login dialog is shown anew, so the latest dialog is a different
			// object.
			assertNotSame(login, ShadowDialog.getLatestDialog()); // the login dialog is opened again
		}
		// The stub was closed when the try block ended, so this attempt gets no answer at all.
		Dialog login = open(Tablet.loginScreen(), R.id.btnUserRegisteredLogin);
		type(login, R.id.etxtCheckingOperatorMerCode, "d208");
		type(login, R.id.etxtCheckingOperatorName, "admin");
		type(login, R.id.etxtCheckingOperatorPwd, "admin123");
		// Before a menu is installed there are no server texts, so the general notice stands in.
		assertEquals("No valid answer came from the server.", toastAfter(login, R.id.btnCheckingSubmit));
	}

	@Test
	public void theServerAddressIsSetInItsDialogAndUsedFromThenOn() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			SharedPreferences prefs = app.getSharedPreferences("CONSTANTS", 0);
			// Stored first so that only the port typed in the dialog can make the later login
			// reach the stub.
			prefs.edit().putString("serverPort", "9").commit();
			CheckingActivity screen = Tablet.loginScreen();
			Dialog settings = open(screen, R.id.btnUserSettingIpPort);
			// The address is checked before the port, so an empty address gives its own message
			// even though the port is also unfilled.
			type(settings, R.id.etxtSettingIp, "");
			assertEquals("Please enter the server address.", toastAfter(settings, R.id.btnSettingSubmit));
			type(settings, R.id.etxtSettingIp, "127.0.0.1");
			type(settings, R.id.etxtSettingPort, "");
			assertEquals("Please enter the server port.", toastAfter(settings, R.id.btnSettingSubmit));
			type(settings, R.id.etxtSettingPort, String.valueOf(server.port));
			// With both fields valid, submit toasts nothing and writes the port to preferences at
			// once.
			settings.findViewById(R.id.btnSettingSubmit).performClick();
			assertEquals(String.valueOf(server.port), prefs.getString("serverPort", null));

			// The same screen is reused, so the login has to read the port just saved.
			Dialog login = open(screen, R.id.btnUserRegisteredLogin);
			type(login, R.id.etxtCheckingOperatorMerCode, "d208");
			type(login, R.id.etxtCheckingOperatorName, "admin");
			type(login, R.id.etxtCheckingOperatorPwd, "admin123");
			login.findViewById(R.id.btnCheckingSubmit).performClick();
			// await blocks until the stub records a line starting with this prefix, and that
			// proves the new port was used.
			assertNotNull(server.await("CheckCustomer d208|admin|"));
		}
	}

	@Test
	public void staffSetTheServerFromItsLauncherEntryAndTheNextStartReportsThere() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			SharedPreferences prefs = app.getSharedPreferences("CONSTANTS", 0);
			prefs.edit().putString("serverPort", "9").commit();
			PackageManager launcher = app.getPackageManager();
			// setPackage limits the launcher query to this app's own entries.
			Intent entries = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			ResolveInfo entry = null;
			// The loop picks the entry by its visible label. If several entries carry the label,
			// the last one wins; if none does, entry stays null and the next assert fails.
			for (ResolveInfo each : launcher.queryIntentActivities(entries, 0)) {
				if (each.loadLabel(launcher).toString().equals("Server settings")) {
					entry = each;
				}
			}
			assertNotNull(entry);
			Activity config = Tablet.start(new Intent(entries).setClassName(app, entry.activityInfo.name));
			// The address field opens prefilled with 127.0.0.1.
			assertEquals("127.0.0.1", ((EditText) config.findViewById(R.id.etxtServerAdr)).getText().toString());
			((EditText) config.findViewById(R.id.etxtServerPort)).setText(String.valueOf(server.port));
			config.findViewById(R.id.btnSubmit).performClick();
			// Submit saves the port and closes the settings screen.
			assertTrue(config.isFinishing());

			// Tablet.launch starts the app as from the launcher. Its first request goes to the
			// port just entered; the stub's recorded lines become the failure message if it never
			// arrives.
			Tablet.launch();
			assertNotNull(server.lines.toString(), server.await("AddFirstUInfo tablet-0001|"));
		}
	}

	@Test
	public void aTrialRegistrationGetsAShopCodeAndLogsInWithIt() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			CheckingActivity screen = Tablet.loginScreen();
			Dialog register = open(screen, R.id.btnUserTrialRegister);
			// With everything empty, the restaurant name is checked first.
			assertEquals("Please enter the restaurant name.", toastAfter(register, R.id.btnCheckingAffirm));
			type(register, R.id.etxtRegisterHotelName, "Noodles & Rice");
			type(register, R.id.etxtRegisterContactMan, "Wang Fang");
			type(register, R.id.etxtRegisterContactTel, "12345");
			type(register, R.id.etxtRegisterName, "admin");
			type(register, R.id.etxtRegisterPwd, "ramen<3");
			// "12345" is refused as a mobile number, before the taken-name check.
			assertEquals("Please enter a valid mobile phone number.", toastAfter(register, R.id.btnCheckingAffirm));
			type(register, R.id.etxtRegisterContactTel, "13912345678");
			// The name check comes last and needs the server's answer, which is why toastAfter
			// waits.
			assertEquals("The login name admin is taken.", toastAfter(register, R.id.btnCheckingAffirm));

			type(register, R.id.etxtRegisterName, "noodles");
			register.findViewById(R.id.btnCheckingAffirm).performClick();
			// The request holds the entered fields in '|' order, with one empty field between the
			// contact and the phone number.
			assertTrue(server.await("Add_ZC noodles|").contains("|Noodles & Rice|Wang Fang||13912345678|"));
			// Tablet.await polls until the supplier gives something other than null. Here that
			// means the first dialog shown after the registration dialog.
			Dialog success = Tablet.await(() -> ShadowDialog.getLatestDialog() != register ? ShadowDialog.getLatestDialog() : null);
			assertEquals("Registration succeeded. Your shop code is s101.",
					((TextView) success.findViewById(R.id.tvRegisterSuccessPrompt)).getText().toString());
			// "Log in again" opens a new login dialog with the issued shop code already filled in.
			success.findViewById(R.id.btnAgainLogin).performClick();
			Dialog again = ShadowDialog.getLatestDialog();
			assertEquals("s101", ((EditText) again.findViewById(R.id.etxtCheckingOperatorMerCode)).getText().toString());
			// The registration password, like the login one, is never stored as typed.
			assertFalse(app.getSharedPreferences("CONSTANTS", 0).getAll().containsValue("ramen<3"));

			// "Into order" logs in straight away with the new code and name, without the login
			// dialog.
			success.findViewById(R.id.btnIntoOrder).performClick();
			assertTrue(server.await("CheckCustomer s101|noodles|").length() > 0);
			assertEquals(CorrectingDownLoadActvity.class.getName(), Tablet.next(screen).getComponent().getClassName());
		}
	}

	@Test
	public void theGainCodeButtonFetchesTheShopCodeForTheLogin() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			Dialog login = open(Tablet.loginScreen(), R.id.btnUserRegisteredLogin);
			// Fetching a shop code needs only name and password, and the name is checked first.
			assertEquals("Please enter the user name.", toastAfter(login, R.id.btnGainCode));
			type(login, R.id.etxtCheckingOperatorName, "Tom & Jerry");
			type(login, R.id.etxtCheckingOperatorPwd, "wrong");
			// The wording has no "Shop code", because no shop code takes part in this request.
			assertEquals("Login name or password is wrong.", toastAfter(login, R.id.btnGainCode));
			type(login, R.id.etxtCheckingOperatorName, "admin");
			type(login, R.id.etxtCheckingOperatorPwd, "admin123");
			login.findViewById(R.id.btnGainCode).performClick();
			EditText code = (EditText) login.findViewById(R.id.etxtCheckingOperatorMerCode);
			// The field is filled when the server answers, so the test polls until it is no longer
			// empty.
			Tablet.waitWhile(() -> code.getText().length() == 0);
			assertEquals("d208", code.getText().toString());
			// The fetched code is also saved as merchantCode.
			assertEquals("d208", app.getSharedPreferences("CONSTANTS", 0).getString("merchantCode", null));
		}
	}
}
