/*
 * Orders dishes on the installed sample menu and checks the "my menu" screen of dishes not yet
 * settled. Dishes reach the app as the JSON the dish pages send, through the WebView's
 * "myjavascript" bridge. They are read back with FoodInfo.findAll for the table kept in
 * "useSeatNo". myOrder orders 13 dishes and opens the list screen, and the row and tab helpers
 * find the controls of one row or one category. The tests cover counts, totals, paging, changing
 * and returning dishes, saving, the operator check and a shop setting that hides row controls.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavotix.order.StubServer;
import com.quavotix.order.ipl.JsonIpl;
import com.quavotix.order.model.FoodInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Ordering on the installed sample menu: dishes added from the pages, and the order not yet settled. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/** The JSON that the sample dish pages send for one dish. */
	static String dish(int id, String title, String category, double price, int count) {
		// Example: dish(1, "Kung Pao Chicken", "Hot dishes", 38, 2) gives realPrice 38.0 and
		// dish_count 2. The taste chosen is "Hot" and the special request is "no peanuts"; the
		// tests read these back as taste and askContent.
		return "{\"foodinfo\":{\"dishlist\":[{\"_ID\":" + id + ",\"GoodsTitle\":\"" + title + "\",\"CateName\":\"" + category
				+ "\",\"realPrice\":" + price + ",\"dish_count\":" + count + ",\"Taste\":\"Mild,Hot\",\"dish_select_kw\":\"Hot\","
				+ "\"dish_spTaste\":\"no peanuts\",\"TcType\":\"2\",\"ids\":\"\",\"names\":\"\"}]}}";
	}

	static JsonIpl page(MainActivity menu) {
		return (JsonIpl) shadowOf((WebView) menu.findViewById(R.id.webview)).getJavascriptInterface("myjavascript");
	}

	static void order(MainActivity menu, String json) {
		// DoOrder posts its screen updates, so the looper is idled before anything is checked.
		page(menu).DoOrder(json);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<FoodInfo> dishes(Context app) {
		// Dishes are kept per table, and an unset table reads as "".
		return FoodInfo.findAll(app, app.getSharedPreferences("CONSTANTS", 0).getString("useSeatNo", ""));
	}

	@Test
	public void aDishOrderedFromItsPageIsSavedForTheTableInUse() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			MainActivity menu = MenuTest.menu();
			order(menu, dish(1, "Kung Pao Chicken", "Hot dishes", 38, 2));
			List<FoodInfo> saved = dishes(app);
			assertEquals(1, saved.size());
			FoodInfo row = saved.get(0);
			assertEquals("Kung Pao Chicken", row.get_goodsTitle());
			assertEquals(2.0, row.get_sellCount(), 0);
			assertEquals(38.0, row.get_sellPrice(), 0);
			assertEquals("Hot", row.get_taste());
			assertEquals("no peanuts", row.get_askContent());
			// View 3009 shows 2 after one dish ordered with count 2.
			assertEquals("2", ((TextView) menu.findViewById(3009)).getText().toString());

			// A dish whose JSON lacks a key fails and saves nothing.
			order(menu, dish(2, "Mapo Tofu", "Hot dishes", 22, 1).replace("\"CateName\":\"Hot dishes\",", ""));
			assertEquals(1, dishes(app).size());
			assertEquals("2", ((TextView) menu.findViewById(3009)).getText().toString());

			// With no table in use the app asks to start ordering first.
			app.getSharedPreferences("CONSTANTS", 0).edit().putString("useSeatNo", "").commit();
			order(menu, dish(2, "Mapo Tofu", "Hot dishes", 22, 1));
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(notice);
			assertEquals("Please start ordering first", shadowOf(notice).getMessage().toString());
		}
	}

	/** Orders 8 hot and 5 cold dishes and opens "my menu". */
	static NotOrderActivity myOrder(MainActivity menu) throws InterruptedException {
		// 8 hot dishes at 10 and 5 cold dishes at 5 make 13 rows and a total of 8 × 10 + 5 × 5 =
		// 105.
		for (int i = 1; i <= 13; i++) {
			order(menu, i <= 8 ? dish(i, "Hot " + i, "Hot dishes", 10, 1) : dish(i, "Cold " + i, "Cold dishes", 5, 1));
		}
		// View 3008 opens "my menu", started through an intent that Tablet.next picks up.
		menu.findViewById(3008).performClick();
		return (NotOrderActivity) Tablet.start(Tablet.next(menu));
	}

	static ListView rows(NotOrderActivity order) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) order.findViewById(R.id.lvCommonView);
	}

	static View row(NotOrderActivity order, int position) {
		ListView list = rows(order);
		// populateItems lays out the rows, so getChildAt works by visible position.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 100, 0));
	}

	/**
	 * Tabs are matched by their exact label, counts included, such as "Hot dishes(8)". A missing
	 * tab throws an AssertionError naming the label, so a bare call checks that the tab exists.
	 */
	static TextView tab(NotOrderActivity order, String label) {
		ViewGroup tabs = (ViewGroup) order.findViewById(R.id.layoutSort);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (((TextView) tabs.getChildAt(i)).getText().toString().equals(label)) {
				return (TextView) tabs.getChildAt(i);
			}
		}
		throw new AssertionError(label);
	}

	static String title(View row) {
		return ((TextView) row.findViewById(R.id.txtDishName)).getText().toString();
	}

	@Test
	public void myOrderListsTheTablesDishesSixAPageAndChangesThem() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			MainActivity menu = MenuTest.menu();
			NotOrderActivity order = myOrder(menu);
			// The first page shows 6 of the 13 dishes, and the total is 105.
			assertEquals(6, rows(order).getAdapter().getCount());
			assertEquals("105", ((TextView) order.findViewById(R.id.txtExpendamount)).getText().toString());
			tab(order, "Hot dishes(8)");
			tab(order, "Cold dishes(5)");

			// Pages of 6: the third page holds the last dish.
			swipeLeft(rows(order));
			swipeLeft(rows(order));
			// 13 = 6 + 6 + 1, so two swipes reach the third page with one dish.
			assertEquals(1, rows(order).getAdapter().getCount());
			// A category with fewer pages than the one shown starts again at its first page.
			tab(order, "Hot dishes(8)").performClick();
			// Hot dishes has 8, which is only two pages, so the list starts again at page one with
			// 6.
			assertEquals(6, rows(order).getAdapter().getCount());

			// + and update rewrite a dish's count.
			order.findViewById(R.id.tvAllSort).performClick();
			View first = row(order, 0);
			// The count field is tapped, which focuses it (Robolectric's activity keeps focus apart).
			shadowOf(order).setCurrentFocus(first.findViewById(R.id.etDishCount));
			first.findViewById(R.id.ivFoodAdd).performClick();
			first.findViewById(R.id.ivFoodAdd).performClick();
			first.findViewById(R.id.ivFoodReduce).performClick();
			// The count starts at 1; two + and one − make 2, and the list is not written until
			// update.
			assertEquals("2", ((EditText) first.findViewById(R.id.etDishCount)).getText().toString());
			first.findViewById(R.id.btnDishUpdate).performClick();
			assertEquals(2.0, find(dishes(app), title(first)).get_sellCount(), 0);

			// Return removes the dish.
			View second = row(order, 1);
			second.findViewById(R.id.btnDishCancel).performClick();
			// Returning a dish deletes its row, so 13 becomes 12.
			assertEquals(12, dishes(app).size());
			assertNull(findOrNull(dishes(app), title(second)));

			// Change closes the list, and the next dish ordered takes the changed one's place.
			View third = row(order, 1);
			String changed = title(third);
			third.findViewById(R.id.btnDishChange).performClick();
			assertTrue(order.isFinishing());
			// The next dish ordered replaces the changed one, so the count stays 12.
			order(menu, dish(20, "Mapo Tofu", "Hot dishes", 22, 1));
			assertNull(findOrNull(dishes(app), changed));
			assertNotNull(findOrNull(dishes(app), "Mapo Tofu"));
			assertEquals(12, dishes(app).size());

			// Save keeps the dishes and frees the table (shown where the shop's setting has it).
			app.getSharedPreferences("CONSTANTS", 0).edit().putString("myOrderOperatorType", "2").commit();
			menu.findViewById(3008).performClick();
			NotOrderActivity again = (NotOrderActivity) Tablet.start(Tablet.next(menu));
			// The table is read before saving, because saving clears useSeatNo.
			String table = app.getSharedPreferences("CONSTANTS", 0).getString("useSeatNo", null);
			assertEquals(View.VISIBLE, again.findViewById(R.id.btnToSave).getVisibility());
			again.findViewById(R.id.btnToSave).performClick();
			assertEquals("", app.getSharedPreferences("CONSTANTS", 0).getString("useSeatNo", ""));
			// The dishes stay stored under the table that was in use.
			assertEquals(12, FoodInfo.findAll(app, table).size());

			// With no dishes, the list says so and closes.
			NotOrderActivity empty = (NotOrderActivity) Tablet.start(new Intent(app, NotOrderActivity.class));
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(empty.isFinishing());
		}
	}

	/**
	 * Matches by exact title and gives back the first match, or null when no row has that title.
	 */
	static FoodInfo findOrNull(List<FoodInfo> dishes, String title) {
		for (FoodInfo dish : dishes) {
			if (dish.get_goodsTitle().equals(title)) {
				return dish;
			}
		}
		return null;
	}

	static FoodInfo find(List<FoodInfo> dishes, String title) {
		FoodInfo dish = findOrNull(dishes, title);
		assertNotNull(title, dish);
		return dish;
	}

	@Test
	public void lowerOrReturnNeedsAnOperatorWhereTheShopAsksForOne() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			MainActivity menu = MenuTest.menu();
			// Nothing in the app sets this: the shop's configuration would.
			app.getSharedPreferences("CONSTANTS", 0).edit().putString("updateOrderIsChecking", "1").commit();
			NotOrderActivity order = myOrder(menu);
			View first = row(order, 0);
			String title = title(first);
			first.findViewById(R.id.btnDishCancel).performClick();
			// The row is not deleted yet. The operator screen is started for a result instead.
			Intent ask = shadowOf(order).getNextStartedActivityForResult().intent;
			assertEquals(AuthorizedActivity.class.getName(), ask.getComponent().getClassName());

			AuthorizedActivity operator = (AuthorizedActivity) Tablet.start(ask);
			((EditText) operator.findViewById(R.id.etxtOperatorName)).setText("");
			operator.findViewById(R.id.btnSubmit).performClick();
			// An empty operator name keeps the screen open.
			assertFalse(operator.isFinishing());
			((EditText) operator.findViewById(R.id.etxtOperatorName)).setText("waiter");
			((EditText) operator.findViewById(R.id.etxtOperatorPwd)).setText("1234");
			ShadowToast.reset();
			operator.findViewById(R.id.btnSubmit).performClick();
			// The stub receives the operator's name in an AuthorizedAccess line, refuses the
			// password and the screen stays open.
			assertTrue(server.await("AuthorizedAccess 1|waiter|").length() > 0);
			Tablet.waitWhile(() -> ShadowToast.getLatestToast() == null);
			assertEquals("The operator name or password is wrong.", ShadowToast.getTextOfLatestToast());
			assertFalse(operator.isFinishing());
			// A refused operator leaves the dish in place.
			assertNotNull(findOrNull(dishes(app), title));

			((EditText) operator.findViewById(R.id.etxtOperatorPwd)).setText("8888");
			operator.findViewById(R.id.btnSubmit).performClick();
			// Left while it asks, the screen drops the question and its progress dialog.
			android.app.Dialog asking = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			assertTrue(asking.isShowing());
			Tablet.returnTo(operator);
			// Leaving the screen while the request runs closes the progress dialog.
			assertFalse(asking.isShowing());
			// Submitting again after returning finishes the screen with RESULT_OK.
			operator.findViewById(R.id.btnSubmit).performClick();
			Tablet.waitWhile(() -> !operator.isFinishing());
			assertTrue(operator.isFinishing());
			assertEquals(android.app.Activity.RESULT_OK, shadowOf(operator).getResultCode());
			// The result is handed to the list screen by hand; only then is the dish deleted.
			shadowOf(order).receiveResult(ask, shadowOf(operator).getResultCode(), shadowOf(operator).getResultIntent());
			assertNull(findOrNull(dishes(app), title));
		}
	}

	@Test
	public void theShopsOperatorKeySettingHidesTheRowControls() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			// In both copies of dataxml, the id of the my_order_operatorkey_isshow entry changes
			// from 0 to 8, so whichever copy the app reads carries the change.
			for (String copy : new String[] { "skins/blueres/dataxml.xml", "packages/menu/Resource/xml/dataxml.xml" }) {
				java.nio.file.Path dataxml = server.data.resolve(copy);
				String text = new String(java.nio.file.Files.readAllBytes(dataxml), "UTF-8");
				text = text.replace("<f k=\"Title\">my_order_operatorkey_isshow</f><f k=\"id\">0</f>",
						"<f k=\"Title\">my_order_operatorkey_isshow</f><f k=\"id\">8</f>");
				java.nio.file.Files.write(dataxml, text.getBytes("UTF-8"));
			}
			MainActivity menu = MenuTest.menu();
			order(menu, dish(1, "Kung Pao Chicken", "Hot dishes", 38, 1));
			menu.findViewById(3008).performClick();
			NotOrderActivity order = (NotOrderActivity) Tablet.start(Tablet.next(menu));
			View first = row(order, 0);
			// With that setting, return and + are invisible and the count field cannot be edited.
			assertEquals(View.INVISIBLE, first.findViewById(R.id.btnDishCancel).getVisibility());
			assertEquals(View.INVISIBLE, first.findViewById(R.id.ivFoodAdd).getVisibility());
			assertFalse(first.findViewById(R.id.etDishCount).isEnabled());
		}
	}
}
