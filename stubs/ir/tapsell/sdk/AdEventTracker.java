// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk): keeps ads by id for the non-Android platforms,
// whose bridges carry only the ad id. Those platforms are absent here.
package ir.tapsell.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdEventTracker {

    private static final Map<String, TapsellAd> ads = new HashMap<String, TapsellAd>();

    public static synchronized void registerAd(TapsellAd ad) {
        ads.put(ad.getId(), ad);
    }
}
