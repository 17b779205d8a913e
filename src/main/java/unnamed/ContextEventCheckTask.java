/*
 * Runs one of two store operations for a TransportContext, chosen by kind. Kind 0 reports whether
 * any event row exists for the context's id. Any other kind passes a DispatchFunction tagged 15 to
 * the store's inTransaction and returns the result as an Iterable. The store is read from the
 * owner holder each time execute runs.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ContextEventCheckTask implements GuardedTask {
    public final byte kind;
    public final ValueHolder owner;
    public final TransportContext key;

    public ContextEventCheckTask(ValueHolder owner, TransportContext key,  byte kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final Object execute() {
        byte kind = this.kind;
        final TransportContext backendName = this.key;
        final ValueHolder holder = this.owner;
        switch ( kind) {
            case 0: {
                final EventStore store = (EventStore)holder.value;
                final SQLiteDatabase database = store.getDatabase();
                // The id lookup and the existence query share one transaction. If anything throws
                // before setTransactionSuccessful, the endTransaction in finally rolls the
                // transaction back.
                database.beginTransaction();
                try {
                    final Long longId = EventStore.getContextId(database, backendName);
                    Boolean result;
                    if (longId != null) {
                        // LIMIT 1 stops at the first match, and moveToNext is true exactly when a
                        // row exists. For example, context id 7 with any stored event yields TRUE.
                        final Cursor rawQuery = store.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[] { longId.toString() });
                        try {
                            result = rawQuery.moveToNext();
                        }
                        finally {
                            rawQuery.close();
                        }
                    }
                    else {
                        // A context with no stored id yields FALSE without querying the events
                        // table.
                        result = Boolean.FALSE;
                    }
                    database.setTransactionSuccessful();
                    return result;
                }
                finally {
                    database.endTransaction();
                }
            }
            default: {
                final EventStore store = (EventStore)holder.value;
                    final DispatchFunction function = new DispatchFunction(store, backendName, (byte)15);
                    return (Iterable) store.inTransaction(function);
            }
        }
    }
}
