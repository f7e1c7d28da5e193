/*
 * Tests what the app does at its first launches: the launch record it keeps in the AddFirstUInfo
 * table and sends, the crash log, and the picture preview that leads to the login or the cover.
 * Each test gets a fresh tablet from the @Before method, which stores the context in app for the
 * helpers. Records are checked by polling the table with launchRecordsAfterUpload, because the row
 * count changes only while the looper runs. When the server is away the records stay, and the menu
 * later sends them in one request. The preview tests drive buttons and swipes and read the shown
 * picture from the page dots.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavotix.order.StubServer;
import com.quavotix.order.ipl.DefaultExceptionHandler;
import com.quavotix.order.model.AddFirstUInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** First launch: the launch record reported to the server, and the picture preview. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

	private Context app;

	@Before
	public void tablet() {
		app = Tablet.setUp();
	}

	private SkipToMainActivity launch() {
		// Uses the package's launcher intent, as the home screen would.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(SkipToMainActivity.class, launcher).setup().get();
	}

	/** Runs the main looper until the launch record table holds the given number of rows. */
	private int launchRecordsAfterUpload(int expected) throws InterruptedException {
		// Polls until the count matches, then returns the count itself so that on a timeout the
		// caller's assertEquals shows the real number.
		Tablet.waitWhile(() -> AddFirstUInfo.findAll(app).size() != expected);
		return AddFirstUInfo.findAll(app).size();
	}

	@Test
	public void launchRecordIsSentAndDeletedOnceTheServerKeepsIt() throws Exception {
		// An app package left from an earlier update is removed at the start.
		File leftover = new File(Environment.getExternalStorageDirectory(), "E-Menu.apk");
		Files.write(leftover.toPath(), new byte[] { 1 });
		try (StubServer server = new StubServer(app)) {
			launch();
			assertFalse(leftover.exists());
			String sent = server.await("AddFirstUInfo");
			assertNotNull(sent);
			// The request's fields are joined by |, and only the fixed leading ones are compared.
			assertTrue(sent, sent.startsWith("AddFirstUInfo tablet-0001|E-Menu|1.0|full|"));
			assertEquals(0, launchRecordsAfterUpload(0));
		}
	}

	@Test
	public void launchRecordStaysWhenTheServerCannotBeReached() throws Exception {
		// No StubServer runs in this test and the app is pointed at another port, so the upload
		// fails.
		app.getSharedPreferences("CONSTANTS", 0).edit().putString("serverIp", "127.0.0.1").putString("serverPort", "9").commit();
		launch();
		assertEquals(1, launchRecordsAfterUpload(1));
		// Waits so that a failed upload finishing late would have had time to delete the row; the
		// row must still be there.
		Thread.sleep(500);
		assertEquals(1, launchRecordsAfterUpload(1));
		AddFirstUInfo kept = AddFirstUInfo.findAll(app).get(0);
		assertEquals("1.0", kept.getSoftVersion());
	}

	private PicturePreviewActivity preview(boolean menuInstalled) {
		// Setting firstChecking to true is how the preview is told that a menu is installed.
		app.getSharedPreferences("CONSTANTS", 0).edit().putBoolean("firstChecking", menuInstalled).commit();
		return Robolectric.buildActivity(PicturePreviewActivity.class).setup().get();
	}

	private static String next(Activity activity) {
		// Runs the main looper first, so a start posted by a click or swipe is recorded before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void previewShowsTheBuiltInPicturesThenGoesToLoginBeforeAMenuIsInstalled() {
		PicturePreviewActivity activity = preview(false);
		assertEquals("1", shownPicture(activity));
		activity.findViewById(R.id.btn_picturePreviewRight).performClick();
		// The right button pages on within the preview and starts no screen.
		assertEquals(null, next(activity));
		assertEquals("2", shownPicture(activity));
		View picture = activity.findViewById(R.id.iv_picturePreviewShow);
		// Dragging right, from x 100 to 400, goes back one picture and dragging left goes forward;
		// past the last of the two built-in pictures, the preview opens the login.
		swipe(picture, 100, 400);
		assertEquals("1", shownPicture(activity));
		swipe(picture, 400, 100);
		assertEquals("2", shownPicture(activity));
		swipe(picture, 400, 100);
		assertEquals(CheckingActivity.class.getName(), next(activity));
	}

	/** The number on the page dot of the picture shown. */
	private static String shownPicture(PicturePreviewActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.layPageContent);
		for (int i = 0; i < dots.getChildCount(); i++) {
			String text = ((TextView) dots.getChildAt(i)).getText().toString();
			// Only the dot of the shown picture carries text; the others are empty.
			if (!text.isEmpty()) {
				return text;
			}
		}
		// Returns null when no dot has text.
		return null;
	}

	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Both events share the down time t and the up comes 50 ms later; y stays at 200, so only
		// x moves.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void previewGoesToTheCoverOnceAMenuIsInstalled() {
		PicturePreviewActivity activity = preview(true);
		activity.findViewById(R.id.btn_picturePreviewIntoExperience).performClick();
		assertEquals(CoverActivity.class.getName(), next(activity));
	}

	@Test
	public void moreEffectOpensTheSecondPreview() {
		PicturePreviewActivity activity = preview(false);
		activity.findViewById(R.id.btn_picturePreviewMoreEffect).performClick();
		assertEquals(MorePicturePreviewActivity.class.getName(), next(activity));
		// setup throws if the screen fails to create, so building it is the check.
		Robolectric.buildActivity(MorePicturePreviewActivity.class).setup();
	}

	@Test
	public void theMenuSendsTheLaunchRecordsKeptWhileTheServerWasAway() throws Exception {
		try (StubServer server = new StubServer(app)) {
			// The install runs with the server up, and the server is closed before the next
			// launches.
			Tablet.install();
		}
		// Only the port changes, so the next two launches can't send their records and both are
		// kept.
		app.getSharedPreferences("CONSTANTS", 0).edit().putString("serverPort", "9").commit();
		Tablet.launch();
		Tablet.launch();
		assertEquals(2, launchRecordsAfterUpload(2));
		try (StubServer server = new StubServer(app)) {
			MenuTest.enter();
			String sent = server.await("AddFirstSInfo");
			assertNotNull(server.lines.toString(), sent);
			// Several records in one request: their launch numbers joined by commas.
			assertTrue(sent, sent.matches("AddFirstSInfo tablet-0001\\|E-Menu\\|1\\.0\\|.*\\|2,3(,\\d+)*\\|.*"));
			// The rows are deleted once the server has kept them.
			assertEquals(0, launchRecordsAfterUpload(0));
		}
	}

	@Test
	public void aCrashIsLoggedAndTheMenuReportsTheLog() throws Exception {
		File log = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + ".LOG.txt");
		try (StubServer server = new StubServer(app)) {
			Tablet.install();
			// As at the start of the app's process, where the handler chains to the one before it.
			Thread.setDefaultUncaughtExceptionHandler(null);
			DefaultExceptionHandler.getInstance().init(app);
			try {
				// Calls the handler directly on the test thread instead of throwing, so the test
				// keeps running.
				Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			} catch (RuntimeException passedOn) {
				// The handler hands the crash on to the one before it, which ends the process on a device.
			}
			assertTrue(new String(Files.readAllBytes(log.toPath())).contains("error=boom"));
			MenuTest.enter();
			String sent = server.await("CrashLog");
			assertNotNull(server.lines.toString(), sent);
			assertTrue(sent, sent.startsWith("CrashLog tablet-0001|E-Menu|1.0|"));
			assertTrue(sent, sent.contains("error=boom"));
			// The menu deletes the log after sending it, so the test polls until the file is gone.
			Tablet.waitWhile(() -> log.exists());
			assertFalse(log.exists());
		}
	}
}
