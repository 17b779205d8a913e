/*
 * Value object holding one DataFileGroup. Its equality, hashing and text all depend on that group
 * alone, and toString always reports the two optional fields as absent.
 */
package unnamed;

public final class AddFileGroupRequest {
    public final DataFileGroup dataFileGroup;

    public AddFileGroupRequest(DataFileGroup dataFileGroup) {
        this.dataFileGroup = dataFileGroup;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj != this) {
            return (obj instanceof AddFileGroupRequest) && this.dataFileGroup.equals(((AddFileGroupRequest) obj).dataFileGroup);
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Each step multiplies by 1000003 and XORs in the next value. The last two steps mix in
        // the same fixed constant, so the result varies only with dataFileGroup's hash.
        return ((this.dataFileGroup.hashCode() ^ 1000003) * 1000003 ^ 0x79a31aac) * 1000003 ^ 0x79a31aac;
    }

    @Override // java.lang.Object
    public final String toString() {
        return ErrorFactory.concat("AddFileGroupRequest{dataFileGroup=", this.dataFileGroup.toString(), ", accountOptional=Optional.absent(), variantIdOptional=Optional.absent()}");
    }
}
