/*
 * Prepares the Robolectric device as a tablet and chains the app's screens for the job tests.
 * setUp gives the device an Android id, 512 MiB of free memory, mounted storage and an empty app
 * data folder. launch, login, install and cover each start a screen and return the intent of the
 * screen it opens next. Screens are built through start, which keeps each activity's controller in
 * a weak map so returnTo can later drive that same activity back to the front. Waiting idles the
 * main looper in 50 ms steps, so work the app posts from other threads gets run on the test
 * thread.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * The Robolectric device made into a restaurant tablet (an Android id, free memory, mounted
 * storage, no menu yet), and the app's own steps that the job tests start from.
 */
public class Tablet {

	public static Context setUp() {
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tablet-0001");
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 512 MiB reported as available memory, given in bytes.
		memory.availMem = 512L * 1024 * 1024;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		// The app keeps its menu under fixed paths of the machine; each test starts without one.
		delete(new File("/data/data/" + app.getPackageName()));
		return app;
	}

	/**
	 * Deletes depth first, children before their folder, because File.delete fails on a folder
	 * that is not empty. listFiles gives null for a plain file or a missing path, which ends the
	 * recursion there; delete failures are ignored.
	 */
	static void delete(File file) {
		File[] files = file.listFiles();
		for (File f : files == null ? new File[0] : files) {
			delete(f);
		}
		file.delete();
	}

	/** Runs the app's main thread while the condition holds, for up to 10 s. */
	static void waitWhile(BooleanSupplier waiting) throws InterruptedException {
		// 200 rounds of 50 ms make the 10 s bound. The condition is checked before each round, so
		// one that is already false returns at once without idling.
		for (int i = 0; i < 200 && waiting.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the app's main thread until the value is there, for up to 10 s; null if it never came. */
	static <T> T await(Supplier<T> value) throws InterruptedException {
		// value is called once more after the wait, so it must give the same answer when asked
		// again; if the wait ran out, the result is still null.
		waitWhile(() -> value.get() == null);
		return value.get();
	}

	/** Runs the main looper until the activity starts another one, for up to 15 s. */
	public static Intent next(Activity activity) throws InterruptedException {
		// Idles before each check so the activity's posted work runs first. 300 rounds of 50 ms
		// bound the wait to 15 s, and null is returned rather than a failure when no screen opens.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Each call takes one started intent off the queue, so an earlier start that was never
			// read is returned before a later one.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Starts the app at its launcher, which stores its first-run settings, and answers the preview. */
	public static Intent launch() throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts the app with its menu installed and answers the cover that the preview goes on to. */
	static Intent cover() throws InterruptedException {
		Activity preview = start(launch());
		preview.findViewById(R.id.btn_picturePreviewIntoExperience).performClick();
		return next(preview);
	}

	/** Presses a cover button once the cover has built it, and answers the screen that it opens. */
	static Intent press(CoverActivity cover, int id) throws InterruptedException {
		// The cover adds its buttons after starting, so the id is polled rather than read once; if
		// it never appears, the click below throws a NullPointerException.
		waitWhile(() -> cover.findViewById(id) == null);
		cover.findViewById(id).performClick();
		return next(cover);
	}

	/** Starts the app and opens its login screen, as the preview does before a menu is installed. */
	static CheckingActivity loginScreen() throws InterruptedException {
		// launch stores the first-run settings. The preview intent it returns is dropped, and the
		// login screen is built directly instead.
		launch();
		return (CheckingActivity) start(new Intent(RuntimeEnvironment.getApplication(), CheckingActivity.class));
	}

	/** Fills CheckingActivity's own login dialog and submits it. */
	static void submitLogin(CheckingActivity screen, String shopCode, String name, String password) {
		// This click creates the login dialog, which is why getLatestDialog can read it right
		// after.
		screen.findViewById(R.id.btnUserRegisteredLogin).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etxtCheckingOperatorMerCode)).setText(shopCode);
		((EditText) dialog.findViewById(R.id.etxtCheckingOperatorName)).setText(name);
		((EditText) dialog.findViewById(R.id.etxtCheckingOperatorPwd)).setText(password);
		dialog.findViewById(R.id.btnCheckingSubmit).performClick();
	}

	/** Starts the app, logs in on its login screen and answers the screen that the login opens. */
	public static Intent login(String shopCode, String name, String password) throws InterruptedException {
		CheckingActivity screen = loginScreen();
		submitLogin(screen, shopCode, name, password);
		return next(screen);
	}

	/** Starts the screen that an intent names, and answers the next screen that it opens. */
	public static Intent follow(Intent intent) throws InterruptedException {
		return next(start(intent));
	}

	/**
	 * Weak keys let finished activities be collected while the tests still run; returnTo can only
	 * find screens built by start.
	 */
	private static final java.util.Map<Activity, ActivityController<? extends Activity>> screens = new java.util.WeakHashMap<>();

	static Activity start(Intent intent) {
		try {
			// The class comes from the intent's component name, so an intent without a component
			// throws here; a name not on the test class path fails as an assertion.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs the activity through create, start and resume before its controller is
			// stored and the activity returned.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
			screens.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Brings a screen started here back to the front, as when the screen above it closes. */
	static void returnTo(Activity activity) {
		// Replays pause, stop, restart, start, resume and post-resume, the order Android uses when
		// a screen comes back from behind another. An activity not started through start has no
		// controller here and gives a NullPointerException.
		screens.get(activity).pause().stop().restart().start().resume().postResume();
	}

	/** Logs in with the sample restaurant's account and runs the install that the login opens. */
	public static Intent install() throws InterruptedException {
		// The login opens the install screen; follow starts it and returns whatever screen the
		// install opens in turn.
		return follow(login("d208", "admin", "admin123"));
	}
}
