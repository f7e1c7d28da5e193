package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.quavotix.order.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The login screen: the shop's login is checked by the server and opens the menu install. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void loginStoresTheShopAndOpensTheInstall() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The memory and mounted, writable storage of a tablet.
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 512L * 1024 * 1024;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		try (StubServer server = new StubServer(app)) {
			CheckingActivity activity = Robolectric.buildActivity(CheckingActivity.class).setup().get();
			activity.findViewById(R.id.btnUserRegisteredLogin).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.etxtCheckingOperatorMerCode)).setText("d208");
			((EditText) dialog.findViewById(R.id.etxtCheckingOperatorName)).setText("admin");
			((EditText) dialog.findViewById(R.id.etxtCheckingOperatorPwd)).setText("admin123");
			dialog.findViewById(R.id.btnCheckingSubmit).performClick();

			String sent = server.await("CheckCustomer");
			assertNotNull(server.lines.toString(), sent);
			assertEquals(sent, true, sent.startsWith("CheckCustomer d208|admin|0192023a7bbd73250516f069df18b500|"));
			Intent next = null;
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(activity).getNextStartedActivity();
			}
			assertNotNull(next);
			assertEquals(CorrectingDownLoadActvity.class.getName(), next.getComponent().getClassName());
			SharedPreferences prefs = app.getSharedPreferences("CONSTANTS", 0);
			assertEquals("1", prefs.getString("shopId", null));
			assertEquals("d208", prefs.getString("merchantCode", null));
		}
	}
}
