/*
 * An IOConsumer whose kind byte picks the IO action applied to the object it receives, such as
 * deleting a file or path, closing or flushing a Writer, closing a Closeable or notifying an input
 * stream observer. The caller must pass an object of the type that its kind expects, or the cast
 * fails with a ClassCastException.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.function.Erase;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.input.ObservableInputStream;
import org.apache.commons.io.output.ThresholdingOutputStream;

public final class IoAction implements IOConsumer {

    public final byte kind;

    public IoAction(byte b) {
        this.kind = b;
    }

    @Override
    public final void accept(Object obj) throws IOException {
        switch (kind) {
            case 0:
                // Deletion is deferred until the JVM exits.
                FileUtils.forceDeleteOnExit((File) obj);
                return;
            case 1:
                FileUtils.e((File) obj);
                return;
            case 2:
                // Unlike the deferred case, this deletes at once and throws if the path does not
                // exist.
                Files.delete((Path) obj);
                return;
            case 3:
                ((Writer) obj).close();
                return;
            case 4:
                ((Writer) obj).flush();
                return;
            case 5:
                IOConsumer.a(obj);
                return;
            case 6:
                IOUtils.close((Closeable) obj);
                return;
            case 7:
                IOUtils.c((ThresholdingOutputStream) obj);
                return;
            case 8:
                ((ObservableInputStream.Observer) obj).finished();
                return;
            case 9:
                ((ObservableInputStream.Observer) obj).closed();
                return;
            default:
                // Any kind above 9 treats the object as an IOException and rethrows it.
                Erase.rethrow((IOException) obj);
                return;
        }
    }
}
