// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk.platform): an available (or expiring) ad, as
// MessageBridge passes it: the zone and the ad's id.
package ir.tapsell.sdk.platform;

public class AdAvailableMessage {

    private final String zoneId;
    private final String adId;

    public AdAvailableMessage(String zoneId, String adId) {
        this.zoneId = zoneId;
        this.adId = adId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getAdId() {
        return adId;
    }
}
