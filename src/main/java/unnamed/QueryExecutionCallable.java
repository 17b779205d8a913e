/*
 * Function that starts a query on the engine held by the builder and chains a follow-up step onto
 * its future. apply ignores its input and passes the stored request, table, schema and config,
 * along with the query parameters, to runQuery. A RuntimeException thrown while starting the query
 * is returned as an already-failed future rather than thrown. A future from runQuery is handed to
 * a FileShareStep on the builder's executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class QueryExecutionCallable implements ThrowingFunction {
  public final ConfigBuilder builder;

  public final QueryRequest queryOptions;

  public final QueryOptions params;

  public final MapKey tableName;

  public final RecordMessage2 schemaDefault;

  public final QueryConfig config;

  public QueryExecutionCallable(
    ConfigBuilder builder,
    QueryRequest queryOptions,
    QueryOptions params,
    MapKey tableName,
    RecordMessage2 schemaDefault,
    QueryConfig config
  ) {
    this.builder = builder;
    this.queryOptions = queryOptions;
    this.params = params;
    this.tableName = tableName;
    this.schemaDefault = schemaDefault;
    this.config = config;
  }

  @Override
  public final TransformResult apply(Object input) {
    TransformResult queryFuture;
    try {
      queryFuture =
          ((QueryEngine) builder.engineHandle)
              .runQuery(
                  queryOptions,
                  params.query(),
                  params.limit(),
                  params.sortOrder(),
                  tableName,
                  schemaDefault,
                  config,
                  params.filter(),
                  params.flags(),
                  params.timeout());
    } catch (RuntimeException e) {
      // The failure carries UNKNOWN_ERROR and the original exception, so callers only see it
      // through the returned future.
      int statusBase = QueryException.STATUS_BASE;
      DownloadFutureMap failure = new DownloadFutureMap((byte) 9);
      failure.statusCode = ErrorCodes.UNKNOWN_ERROR;
      failure.exception = e;
      return FutureHelpers.immediateFailedFuture(failure.build());
    }
    FileShareStep step = new FileShareStep(builder, params, tableName, schemaDefault, (byte) 0);
    Executor executor = (Executor) builder.executor;
    int priority = Priorities.PRIORITY;
    CallbackSet directCallback = CallbackSets.directExecutor();
    return FutureHelpers.transformAsync(queryFuture, new AsyncAdapter(directCallback, step, (byte) 3), executor);
  }
}
