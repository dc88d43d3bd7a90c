/*
 * Runs the Bazaar billing conversation for the coin stores in a fixed order. startSetup binds to
 * the service and checks in-app support, and only after it reports success do queryInventoryAsync,
 * launchPurchaseFlow and consumeAsync reach the service; before that they answer billing
 * unavailable at once. Query and consume make their remote calls on a new thread and post the
 * outcome back through mMainHandler. One flag pair marks the single operation in flight:
 * flagStartAsync sets it and throws if it is already set, and flagEndAsync clears it. A purchase
 * flow keeps its request code and listener in fields until handleActivityResult claims them.
 */
package com.dormerix.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Bazaar's in-app billing service for the coin stores: binds to it, reads the owned
 * purchases, starts the purchase screen, reads its result and consumes purchases.
 *
 * Every purchase must carry a signature that verifies against the public key given to the
 * constructor; one that does not is never returned as a purchase. Listeners are called on the
 * main thread.
 */
public class IabHelper {

	/**
	 * Codes 0 and 3 follow the service's own numbering, and 3 is also produced here whenever the
	 * service can't be found, bound or used. The negative codes are made only in this class, for
	 * failures on this side of the connection.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	/**
	 * startSetup sets BAZAAR_PACKAGE on the bind intent, so only that package's service can
	 * resolve and bind.
	 */
	static final String BIND_ACTION = "ir.cafebazaar.pardakht.InAppBillingService.BIND";
	static final String BAZAAR_PACKAGE = "com.farsitel.bazaar";
	/**
	 * Every remote call passes API_VERSION, and only the inapp item type is ever checked, listed,
	 * bought or consumed.
	 */
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";

	/**
	 * Holds the application context when the given context has one, otherwise the given context
	 * itself; bindService and the package queries go through it.
	 */
	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Bound to the main looper; the query and consume worker threads post their final step through
	 * it.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Set in onServiceConnected and cleared on disconnect. The async methods copy it into a local
	 * before starting their thread, so a disconnect during the call does not swap it out from
	 * under the worker.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * True only after isBillingSupported answered OK. A disconnect sets it back to false, and
	 * every operation checks it first.
	 */
	private boolean mSetupDone = false;
	/**
	 * At most one operation counts as running. mAsyncOperation names it for the exception message
	 * and is empty when none runs.
	 */
	private boolean mAsyncInProgress = false;
	private String mAsyncOperation = "";

