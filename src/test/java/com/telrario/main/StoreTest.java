/*
 * Robolectric tests of the two coin stores, working through the default shared preferences that
 * setUp fills before each test. The first test checks the store with Bazaar absent, then with
 * Bazaar installed but no billing service, and checks the classic store's balance display. The
 * second test binds the Billing service below to Bazaar's billing intent, so both the inventory
 * query and a purchase run against it, and checks that unverified purchases are neither credited
 * nor consumed.
 */
package com.telrario.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.telrario.jadval.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Coin stores: Bazaar checks, billing setup, the signature rule, the classic balance. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private static final String BAZAAR = "com.farsitel.bazaar", BIND = "ir.cafebazaar.pardakht.InAppBillingService.BIND";
	/**
	 * One purchase record as JSON: the 60-coin SKU, a fixed token and order id, and an empty
	 * developer payload. It is used both as the owned item and as the buy result.
	 */
	private static final String DATA = "{\"productId\":\"" + BuyCoinActiviy2.SKU_coin_60
			+ "\",\"purchaseToken\":\"tok-1\",\"orderId\":\"o1\",\"developerPayload\":\"\"}";
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Both balances are known before any activity is built: 100 under the set-2 key and 77
		// under the classic key, which the asserts compare against.
		prefs.edit().putInt(GameActivityJadval2.ScoreDatabaseString, 100)
				.putInt(GameActivityClassic.ScoreDatabaseString, 77).commit();
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	@Test
	public void storeChecksBazaarAndSetupAndShowsItsBalance() throws Exception {
		BuyCoinActiviy2 store = Robolectric.buildActivity(BuyCoinActiviy2.class).setup().get();
		store.Coin60Button(null);
		// Bazaar is not installed yet, so the button only shows this toast.
		assertEquals("بازار نصب نیست", ShadowToast.getTextOfLatestToast());

		installBazaar();
		store = Robolectric.buildActivity(BuyCoinActiviy2.class).setup().get();
		settle();
		store.Coin60Button(null);
		settle();
		// Bazaar is installed but nothing answers its bind intent, so no purchase screen starts
		// and the balance stays 100.
		assertNull(shadowOf(store).getNextStartedActivityForResult());
		assertEquals(100, prefs.getInt(GameActivityJadval2.ScoreDatabaseString, 0));

		Activity classic = Robolectric.buildActivity(BuyCoinActiviyClassic.class).setup().get();
		assertEquals("77", ((TextView) classic.findViewById(R.id.score)).getText().toString());
	}

	@Test
	public void purchaseWithUnverifiedSignatureIsNotCredited() throws Exception {
		installBazaar();
		Billing billing = new Billing();
		ComponentName cn = new ComponentName(BAZAAR, "any.Class");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(cn);
		shadowOf(app.getPackageManager()).addIntentFilterForService(cn, new IntentFilter(BIND));
		// Binding the Bazaar-package BIND intent now yields the Billing binder, whose local Stub
		// the store can call directly.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND).setPackage(BAZAAR), cn, billing);
		BuyCoinActiviy2 store = Robolectric.buildActivity(BuyCoinActiviy2.class).setup().get();
		settle();
		// Setup queried the owned purchases, but the owned item fails signature checking, so
		// nothing is credited.
		assertTrue(billing.inventoryAsked);
		assertEquals(100, prefs.getInt(GameActivityJadval2.ScoreDatabaseString, 0));

		store.Coin60Button(null);
		// The request code is taken from the started buy screen so that the result below is routed
		// to the same purchase request.
		int rc = shadowOf(store).getNextStartedActivityForResult().requestCode;
		Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", DATA)
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
		store.onActivityResult(rc, Activity.RESULT_OK, result);
		settle();
		assertEquals("خطا در تراکنش,دوباره امتحان کنید", ShadowToast.getTextOfLatestToast());
		assertEquals(100, prefs.getInt(GameActivityJadval2.ScoreDatabaseString, 0));
		assertFalse(billing.consumed);
	}

	private void installBazaar() {
		PackageInfo pi = new PackageInfo();
		pi.packageName = BAZAAR;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = BAZAAR;
		shadowOf(app.getPackageManager()).installPackage(pi);
	}

	/**
	 * Runs 20 rounds of a 50 ms sleep plus a main-looper idle, about one second in all, so work
	 * finishing on other threads can post back and be run.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Sells coin packs and owns one unconsumed 60-coin purchase, all with signatures the store's key does not verify. */
	static class Billing extends IInAppBillingService.Stub {
		/**
		 * Volatile so that writes made by service calls on another thread are seen by the test's
		 * asserts.
		 */
		volatile boolean inventoryAsked, consumed;

		public int isBillingSupported(int v, String p, String t) {
			return 0;
		}

		public Bundle getBuyIntent(int v, String p, String sku, String t, String payload) {
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			return b;
		}

		public Bundle getPurchases(int v, String p, String t, String token) {
			inventoryAsked = true;
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			// The two lists are parallel: index 0 of each describes the same purchase.
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(DATA)));
			b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("c2lnbmF0dXJl")));
			return b;
		}

		public int consumePurchase(int v, String p, String token) {
			consumed = true;
			return 0;
		}
	}
}
