/*
 * Runs a coin store screen that sells five consumable coin packs through an in-app billing helper
 * and adds the coins to a balance kept in the default shared preferences. On creation, if the
 * store app is installed, the helper is set up and then asked for the inventory, so that a pack
 * the user already owns is credited and consumed. Each pack button starts a purchase flow. Its
 * result comes back through onActivityResult to the helper and then to the purchase listener,
 * which adds coins and consumes the purchase. AddScore saves the new balance and then leaves the
 * screen the same way the back key does, while onResume shows the balance stored under scoreKey.
 */
package com.telrario.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.telrario.jadval.R;
import com.dormerix.pager2.SelectLevelActivity;
import com.dormerix.util.IabHelper;
import com.dormerix.util.IabResult;
import com.dormerix.util.Inventory;
import com.dormerix.util.Purchase;

import java.util.List;

public class BuyCoinActiviy2 extends Activity {
	private SharedPreferences preferences;
	public static String FirstBuyDatabaseString = "FirstBuy001";
	// @Typeface
	Typeface type = Typeface.SANS_SERIF;

	// @others
	private MediaPlayer mediaPlayer;
	Time oldTime;

	// Progress bar
	public static ProgressDialog progressBar;
	public static int backgroundId;
	public static Dialog MainDialog;

	// @Activitys
	private boolean IsComeFromSelectLevel = false;

	// Cafebazaar
	IInAppBillingService mService;
	IabHelper mHelper;
	boolean mIsPremium = false;

	// Debug
	static final String TAG = "test";
	/**
	 * Product ids of the five packs. The listeners below credit each one with the coin count in
	 * its id: 60, 150, 400, 1100 or 2500.
	 */
	static final String SKU_coin_60 = "Jadval2_SKU_coin_60";
	static final String SKU_COIN_150 = "Jadval2_SKU_coin_150";
	static final String SKU_COIN_400 = "Jadval2_SKU_coin_400";
	static final String SKU_COIN_1100 = "Jadval2_SKU_coin_1100";
	static final String SKU_COIN_2500 = "Jadval2_SKU_coin_2500";

	/**
	 * Request code given to every purchase flow. onActivityResult passes it back to the helper
	 * with the flow's result.
	 */
	static final int RC_REQUEST = 2;

