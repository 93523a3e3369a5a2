/*
 * Robolectric tests of the game's billing path, run against a billing service registered through
 * Launch, with QuizGameInApp's native purchase callback shadowed to record product ids. Each test
 * makes a fresh RSA key pair and signs purchase JSON with it, so a purchase verifies only once
 * launchWithTestKey has installed a helper holding that public key.
 */
package com.fenrotor.Game.inappbilling;

import static com.selvatia.farmsplash.Launch.await;
import static com.selvatia.farmsplash.Launch.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;

import com.android.vending.billing.PlayStoreBillingService;
import com.fenrotor.Game.inappbilling.utils.IabHelper;
import com.fenrotor.Game.inappbilling.utils.IabResult;
import com.selvatia.farmsplash.CandyCrunch;
import com.selvatia.farmsplash.Launch;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuizGameInAppTest.ShadowQuizGameInApp.class)
public class QuizGameInAppTest {
	private static final String NOADS = "{\"productId\":\"noads\",\"purchaseToken\":\"token-noads\"}";
	private static final String COINS = "{\"productId\":\"pointscoins50\",\"purchaseToken\":\"token-coins\"}";

	/** The engine's native side: records the products that reach it. */
	@Implements(QuizGameInApp.class)
	public static class ShadowQuizGameInApp {
		/**
		 * Static, so setUp clears it to keep the tests independent.
		 */
		static final List<String> bought = new ArrayList<String>();

		@Implementation
		protected static void onPurchaseSuccess(String productId) {
			bought.add(productId);
		}
	}

	private KeyPair keys;
	private PlayStoreBillingService store;

	@Before
	public void setUp() throws Exception {
		ShadowQuizGameInApp.bought.clear();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
		store = Launch.registerBillingService();
	}

	@Test
	public void theGameKeyVerifiesNothingAndTheStandInAnswersABuyAsNotPaid() throws Exception {
		// Signed with the fresh key, which the game's own helper does not hold, so the query
		// succeeds but logs this item as not verified.
		store.holdPaidPurchase(COINS, sign(COINS));
		CandyCrunch game = Launch.launch().get();
		assertTrue(await(() -> logged("Query inventory was successful.")));
		assertTrue(logged("Owned purchase not verified"));
		// The service answers this buy with response 1, so no buy screen starts and nothing
		// reaches native.
		QuizGameInApp.buyCallBackWithID("noads");
		assertTrue(logged("Error purchasing: IabResult: Unable to buy item (response: 1)"));
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		assertEquals(0, ShadowQuizGameInApp.bought.size());
	}

	@Test
	public void aPaidPurchaseIsVerifiedConsumedAndReachesNativeAnUnverifiedOneNot() throws Exception {
		CandyCrunch game = launchWithTestKey();
		store.holdPaidPurchase(NOADS, sign(NOADS));
		// COINS carries the signature of NOADS, so its check always fails.
		store.holdPaidPurchase(COINS, sign(NOADS));

		// The result intent of this buy is expected to fail verification and to add nothing to
		// bought.
		QuizGameInApp.buyCallBack1();
		game.onActivityResult(10001, Activity.RESULT_OK, shadowOf(game).getNextStartedActivityForResult().intent);
		assertTrue(logged("Signature verification failed."));

		QuizGameInApp.buyCallBackWithID("noads");
		// The noads buy starts the buy screen with request code 10001; handing its intent back as
		// RESULT_OK passes the signature check.
		ShadowActivity.IntentForResult buy = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(10001, buy.requestCode);
		game.onActivityResult(10001, Activity.RESULT_OK, buy.intent);
		assertEquals(Arrays.asList("noads"), ShadowQuizGameInApp.bought);
		assertTrue(await(() -> ownedAtTheStore().equals(Arrays.asList("pointscoins50"))));
	}

	@Test
	public void atSetupOwnedVerifiedItemsAreConsumed() throws Exception {
		store.holdPaidPurchase(NOADS, sign(NOADS));
		store.holdPaidPurchase(COINS, sign(NOADS));
		launchWithTestKey();
		// The inventory answer is expected to consume the verified noads, leave the other item
		// owned, and call native for neither.
		assertTrue(await(() -> ownedAtTheStore().equals(Arrays.asList("pointscoins50"))));
		assertEquals(0, ShadowQuizGameInApp.bought.size());
	}

	/**
	 * Launches the game, then sets it up again as QuizGameInApp.init does, with a helper that
	 * trusts the test's key in place of the game's placeholder key.
	 */
	private CandyCrunch launchWithTestKey() throws Exception {
		CandyCrunch game = Launch.launch().get();
		// Waits for the game's own first query, so its answer cannot land after the helper is
		// swapped.
		assertTrue(await(() -> logged("Query inventory was successful.")));
		final IabHelper helper = new IabHelper(game, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
		QuizGameInApp.setmHelper(helper);
		// CandyCrunch keeps its own reference to the helper alongside QuizGameInApp's, so
		// reflection replaces that field too.
		Field field = CandyCrunch.class.getDeclaredField("mHelper");
		field.setAccessible(true);
		field.set(game, helper);
		final QuizGameInApp inApp = new QuizGameInApp(game);
		// Clears the log, so the wait below matches this setup's message and not the earlier one.
		ShadowLog.clear();
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				helper.queryInventoryAsync(inApp.mInventoryListener);
			}
		});
		assertTrue(await(() -> logged("Query inventory was successful.")));
		return game;
	}

	private String sign(String data) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(data.getBytes("UTF-8"));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	private List<String> ownedAtTheStore() {
		return store.getPurchases(3, "com.selvatia.farmsplash", "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
	}
}
