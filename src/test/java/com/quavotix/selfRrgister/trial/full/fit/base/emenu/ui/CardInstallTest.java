/*
 * Tests installing the menu from zips placed in a folder on external storage instead of
 * downloading them. packageOnTheCard fetches the sample skin and menu zips from the StubServer and
 * writes them there, together with an updateRecord.xml that describes them. The tests then log in
 * and follow where the app goes. A record that matches the tablet's size and density installs from
 * the card with no GET after the mark, and a mismatched one brings up a dialog that offers the
 * network. Records that leave out the skin or the menu still install, and the card must be emptied
 * before each packaging because Files.copy refuses an existing target.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.PowerManager;

import com.quavotix.order.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** Installing the menu from a package on the SD card. */
@RunWith(RobolectricTestRunner.class)
public class CardInstallTest {

	private static File card() {
		return new File(Environment.getExternalStorageDirectory(), "junchu");
	}

	/**
	 * Copies the sample restaurant's zips to the card, as a shop would, with an update record
	 * written for the given screen size and density.
	 */
	private static void packageOnTheCard(StubServer server, String display, String density) throws Exception {
		// Both the skin and the menu are listed by default.
		packageOnTheCard(server, display, density, true, true);
	}

	private static void packageOnTheCard(StubServer server, String display, String density, boolean skin, boolean menu)
			throws Exception {
		long files;
		// Counts the regular files of the server's unpacked menu, because the count is part of the
		// zip's name: 12 files give menu.12.zip, fetched from /pack/menu.12.zip. The walk stream
		// is closed by try-with-resources.
		try (Stream<Path> all = Files.walk(server.data.resolve("packages/menu"))) {
			files = all.filter(Files::isRegularFile).count();
		}
		String data = "menu." + files + ".zip";
		card().mkdirs();
		for (String[] zip : new String[][] { { "skins/blue.zip", "blue.zip" }, { "skins/blueres.zip", "blueres.zip" }, { "pack/" + data, data } }) {
			// Downloads each zip from the stub server and writes it under its card name.
			// Files.copy throws FileAlreadyExistsException if a file of that name is already
			// there, which is why every caller deletes the card first.
			try (InputStream in = new URL("http://127.0.0.1:" + server.port + "/" + zip[0]).openStream()) {
				Files.copy(in, new File(card(), zip[1]).toPath());
			}
		}
		// The display field is width_height, and it must match the tablet together with density.
		// The skin flag adds the skin name and its two zips and the menu flag adds FileName, so
		// either part can be left out.
		String record = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rootname><node>"
				+ "<f k=\"result\">1</f><f k=\"errlevel\">0</f><f k=\"errmsg\"></f><f k=\"style\">1</f>"
				+ "<f k=\"display\">" + display + "</f><f k=\"density\">" + density + "</f>"
				+ (skin ? "<f k=\"skinname\">blue</f><f k=\"res\">blue.zip</f><f k=\"xml\">blueres.zip</f>" : "")
				+ "<f k=\"configurationXMLType\">8,14</f><f k=\"Version\">2</f>"
				+ (menu ? "<f k=\"FileName\">" + data + "</f>" : "")
				+ "<f k=\"AllfileSize\">1000</f></node></rootname>\n";
		Files.write(new File(card(), "updateRecord.xml").toPath(), record.getBytes("UTF-8"));
	}

	private static SharedPreferences prefs(Context app) {
		// The app keeps its settings in the CONSTANTS preferences, read here in private mode (0).
		return app.getSharedPreferences("CONSTANTS", 0);
	}

