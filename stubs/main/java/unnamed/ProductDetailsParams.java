package unnamed;

/** Stand-in for the Play Billing library's product of a purchase flow, built from a BackupCallback kind 6 (product, offer token). */
public final class ProductDetailsParams {
    public final ProductDetailsHolder productDetails;
    public final String offerToken;

    public ProductDetailsParams(BackupCallback builder) {
        this.productDetails = (ProductDetailsHolder) builder.first;
        this.offerToken = (String) builder.second;
    }
}