	/**
	 * A non-null mPurchaseListener means a purchase screen is out. handleActivityResult only
	 * accepts a result whose request code equals mRequestCode while it is set.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The key is only stored here and is decoded on each verifyPurchase call. A bad key therefore
	 * makes every purchase fail verification; it does not raise an exception.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		mSignatureBase64 = base64PublicKey;
	}

	/** Binds to Bazaar's billing service and reports whether in-app billing is available. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The same intent both finds and binds the service, so the lookup below and the bind see
		// the same target package.
		Intent intent = new Intent(BIND_ACTION);
		intent.setPackage(BAZAAR_PACKAGE);

		// With no matching service the listener is told at once, on the caller's thread, and no
		// connection object is made.
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
		if (services == null || services.isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}

		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect every operation reports billing not set up until startSetup
				// runs again.
				mService = null;
				mSetupDone = false;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// asInterface turns the binder into the remote interface; a null result ends setup
				// with billing unavailable.
				mService = IInAppBillingService.Stub.asInterface(binder);
				if (mService == null) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service did not answer."));
					return;
				}
				try {
					// A non-OK answer from the service is passed through as the result code, so
					// the listener sees the service's own code.
					int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(),
							ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						listener.onIabSetupFinished(new IabResult(response, "In-app billing not supported."));
						return;
					}
					// mSetupDone is set before the listener runs, so the listener can start an
					// inventory query right away.
					mSetupDone = true;
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
				} catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
							"RemoteException while setting up in-app billing."));
				}
			}
		};

		// bindService can return false or throw SecurityException, and both count as not bound. In
		// that case the listener is called here, because onServiceConnected will not run for a
		// failed bind.
		boolean bound;
		try {
			bound = mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			bound = false;
		}
		if (!bound) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Could not bind to the billing service."));
		}
	}

	/** Reads the owned, unconsumed in-app purchases whose signatures verify. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// Read once into a local so the check and the worker thread use the same service object.
		final IInAppBillingService service = mService;
		if (!mSetupDone || service == null) {
			listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing is not set up."), null);
			return;
		}
		// The async flag is claimed only after the setup check passes, so a not-set-up answer
		// leaves the flag untouched. If another operation is running, this throws
		// IllegalStateException on the caller's thread.
		flagStartAsync("refresh inventory");
		final String packageName = mContext.getPackageName();
		// getPurchases is a blocking remote call, so it runs on a fresh thread. The flag release
		// and the listener run later on the main thread.
		new Thread(new Runnable() {
			public void run() {
				final Inventory inventory = new Inventory();
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				try {
					// The first page is requested with a null token; each later page uses the
					// token the previous page returned.
					String continueToken = null;
					do {
						Bundle owned = service.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, continueToken);
						int response = getResponseCode(owned);
						if (response != BILLING_RESPONSE_RESULT_OK) {
							result = new IabResult(response, "Error refreshing inventory.");
							break;
						}
						ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						// Purchase data and signatures are paired by index. Lists of unequal
						// length cannot be matched, so the query ends as a bad response.
						if (dataList == null || signatureList == null || dataList.size() != signatureList.size()) {
							result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase lists.");
							break;
						}
						for (int i = 0; i < dataList.size(); i++) {
							String data = dataList.get(i);
							String signature = signatureList.get(i);
							// A purchase whose signature does not verify is dropped without
							// changing the result, so the listener still sees success and simply
							// lacks that SKU.
							if (!verifyPurchase(mSignatureBase64, data, signature)) {
								continue;
							}
							try {
								inventory.addPurchase(new Purchase(data));
							} catch (JSONException e) {
								// unreadable purchase data: skipped
							}
						}
						// An absent or empty continuation token ends the loop. A page with an
						// error code or bad lists breaks out early, keeping the purchases already
						// gathered.
						continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
					} while (continueToken != null && continueToken.length() > 0);
				} catch (RemoteException e) {
					// On failure the listener still gets the inventory object, holding whatever
					// earlier pages added, together with the failure result.
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while refreshing inventory.");
				}

				final IabResult finalResult = result;
				// flagEndAsync runs on the main thread just before the listener, so the listener
				// itself may start the next operation.
				mMainHandler.post(new Runnable() {
					public void run() {
						flagEndAsync();
						listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		}).start();
	}

	/**
	 * Asks the service for the purchase screen of this SKU and starts it. The result comes back
	 * through handleActivityResult. Throws IllegalStateException while another async operation runs.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String payload) {
		// The flag is claimed before the setup check, so a second call while another operation
		// runs throws even when billing is not set up. Every early exit below releases the flag.
		flagStartAsync("launchPurchaseFlow");
		if (!mSetupDone || mService == null) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing is not set up."), null);
			return;
		}
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
					ITEM_TYPE_INAPP, payload);
			int response = getResponseCode(buyIntentBundle);
			// A null bundle gives IABHELPER_BAD_RESPONSE from getResponseCode and no pending
			// intent.
			PendingIntent pendingIntent = buyIntentBundle == null ? null
					: (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
			// When the service says OK but sends no BUY_INTENT, the listener gets
			// IABHELPER_BAD_RESPONSE; any other service code is passed on as is.
			if (response != BILLING_RESPONSE_RESULT_OK || pendingIntent == null) {
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(
						response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE,
						"Unable to buy item."), null);
				return;
			}
			// The request code and listener are stored before the screen starts. The async flag
			// stays claimed until handleActivityResult or a send failure releases it.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The empty Intent and zero flags add nothing to the fill-in. The screen's answer
			// arrives in the activity's onActivityResult, which has to pass it to
			// handleActivityResult.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			flagEndAsync();
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED,
					"Failed to send intent."), null);
		} catch (RemoteException e) {
			flagEndAsync();
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"RemoteException while launching purchase flow."), null);
		}
	}

	/**
	 * Hands the purchase screen's result to the purchase listener. Returns false when the result
	 * is not the purchase flow's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result that is not the purchase flow's leaves the pending listener, request code and
		// async flag untouched.
		if (mPurchaseListener == null || requestCode != mRequestCode) {
			return false;
		}
		// The listener is taken and the flag released before any callback, so each purchase flow
		// reports at most once and the callback may start another flow.
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		flagEndAsync();

		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result."), null);
			return true;
		}
		// Read before the result code is checked. Null extras count as a bad response, and extras
		// without RESPONSE_CODE count as OK.
		int response = getResponseCode(data.getExtras());
		// Any result code other than RESULT_OK is reported as a user cancel, even when the service
		// also sent an error code.
		if (resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase canceled."), null);
			return true;
		}
		if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
			return true;
		}

		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// The signature is checked before parsing, so data that fails verification is never turned
		// into a Purchase.
		if (!verifyPurchase(mSignatureBase64, purchaseData, signature)) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
					"Signature verification failed."), null);
			return true;
		}
		Purchase purchase;
		try {
			// Parsing reads productId and the token; malformed JSON ends in IABHELPER_BAD_RESPONSE
			// with no purchase.
			purchase = new Purchase(purchaseData);
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			return true;
		}
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return true;
	}

	/** Consumes the purchase so that it can be bought again. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// Read once into a local so the worker thread uses the same service object that passed the
		// check.
		final IInAppBillingService service = mService;
		if (!mSetupDone || service == null) {
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing is not set up."));
			return;
		}
		// The stores start a consume from the end of another one, so this does not throw while
		// one runs; it still counts as running for launchPurchaseFlow.
		mAsyncInProgress = true;
		// The name lets the exception message from a launchPurchaseFlow call during a consume say
		// which operation holds the flag.
		mAsyncOperation = "consume";
		final String packageName = mContext.getPackageName();
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				String token = purchase.getToken();
				// A purchase with a missing or empty token is reported as a bad response without
				// calling the service.
				if (token == null || token.length() == 0) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Purchase has no token.");
				} else {
					try {
						int response = service.consumePurchase(API_VERSION, packageName, token);
						// The service's code becomes the result code unchanged; only 0 makes
						// isSuccess true.
						result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
								? "Successful consume of sku " + purchase.getSku()
								: "Error consuming sku " + purchase.getSku());
					} catch (RemoteException e) {
						// A RemoteException replaces the result with IABHELPER_REMOTE_EXCEPTION;
						// the listener is still called through the main handler.
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while consuming.");
					}
				}

				final IabResult finalResult = result;
				mMainHandler.post(new Runnable() {
					public void run() {
						// Releases the flag for whichever operation holds it, not only for the
						// consume, and then runs the listener.
						flagEndAsync();
						listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		}).start();
	}

	/** Marks the running async operation as finished. */
	public void flagEndAsync() {
		// Public so that a caller can release the flag itself. It also clears the operation name
		// used in the exception message.
		mAsyncInProgress = false;
		mAsyncOperation = "";
	}

