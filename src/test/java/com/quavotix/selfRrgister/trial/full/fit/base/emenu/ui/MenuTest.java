/*
 * Checks the menu screen of the installed sample restaurant through Robolectric. menu() installs
 * the menu, starts the cover and enters the menu, then waits until the views the screen builds in
 * code, found by numeric ids such as 3001, exist. Page changes are read as the last URL the
 * WebView loaded, after the main looper is idled. Search results are read from the grid adapter's
 * FoodInfo items. Dish pages are opened through the page's JavaScript bridge or from search
 * results, and swipes are simulated as raw touch events.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavotix.order.StubServer;
import com.quavotix.order.ipl.JsonIpl;
import com.quavotix.order.model.FoodInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menu of the installed sample restaurant: categories, taste and price lists, hotel name. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Every menu page URL is compared against this base: the app's data folder followed by
	 * black/Resource/.
	 */
	static String resource(Context app) {
		return "file:///data/data/" + app.getPackageName() + "/black/Resource/";
	}

	/** Installs the sample menu, enters it from the cover and answers the menu screen. */
	static MainActivity menu() throws InterruptedException {
		Tablet.install();
		return enter();
	}

	/** Starts the app with its menu installed and enters the menu from the cover. */
	static MainActivity enter() throws InterruptedException {
		// Tablet.press on the started cover with 1006 yields the intent that Tablet.start then
		// opens as the menu screen.
		MainActivity menu = (MainActivity) Tablet.start(Tablet.press((CoverActivity) Tablet.start(Tablet.cover()), 1006));
		// The menu builds its views after it starts, so the menu is handed back only once view
		// 3001 exists.
		Tablet.waitWhile(() -> menu.findViewById(3001) == null);
		return menu;
	}

	static String loaded(MainActivity menu) {
		// Idling first lets any posted loadUrl run before the last loaded URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((WebView) menu.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void theMenuShowsItsCategoriesTastesAndPrices() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			MainActivity menu = menu();
			String r = resource(app);
			// The menu opens on the first category's page.
			assertEquals(r + "web/foodview_0.html", loaded(menu));
			assertEquals("Hot dishes", ((TextView) menu.findViewById(3001)).getText().toString());
			menu.findViewById(3002).performClick();
			assertEquals(r + "web/foodview_2.html", loaded(menu));

			// Opens the taste list. Both pop-up lists live in order_absoluteLayout, in the order
			// they were built.
			menu.findViewById(3006).performClick();
			// The price list (node 3011) is built before the taste list (node 3019).
			ListView tastes = lists(menu).get(1);
			// The taste adapter is filled later, so the test waits until it holds rows.
			Tablet.waitWhile(() -> tastes.getAdapter() == null || tastes.getAdapter().getCount() == 0);
			assertEquals(2, tastes.getAdapter().getCount());
			// The row view is built from the adapter and clicked directly. Row 1 leads to the T2
			// page.
			View hot = tastes.getAdapter().getView(1, null, tastes);
			hot.performClick();
			assertEquals(r + "web/foodview_T2_0.html", loaded(menu));

			menu.findViewById(3005).performClick();
			ListView prices = lists(menu).get(0);
			// Price rows 0 and 1 load the P10_30 and P30 pages in turn.
			prices.getAdapter().getView(0, null, prices).performClick();
			assertEquals(r + "web/foodview_P10_30_0.html", loaded(menu));
			prices.getAdapter().getView(1, null, prices).performClick();
			assertEquals(r + "web/foodview_P30_0.html", loaded(menu));

			assertEquals("Sample Restaurant", ((TextView) menu.findViewById(3010)).getText().toString());

			// A page that can't be found falls back to the menu's start page.
			WebView web = (WebView) menu.findViewById(R.id.webview);
			// -14 is WebViewClient.ERROR_FILE_NOT_FOUND; the error is reported for a page that
			// does not exist.
			shadowOf(web).getWebViewClient().onReceivedError(web, -14, "not found", r + "web/foodview_9.html");
			assertEquals(r + "web/foodview_0.html", loaded(menu));

			// View 3024 leads back to the cover screen.
			menu.findViewById(3024).performClick();
			assertEquals(CoverActivity.class.getName(), Tablet.next(menu).getComponent().getClassName());
		}
	}

	@Test
	public void aDishPageOpensFromThePageAndBackWalksThePageHistory() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			MainActivity menu = menu();
			WebView web = (WebView) menu.findViewById(R.id.webview);
			// The page history of a real WebView, after a category was opened.
			shadowOf(web).pushEntryToHistory(resource(app) + "web/foodview_0.html");
			shadowOf(web).pushEntryToHistory(resource(app) + "web/foodview_1.html");
			// Back is sent as a key down and a key up, as a hardware key would send it.
			menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			// With history left, back goes one page back and neither closes the screen nor asks
			// anything.
			assertEquals(1, shadowOf(web).getGoBackInvocations());
			assertFalse(menu.isFinishing());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			// With no page left to go back to, back asks in an alert dialog instead of finishing.
			menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertFalse(menu.isFinishing());
			assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

			((JsonIpl) shadowOf(web).getJavascriptInterface("myjavascript")).ProInfo("web/GoodInfo_2.html");
			Intent page = Tablet.next(menu);
			FoodInfoActivity dish = (FoodInfoActivity) Tablet.start(page);
			// The relative path is resolved against the resource base.
			assertEquals(resource(app) + "web/GoodInfo_2.html", dishUrl(dish));
			dish.findViewById(3012).performClick();
			assertEquals(NotOrderActivity.class.getName(), Tablet.next(dish).getComponent().getClassName());

			// The foodInfoUrl extra climbs out of the resource folder with "../". For such a path
			// the dish screen loads no page at all.
			FoodInfoActivity outside = (FoodInfoActivity) Tablet.start(new Intent(page).putExtra("foodInfoUrl", "../../shared_prefs/CONSTANTS.xml"));
			assertNull(dishUrl(outside));
		}
	}

	static String dishUrl(FoodInfoActivity dish) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((WebView) dish.findViewById(R.id.webFoodInfo)).getLastLoadedUrl();
	}

	/** Types into the search field and answers the names listed on the first page. */
	static java.util.List<String> search(SearchFoodActivity search, String text, boolean button) throws InterruptedException {
		// With button false, only typing runs the search.
		EditText field = (EditText) search.findViewById(R.id.etxtSearchFoodName);
		field.setText(text);
		if (button) {
			search.findViewById(R.id.btnSearchFoodCommit).performClick();
		}
		GridView grid = (GridView) search.findViewById(R.id.gv_searchFood);
		// Results fill the grid later, so the helper waits for at least one item. An empty result
		// would keep it waiting.
		Tablet.waitWhile(() -> grid.getAdapter() == null || grid.getAdapter().getCount() == 0);
		java.util.List<String> names = new java.util.ArrayList<String>();
		// Only the current page's items are read, so at most one page of titles comes back.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			names.add(((FoodInfo) grid.getAdapter().getItem(i)).get_goodsTitle());
		}
		return names;
	}

	@Test
	public void searchListsDishesByFastCodeOrNumberAndOpensTheirPages() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			// Eleven more dishes in the search list, so that numbers fill more than one page of 12.
			java.nio.file.Path list = server.data.resolve("packages/menu/Resource/xml/IpadSearch.xml");
			StringBuilder more = new StringBuilder();
			for (int i = 4; i <= 14; i++) {
				// Example: i = 4 gives goodsNo 1004, fastCode QZA and page GoodInfo_1, since (4 -
				// 1) % 3 + 1 = 1. i = 14 gives 1014, QZK and GoodInfo_2.
				more.append("  <node><f k=\"_ID\">" + i + "</f><f k=\"goodsNo\">10" + (i < 10 ? "0" : "") + i + "</f><f k=\"fastCode\">QZ"
						+ (char) ('A' + i - 4) + "</f><f k=\"goodsTitle\">Dish " + i + "</f><f k=\"URL\">web/GoodInfo_" + ((i - 1) % 3 + 1)
						+ ".html</f></node>\n");
			}
			String xml = new String(java.nio.file.Files.readAllBytes(list), "UTF-8");
			// The new nodes go in just before the closing root tag, after the sample's three
			// dishes.
			java.nio.file.Files.write(list, xml.replace("</rootname>", more + "</rootname>").getBytes("UTF-8"));
			MainActivity menu = menu();
			menu.findViewById(3007).performClick();
			Intent searchIntent = Tablet.next(menu);
			assertEquals(SearchFoodActivity.class.getName(), searchIntent.getComponent().getClassName());

			SearchFoodActivity byLetters = (SearchFoodActivity) Tablet.start(searchIntent);
			// Two letters typed are enough to search without the button.
			assertEquals(java.util.Arrays.asList("Kung Pao Chicken"), search(byLetters, "gb", false));
			SearchFoodActivity byButton = (SearchFoodActivity) Tablet.start(searchIntent);
			// One letter is too short for typing alone; the search button takes it.
			assertEquals(java.util.Arrays.asList("Mapo Tofu"), search(byButton, "m", true));

			SearchFoodActivity byNumber = (SearchFoodActivity) Tablet.start(searchIntent);
			java.util.List<String> found = search(byNumber, "100", false);
			// Only 1001 to 1009 begin with "100"; 1010 and above begin with "101".
			assertEquals(9, found.size()); // 1001 to 1009
			assertEquals(java.util.Arrays.asList("Kung Pao Chicken", "Mapo Tofu", "Cucumber Salad"), found.subList(0, 3));
			GridView grid = (GridView) byNumber.findViewById(R.id.gv_searchFood);
			// Row 1 of the results opens with foodIndex 1, its place among the results.
			View row = grid.getAdapter().getView(1, null, grid);
			row.findViewById(R.id.tv_searchFood_Name).performClick();
			Intent page = Tablet.next(byNumber);
			assertEquals(1, page.getIntExtra("foodIndex", -1));
			FoodInfoActivity dish = (FoodInfoActivity) Tablet.start(page);
			assertEquals(resource(app) + "web/GoodInfo_2.html", dishUrl(dish));

			// A swipe to the left steps on to the next dish of the results.
			swipeLeft(dish.findViewById(R.id.webFoodInfo));
			// The swipe steps from result 1 (GoodInfo_2) to result 2 (GoodInfo_3).
			assertEquals(resource(app) + "web/GoodInfo_3.html", dishUrl(dish));

			// A dish opened from the second page of results keeps its place among all of them.
			SearchFoodActivity twoPages = (SearchFoodActivity) Tablet.start(searchIntent);
			// "10" matches all 14 numbers, and the first page shows 12 of them.
			assertEquals(12, search(twoPages, "10", false).size());
			grid = (GridView) twoPages.findViewById(R.id.gv_searchFood);
			// After the swipe the second page holds the remaining 2 of the 14.
			swipeLeft(grid);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, grid.getAdapter().getCount());
			grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_searchFood_Name).performClick();
			Intent thirteenth = Tablet.next(twoPages);
			// Item 0 of page two is overall result 12, counting from 0: 12 × 1 + 0.
			assertEquals(12, thirteenth.getIntExtra("foodIndex", -1));
			FoodInfoActivity last = (FoodInfoActivity) Tablet.start(thirteenth);
			swipeLeft(last.findViewById(R.id.webFoodInfo));
			// Result 13, dish 14, uses page (14 - 1) % 3 + 1 = 2.
			assertEquals(resource(app) + "web/GoodInfo_2.html", dishUrl(last)); // the 14th dish
		}
	}

	static void swipeLeft(View view) {
		// The finger moves from x 600 to 200 at y 300 within 20 ms, which the views take as a left
		// swipe.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 300, 0));
	}

	/** The menu's pop-up lists, in the order the screen builds them. */
	static java.util.List<ListView> lists(MainActivity menu) {
		// A pop-up counts when it is a ViewGroup whose first child is a ListView. The list keeps
		// the layout's child order, so index 0 is the price list and index 1 the taste list.
		java.util.List<ListView> lists = new java.util.ArrayList<ListView>();
		android.view.ViewGroup layout = (android.view.ViewGroup) menu.findViewById(R.id.order_absoluteLayout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof android.view.ViewGroup && ((android.view.ViewGroup) child).getChildAt(0) instanceof ListView) {
				lists.add((ListView) ((android.view.ViewGroup) child).getChildAt(0));
			}
		}
		return lists;
	}
}
