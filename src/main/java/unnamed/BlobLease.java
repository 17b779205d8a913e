/*
 * Builds blobstore URIs from a bucket and a lease path. setLease appends the .lease suffix and
 * stores the expiry, and toUri turns both into a URI that is validated before it is returned.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

// Supports lease creation & expiry.
public final class BlobLease {
    public String bucketName;
    // The leased filename
    public String leasePath;
    // blob lease expiry
    public long expirySeconds;

    // Builds the blobstore URI for this lease and validates it.
    public final Uri toUri() throws BlobLeaseException {
        String bucket;
        Uri.Builder builder = new Uri.Builder().scheme("blobstore").authority(this.bucketName).path(this.leasePath);
        bucket = this.leasePath;
        UriValidator uriValidator = BlobUris.VALIDATOR;
        // Adds the expiry only when the path ends in .lease and is not the wildcard *.lease,
        // ignoring one leading slash. Example: setLease("notes/a", 60) yields a path notes/a.lease
        // with expiryDateSecs=60.
        if(bucket.endsWith(".lease") && !TextUtils.equals(this.leasePath.startsWith("/") ? this.leasePath.substring(1) : this.leasePath, "*.lease")) {
            builder.appendQueryParameter("expiryDateSecs", String.valueOf(this.expirySeconds));
        }
        Uri uri = builder.build();
        BlobUris.validate(uri);
        return uri;
    }

    public final void setLease(String leasePath, long expirySeconds) {
        this.leasePath = new StringBuilder(String.valueOf(leasePath).length() + 6).append(leasePath).append(".lease").toString();
        this.expirySeconds = expirySeconds;
    }
}
