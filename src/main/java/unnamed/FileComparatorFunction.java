package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;
import java.util.function.Function;

import org.apache.commons.io.comparator.CompositeFileComparator;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.io.monitor.FileEntry;

/**
 * A function over two captured values; the comparison type selects which helper is applied.
 */
public final class FileComparatorFunction implements Function {
    public final byte comparisonType;

    // First captured value
    public final Serializable file1;

    // Second captured value
    public final Serializable file2;

    /**
     * Constructor for FileComparatorFunction.
     * @param file1 The first captured value
     * @param file2 The second captured value
     * @param comparisonType The type of comparison to perform (0 = composite file comparator, other = file alteration observer)
     */
    public FileComparatorFunction(Serializable file1, Serializable file2, byte comparisonType) {
        this.comparisonType = comparisonType;
        this.file1 = file1;
        this.file2 = file2;
    }

    @Override
    public final Object apply(Object comparator) {
        byte comparisonType = this.comparisonType;
        Serializable file2 = this.file2;
        Serializable file1 = this.file1;

        switch (comparisonType) {
            case 0:
                return CompositeFileComparator.c((File) file1, (File) file2, (Comparator) comparator);

            default:
                return FileAlterationObserver.e((FileAlterationObserver) file1, (FileEntry) file2, (File) comparator);
        }
    }
}
