/*
 * Immutable snapshot that casts seven EpubContainer fields into typed fields, taking warningCode
 * from c and the rest from d through i. A value of another runtime type throws ClassCastException.
 */
package unnamed;

public final class ParsedResult {
    public final Long timestamp;
    public final dj3 payload;
    public final oi3 source;
    public final Integer errorCode;
    public final Integer infoCode;
    public final Integer warningCode;
    public final Integer debugCode;

    public ParsedResult(EpubContainer builder) {
        this.timestamp = (Long) builder.d;
        this.payload = (dj3) builder.e;
        this.source = (oi3) builder.f;
        this.errorCode = (Integer) builder.g;
        this.infoCode = (Integer) builder.h;
        this.warningCode = (Integer) builder.c;
        this.debugCode = (Integer) builder.i;
    }
}
