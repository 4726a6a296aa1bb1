package com.zalteza.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.service.CoreService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * What the host does beside Robolectric: the stand-in server, CoreService runs, waiting for
 * network threads, following started activities, and screen dumps.
 */
public class TestSupport {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts a fresh stand-in server and points the app's server preferences at it. */
	public static StandInServer startServer() throws Exception {
		StandInServer server = StandInServer.start(0);
		PrefsHelper.putString(app(), "UriPrefix", server.url());
		PrefsHelper.putString(app(), "DfineUri_prefix", server.url());
		PrefsHelper.putString(app(), "DfineDefaultResult",
				"{\"result\":-99,\"reason\":\"无法连接服务器,请稍后再试!\"}");
		return server;
	}

	/** An account at the server (13800000000, kcid 80000001, password 123456, balance 5, 600
	 * free seconds), logged in on the phone. */
	public static StandInServer.Account account(StandInServer server) {
		StandInServer.Account a = new StandInServer.Account();
		a.phone = "13800000000";
		a.kcid = "80000001";
		a.password = "123456";
		a.balance = 5;
		a.freeSeconds = 600;
		server.accounts.put(a.phone, a);
		login(a.kcid, a.password, a.phone);
		return a;
	}

	/** Stores a logged-in account (kcid, password) as a login would. */
	public static void login(String kcid, String password, String phone) {
		PrefsHelper.putString(app(), "PREFS_ID_OF_KC", kcid);
		PrefsHelper.putString(app(), "PREFS_PASSWORD_OF_KC", password);
		PrefsHelper.putString(app(), "PREFS_PHONE_NUMBER", phone);
	}

	/** Runs the services the app started, as the system would. */
	public static void runServices() {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null)
			Robolectric.buildService(CoreService.class, intent).create().startCommand(0, 1);
	}

	/** Runs services and the main looper until done holds (network threads are real). */
	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			runServices();
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Builds the activity that from started last, asserting its class. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("expected " + cls.getSimpleName() + ", got " + intent);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The texts shown on the activity's window, one a line. */
	public static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), sb);
	}

	/** Draws the window into target/NAME.png (needs GraphicsMode NATIVE). */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
