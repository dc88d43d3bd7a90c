/*
 * Tests AdEventDispatcher with listeners that append name:event to a shared log. The log is read
 * only after the main looper runs, because delivery is posted rather than immediate. Each test
 * starts from the singleton with its zone and global listener lists emptied. The third test goes
 * through Tapsell.requestAd, which registers its listener and answers through the same dispatcher.
 */
package ir.tapsell.sdk.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Ads: AdEventDispatcher's delivery rules, per zone and global, and which events drop listeners. */
@RunWith(RobolectricTestRunner.class)
public class AdEventDispatcherTest {
	private final List<String> log = new ArrayList<>();
	private final List<TapsellAd> ads = new ArrayList<>();
	private AdEventDispatcher d;

	private TapsellAdRequestListener rec(final String name) {
		return new TapsellAdRequestListener() {
			public void onError(String e) { log.add(name + ":error"); }
			public void onAdAvailable(TapsellAd ad) { log.add(name + ":ad"); ads.add(ad); }
			public void onNoAdAvailable() { log.add(name + ":noad"); }
			public void onNoNetwork() { log.add(name + ":nonet"); }
			public void onExpiring(TapsellAd ad) { log.add(name + ":exp"); }
		};
	}

	private String drain() {
		shadowOf(Looper.getMainLooper()).idle();
		String s = String.join(",", log);
		log.clear();
		return s;
	}

	@Before
	public void setUp() {
		d = AdEventDispatcher.getInstance();
		// The dispatcher is a singleton shared across tests, so listeners left by an earlier test
		// would otherwise still receive events.
		d.listenersById.clear();
		d.globalListeners.clear();
	}

	@Test
	public void deliversPerZoneAndGlobalOnMainLooper() {
		d.addListener("a", rec("old"));
		d.addListener("a", rec("a"));
		d.addListener("b", rec("b"));
		d.addListener(null, rec("g"));
		d.notifyAdAvailable("a", null);
		assertTrue(log.isEmpty());
		// Only the later listener for zone a hears this, and the global one does not. A second
		// addListener for a zone replaces the first, and zone events skip the global listeners.
		assertEquals("a:ad", drain());
		d.notifyAdAvailable("a", null);
		d.notifyAdAvailable(null, null);
		// An available ad keeps the listener in place, and a null zone reaches only the global
		// listener.
		assertEquals("a:ad,g:ad", drain());
	}

	@Test
	public void terminalEventsDropTheListeners() {
		String[] zones = {"e", "n", "w", "x"};
		for (String z : zones) d.addListener(z, rec(z));
		d.addListener(null, rec("g"));
		d.notifyError("e", "boom");
		d.notifyNoAdAvailable("n");
		d.notifyNoNetwork("w");
		d.notifyExpiring("x", null);
		d.notifyNoNetwork(null);
		assertEquals("e:error,n:noad,w:nonet,x:exp,g:nonet", drain());
		for (String z : zones) d.notifyAdAvailable(z, null);
		d.notifyAdAvailable(null, null);
		// Error, no ad, no network and expiring each drop the listener they were delivered to, so
		// none of these later events reach anyone.
		assertEquals("", drain());
	}

	@Test
	public void tapsellRequestAnswersThroughDispatcher() {
		Context c = RuntimeEnvironment.getApplication();
		Tapsell.requestAd(c, "z", new TapsellAdRequestOptions(1), rec("z"));
		assertEquals("z:ad", drain());
		assertTrue(ads.get(0).isValid() && ads.get(0).isRewardedAd());
		// With no active network, the request is answered with no network instead of an ad.
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Tapsell.requestAd(c, "z", new TapsellAdRequestOptions(1), rec("z"));
		assertEquals("z:nonet", drain());
	}
}
