package com.selvatia.farmsplash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app under Robolectric as a device launches it, with the Play Store billing
 * stand-in registered as the device's billing service.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launch.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit status is 0 only when every test passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		// This must come before launch(), so that the game's bind to the billing service reaches
		// this object.
		registerBillingService();
		CandyCrunch game = launch().get();
		System.out.println("In front: " + game.getClass().getName() + (game.hasWindowFocus() ? ", focused" : ""));
	}

	/** Registers the stand-in billing service, as the Play Store is on a device. */
	public static PlayStoreBillingService registerBillingService() {
		Application app = RuntimeEnvironment.getApplication();
		PlayStoreBillingService service = new PlayStoreBillingService(app);
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = PlayStoreBillingService.class.getName();
		// The bind intent resolves to the Play Store package, and binding that component hands
		// back this in-process service.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service);
		return service;
	}

	/** Launches GameSplash, waits out its delay and brings up the CandyCrunch that it opens. */
	public static ActivityController<CandyCrunch> launch() {
		GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
		// This runs two seconds of simulated time; if the splash has started no activity by then,
		// next is null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		shadowOf(splash).clearNextStartedActivities();
		ActivityController<CandyCrunch> game = Robolectric.buildActivity(CandyCrunch.class, next).setup();
		// This gives the game window focus, so hasWindowFocus() is true in start(); idle() then
		// runs what that posted.
		game.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	/** For the tests: whether the app's log holds a line with this text. */
	public static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** For the tests: runs the UI thread until the work of the app's other threads is done. */
	public static boolean await(BooleanSupplier done) throws InterruptedException {
		// This makes at most 500 rounds of 10 ms, about five seconds, and each round idles the
		// main looper so that work posted back to the UI thread runs.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}
}
