package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Play Billing library's purchase flow parameters. */
public final class BillingFlowParams {
    public final byte kind;
    public boolean hasPackageName;
    public ProductDetailsSet updateParams;
    public ArrayList extraList;
    public List productParamsList;

    public BillingFlowParams(byte kind) {
        this.kind = kind;
    }
}
