/*
 * Applied to a Boolean. False with any mode other than 6 runs query.runQuery with the stored
 * filter, sorter, projection and limit. True, or mode 6, yields ImmediateResult.EMPTY without
 * querying.
 */
package unnamed;

public final class PredicateResolver implements ThrowingFunction {
    public final long limit;
    public final MapKey sorter;
    public final QueryFilter filter;
    public final RecordMessage2 projection;
    public final byte mode;
    public final ConfigBuilder query;

    public PredicateResolver(ConfigBuilder arg, int mode, QueryFilter queryFilter, MapKey mapKey, RecordMessage2 recordMessage, long limit) {
        this.query = arg;
        // The mode is narrowed to a byte, so for example 262 becomes 6.
        this.mode = (byte) mode;
        this.filter = queryFilter;
        this.sorter = mapKey;
        this.projection = recordMessage;
        this.limit = limit;
    }

    @Override
    public final PendingResult apply(Object o) {
        boolean tokenMatch = (Boolean) o;
        if (!tokenMatch && mode != 6) {
            return query.runQuery(filter, sorter, projection, limit);
        } else {
            return ImmediateResult.EMPTY;
        }
    }
}
