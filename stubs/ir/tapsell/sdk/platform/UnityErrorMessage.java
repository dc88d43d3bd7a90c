// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk.platform): a request error as sent to Unity,
// serialized to JSON with the zone and the error text.
package ir.tapsell.sdk.platform;

import com.google.gson.Gson;

public class UnityErrorMessage {

    private final String zoneId;
    private final String error;

    public UnityErrorMessage(String zoneId, String error) {
        this.zoneId = zoneId;
        this.error = error;
    }

    public String serialize() {
        return new Gson().toJson(this);
    }
}
