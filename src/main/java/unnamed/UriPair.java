/*
 * Holds a primary and a secondary Uri, both null until assigned.
 */
package unnamed;

import android.net.Uri;

public final class UriPair {

    public Uri secondaryUri;
    public Uri primaryUri;

}
