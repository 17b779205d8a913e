/*
 * Wraps many java.nio.file.Files calls behind the commons-io function interfaces, and a byte
 * opcode fixed at construction picks the call. There are one-, three- and four-argument apply
 * overloads. Each casts its Object arguments to the types the chosen Files method takes and
 * returns that method's result as an Object, boxing sizes and flags. Each overload has its own set
 * of opcodes and sends any other opcode to its default branch, so an opcode meant for one arity
 * runs a different call in another. The one- and three-argument forms catch every Throwable and
 * pass it on through rethrow, so checked IOExceptions escape unwrapped and undeclared.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.CopyOption;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.Set;
import java.util.function.BiPredicate;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOQuadFunction;
import org.apache.commons.io.function.IOTriFunction;

/* Dispatches to a java.nio.file.Files operation selected by the opcode. */
public final class FileOperation implements IOFunction, IOTriFunction, IOQuadFunction {
    /**
     * Read by all three overloads and set only by the constructor, so one instance always performs
     * the same family of Files calls.
     */
    public final byte opcode;

    @Override
    public Object apply(Object obj) {
        try {
            byte b = this.opcode;
            Path path = (Path) obj;
            // Opcodes outside this switch, including those the other overloads handle such as 1 or
            // 8, fall to the default and open a directory stream on the path.
            switch (b) {
                case 0:
                    return Files.readAllBytes(path);
                case 3:
                    return Files.readAllLines(path);
                case 5:
                    return Long.valueOf(Files.size(path));
                case 10:
                    return Files.newBufferedReader(path);
                case 12:
                    return Files.readSymbolicLink(path);
                case 14:
                    return Files.probeContentType(path);
                case 18:
                    return Boolean.valueOf(Files.isHidden(path));
                case 20:
                    return Boolean.valueOf(Files.deleteIfExists(path));
                case 22:
                    return Files.getFileStore(path);
                case 23:
                    // Files.lines, newBufferedReader and newDirectoryStream return open resources
                    // that the caller must close.
                    return Files.lines(path);
                default:
                    return Files.newDirectoryStream(path);
            }
        } catch (Throwable th) {
            // Rethrow never returns, so the throw keyword is there only for the compiler's flow
            // analysis; ClassCastExceptions from the casts above take the same path.
            throw rethrow(th);
        }
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3, Object obj4) throws IOException {
        byte b = this.opcode;
        Path path = (Path) obj;
        switch (b) {
            case 8:
                // A null obj2 fails when it is unboxed to int and throws NullPointerException;
                // this overload declares IOException instead of catching.
                return Files.find(path, ((Integer) obj2).intValue(), (BiPredicate) obj3, (FileVisitOption[]) obj4);
            case 11:
                return Files.setAttribute(path, (String) obj2, obj3, (LinkOption[]) obj4);
            case 13:
                return Files.write(path, (Iterable) obj2, (Charset) obj3, (OpenOption[]) obj4);
            case 15:
                return Files.createTempFile(path, (String) obj2, (String) obj3, (FileAttribute[]) obj4);
            default:
                return Files.walkFileTree(path, (Set) obj2, ((Integer) obj3).intValue(), (FileVisitor) obj4);
        }
    }

    public FileOperation(byte b) {
        this.opcode = b;
    }

    /**
     * The message is s followed by both objects, appended through StringBuilder, so a null becomes
     * the text "null"; the method always throws.
     */
    public static void throwIllegalState(String s, Object obj, Object obj2) {
        throw new IllegalStateException(new StringBuilder(s).append(obj).append(obj2).toString());
    }

    public static void throwIllegalArgument(String s, Object obj, Object obj2, Object obj3, Object obj4) {
        throw new IllegalArgumentException(new StringBuilder(s).append(obj).append(obj2).append(obj3).append(obj4).toString());
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3) {
        try {
            switch (opcode) {
                case 1:
                    return Files.getAttribute((Path) obj, (String) obj2, (LinkOption[]) obj3);
                case 2:
                    return Files.move((Path) obj, (Path) obj2, (CopyOption[]) obj3);
                case 4:
                    return Files.readAttributes((Path) obj, (Class) obj2, (LinkOption[]) obj3);
                case 6:
                    // Unlike its neighbours, this case takes a String prefix as the first argument
                    // rather than a Path.
                    return Files.createTempFile((String) obj, (String) obj2, (FileAttribute[]) obj3);
                case 7:
                    return Files.newBufferedWriter((Path) obj, (Charset) obj2, (OpenOption[]) obj3);
                case 9:
                    return Files.copy((Path) obj, (Path) obj2, (CopyOption[]) obj3);
                case 16:
                    return Files.write((Path) obj, (Iterable) obj2, (OpenOption[]) obj3);
                case 17:
                    return Files.newByteChannel((Path) obj, (Set) obj2, (FileAttribute[]) obj3);
                case 19:
                    return Files.createSymbolicLink((Path) obj, (Path) obj2, (FileAttribute[]) obj3);
                case 25:
                    return Files.readAttributes((Path) obj, (String) obj2, (LinkOption[]) obj3);
                case 26:
                    return Files.createTempDirectory((Path) obj, (String) obj2, (FileAttribute[]) obj3);
                default:
                    // The default copies from an InputStream, so the first argument is a stream
                    // here, not a Path.
                    return Files.copy((InputStream) obj, (Path) obj2, (CopyOption[]) obj3);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at each call site, so the
        // compiler accepts throwing th even when it is checked.
        throw (T) th;
    }
}
