/*
 * Immutable holder pairing an AppContext with a name and a path, each set once by the constructor.
 */
package unnamed;

public final class ImportRequest {
    public final AppContext source;
    public final String name;
    public final String path;

    public ImportRequest(final AppContext source, final String name, final String path) {
        this.source = source;
        this.name = name;
        this.path = path;
    }
}
