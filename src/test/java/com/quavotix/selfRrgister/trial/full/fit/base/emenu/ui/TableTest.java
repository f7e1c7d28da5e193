/*
 * Drives the table screens end to end against StubServer. In the first test, a first install makes
 * the preview fetch the table map; the app writes it into Seat.js among its web resources and
 * announces this by broadcast. In the second test, a chosen table gets a number of diners, dishes
 * ordered on it are settled into a bill, and the bill is found again through the bill screen and
 * its search. The helpers act as the guest's taps: tap hands seat JSON to the table page's
 * JavaScript bridge as the page would, and answer presses a dialog button. Both then run the main
 * looper, so the app's posted work finishes before the next assertion.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavotix.order.StubServer;
import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.ipl.JsonIpl;
import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.model.SeatResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;

/** Tables and bills: the table map, choosing a table, settling, and the bills of a table. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

	@Test
	public void thePreviewFetchesTheTableMapForTheTablesPage() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			Tablet.install();
			Tablet.start(Tablet.launch());
			assertNotNull(server.await("QuerySeatNowInfoCp 1"));
			// The receiver tells the app once Seat.js is written.
			Tablet.waitWhile(() -> !told(app));
			// Seat.js sits under the app's data folder at a fixed path, which Tablet.setUp deletes
			// before each test, so any file found here was written by this run.
			File seats = new File("/data/data/" + app.getPackageName() + "/black/Resource/web/js/Seat.js");
			List<String> lines = Files.readAllLines(seats.toPath());
			// Seat.js is expected as three lines: the areas with their titles, the table ids of
			// each area, and one entry per table keyed by its id, such as table 2 as A02,2,6.
			assertEquals(3, lines.size());
			assertTrue(lines.get(0), lines.get(0).contains("{code:\"A1\",title:\"Hall\"},{code:\"B1\",title:\"Rooms\"}"));
			assertTrue(lines.get(1), lines.get(1).contains("\"A1\":\"1,2\",\"B1\":\"3\"}"));
			assertTrue(lines.get(2), lines.get(2).contains("\"2\":\"A02,2,6\""));
		}
	}

	/**
	 * Robolectric records every broadcast the application sends, so this scans the recorded
	 * intents for the table-update action instead of registering a receiver.
	 */
	private static boolean told(Context app) {
		for (Intent sent : shadowOf((android.app.Application) app).getBroadcastIntents()) {
			if ("update.table.success".equals(sent.getAction())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the JSON that the table page passes for one clicked table; only the id, name and
	 * state vary, with 4 seats and no dishes. As the test shows, state 2 brings up the reserved
	 * notice and state 0 opens the diners dialog.
	 */
	static String seat(int id, String name, int state) {
		return "{\"SeatInfo\":{\"seatlist\":[{\"_ID\":" + id + ",\"SeatName\":\"" + name + "\",\"NumberOfPeople\":\"4\","
				+ "\"CurrentEats\":\"0\",\"SState\":" + state + ",\"FoodCount\":0,\"Zdxf\":0}]}}";
	}

	/**
	 * Calls the bridge object registered as myjavascript directly, as the page's script would,
	 * then idles the main looper so any dialog or screen it posts exists before the caller looks
	 * for it.
	 */
	static void tap(ChooseSeatActivity tables, String json) {
		((JsonIpl) shadowOf((WebView) tables.findViewById(R.id.webSeatView)).getJavascriptInterface("myjavascript")).SeatInfo(json);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks one of the AlertDialog's buttons by its DialogInterface constant and runs the posted
	 * work; at the settle prompt below, the negative button is the one that settles.
	 */
	static void answer(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTableIsChosenOrderedForSettledAndItsBillFoundAgain() throws Exception {
		Context app = Tablet.setUp();
		// The tablet's clock shows the hour after midnight, the hour that a 1-24 hour format gets wrong.
		TimeZone zone = TimeZone.getDefault();
		int hour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
		// Picks the offset that makes local time 00:xx. At 15:00 UTC, 24 - 15 gives GMT+09:00, and
		// at 05:00 UTC, -5 gives GMT-05:00. %+03d writes the sign and two digits, and the offsets
		// stay between -12 and +11.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hour <= 12 ? -hour : 24 - hour)));
		try (StubServer server = new StubServer(app)) {
			MainActivity menu = MenuTest.menu();
			// The shop's setting that makes "start ordering" ask for a table; nothing in the app sets it.
			app.getSharedPreferences("CONSTANTS", 0).edit().putString("clickStartIsChooseSeat", "1").commit();
			menu.findViewById(3023).performClick();
			// The started-for-result record keeps the request intent, so the table screen's result
			// can be delivered back to the menu with that same intent further down.
			Intent choose = shadowOf(menu).getNextStartedActivityForResult().intent;
			ChooseSeatActivity tables = (ChooseSeatActivity) Tablet.start(choose);
			// The table page is loaded with a time query appended, so only the prefix is compared.
			assertTrue(shadowOf((WebView) tables.findViewById(R.id.webSeatView)).getLastLoadedUrl()
					.startsWith(MenuTest.resource(app) + "web/desk.html?time="));

			tap(tables, seat(2, "A02", 2));
			assertEquals("Table A02 is reserved.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			tap(tables, seat(3, "B01", 0));
			Dialog diners = ShadowDialog.getLatestDialog();
			EditText number = (EditText) diners.findViewById(R.id.etRepastNumber);
			// The diners field starts from the table's NumberOfPeople, which seat() sets to 4.
			assertEquals("4", number.getText().toString());
			// The count is parsed as a number, so the field takes numbers only.
			assertEquals(InputType.TYPE_CLASS_NUMBER, number.getInputType() & InputType.TYPE_MASK_CLASS);
			// Zero diners must be refused, leaving the table screen open; three are accepted and
			// close it.
			number.setText("0");
			diners.findViewById(R.id.btnCheckingSubmit).performClick();
			assertFalse(tables.isFinishing());
			number.setText("3");
			diners.findViewById(R.id.btnCheckingSubmit).performClick();
			assertTrue(tables.isFinishing());
			// The two screens were built separately, so the table screen's result is handed to the
			// menu by hand and the menu resumed. On resuming, the menu stores the chosen table.
			shadowOf(menu).receiveResult(choose, shadowOf(tables).getResultCode(), shadowOf(tables).getResultIntent());
			Tablet.returnTo(menu);
			// Table id 3 from seat(3, "B01", 0) must be stored both in the settings and in the
			// application's seat info.
			assertEquals("3", app.getSharedPreferences("CONSTANTS", 0).getString("useSeatNo", null));
			assertEquals("3", ((SiroEorderApplication) app).seatInfo.get_seatId());

			// Five hot dishes at 10 and two cold at 5; settled while the cold tab is shown.
			for (int i = 1; i <= 7; i++) {
				OrderTest.order(menu, i <= 5 ? OrderTest.dish(i, "Hot " + i, "Hot dishes", 10, 1) : OrderTest.dish(i, "Cold " + i, "Cold dishes", 5, 1));
			}
			menu.findViewById(3008).performClick();
			NotOrderActivity order = (NotOrderActivity) Tablet.start(Tablet.next(menu));
			// The tab label carries its category's dish count, 2 for the cold dishes.
			OrderTest.tab(order, "Cold dishes(2)").performClick();
			order.findViewById(R.id.btnToAccount).performClick();
			answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
			assertTrue(order.isFinishing());
			// Settling empties table 3's open order and writes exactly one bill for it.
			assertEquals(0, FoodInfo.findAll(app, "3").size());
			List<SeatResultInfo> bills = SeatResultInfo.findAllBySeatName("_seatId = 3", null, app);
			assertEquals(1, bills.size());
			assertEquals(60.0, bills.get(0).getLowestConsume(), 0);
			assertTrue(bills.get(0).getEatTime(), Integer.parseInt(bills.get(0).getEatTime()) < 5);

			// The bill button and table B01 open the table's bills, and a bill its 7 dishes.
			menu.findViewById(3026).performClick();
			Intent billTables = shadowOf(menu).getNextStartedActivityForResult().intent;
			ChooseSeatActivity pick = (ChooseSeatActivity) Tablet.start(billTables);
			tap(pick, seat(3, "B01", 0));
			TableAccountInfoActivity list = (TableAccountInfoActivity) Tablet.start(Tablet.next(pick));
			ListView rows = (ListView) list.findViewById(R.id.lvCommonView);
			// Runs the posted work so the list has been filled before its count is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, rows.getAdapter().getCount());
			assertEquals("60", ((TextView) list.findViewById(R.id.txtExpendamount)).getText().toString());
			// populateItems lays out the list's rows so that getChildAt can reach the first row's
			// select button.
			shadowOf(rows).populateItems();
			rows.getChildAt(0).findViewById(R.id.btnTableAccountSelect).performClick();
			Activity details = Tablet.start(Tablet.next(list));
			ListView dishes = (ListView) details.findViewById(R.id.lvCommonView);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(6, dishes.getAdapter().getCount());

			// An amount range outside the bill finds nothing; empty or reversed ranges are refused.
			((EditText) list.findViewById(R.id.etTableAccountPriceform)).setText("70");
			((EditText) list.findViewById(R.id.etTableAccountPriceto)).setText("100");
			// 70 to 100 lies above the 60 bill, so the query lists nothing.
			list.findViewById(R.id.btnTableAccountQuery).performClick();
			assertEquals(0, rows.getAdapter().getCount());
			((EditText) list.findViewById(R.id.etTableAccountPriceform)).setText("100");
			((EditText) list.findViewById(R.id.etTableAccountPriceto)).setText("20");
			// reset clears the latest dialog, so the message read next can only come from this
			// query.
			ShadowAlertDialog.reset();
			list.findViewById(R.id.btnTableAccountQuery).performClick();
			assertEquals("Please enter a valid amount range.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			((TextView) list.findViewById(R.id.tvTableAccountTimeto)).setText("");
			ShadowAlertDialog.reset();
			list.findViewById(R.id.btnTableAccountQuery).performClick();
			assertEquals("Please choose a valid date range.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		} finally {
			// The default time zone is shared across the whole JVM, so it is put back for the
			// tests that follow.
			TimeZone.setDefault(zone);
		}
	}
}
