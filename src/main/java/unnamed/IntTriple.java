package unnamed;

public final class IntTriple {
    public int first;
    public int second;
    public int third;

    public IntTriple() {
        this.first = 0;
        this.second = 0;
        this.third = 0;
    }

    // The argument is ignored; all values stay at zero.
    public IntTriple(int i) {
    }
}
