/*
 * Async step over SharedFileStore, chosen by kind. Kind 0 takes a Boolean and rebuilds the list of
 * file keys stored as preference keys, dropping keys that fail to deserialize. It then chains a
 * BoundCall with that list. Any other kind takes a GroupData, reads all metadata and chains a
 * FollowUpFunction with the group. Both continuations carry the current trace and run on
 * host.executor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public final class PendingFileLoader implements ThrowingFunction {
    public final byte kind;
    public final SharedFileStore host;

    public PendingFileLoader(SharedFileStore host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final TransformResult apply(Object o) {
        switch (kind) {
            case 0: {
                Boolean value = (Boolean) o;
                SharedFilesIndex index = this.host.fileIndex;
                ArrayList newArrayList = new ArrayList();
                Context context = index.context;
                SharedPreferences preferences = PreferencesHelper.getSharedPreferences(context, "gms_icing_mdd_shared_files", index.instanceId);
                // The editor is created only on the first bad key, so nothing is written when
                // every key deserializes.
                SharedPreferences.Editor editor = null;
                for (String str : preferences.getAll().keySet()) {
                    try {
                        newArrayList.add(FileKeys.deserialize(context, str));
                    } catch (FileKeyException e) {
                        LogUtil.error("Failed to deserialize newFileKey:".concat(String.valueOf(str)), e);
                        TextSplitter.on("|").splitToList(str).size();
                        if (editor == null) {
                            editor = preferences.edit();
                        }
                        // Removals are staged on the editor and applied by the commit after the
                        // loop, so the key set being iterated is left as it was.
                        editor.remove(str);
                    }
                }
                if (editor != null) {
                    editor.commit();
                }
                // The list is already complete, so an immediate future feeds it into the same
                // async chaining used for real reads.
                DoneFuture immediateFuture = FutureHelpers.immediateFuture(newArrayList);
                BoundCall next = new BoundCall(host, value, (byte) 14);
                int depth = TraceState.depth;
                return FutureHelpers.transformAsync(immediateFuture, new BoundCall(Tracing.current(), next, (byte) 3), host.executor);
            }
            default: {
                GroupData group = (GroupData) o;
                PendingResult pending = this.host.track(this.host.metadata.readAll());
                FollowUpFunction next = new FollowUpFunction(this.host, group, (byte) 1);
                int depth = TraceState.depth;
                return FutureHelpers.transformAsync(pending, new BoundCall(Tracing.current(), next, (byte) 3), this.host.executor);
            }
        }
    }
}
