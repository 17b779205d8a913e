package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;

/** Stand-in for the Play Billing library's product details. */
public final class ProductDetailsHolder {
    public final JSONObject json;
    /** The product id. */
    public final String key;
    /** One-time purchase offers. */
    public final ArrayList offers = new ArrayList();

    public ProductDetailsHolder(JSONObject json) {
        this.json = json;
        this.key = json.optString("productId");
        JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
        if (offer != null) offers.add(new OfferDetails(offer));
    }

    public OfferDetails getOfferDetails() {
        return offers.isEmpty() ? null : (OfferDetails) offers.get(0);
    }
}