	/**
	 * Throws instead of queueing. The caller must wait for the running operation's listener, or
	 * call flagEndAsync, before starting another operation.
	 */
	private void flagStartAsync(String operation) {
		if (mAsyncInProgress) {
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncInProgress = true;
		mAsyncOperation = operation;
	}

	// A missing response code means OK; the service may send it as an Integer or a Long.
	private static int getResponseCode(Bundle bundle) {
		// A null bundle is a bad response, unlike a bundle that merely lacks the key.
		Object o = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (o == null) {
			return bundle == null ? IABHELPER_BAD_RESPONSE : BILLING_RESPONSE_RESULT_OK;
		}
		if (o instanceof Integer) {
			return ((Integer) o).intValue();
		}
		if (o instanceof Long) {
			// A Long is narrowed to int, so 3L becomes 3; values outside the int range wrap.
			return (int) ((Long) o).longValue();
		}
		// Any other type, such as a String, is a bad response.
		return IABHELPER_BAD_RESPONSE;
	}

	/**
	 * True only when the signature is a valid SHA1withRSA signature of the data under the
	 * X.509 public key given in base64. Any missing part or a key that does not decode fails.
	 */
	static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// A null or empty key or signature fails here. Empty signed data passes this check and
		// goes on to verification.
		if (base64PublicKey == null || signedData == null || signature == null
				|| base64PublicKey.length() == 0 || signature.length() == 0) {
			return false;
		}
		try {
			// Base64.decode throws IllegalArgumentException on bad input, and generatePublic
			// throws on a key that is not an X.509 RSA key; both are caught below.
			byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The data is verified as its UTF-8 bytes, so the JSON string must reach here exactly
			// as the service sent it.
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// Every exception, including an unknown algorithm, reads as a failed verification.
			return false;
		}
	}
}
