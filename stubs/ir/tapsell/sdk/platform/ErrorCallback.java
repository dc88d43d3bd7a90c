// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk.platform): a request error, as CallbackBridge
// passes it: the zone and the error text.
package ir.tapsell.sdk.platform;

public class ErrorCallback {

    private final String zoneId;
    private final String error;

    public ErrorCallback(String zoneId, String error) {
        this.zoneId = zoneId;
        this.error = error;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getError() {
        return error;
    }
}
