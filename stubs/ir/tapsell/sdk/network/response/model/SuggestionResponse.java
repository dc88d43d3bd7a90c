// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk.network.response.model): a suggested ad as the
// ad server describes it, with the ids and tracker the app's models read.
package ir.tapsell.sdk.network.response.model;

import java.io.Serializable;
import java.util.UUID;

public class SuggestionResponse implements Serializable {

    private UUID suggestionId;

    private UUID callToActionId;

    private TrackerInfo tracker;

    public UUID getSuggestionId() {
        return suggestionId;
    }

    public UUID getCallToActionId() {
        return callToActionId;
    }

    public TrackerInfo getTracker() {
        return tracker;
    }
}
