/*
 * Serializable holder for a suggestion's id, call-to-action id and tracker info, built from a
 * SuggestionResponse by fromSuggestion. The @SerializedName keys give Gson the JSON field names,
 * and the class has getters but no setters.
 */
package ir.tapsell.sdk.model;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.sdk.network.response.model.SuggestionResponse;
import ir.tapsell.sdk.network.response.model.TrackerInfo;

import java.io.Serializable;
import java.util.UUID;

public class SuggestionModel implements Serializable {

    @SerializedName("suggestionId")
    private UUID suggestionId;

    @SerializedName("callToActionId")
    private UUID callToActionId;

    @SerializedName("tracker")
    private TrackerInfo tracker;

    /**
     * Returns null for null input instead of an empty model, so callers must check the result.
     */
    public static SuggestionModel fromSuggestion(SuggestionResponse suggestion) {
        if (suggestion == null) {
            return null;
        }
        SuggestionModel suggestionModel = new SuggestionModel();
        suggestionModel.suggestionId = suggestion.getSuggestionId();
        suggestionModel.callToActionId = suggestion.getCallToActionId();
        suggestionModel.tracker = suggestion.getTracker();
        return suggestionModel;
    }


    public UUID getCallToActionId() {
        return callToActionId;
    }

    public UUID getSuggestionId() {
        return suggestionId;
    }

    public TrackerInfo getTracker() {
        return tracker;
    }
}
