package unnamed;

/** Stand-in for the Play Billing library's product of a details query and its builder (QueryProductDetailsParams.Product). */
public final class ProductSpecBuilder {
    public String productId;
    public String productType;

    public ProductSpecBuilder build() {
        return this;
    }
}
