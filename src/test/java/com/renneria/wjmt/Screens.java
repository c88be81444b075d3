package com.renneria.wjmt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app's screens: start them as the app does, wait for the service, read what they show. */
public class Screens {
	/** Runs the main looper until the condition holds (worker threads call the stand-in meanwhile). */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** Starts the Activity the given Intent names, or that the last screen started. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the screen to start an Activity of the class (passing over others it started), and starts it. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		final Intent[] found = new Intent[1];
		until(() -> {
			Intent intent;
			while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
					found[0] = intent;
					return true;
				}
			}
			return false;
		});
		return start(found[0]);
	}

	/** Types the text into the field of the screen. */
	public static void type(Activity a, int id, String text) {
		((android.widget.EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the first shown view whose text is the given one, or the row that holds it. */
	public static void clickText(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		if (v == null) {
			fail("no " + text);
		}
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The traffic area's info tab, from the home screen. */
	public static com.renneria.wjmt.activity.TrafficInfoActivity infoTab() throws Exception {
		Activity home = launch();
		clickText(home, "交通业务");
		return next(home, com.renneria.wjmt.activity.TrafficInfoActivity.class);
	}

	/** The traffic area's vehicle-services tab, from the home screen. */
	public static com.renneria.wjmt.activity.TrafficVehicleActivity vehicleTab() throws Exception {
		Activity info = infoTab();
		clickText(info, "车辆业务");
		return next(info, com.renneria.wjmt.activity.TrafficVehicleActivity.class);
	}

	/** Forgets who was logged in: the app keeps its session in static fields. */
	public static void logout() {
		com.renneria.wjmt.activity.HQCHApplication.userId = null;
		com.renneria.wjmt.activity.TrafficInfoActivity.loginResult = null;
		com.renneria.wjmt.activity.TrafficInfoActivity.loginresult = null;
		com.renneria.wjmt.activity.TrafficLoginActivity.loginResult2 = null;
	}

	/** The traffic area's info tab after logging in there. */
	public static com.renneria.wjmt.activity.TrafficInfoActivity login(String username, String password) throws Exception {
		logout();
		com.renneria.wjmt.activity.TrafficInfoActivity info = infoTab();
		type(info, com.renneria.wjmt.activity.R.id.et_username, username);
		type(info, com.renneria.wjmt.activity.R.id.et_password, password);
		org.robolectric.shadows.ShadowToast.reset();
		clickText(info, "登录");
		toastIs("登录成功");
		return info;
	}

	/** Waits for the toast with the text. */
	public static void toastIs(String text) throws Exception {
		until(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	/** The code or serial number last sent by SMS to the phone: the last run of digits or capitals-and-digits after the marker. */
	public static String fromSms(String phone, String marker) {
		String sms = standin.StandInServer.lastSms(phone);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(marker + "([A-Z0-9]+)").matcher(sms);
		if (!m.find()) {
			fail("no " + marker + " in " + sms);
		}
		return m.group(1);
	}

	/** The home screen, through the manifest's launcher. */
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	/** The texts of every visible text view, in layout order, one a line. */
	public static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
