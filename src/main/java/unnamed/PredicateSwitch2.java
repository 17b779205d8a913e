/*
 * Single Predicate class whose byte kind, fixed at construction, selects one of twenty tests over
 * the argument. The tests are null checks, type checks, state queries on channels, initializers
 * and archive entries, and calls into library helpers.
 */
package unnamed;

import java.io.Writer;
import java.lang.annotation.Annotation;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Path;
import java.util.Objects;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveStructSparse;
import org.apache.commons.compress.archivers.zip.UnparseableExtraFieldData;
import org.apache.commons.compress.archivers.zip.ZipExtraField;
import org.apache.commons.compress.archivers.zip.ZipSplitReadOnlySeekableByteChannel;
import org.apache.commons.io.comparator.CompositeFileComparator;
import org.apache.commons.io.file.DeleteOption;
import org.apache.commons.io.file.PathUtils;
import org.apache.commons.io.file.StandardDeleteOption;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.concurrent.BackgroundInitializer;
import org.apache.commons.lang3.function.Predicates;

public final class PredicateSwitch2
implements Predicate {
    /**
     * Branch selector for test; it never changes after construction.
     */
    public final byte kind;

    public PredicateSwitch2(byte kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object object) {
        // Casts only check non-null values, so a null argument passes them; for kinds 3, 4, 5, 10
        // and 14 null gives false, while a non-null value of the wrong type throws
        // ClassCastException instead.
        switch (this.kind) {
            case 0: {
                // True when the class is an annotation interface or any subtype of Annotation; a
                // null class throws NullPointerException.
                return Annotation.class.isAssignableFrom((Class)object);
            }
            case 1: {
                // True for null as well as for a zero-length string.
                return StringUtils.isEmpty((String)object);
            }
            case 2: {
                return CompositeFileComparator.a((Integer)object);
            }
            case 3: {
                return Objects.nonNull((Throwable)object);
            }
            case 4: {
                return Objects.nonNull((ConcurrentMap)object);
            }
            case 5: {
                return Objects.nonNull((Writer)object);
            }
            case 6: {
                return ((BackgroundInitializer)object).isInitialized();
            }
            case 7: {
                return ((SeekableByteChannel)object).isOpen();
            }
            case 8: {
                // Kinds 8 and 9 are exact opposites and accept any type.
                return Objects.nonNull(object);
            }
            case 9: {
                return Objects.isNull(object);
            }
            case 10: {
                return Objects.nonNull((Supplier)object);
            }
            case 11: {
                return PathUtils.f((DeleteOption)object);
            }
            case 12: {
                return Predicates.b(object);
            }
            case 13: {
                return Predicates.a(object);
            }
            case 14: {
                return Objects.nonNull((SevenZArchiveEntry)object);
            }
            case 15: {
                // Unlike kind 14, this dereferences the entry, so null throws
                // NullPointerException.
                return ((SevenZArchiveEntry)object).isEmptyStream();
            }
            case 16: {
                return StandardDeleteOption.a((DeleteOption)object);
            }
            case 17: {
                return TarArchiveEntry.a((TarArchiveStructSparse)object);
            }
            case 18: {
                // isInstance returns false for null, so a null extra field is not matched.
                return UnparseableExtraFieldData.class.isInstance((ZipExtraField)object);
            }
            // Reached by every kind above 18 and by negative kinds.
            default: {
                return ZipSplitReadOnlySeekableByteChannel.d((Path)object);
            }
        }
    }
}
