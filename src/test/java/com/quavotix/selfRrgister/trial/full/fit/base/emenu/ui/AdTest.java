/*
 * Drives the advert screens and the menu's options on a simulated tablet against a StubServer.
 * Each test starts with Tablet.setUp and closes the server through try-with-resources. The advert
 * test goes from the cover's advert button to AdActivity and waits on its flipper as it moves from
 * the text page to the video page. It then starts VideoPlayer afresh for each way a video can end:
 * an error, completion, a tap, and Back on the ads. The options test clicks the menu items in turn
 * and checks the contact screen, a server-driven update and the exit dialog, and the idle test
 * polls until the menu starts the ads by itself.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.VideoView;

import com.quavotix.order.StubServer;
import com.quavotix.order.view.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** Ads and video, and the menu's options. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

	/** Runs the main looper until the ad screen shows the given page of its flipper, for up to 8 s. */
	private static void shows(Activity ads, int page) throws InterruptedException {
		// In the sample data, page 0 is the text advert and page 1 the video, as the checks after
		// each call show.
		ViewFlipper flipper = (ViewFlipper) ads.findViewById(R.id.vf_main_content_view);
		// Polls instead of checking once, because the flipper changes page while the looper runs;
		// if the wait runs out, the assert after it reports the page actually reached.
		Tablet.waitWhile(() -> flipper.getDisplayedChild() != page);
		assertEquals(page, flipper.getDisplayedChild());
	}

	@Test
	public void theCoversAdvertShowsTextPictureAndVideoAdsInTurn() throws Exception {
		Context app = Tablet.setUp();
		// The shop copies its video ads to the card by hand.
		File video = new File(Environment.getExternalStorageDirectory(), "junchu/video/welcome.mp4");
		video.getParentFile().mkdirs();
		// A single byte is enough, because the file only has to exist at the path the ads pass on;
		// the player is then driven through its listeners and never decodes anything.
		Files.write(video.toPath(), new byte[] { 0 });
		try (StubServer server = new StubServer(app)) {
			Tablet.install();
			// Button 1004 is the cover's advert button (its intent carries Action Advert in
			// CoverTest), so the menu it opens goes on to the ads.
			MainActivity menu = (MainActivity) Tablet.start(Tablet.press((CoverActivity) Tablet.start(Tablet.cover()), 1004));
			Intent adsIntent = Tablet.next(menu);
			assertEquals(AdActivity.class.getName(), adsIntent.getComponent().getClassName());

			AdActivity ads = (AdActivity) Tablet.start(adsIntent);
			shows(ads, 0);
			assertEquals("Try our Kung Pao Chicken!", ((TextView) ads.findViewById(R.id.txtAdvContent)).getText().toString());
			shows(ads, 1);
			Intent play = Tablet.next(ads);
			assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
			// The video page passes the player the absolute path of the file written above, in the
			// filePath extra.
			assertEquals(video.getPath(), play.getStringExtra("filePath"));

			// A video that ends, or that can't be played, hands on to the next ad.
			VideoPlayer player = (VideoPlayer) Tablet.start(play);
			VideoView view = (VideoView) player.findViewById(R.id.videoStreamView);
			// Checked first, so a missing listener fails here with a clear message instead of a
			// NullPointerException on the next line.
			assertNotNull(shadowOf(view).getOnErrorListener());
			// The MediaPlayer argument is null because the test only checks where the player goes
			// next, not which error it was.
			shadowOf(view).getOnErrorListener().onError(null, 1, 0);
			assertEquals(AdActivity.class.getName(), Tablet.next(player).getComponent().getClassName());
			// Each case starts a new VideoPlayer from the same intent, because the one before has
			// already moved on.
			VideoPlayer ended = (VideoPlayer) Tablet.start(play);
			shadowOf((VideoView) ended.findViewById(R.id.videoStreamView)).getOnCompletionListener().onCompletion(null);
			assertEquals(AdActivity.class.getName(), Tablet.next(ended).getComponent().getClassName());
			// A tap on the video goes to the menu; Back closes the ads.
			VideoPlayer tapped = (VideoPlayer) Tablet.start(play);
			tapped.findViewById(R.id.videoStreamView).performClick();
			assertEquals(MainActivity.class.getName(), Tablet.next(tapped).getComponent().getClassName());
			AdActivity back = (AdActivity) Tablet.start(adsIntent);
			back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(back.isFinishing());
		}
	}

	@Test
	public void theOptionsMenuShowsContactsUpdatesTheMenuAndExits() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			MainActivity menu = MenuTest.menu();
			// The item with id menuClearCache opens the contact screen, as the checks below show.
			shadowOf(menu).clickMenuItem(R.id.menuClearCache);
			Activity contact = Tablet.start(Tablet.next(menu));
			assertEquals("E-Menu", ((TextView) contact.findViewById(R.id.tv_app_nameInfo)).getText().toString());
			assertEquals("1.0", ((TextView) contact.findViewById(R.id.tv_app_versionInfo)).getText().toString());
			assertEquals("010-6543 2100", ((TextView) contact.findViewById(R.id.tv_contact_us_info_telInfo)).getText().toString());

			// Raising the server's version to 3 lets the check on logout find a newer menu, which
			// brings up the update dialog.
			Files.write(server.data.resolve("server.properties"), "skinname=blue\nversion=3\n".getBytes());
			// Only requests logged after this mark count, so the CheckCustomer from the earlier
			// login can't satisfy the wait.
			int mark = server.lines.size();
			// Cleared so that getLatestAlertDialog returns the dialog this click opens, not an
			// older one.
			ShadowAlertDialog.reset();
			shadowOf(menu).clickMenuItem(R.id.menuLogOut);
			assertTrue(server.await("CheckCustomer", mark).endsWith("|2"));
			AlertDialog ask = Tablet.await(ShadowAlertDialog::getLatestAlertDialog);
			ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // update now
			Intent update = Tablet.next(menu);
			assertEquals(CorrectingDownLoadActvity.class.getName(), update.getComponent().getClassName());
			assertEquals(3, update.getIntExtra("FromToCC", 0));
			Tablet.follow(update);
			// Following the update through stores the server's new version string.
			assertEquals("3", app.getSharedPreferences("CONSTANTS", 0).getString("datePackageVersion", null));

			ShadowAlertDialog.reset();
			shadowOf(menu).clickMenuItem(R.id.menuExit);
			AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
			exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Runs the main looper so the work queued by the click is done before isFinishing is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void theMenuShowsTheAdsAfterAMinuteUntouched() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			MainActivity menu = MenuTest.menu();
			long start = System.currentTimeMillis();
			Intent ads = null;
			// The menu counts the seconds on its own clock; a minute has to pass.
			while (ads == null && System.currentTimeMillis() - start < 70000) {
				ads = Tablet.next(menu);
			}
			assertNotNull(ads);
			assertEquals(AdActivity.class.getName(), ads.getComponent().getClassName());
			assertTrue(System.currentTimeMillis() - start >= 55000);
		}
	}
}
