package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quavotix.order.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen: the shop's login is checked by the server and opens the menu install. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void loginStoresTheShopAndOpensTheInstall() throws Exception {
		Context app = Tablet.setUp();
		try (StubServer server = new StubServer(app)) {
			Intent next = Tablet.login("d208", "admin", "admin123");
			String sent = server.await("CheckCustomer");
			assertTrue(sent, sent.startsWith("CheckCustomer d208|admin|0192023a7bbd73250516f069df18b500|"));
			assertNotNull(next);
			assertEquals(CorrectingDownLoadActvity.class.getName(), next.getComponent().getClassName());
			SharedPreferences prefs = app.getSharedPreferences("CONSTANTS", 0);
			assertEquals("1", prefs.getString("shopId", null));
			assertEquals("d208", prefs.getString("merchantCode", null));
		}
	}
}
