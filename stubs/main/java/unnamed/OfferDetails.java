package unnamed;

import org.json.JSONObject;

/** Stand-in for the Play Billing library's one-time purchase offer. */
public final class OfferDetails {
    /** The formatted price. */
    public final String value;
    public final String offerToken;

    public OfferDetails(JSONObject json) {
        this.value = json.optString("formattedPrice");
        this.offerToken = json.optString("offerIdToken", null);
    }
}
