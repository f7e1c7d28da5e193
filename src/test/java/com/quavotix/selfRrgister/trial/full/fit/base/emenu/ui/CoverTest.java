/*
 * Checks that a cover built from the installed menu files shows the right background and buttons,
 * and that each button leads where its node says. Tablet.install puts the sample menu in place and
 * Tablet.cover supplies the intent. Every press starts a fresh CoverActivity from that intent,
 * because the pressed one has already moved on. The second test builds URLActivity directly with a
 * given or an empty Action extra.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quavotix.order.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cover of an installed menu: its background, one button per coverxml node and their actions. */
@RunWith(RobolectricTestRunner.class)
public class CoverTest {

	/**
	 * The cover adds its buttons after it starts, so the lookup polls until a view with the id
	 * exists.
	 */
	private static Button button(CoverActivity cover, int id) throws InterruptedException {
		Tablet.waitWhile(() -> cover.findViewById(id) == null);
		return (Button) cover.findViewById(id);
	}

	@Test
	public void theCoverBuildsItsButtonsFromTheInstalledFilesAndEachOpensWhatItNames() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			Tablet.install();
			Intent coverIntent = Tablet.cover();
			CoverActivity cover = (CoverActivity) Tablet.start(coverIntent);

			ViewGroup layout = (ViewGroup) cover.findViewById(R.id.coverbgLayout);
			// FacePage.xml's cover picture (320 px wide), not the skin's coverbg (64 px).
			assertEquals(320, ((BitmapDrawable) layout.getBackground()).getBitmap().getWidth());
			assertEquals("Menu", button(cover, 1006).getText().toString());
			// One child for each button, ids 1001 to 1006.
			assertEquals(6, layout.getChildCount());

			ShadowDialog.reset();
			// Button 1001 opens a dialog instead of starting a screen, so the latest dialog is
			// awaited; ShadowDialog was reset just before so that an older dialog can't be
			// returned.
			button(cover, 1001).performClick();
			Dialog hotel = Tablet.await(ShadowDialog::getLatestDialog);
			assertNotNull(hotel);
			assertEquals("Home cooking since 1998.", ((TextView) hotel.findViewById(R.id.txtHotelDesc)).getText().toString());
			hotel.dismiss();

			// Button 1002 starts the menu with an Action and a Url from its node, and 1003's
			// intent differs in its Url.
			Intent special = Tablet.press(cover, 1002);
			assertEquals(MainActivity.class.getName(), special.getComponent().getClassName());
			assertEquals("SpecialtyDishInfo", special.getStringExtra("Action"));
			assertEquals("3001", special.getStringExtra("Url"));
			Intent today = Tablet.press((CoverActivity) Tablet.start(coverIntent), 1003);
			assertEquals("3002", today.getStringExtra("Url"));
			Intent advert = Tablet.press((CoverActivity) Tablet.start(coverIntent), 1004);
			assertEquals("Advert", advert.getStringExtra("Action"));
			Intent site = Tablet.press((CoverActivity) Tablet.start(coverIntent), 1005);
			assertEquals(URLActivity.class.getName(), site.getComponent().getClassName());
			// For URLActivity the address travels in the Action extra, not in Url.
			assertEquals("http://127.0.0.1/", site.getStringExtra("Action"));
			Intent menu = Tablet.press((CoverActivity) Tablet.start(coverIntent), 1006);
			assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
			// The plain menu button sets no Action extra.
			assertEquals(null, menu.getStringExtra("Action"));

			// A swipe to the right returns to the preview.
			CoverActivity swiped = (CoverActivity) Tablet.start(coverIntent);
			View bg = swiped.findViewById(R.id.coverbgLayout);
			long t = SystemClock.uptimeMillis();
			// A 300 px move from x 100 to x 400 at the same height, within 100 ms, counts as a
			// swipe to the right.
			bg.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
			bg.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 300, 0));
			assertEquals(PicturePreviewActivity.class.getName(), Tablet.next(swiped).getComponent().getClassName());
		}
	}

	@Test
	public void theCompanySiteLoadsItsAddressOrTheBuiltInOne() {
		Tablet.setUp();
		Intent given = new Intent().putExtra("Action", "http://127.0.0.1/about.html");
		// setup runs create, start and resume, so the page load has already been requested when
		// the shadow is read.
		URLActivity site = Robolectric.buildActivity(URLActivity.class, given).setup().get();
		assertEquals("http://127.0.0.1/about.html", shadowOf((WebView) site.findViewById(R.id.webUrlInfo)).getLastLoadedUrl());
		// The page runs its script, which reaches the app through myjavascript.
		assertTrue(((WebView) site.findViewById(R.id.webUrlInfo)).getSettings().getJavaScriptEnabled());
		// An empty Action makes the screen load its built-in address instead.
		URLActivity none = Robolectric.buildActivity(URLActivity.class, new Intent().putExtra("Action", "")).setup().get();
		assertTrue(shadowOf((WebView) none.findViewById(R.id.webUrlInfo)).getLastLoadedUrl().startsWith("http://www.vendor-site.example"));
	}
}
