package unnamed;

import com.google.android.gms.common.Feature;

/**
 * Declares one method for supplying an array of Feature values.
 */
public interface FeatureArrayProvider {
    Feature[] getFeatures();
}
