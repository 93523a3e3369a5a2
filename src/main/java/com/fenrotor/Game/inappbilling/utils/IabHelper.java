/*
 * Wraps the billing service's AIDL interface. startSetup binds and fills mService, which the later
 * calls need. queryInventoryAsync and consumeAsync make their remote calls on a new thread and
 * hand the answer to the main looper through finishAsync. launchPurchaseFlow starts the buy
 * screen, and handleActivityResult closes it. All of them share mAsyncOperation as a guard:
 * flagStartAsync sets it and throws if it is already set, and it is cleared when an answer is
 * delivered or a launch fails. Purchase JSON becomes a Purchase only after its signature is
 * checked against mSignatureBase64.
 */
package com.fenrotor.Game.inappbilling.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service, version 3. Only purchases whose signature
 * verifies against the app's public key are reported; every failure comes back to the listener
 * as an IabResult. The *Async operations work on their own thread and answer on the UI thread,
 * one at a time.
 */
public class IabHelper {
	/**
	 * Codes of zero and above come from the billing service, and the negative -100x codes are made
	 * by this class for failures on its own side.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	private static final String TAG = "IabHelper";
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Built on the main looper, so finishAsync delivers every async answer on the UI thread,
	 * whichever thread computed it.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	/**
	 * Set when the service connects and cleared when it disconnects. Only launchPurchaseFlow
	 * checks it for null, so a successful startSetup has to come before the other calls.
	 */
	private IInAppBillingService mService;
	/**
	 * The name of the running async operation, or null when none is running; it is shown in the
	 * exception when a second operation tries to start.
	 */
	private String mAsyncOperation;
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context outlives the activity passed in, so holding it and binding
		// through it does not keep that activity alive.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/** Binds to the billing service and checks that it supports in-app items. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// When no service resolves the intent, for example on a device without the Play Store, the
		// listener is called synchronously with billing unavailable and nothing is bound.
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}
		// Binding is asynchronous: the listener runs later, from onServiceConnected, not from
		// inside startSetup.
		mContext.bindService(serviceIntent, new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					// Asks whether API version 3 supports the inapp type; any non-zero answer
					// becomes the result's code, so the listener sees isFailure.
					int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful."
							: "Error checking for billing v3 support.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				logDebug("Setup finished: " + result);
				listener.onIabSetupFinished(result);
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/** Reads the owned items; those whose signature does not verify are left out. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// Throws IllegalStateException if another operation is still flagged, before any thread is
		// started.
		flagStartAsync("refresh inventory");
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				// The blocking remote call runs on this worker thread; inv is filled here and read
				// only after the handler post.
				final IabResult result = queryPurchases(inv);
				finishAsync(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(result, inv);
					}
				});
			}
		}).start();
	}

	private IabResult queryPurchases(Inventory inv) {
		try {
			// Passes a null continuation token, so this reads the first page of owned items.
			Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
			int response = getResponseCode(owned);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Error refreshing inventory (querying owned items).");
			}
			List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			for (int i = 0; i < data.size(); i++) {
				// A purchase that fails verification is logged and skipped, and the result stays
				// OK. A JSON error in any verified entry ends the whole query with
				// IABHELPER_BAD_RESPONSE.
				if (verifyPurchase(data.get(i), signatures.get(i))) {
					inv.addPurchase(new Purchase(data.get(i)));
				} else {
					Log.w(TAG, "Owned purchase not verified, left out: " + data.get(i));
				}
			}
			return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory: " + e);
		} catch (JSONException e) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing owned purchases: " + e);
		}
	}

	/** Asks the billing service for the buy screen and starts it; the answer comes to handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		// With no bound service, answers at once with billing unavailable and sets no async flag.
		if (mService == null) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."), null);
			return;
		}
		flagStartAsync("launchPurchaseFlow");
		IabResult result;
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCode(buyIntentBundle);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// The request code and listener are stored only after the buy screen has started;
				// the async flag stays set until handleActivityResult clears it.
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				return;
			}
			// Any non-zero response ends here; like the two exceptions, it clears the flag and
			// reports a null purchase.
			result = new IabResult(response, "Unable to buy item");
		} catch (IntentSender.SendIntentException e) {
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
		}
		flagEndAsync();
		listener.onIabPurchaseFinished(result, null);
	}

	/** Ends a purchase flow; returns whether the result was the flow's own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with another request code, or one that arrives when no flow is pending, returns
		// false and changes no state.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// The listener is cleared before it is called, so a second result with the same code
		// returns false.
		mPurchaseListener = null;
		flagEndAsync();
		IabResult result;
		Purchase purchase = null;
		// Any result code other than RESULT_OK, and a null intent, are both reported as
		// IABHELPER_USER_CANCELLED.
		if (resultCode != Activity.RESULT_OK || data == null) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "Purchase cancelled or no data.");
		} else {
			// getResponseCode treats missing extras or a missing code as OK, so success then rests
			// on the signature check that follows.
			int response = getResponseCode(data.getExtras());
			String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				result = new IabResult(response, "Problem purchasing item.");
			} else if (!verifyPurchase(purchaseData, data.getStringExtra(INAPP_DATA_SIGNATURE))) {
				result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
			} else {
				try {
					purchase = new Purchase(purchaseData);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
				}
			}
		}
		logDebug("Purchase result: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// Runs the list form with a single purchase and reports its one result.
		consumeAsync(Collections.singletonList(purchase), new OnConsumeMultiFinishedListener() {
			public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
				listener.onConsumeFinished(purchase, results.get(0));
			}
		});
	}

	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		// Consumes in list order, one blocking call each. A RemoteException is recorded and the
		// loop moves on, so results keeps exactly one entry per purchase, in the same order.
		flagStartAsync("consume");
		new Thread(new Runnable() {
			public void run() {
				final List<IabResult> results = new ArrayList<IabResult>();
				for (Purchase purchase : purchases) {
					try {
						int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
						results.add(new IabResult(response, "Consuming sku " + purchase.getSku()));
					} catch (RemoteException e) {
						results.add(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase));
					}
				}
				finishAsync(new Runnable() {
					public void run() {
						listener.onConsumeMultiFinished(purchases, results);
					}
				});
			}
		}).start();
	}

	/**
	 * Callers can also clear the flag directly, for example after a buy flow whose result never
	 * comes; without that, the next flagStartAsync throws.
	 */
	public void flagEndAsync() {
		mAsyncOperation = null;
	}

	private void flagStartAsync(String operation) {
		if (mAsyncOperation != null) {
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
	}

	/** Ends the async operation on the UI thread, then tells its listener there. */
	private void finishAsync(final Runnable answer) {
		// Clearing the flag inside the posted runnable, just before the answer runs, lets the
		// listener start the next operation without flagStartAsync throwing.
		mHandler.post(new Runnable() {
			public void run() {
				flagEndAsync();
				answer.run();
			}
		});
	}

	/** The purchase check: SHA1withRSA over the data, against the Base64 X.509 public key. */
	private boolean verifyPurchase(String signedData, String signature) {
		try {
			// The key is decoded and rebuilt on every call. Any failure, from bad Base64 or key
			// bytes to a null argument, is logged and returns false rather than throwing.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Purchase not verified: " + e);
			return false;
		}
	}

	private static int getResponseCode(Bundle b) {
		// Reads the code through Number, so any boxed numeric type works; a null bundle or a
		// missing key counts as OK, that is 0.
		Object code = b == null ? null : b.get(RESPONSE_CODE);
		return code == null ? BILLING_RESPONSE_RESULT_OK : ((Number) code).intValue();
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
