/*
 * Bundles everything one download needs: the target file URI, the source URL, constraints, a
 * traffic tag, extra headers and custom metadata. Equality, hashing and the text form all cover
 * these six fields, so two requests built from equal parts compare equal and hash alike.
 */
package unnamed;

import android.net.Uri;

public final class DownloadRequest {
    public final Uri fileUri;
    public final String urlToDownload;
    public final DownloadConstraints downloadConstraints;
    public final int trafficTag;
    public final CodedOutput extraHttpHeaders;
    public final StatusProto customDownloaderMetadata;

    public DownloadRequest(Uri fileUri, String urlToDownload, DownloadConstraints downloadConstraints, int trafficTag, CodedOutput extraHttpHeaders, StatusProto customDownloaderMetadata) {
        this.fileUri = fileUri;
        this.urlToDownload = urlToDownload;
        this.downloadConstraints = downloadConstraints;
        this.trafficTag = trafficTag;
        this.extraHttpHeaders = extraHttpHeaders;
        this.customDownloaderMetadata = customDownloaderMetadata;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof DownloadRequest) {
            DownloadRequest that = (DownloadRequest)other;
            // Each object field is dereferenced directly, so every field of this request must be
            // non-null. The int tag is compared by value.
            return this.fileUri.equals(that.fileUri) && this.urlToDownload.equals(that.urlToDownload) && this.downloadConstraints.equals(that.downloadConstraints) && this.trafficTag == that.trafficTag && this.extraHttpHeaders.equals(that.extraHttpHeaders) && this.customDownloaderMetadata.equals(that.customDownloaderMetadata);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the fields in order with the multiply-by-1000003 and XOR step. The fixed constant
        // between the headers and the metadata is the same for every instance, so it shifts the
        // hash but never separates two requests.
        return ((((((this.fileUri.hashCode() ^ 1000003) * 1000003 ^ this.urlToDownload.hashCode()) * 1000003 ^ this.downloadConstraints.hashCode()) * 1000003 ^ this.trafficTag) * 1000003 ^ this.extraHttpHeaders.hashCode()) * 1000003 ^ 2040732332) * 1000003 ^ this.customDownloaderMetadata.hashCode();
    }

    @Override
    public final String toString() {
        // All four strings are built first, so a null field throws before any text is assembled.
        String fileUriText = this.fileUri.toString();
        String constraintsText = this.downloadConstraints.toString();
        String headersText = this.extraHttpHeaders.toString();
        String metadataText = this.customDownloaderMetadata.toString();
        StringBuilder builder = ErrorFactory.joinToBuilder("DownloadRequest{fileUri=", fileUriText, ", urlToDownload=");
        builder.append(this.urlToDownload);
        builder.append(", downloadConstraints=");
        builder.append(constraintsText);
        builder.append(", trafficTag=");
        // The output includes an inlineDownloadParamsOptional part that is always printed as
        // absent, because no field backs it.
        ErrorFactory.appendIntAndStrings(builder, this.trafficTag, ", extraHttpHeaders=", headersText, ", inlineDownloadParamsOptional=Optional.absent(), customDownloaderMetadata=");
        return ErrorFactory.appendAndFinish(builder, metadataText, "}");
    }
}
