// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk.platform): an available (or expiring) ad as sent
// to Unity, serialized to JSON with the zone and the ad's id.
package ir.tapsell.sdk.platform;

import com.google.gson.Gson;

public class UnityAdAvailableMessage {

    private final String zoneId;
    private final String adId;

    public UnityAdAvailableMessage(String zoneId, String adId) {
        this.zoneId = zoneId;
        this.adId = adId;
    }

    public String serialize() {
        return new Gson().toJson(this);
    }
}
