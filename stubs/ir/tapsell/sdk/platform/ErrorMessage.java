// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk.platform): a request error, as MessageBridge
// passes it: the zone and the error text.
package ir.tapsell.sdk.platform;

public class ErrorMessage {

    private final String zoneId;
    private final String error;

    public ErrorMessage(String zoneId, String error) {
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
