/*
 * Robolectric tests that start the game from its splash screen and main activity, call the static
 * entry points the engine uses, and check the resulting views, logs, started intents, alarms,
 * notifications, dialogs and preferences. ShadowCandyCrunch replaces the native callbacks with a
 * shared list of call names, cleared before each test, so a test can assert which callbacks ran
 * and in what order.
 */
package com.selvatia.farmsplash;

import static com.selvatia.farmsplash.Launch.launch;
import static com.selvatia.farmsplash.Launch.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrotor.Game.ads.GameAds;
import com.fenrotor.Game.inappbilling.QuizGameInApp;
import com.jirbo.adcolony.AdColonyAd;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.ShadowCandyCrunch.class)
public class GameTest {

	/** The engine's native side: records the calls that reach it. */
	@Implements(CandyCrunch.class)
	public static class ShadowCandyCrunch extends ShadowActivity {
		/**
		 * Static and shared by every test, so clearCalls empties it before each one.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void quitGame() {
			calls.add("quitGame");
		}

		@Implementation
		protected static void resumeGame() {
			calls.add("resumeGame");
		}

		@Implementation
		protected static void onAdColonyAdFinished() {
			calls.add("onAdColonyAdFinished");
		}

		@Implementation
		protected static void onAdColonyAdNotReady() {
			calls.add("onAdColonyAdNotReady");
		}
	}

	@Before
	public void clearCalls() {
		ShadowCandyCrunch.calls.clear();
	}

	@Test
	public void splashShowsImageMakesFolderAndOpensGameAfterTwoSeconds() {
		GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
		ImageView image = splash.findViewById(R.id.candy_splash);
		assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "CandyCrunch").isDirectory());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Moves the main looper's clock forward two seconds, which runs the splash screen's
		// delayed start of the game activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(CandyCrunch.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void gameStartShowsImmersiveEngineViewAndStartsItsServices() {
		ActivityController<CandyCrunch> game = launch();
		ViewGroup content = game.get().findViewById(android.R.id.content);
		View engine = content.getChildAt(0);
		assertTrue(engine instanceof Cocos2dxGLSurfaceView);
		assertEquals(5894, engine.getSystemUiVisibility());
		// Clearing the flags and then losing and regaining window focus checks that focus brings
		// back the same value.
		engine.setSystemUiVisibility(0);
		game.windowFocusChanged(false).windowFocusChanged(true);
		assertEquals(5894, engine.getSystemUiVisibility());
		assertTrue(content.getChildAt(1) instanceof RelativeLayout);
		assertTrue(logged("interstitial YOUR_INTERSTITIAL_AD_UNIT_ID loaded"));
		assertTrue(logged("with version:1.0,store:google"));
		assertTrue(logged("screen=Game Launched {type=screenview}"));
		assertTrue(CandyCrunch.isSignedIn());
		// The single launch made above, counted by GameAppRater during start-up.
		assertEquals(1, game.get().getSharedPreferences("apprater", 0).getLong("launch_count", 0));
	}

	@Test
	public void deviceInfoOfANormalScreen() {
		launch();
		assertEquals(160, CCAndroidInfo.calculateDPIValue());
		assertEquals(1, CCAndroidInfo.calculateScreenLayout());
		// 320 x 470 px at 160 dpi: a diagonal of 3.55 inches, rounded up.
		assertEquals(4.0, CCAndroidInfo.calculateScreenSizeInInches(), 0);
		assertEquals(320.0, CCAndroidInfo.getScreenWidth(), 0);
		assertEquals(470.0, CCAndroidInfo.getScreenHeight(), 0);
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void deviceInfoOfAnXLargeScreen() {
		launch();
		assertEquals(3, CCAndroidInfo.calculateScreenLayout());
	}

	@Test
	public void bannerLaidAtTheBottomAndLoadedThenHidden() {
		launch();
		CandyCrunch.displayAdmobBaner();
		View banner = GameAds.getmAdView();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		// getRules holds RelativeLayout.TRUE, which is -1, at the index of each rule that is set,
		// so this checks the bottom alignment.
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertTrue(logged("Banner loaded"));
		CandyCrunch.hideAdmobBaner();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void noBannerWithoutNetwork() {
		CandyCrunch game = launch().get();
		// With no active network, the banner is expected not to be added at all, so the layout at
		// index 1 stays empty.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CandyCrunch.displayAdmobBaner();
		ViewGroup content = game.findViewById(android.R.id.content);
		assertEquals(0, ((ViewGroup) content.getChildAt(1)).getChildCount());
	}

	@Test
	public void interstitialShownAndTheNextOneLoading() {
		launch();
		// Clearing first means the loaded line checked below comes from the reload after the show,
		// not from start-up.
		ShadowLog.clear();
		CandyCrunch.displayAdmobInterstitial();
		assertTrue(logged("interstitial YOUR_INTERSTITIAL_AD_UNIT_ID shown"));
		assertTrue(logged("interstitial YOUR_INTERSTITIAL_AD_UNIT_ID loaded"));
	}

	@Test
	public void onlyAShownVideoAndNotReadyReachNative() {
		launch();
		CandyCrunch.displayAdColonyVideo();
		// Displaying the video adds no call; only the finished and not-ready callbacks are
		// expected to reach native.
		CandyCrunch.adColonyVideoFinished(new AdColonyAd());
		CandyCrunch.adColonyVideoNotReady();
		assertEquals(Arrays.asList("onAdColonyAdFinished", "onAdColonyAdNotReady"), ShadowCandyCrunch.calls);
	}

	@Test
	public void leaderboardWhenSignedInElseSignInBegins() {
		ActivityController<CandyCrunch> game = launch();
		CandyCrunch.postArcadeScore(120);
		assertTrue(logged("score 120 submitted to YOUR_LEADERBOARD_ID"));
		CandyCrunch.showLeaderBoard();
		ShadowActivity.IntentForResult board = shadowOf(game.get()).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", board.intent.getAction());
		assertEquals(1001, board.requestCode);

		// Stopping disconnects the client, so the score is not submitted and no leaderboard opens;
		// the last assertion expects showLeaderBoard to have started a new connection.
		game.pause().stop();
		CandyCrunch.postArcadeScore(7);
		assertFalse(logged("score 7 submitted"));
		CandyCrunch.showLeaderBoard();
		assertNull(shadowOf(game.get()).getNextStartedActivityForResult());
		assertTrue(CandyCrunch.isSignedIn());
	}

	@Test
	public void quitDialogOkQuitsAndCancelResumes() {
		launch();
		CandyCrunch.backButtonClicked();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit??", shadowOf(dialog).getTitle());
		// OK is expected to call quitGame and Cancel to call resumeGame, in that order; idling
		// runs anything posted to the main looper.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CandyCrunch.backButtonClicked();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("quitGame", "resumeGame"), ShadowCandyCrunch.calls);
	}

	@Test
	public void buyWithoutABillingServiceFails() {
		launch();
		// No billing service is registered here, so the buy is answered at once with the
		// unavailable result.
		QuizGameInApp.buyCallBack1();
		assertTrue(logged("Error purchasing: IabResult: Billing service unavailable on device."));
	}

	@Test
	public void linksOpenInAViewIntent() {
		CandyCrunch game = launch().get();
		CandyCrunch.openWebURL("https://example.org/farm");
		Intent web = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://example.org/farm", web.getDataString());
		CandyCrunch.openURL("https://example.org/news");
		assertEquals("https://example.org/news", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void notificationAlarmPostsItsTextAndCancelRemovesIt() {
		CandyCrunch game = launch().get();
		long now = ShadowSystem.currentTimeMillis();
		// A delay of 90.5 seconds becomes a trigger about 90,500 ms after now; 7 is the id that
		// cancelLocalNotification uses later.
		CandyCrunch.fireLocalNotification(90.5f, 1, "Your crops are ready", "Farm", false, 7);
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 90500) < 1000);
		// The saved broadcast intent is kept before cancelling, so it can still be delivered by
		// hand below.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();

		CandyCrunch.cancelLocalNotification(7);
		// Cancelling with the same id removes the scheduled alarm.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		Notification shown = deliver(game, fired);
		assertEquals("Farm", shadowOf(shown).getContentTitle());
		assertEquals("Your crops are ready", shadowOf(shown).getContentText());
	}

	@Test
	public void shortNotificationShowsTheDefaults() {
		CandyCrunch game = launch().get();
		// The expected texts are the ones LocalNotif uses when the title and message extras are
		// absent.
		CandyCrunch.fireLocalNotification(5);
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		Notification shown = deliver(game, fired);
		assertEquals("Farm Splash", shadowOf(shown).getContentTitle());
		assertEquals("Come back and play!", shadowOf(shown).getContentText());
	}

	@Test
	public void analyticsEventForDeviceIsLabelledWithTheAndroidId() {
		CandyCrunch game = launch().get();
		// The id is written after launch; the label is expected to be the id, a colon, then the
		// event name.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		CandyCrunch.SendEventFiredForDevice("Level 3");
		assertTrue(logged("label=a1b2c3:Level 3"));
	}

	@Test
	public void raterAsksAfterLaunchesAndDaysAndRateStopsIt() {
		CandyCrunch game = launch().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		SharedPreferences prefs = game.getSharedPreferences("apprater", 0);
		// Twenty launches but less than three days since the first, so the time rule still blocks
		// the dialog.
		prefs.edit().putLong("launch_count", 20).commit();
		GameAppRater.app_launched(game);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Moving the first launch back 259,200,000 ms, which is three days, meets the time rule as
		// well.
		prefs.edit().putLong("date_firstlaunch", firstLaunch - 3 * 24 * 3600 * 1000L).commit();
		GameAppRater.app_launched(game);
		// Rate writes dontshowagain and opens the store page, so the next app_launched shows
		// nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.selvatia.farmsplash",
				shadowOf(game).getNextStartedActivity().getDataString());
		// Resetting forgets the earlier dialog, so a null latest dialog proves that no new one
		// appeared.
		ShadowAlertDialog.reset();
		GameAppRater.app_launched(game);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static Notification deliver(Context context, Intent fired) {
		// The broadcast is queued; idling the main looper runs the receiver before the
		// notification is read.
		context.sendBroadcast(fired);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications().get(0);
	}
}
