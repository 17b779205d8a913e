/*
 * Contract for a drawing sink: three enable flags, clearing, writing short buffers with a byte
 * count, flushing, readiness and bounds.
 */
package unnamed;

public interface DrawTarget {
    void setEnabledFlagA(boolean enabled);

    void setEnabledFlagB(boolean enabled);

    void setEnabledFlagC(boolean enabled);

    void clear();

    void write(short[] src, int byteCount);

    void flush();

    boolean isReady();

    void setBounds(float left, float top, float right, float bottom);

    int getLeft();
}
