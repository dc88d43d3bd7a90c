/*
 * Serializable, Gson-annotated record of how far a suggestion has been watched. It holds the
 * suggestion and call-to-action ids plus a percentage and a count of seconds, and it is usually
 * filled through create.
 */
package ir.tapsell.sdk.model;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.sdk.network.response.model.SuggestionResponse;

import java.io.Serializable;
import java.util.UUID;

public class WatchProgress implements Serializable {

    @SerializedName("suggestionId")
    private UUID suggestionId;


    @SerializedName("callToActionId")
    private UUID callToActionId;

    /**
     * Both counters start at 0, and the setters accept any int; nothing limits the percentage to
     * the range 0 to 100.
     */
    @SerializedName("donePercentage")
    private int donePercentage = 0;

    @SerializedName("doneSeconds")
    private int doneSeconds = 0;

    /**
     * Copies both ids from the response, so a null response throws a NullPointerException.
     * Example: create(r, 50, 15) records 50 percent done after 15 seconds for r's suggestion.
     */
    public static WatchProgress create(SuggestionResponse response, int donePercentage, int doneSeconds) {
        WatchProgress watchProgress = new WatchProgress();
        watchProgress.setSuggestionId(response.getSuggestionId());
        watchProgress.setCallToActionId(response.getCallToActionId());
        watchProgress.setDonePercentage(donePercentage);
        watchProgress.setDoneSeconds(doneSeconds);
        return watchProgress;
    }

    public UUID getSuggestionId() {
        return suggestionId;
    }

    public void setDonePercentage(int donePercentage) {
        this.donePercentage = donePercentage;
    }

    public void setCallToActionId(UUID callToActionId) {
        this.callToActionId = callToActionId;
    }

    public void setDoneSeconds(int doneSeconds) {
        this.doneSeconds = doneSeconds;
    }

    public void setSuggestionId(UUID suggestionId) {
        this.suggestionId = suggestionId;
    }
}