	@Test
	public void aPackageOnTheCardIsInstalledInsteadOfTheNetwork() throws Exception {
		Context app = Tablet.setUp();
		Tablet.delete(card());
		try (StubServer server = new StubServer(app)) {
			// The size and density are read from the prefs after a launch, and the record is built
			// from them so that it matches this tablet.
			Tablet.launch();
			packageOnTheCard(server, prefs(app).getInt("screenWidth", 0) + "_" + prefs(app).getInt("screenHeight", 0),
					prefs(app).getString("density", null));
			// Marked after packaging, so the GETs that packageOnTheCard made don't count against
			// the check at the end.
			int mark = server.lines.size();
			Intent copy = Tablet.login("d208", "admin", "admin123");
			assertEquals(CorrectingAssetsDownLoadActvity.class.getName(), copy.getComponent().getClassName());
			assertEquals(1, copy.getIntExtra("FromToCC", 0));
			Activity copying = Tablet.start(copy);
			// Taken right after the copy screen starts, so this is the wake lock it holds while it
			// copies.
			PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
			Intent preview = Tablet.next(copying);
			assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
			Tablet.returnTo(copying);
			assertFalse(screenOn.isHeld());
			assertTrue(prefs(app).getBoolean("firstChecking", false));
			assertEquals("2", prefs(app).getString("datePackageVersion", null));
			assertTrue(new File("/data/data/" + app.getPackageName() + "/black/Resource/web/foodview_0.html").exists());
			assertTrue(new File("/data/data/" + app.getPackageName() + "/themepack/blueres.zip").exists());
			assertFalse(new File(card(), "updateRecord.xml").exists());
			assertNotNull(server.await("AddUpdateLog", mark));
			// Every request after the mark must be a service call; a line starting with GET would
			// mean a file came from the network.
			for (String line : server.lines.subList(mark, server.lines.size())) {
				assertFalse(line, line.startsWith("GET"));
			}
		}
	}

	@Test
	public void aPackageForAnotherScreenFallsBackToTheNetwork() throws Exception {
		Context app = Tablet.setUp();
		Tablet.delete(card());
		try (StubServer server = new StubServer(app)) {
			// A 1_1 display can't match the tablet, so the local install is refused.
			packageOnTheCard(server, "1_1", "1.0");
			ShadowAlertDialog.reset();
			CheckingActivity screen = Tablet.loginScreen();
			Tablet.submitLogin(screen, "d208", "admin", "admin123");
			AlertDialog failed = Tablet.await(ShadowAlertDialog::getLatestAlertDialog);
			assertNotNull(failed);
			assertEquals("The local update failed. Update from the network instead?", shadowOf(failed).getMessage().toString());
			// The record is removed even when the install from it fails.
			assertFalse(new File(card(), "updateRecord.xml").exists());
			failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertEquals(CorrectingDownLoadActvity.class.getName(), Tablet.next(screen).getComponent().getClassName());
		}
	}

	private static Intent installFromTheCard(Context app, StubServer server, boolean skin, boolean menu) throws Exception {
		// Clears the card so the zips can be copied again on a second call.
		Tablet.delete(card());
		Tablet.launch();
		packageOnTheCard(server, prefs(app).getInt("screenWidth", 0) + "_" + prefs(app).getInt("screenHeight", 0),
				prefs(app).getString("density", null), skin, menu);
		Intent copy = Tablet.login("d208", "admin", "admin123");
		assertEquals(CorrectingAssetsDownLoadActvity.class.getName(), copy.getComponent().getClassName());
		// Returns the intent where following the copy ends, for the caller to check.
		return Tablet.follow(copy);
	}

	@Test
	public void aPackageWithoutASkinOrWithOnlyTheSkinInstallsToo() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			// The record leaves out the skin in this call and the menu in the next.
			Intent menuOnly = installFromTheCard(app, server, false, true);
			assertEquals(PicturePreviewActivity.class.getName(), menuOnly.getComponent().getClassName());
			assertTrue(new File("/data/data/" + app.getPackageName() + "/black/Resource/web/foodview_0.html").exists());

			Intent skinOnly = installFromTheCard(app, server, true, false);
			assertNotNull(skinOnly);
			assertEquals(PicturePreviewActivity.class.getName(), skinOnly.getComponent().getClassName());
			// With only the skin listed, blue.zip is the file that lands in the theme folder.
			assertTrue(new File("/data/data/" + app.getPackageName() + "/themepack/blue.zip").exists());
		}
	}
}
