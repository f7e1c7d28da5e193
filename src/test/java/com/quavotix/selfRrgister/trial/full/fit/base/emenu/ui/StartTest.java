/*
 * Checks the first launch: with only a server address and port stored, the launcher screen must
 * keep them, fill in its other first-run settings, take the device id from the Android id, start
 * the picture preview and close itself.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The app starts at its launcher, stores its first-run settings and hands on to the preview. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStoresFirstRunSettingsAndOpensPicturePreview() {
		Context app = RuntimeEnvironment.getApplication();
		// The app's settings file, opened with mode 0 (MODE_PRIVATE); the launcher must leave the
		// server address written here unchanged, as the check below shows.
		SharedPreferences prefs = app.getSharedPreferences("CONSTANTS", 0);
		prefs.edit().putString("serverIp", "127.0.0.1").putString("serverPort", "9").commit();
		// A tablet without a phone has neither IMEI nor serial here, but it has an Android id.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tablet-0001");

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SkipToMainActivity.class.getName(), launcher.getComponent().getClassName());
		// setup() runs the activity through create, start and resume, so everything the launcher
		// does on starting has happened before the checks below.
		SkipToMainActivity activity = Robolectric.buildActivity(SkipToMainActivity.class, launcher).setup().get();

		assertEquals("127.0.0.1", prefs.getString("serverIp", null));
		assertEquals("full", prefs.getString("colorVersion", null));
		assertEquals("0", prefs.getString("datePackageVersion", null));
		assertEquals("1", prefs.getString("LoadNumber", null));
		assertEquals("E-Menu", prefs.getString("softName", null));
		// Only a positive width is required, since the emulated screen decides the stored value.
		assertTrue(prefs.getInt("screenWidth", 0) > 0);
		assertEquals("tablet-0001", prefs.getString("deviceId", null));
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call would
		// not return it again.
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(PicturePreviewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
