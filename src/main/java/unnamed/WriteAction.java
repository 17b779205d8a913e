/*
 * A deferred write of a range of a buffer to whatever target accept receives, with kind choosing
 * how the payload and target are typed.
 */
package unnamed;

import java.io.Writer;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.input.ObservableInputStream;
import org.apache.commons.io.output.FilterCollectionWriter;

public final class WriteAction implements IOConsumer {
    public final Object payload;
    public final int start;
    public final int end;
    public final byte kind;

    public WriteAction(Object buffer, int start, int end, byte kind) {
        this.kind = kind;
        this.payload = buffer;
        this.start = start;
        this.end = end;
    }

    @Override // org.apache.commons.io.function.IOConsumer
    public final void accept(Object t) {
        // Kind 0 takes a CharSequence, 1 a char array and 2 a String, each written to a Writer.
        // Any other kind treats the payload as a byte array and passes it to an
        // ObservableInputStream observer. A payload or target that does not match the kind throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                FilterCollectionWriter.l((CharSequence) this.payload, this.start, this.end, (Writer) t);
                return;
            case 1:
                FilterCollectionWriter.Q((char[]) this.payload, this.start, this.end, (Writer) t);
                return;
            case 2:
                FilterCollectionWriter.N((String) this.payload, this.start, this.end, (Writer) t);
                return;
            default:
                ObservableInputStream.l((byte[]) this.payload, this.start, this.end, (ObservableInputStream.Observer) t);
                return;
        }
    }
}
