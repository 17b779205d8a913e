/*
 * Single-method callback that maps a QuerySource to a result object.
 */
package unnamed;

public interface ResultMapper {

    Object map(QuerySource statements);
}
