package com.zalteza.android;

import static com.zalteza.android.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalteza.android.activity.AutoRegisterActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start: the stand-in server, then the app from its launcher screen as a phone runs it,
 * following it to the screen it opens. Each screen's texts are printed and its picture saved
 * under target/. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		StandInServer server = startServer();
		System.out.println("stand-in server at " + server.url());
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			show(splash, "start-1-splash");
			runServices();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
			show(next(splash, AutoRegisterActivity.class), "start-2-login");
		} finally {
			server.stop();
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + screenshot(activity,
				name) + ")\n" + texts(activity));
	}
}
