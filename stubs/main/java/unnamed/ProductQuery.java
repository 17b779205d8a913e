package unnamed;

import java.util.List;

/** Stand-in for the Play Billing library's product details query and its builder (QueryProductDetailsParams). */
public final class ProductQuery {
    public ImmutableListBase productList;

    public void setProductList(List products) {
        productList = new ImmutableListBase<>(products);
    }

    public ProductQuery build() {
        return this;
    }
}