	/**
	 * Keeps mService in step with the billing binding: it is set to the billing interface on
	 * connect and cleared to null on disconnect.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (mHelper != null && result.isSuccess()) {
				if (purchase.getSku().equals(SKU_coin_60)) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals(SKU_COIN_150)) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals(SKU_COIN_400)) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals(SKU_COIN_1100)) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals(SKU_COIN_2500)) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			}

		}
	};

	/**
	 * Runs once the inventory query started from onCreate ends. It checks the packs from smallest
	 * to largest and handles only the first one owned, so a second owned pack waits for a later
	 * query. The owned pack is credited unless its token is exactly 24 characters long, and it is
	 * consumed either way.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				// On a failed query nothing is credited or consumed.
				return;
			}

			Purchase coin500Purchase = inventory.getPurchase(SKU_coin_60);
			if (coin500Purchase != null) {
				if (inventory.getPurchase(SKU_coin_60).getToken().length() != 24)
					AddScore(60);
				mHelper.consumeAsync(inventory.getPurchase(SKU_coin_60),
						mConsumeFinishedListener);
			} else {
				Purchase coin1250Purchase = inventory
						.getPurchase(SKU_COIN_150);
				if (coin1250Purchase != null) {
					if (inventory.getPurchase(SKU_COIN_150).getToken().length() != 24)
						AddScore(150);
					mHelper.consumeAsync(inventory.getPurchase(SKU_COIN_150),
							mConsumeFinishedListener);
				} else {
					Purchase coin3000Purchase = inventory
							.getPurchase(SKU_COIN_400);
					if (coin3000Purchase != null) {
						if (inventory.getPurchase(SKU_COIN_400).getToken()
								.length() != 24)
							AddScore(400);
						mHelper.consumeAsync(
								inventory.getPurchase(SKU_COIN_400),
								mConsumeFinishedListener);
					} else {
						Purchase coin11000Purchase = inventory
								.getPurchase(SKU_COIN_1100);
						if (coin11000Purchase != null) {
							if (inventory.getPurchase(SKU_COIN_1100)
									.getToken().length() != 24)
								AddScore(1100);
							mHelper.consumeAsync(
									inventory.getPurchase(SKU_COIN_1100),
									mConsumeFinishedListener);
						} else {
							Purchase coin25000Purchase = inventory
									.getPurchase(SKU_COIN_2500);
							if (coin25000Purchase != null) {
								if (inventory.getPurchase(SKU_COIN_2500)
										.getToken().length() != 24)
									AddScore(2500);
								mHelper.consumeAsync(
										inventory.getPurchase(SKU_COIN_2500),
										mConsumeFinishedListener);
							}
						}

					}
				}
			}

		}
	};

	/**
	 * On failure this shows the transaction error toast. If the purchase succeeds but its token is
	 * exactly 24 characters long, it shows the market connection message and the purchase is
	 * neither credited nor consumed. Otherwise the coins for the matching pack are added before
	 * the purchase is consumed. A pack id outside the five falls through with no action.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				showToast();
			} else if (purchase.getToken().length() == 24) {
				CustomToastShow("اشکال در ارتباط با مارکت");
			} else if (purchase.getSku().equals(SKU_coin_60)) {
				AddScore(60);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else if (purchase.getSku().equals(SKU_COIN_150)) {
				AddScore(150);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else if (purchase.getSku().equals(SKU_COIN_400)) {
				AddScore(400);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else if (purchase.getSku().equals(SKU_COIN_1100)) {
				AddScore(1100);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else if (purchase.getSku().equals(SKU_COIN_2500)) {
				AddScore(2500);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}

		}
	};

	/**
	 * The helper is only built when the store app is installed, so without it there is nothing to
	 * route. Results the helper does not claim go to the default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		if (mHelper == null)
			return;

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, responseCode, data)) {
			super.onActivityResult(requestCode, responseCode, data);
		}
	}

	private void showToast() {
		CustomToastShow("خطا در تراکنش,دوباره امتحان کنید");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_coin);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// --------------------Set TypeFace-------------------------
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/nazanin.ttf");
		// The custom font is applied only to the balance view.
		TextView tv = (TextView) findViewById(R.id.score);
		tv.setTypeface(type);
		// Find Preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// /////////for cafebazaar///////////////////////////////
		if (HasApplication("com.farsitel.bazaar")) {
			String base64EncodedPublicKey = "YOUR_BAZAAR_PUBLIC_KEY";
			mHelper = new IabHelper(this, base64EncodedPublicKey);
			// Setup finishes asynchronously, so the inventory query is chained inside its
			// callback. It runs only after a successful setup. A failed setup skips it silently.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						return;
					}
					// Guards against a null helper when the callback arrives.
					if (mHelper != null)
						mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			});
		}
		// ---------------------Activitys-------------------------
		Intent intent = getIntent();
		// Only the extra value "yes" marks the screen as opened from level selection. A missing or
		// different value leaves the flag false, which the back paths rely on.
		if (intent.getStringExtra("IsComeFromSelectLevel") != null) {
			if (intent.getStringExtra("IsComeFromSelectLevel").equals("yes")) {
				IsComeFromSelectLevel = true;
			}
		} else {
			IsComeFromSelectLevel = false;
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Click handler for the 60-coin pack. The other four pack buttons repeat this pattern with
	 * their own pack id. Without the store app it shows a toast. With the app but no helper it
	 * does nothing.
	 */
	public void Coin60Button(View v) {
		String payload = "";
		if (HasApplication("com.farsitel.bazaar")) {
			if (mHelper != null) {
				try {
					mHelper.launchPurchaseFlow(this, SKU_coin_60, RC_REQUEST,
							mPurchaseFinishedListener, payload);
				} catch (IllegalStateException e) {
					// The helper throws IllegalStateException while it marks another async
					// operation as running. flagEndAsync clears that mark, and the same purchase
					// is tried again 100 ms later on this thread. A null view is passed because
					// the method does not read it. If the exception repeats, so does the retry.
					mHelper.flagEndAsync();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							Coin60Button(null);
						}
					}, 100);

				}
			}
		} else {
			CustomToastShow("بازار نصب نیست");
		}
	}

	public void Coin150Button(View v) {
		String payload = "";
		if (HasApplication("com.farsitel.bazaar")) {
			if (mHelper != null) {
				try {
					mHelper.launchPurchaseFlow(this, SKU_COIN_150, RC_REQUEST,
							mPurchaseFinishedListener, payload);
				} catch (IllegalStateException e) {
					mHelper.flagEndAsync();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							Coin150Button(null);
						}
					}, 100);

				}
			}
		} else {
			CustomToastShow("بازار نصب نیست");
		}
	}

	public void Coin400Button(View v) {
		String payload = "";
		if (HasApplication("com.farsitel.bazaar")) {
			if (mHelper != null) {
				try {
					mHelper.launchPurchaseFlow(this, SKU_COIN_400, RC_REQUEST,
							mPurchaseFinishedListener, payload);
				} catch (IllegalStateException e) {
					mHelper.flagEndAsync();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							Coin400Button(null);
						}
					}, 100);

				}
			}
		} else {
			CustomToastShow("بازار نصب نیست");
		}
	}

	public void Coin1100Button(View v) {
		String payload = "";
		if (HasApplication("com.farsitel.bazaar")) {
			if (mHelper != null) {
				try {
					mHelper.launchPurchaseFlow(this, SKU_COIN_1100, RC_REQUEST,
							mPurchaseFinishedListener, payload);
				} catch (IllegalStateException e) {
					mHelper.flagEndAsync();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							Coin1100Button(null);
						}
					}, 100);

				}
			}
		} else {
			CustomToastShow("بازار نصب نیست");
		}
	}

	public void Coin2500Button(View v) {
		String payload = "";
		if (HasApplication("com.farsitel.bazaar")) {
			if (mHelper != null) {
				try {
					mHelper.launchPurchaseFlow(this, SKU_COIN_2500,
							RC_REQUEST, mPurchaseFinishedListener, payload);
				} catch (IllegalStateException e) {
					mHelper.flagEndAsync();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							Coin2500Button(null);
						}
					}, 100);

				}
			}
		} else {
			CustomToastShow("بازار نصب نیست");
		}
	}

	/**
	 * Closes this screen and, when it was opened from level selection, starts that screen again.
	 * onBackPressed does the same, and AddScore reaches this path after every credit.
	 */
	public void BackButton(View v) {
		finish();
		if (IsComeFromSelectLevel) {
			Intent intent = new Intent(BuyCoinActiviy2.this,
					SelectLevelActivity.class);
			startActivity(intent);
		}
		overridePendingTransition(R.anim.right_to_left_activity_back,
				R.anim.left_to_right_activity_back);
	}

	@Override
	public void onBackPressed() {
		finish();
		if (IsComeFromSelectLevel) {
			Intent intent = new Intent(BuyCoinActiviy2.this,
					SelectLevelActivity.class);
			startActivity(intent);
		}
		overridePendingTransition(R.anim.right_to_left_activity_back,
				R.anim.left_to_right_activity_back);

	}

	// ------------util---------------------------------------------------------------
	public boolean HasApplication(String PackageName) {
		// Goes through every installed application and matches with contains, so any package whose
		// name includes the given text counts. Returns false when none match.
		final List<ApplicationInfo> packages;
		final PackageManager pm;
		boolean check;
		pm = this.getPackageManager();
		packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		check = false;
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.contains(PackageName)) {
				check = true;
				break;
			}
		}
		return check;
	}

	/**
	 * True only when an active network exists and is connected or connecting. No active network
	 * gives false.
	 */
	public boolean isConnectedToInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return !(netInfo == null || !netInfo.isConnectedOrConnecting());
	}

	// The preference key of the balance that this store credits and shows.
	protected String scoreKey() {
		return GameActivityJadval2.ScoreDatabaseString;
	}

	public void AddScore(int inScore) {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The purchase sound plays only in normal ringer mode, so silent and vibrate modes stay
		// quiet.
		if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			mediaPlayer = MediaPlayer.create(this, R.raw.purchase);
			mediaPlayer.setVolume(0.5f, 0.5f);
			mediaPlayer.start();
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		// -----------------Score--------------------
		int Score = preferences.getInt(scoreKey(), -2);
		Score += inScore;
		// -------------------set values---------------------
		editor.putInt(scoreKey(), Score);
		editor.commit();
		CustomToastShow(String.valueOf(inScore) + " سکه دریافت شد!");
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Each credit closes the store, so one credited purchase ends the visit, whether it came
		// from the purchase flow or the inventory check.
		onBackPressed();
	}

	/**
	 * Refreshes the balance on every resume, which also covers the return from the purchase flow.
	 * It shows -1 when no balance has been stored yet.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// --------------------Set Score-------------------------------
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		TextView score = (TextView) findViewById(R.id.score);
		score.setText(String.valueOf(preferences.getInt(
				scoreKey(), -1)));
	}

	/**
	 * Every message on this screen goes through this method as a long toast.
	 */
	public void CustomToastShow(String Text) {
		Toast customToast = Toast.makeText(this, Text, Toast.LENGTH_LONG);
		customToast.show();
	}

}
