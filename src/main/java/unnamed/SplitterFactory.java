/*
 * Holds one pattern string and passes it to each split iterator it creates, so every iterator from
 * this factory splits on the same pattern.
 */
package unnamed;

import java.util.Iterator;

/**
 * Creates split iterators for the given pattern.
 */
public final class SplitterFactory implements SplitStrategy, TypeAdapter {
    public final String pattern;

    public SplitterFactory(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public Iterator iterator(TextSplitter splitter, CharSequence sequence) {
        return new SplitIterator(splitter, sequence, this.pattern, (byte) 1);
    }

    @Override
    public Object get() {
        // Retrieval never returns a value; it always throws a CodedException that carries the
        // pattern, tagged with the byte 5.
        throw new CodedException(this.pattern, (byte) 5);
    }
}
