/*
 * Tests the download install that follows a login, its failure paths, and the updates checked at
 * later launches, each against a fresh StubServer. A successful install holds a wake lock while it
 * works and stores the version and skin in the CONSTANTS prefs. It also unpacks the files under
 * the app's data folder and reports an AddUpdateLog. Failures come from changing the server's
 * files after the login intent is made, and after the failure dialog the app returns to
 * CheckingActivity. At later launches the app compares versions with the server: the same version
 * starts nothing, a higher one in server.properties leads to CorrectingDownLoadActvity, and a
 * newer app package is offered in a dialog that offer() fetches.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavotix.order.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;

/** Installing the menu from the server after the login, and updates at later launches. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {

	/**
	 * Null-safe, so a missing next screen reaches assertEquals as null instead of throwing.
	 */
	private static String screen(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void installDownloadsAndUnpacksTheMenuThenShowsItsPictures() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			Activity installing = Tablet.start(Tablet.login("d208", "admin", "admin123"));
			// Read right after the install screen starts, so this is the lock it took.
			PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
			assertTrue(screenOn.isHeld());
			Intent preview = Tablet.next(installing);
			// The stub server's request log is the message, so a failure shows what was requested.
			assertEquals(server.lines.toString(), PicturePreviewActivity.class.getName(), screen(preview));
			// Left and come back to, the screen lets go of the wake lock that it took before.
			Tablet.returnTo(installing);
			assertFalse(screenOn.isHeld());
			SharedPreferences prefs = app.getSharedPreferences("CONSTANTS", 0);
			assertTrue(prefs.getBoolean("firstChecking", false));
			assertEquals("2", prefs.getString("datePackageVersion", null));
			assertEquals("blue", prefs.getString("skinName", null));
			String pkg = "/data/data/" + app.getPackageName();
			assertTrue(new File(pkg + "/black/Resource/web/foodview_0.html").exists());
			assertTrue(new File(pkg + "/themepack/blueres.zip").exists());
			// Only the fixed leading fields of the report are compared.
			assertTrue(server.await("AddUpdateLog").startsWith("AddUpdateLog tablet-0001|0|2|1"));
			// The preview now shows FacePage.xml's pictures and goes on to the cover.
			PicturePreviewActivity activity = (PicturePreviewActivity) Tablet.start(preview);
			activity.findViewById(R.id.btn_picturePreviewIntoExperience).performClick();
			assertEquals(CoverActivity.class.getName(), screen(Tablet.next(activity)));
		}
	}

	/** Runs the install screen to its failure dialog, confirms it, and answers where it goes. */
	private static Intent failedInstall(Intent download, StubServer server) throws InterruptedException {
		// Reset so that the awaited dialog is this install's failure dialog.
		ShadowAlertDialog.reset();
		Activity activity = Tablet.start(download);
		AlertDialog dialog = Tablet.await(ShadowAlertDialog::getLatestAlertDialog);
		assertNotNull(server.lines.toString(), dialog);
		// The negative button is the one that leaves the failed install.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		return Tablet.next(activity);
	}

	@Test
	public void aPackageThatCantBeHadEndsBackAtTheLogin() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			// Removing the server's blueres folder makes blueres.zip unavailable, and the stub
			// server logs it as not found.
			Tablet.delete(server.data.resolve("skins/blueres").toFile());
			Intent next = failedInstall(Tablet.login("d208", "admin", "admin123"), server);
			assertEquals(CheckingActivity.class.getName(), screen(next));
			assertNotNull(server.await("GET /skins/blueres.zip not found"));
			// firstChecking stays false, so the app still counts no menu as installed.
			assertFalse(app.getSharedPreferences("CONSTANTS", 0).getBoolean("firstChecking", false));
		}
	}

	@Test
	public void aPackageWhoseFileCountDiffersFromItsNameIsRefused() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			// The intent is made before the extra file is added, so only the downloaded package
			// has one file more than its name counts.
			Intent download = Tablet.login("d208", "admin", "admin123");
			Files.write(server.data.resolve("packages/menu/Resource/extra.txt"), "one file more".getBytes());
			assertEquals(CheckingActivity.class.getName(), screen(failedInstall(download, server)));
			// A refused package is never reported as an update, and the stored version stays 0.
			assertNull(server.await("AddUpdateLog"));
			assertEquals("0", app.getSharedPreferences("CONSTANTS", 0).getString("datePackageVersion", null));
		}
	}

	@Test
	public void laterLaunchesInstallANewerMenuAndLeaveTheSameOneAlone() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			Tablet.install();
			Intent preview = Tablet.launch();
			assertEquals(PicturePreviewActivity.class.getName(), screen(preview));
			// Same version on the server: the update check changes nothing.
			int mark = server.lines.size();
			Activity same = Tablet.start(preview);
			assertTrue(server.await("CheckSoftVersion").contains("|E-Menu|1.0|"));
			// No next screen starts when the server's version equals the installed one.
			assertNull(Tablet.next(same));
			assertTrue(server.await("CheckCustomer", mark).startsWith("CheckCustomer d208|admin|"));

			// Raising the version to 3 is enough for the next check to find a newer menu.
			Files.write(server.data.resolve("server.properties"), "skinname=blue\nversion=3\n".getBytes());
			Intent update = Tablet.follow(preview);
			assertEquals(CorrectingDownLoadActvity.class.getName(), screen(update));
			// This launch-time update carries 2 in FromToCC, while the update from the menu's
			// options carries 3.
			assertEquals(2, update.getIntExtra("FromToCC", 0));
			Activity updating = Tablet.start(update);
			assertEquals(PicturePreviewActivity.class.getName(), screen(Tablet.next(updating)));
			assertEquals("3", app.getSharedPreferences("CONSTANTS", 0).getString("datePackageVersion", null));
			// While it worked, the progress screen showed the menu's help picture (a 160 px dish picture).
			ViewGroup progress = (ViewGroup) updating.findViewById(R.id.updateDataPromptLayout);
			// Searches the progress layout for an ImageView whose bitmap is 160 px wide; any match
			// sets shown.
			boolean shown = false;
			for (int i = 0; i < progress.getChildCount(); i++) {
				View child = progress.getChildAt(i);
				shown |= child instanceof ImageView && ((ImageView) child).getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap().getWidth() == 160;
			}
			assertTrue(shown);
		}
	}

	/** Starts the app again and answers the preview's offer of a newer app package. */
	private static AlertDialog offer() throws InterruptedException {
		// Reset so that the awaited dialog is this launch's offer.
		ShadowAlertDialog.reset();
		Tablet.start(Tablet.launch());
		AlertDialog offer = Tablet.await(ShadowAlertDialog::getLatestAlertDialog);
		assertNotNull(offer);
		return offer;
	}

	@Test
	public void aNewerAppPackageIsOfferedDownloadedOrLeftForLater() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			Tablet.install();
			// A 1.1 package on the server is newer than the installed 1.0, so it brings up the
			// offer.
			Files.write(server.data.resolve("apk/1.1.apk"), "a newer app".getBytes());
			AlertDialog offer = offer();
			int mark = server.lines.size();
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // later
			shadowOf(Looper.getMainLooper()).idle();
			// After later is chosen, the launch goes on to check the login with the server.
			assertNotNull(server.lines.toString(), server.await("CheckCustomer d208|admin|", mark));

			// A package that is gone by the time it is fetched is not handed to the installer.
			AlertDialog gone = offer();
			// Deleted after the offer is shown but before it is accepted, so the fetch finds
			// nothing.
			Files.delete(server.data.resolve("apk/1.1.apk"));
			// Cleared so that a screen started earlier can't be taken for an installer start
			// below.
			shadowOf((Application) app).clearNextStartedActivities();
			gone.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			Dialog fetching = ShadowDialog.getLatestDialog();
			// Waits until the progress dialog closes, which marks the end of the failed fetch.
			Tablet.waitWhile(fetching::isShowing);
			assertNotNull(server.await("GET /apk/1.1.apk not found"));
			assertNull(shadowOf((Application) app).getNextStartedActivity());
			// Put back so that the next offer can be downloaded.
			Files.write(server.data.resolve("apk/1.1.apk"), "a newer app".getBytes());

			offer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // update
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(server.await("GET /apk/1.1.apk"));
			File apk = new File(android.os.Environment.getExternalStorageDirectory(), "E-Menu.apk");
			// The download writes the package to external storage, so the test polls until the
			// file has content.
			Tablet.waitWhile(() -> apk.length() == 0);
			assertEquals("a newer app", new String(Files.readAllBytes(apk.toPath())));
		}
	}
}
