/*
 * A single ResultFunction that serves several unrelated tasks, chosen by the selector byte given
 * at construction, with the bound target cast to whatever that task needs. Selector 0 turns a
 * model name into a data file group from the downloader's manifest, submits it to the download
 * manager's task queue and attaches latency logging to the returned future. Selector 5 adds
 * transform fragments to file URIs, selector 6 appends records, and the default merges a usage
 * entry into a table. The builder branches call copyOnWrite before each setter so the builder's
 * instance is copied before it is changed.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;

import com.google.mlkit.vision.digitalink.common.downloading.DigitalInkManifestParser$Pack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DataTaskFunction implements ResultFunction {
    public final byte switching_field;
    public final Object target;

    public DataTaskFunction(Object target, byte b) {
        this.switching_field = b;
        this.target = target;
    }

    @Override // unnamed.ResultFunction
    public final Object apply(Object obj) {
        // Stays null when the model name is not in the manifest, so selector 0 then logs an error
        // and returns null.
        TransformResult result = null;
        DataFileGroup dataFileGroup;
        switch (this.switching_field) {
            case 0:
                // Selector 0: the argument is a model key looked up in the manifest's models map.
                InkModelDownloader downloader = (InkModelDownloader) this.target;
                TypedHolder manifest = downloader.manifest;
                String str = (String) obj;
                HashMap models = (HashMap) manifest.models;
                // An unknown key produces no group and skips submission entirely.
                if (models.containsKey(str)) {
                    InkModelSpec spec = (InkModelSpec) models.get(str);
                    // Each lookup is checked non-null, so a model whose pack ids are missing from
                    // the packs map fails here instead of producing a partial group.
                    Preconditions5.checkNotNull(spec);
                    ListWriter builder = DataFileGroup.newBuilder();
                    String groupName = spec.getGroupName();
                    Preconditions5.checkNotNull(groupName);
                    builder.copyOnWrite();
                    DataFileGroup.setGroupName((DataFileGroup) builder.instance, groupName);
                    // The primary pack is added first, then the secondary, then the optional
                    // extra, so the group lists its files in that order.
                    DigitalInkManifestParser$Pack digitalInkManifestParser$Pack = (DigitalInkManifestParser$Pack) ((HashMap) manifest.packs).get(spec.getPrimaryPackId());
                    Preconditions5.checkNotNull(digitalInkManifestParser$Pack);
                    DataFile buildInkPackProto = TypedHolder.buildInkPackProto(digitalInkManifestParser$Pack);
                    builder.copyOnWrite();
                    DataFileGroup.addFile((DataFileGroup) builder.instance, buildInkPackProto);
                    DigitalInkManifestParser$Pack digitalInkManifestParser$Pack2 = (DigitalInkManifestParser$Pack) ((HashMap) manifest.packs).get(spec.getSecondaryPackId());
                    Preconditions5.checkNotNull(digitalInkManifestParser$Pack2);
                    DataFile buildInkPackProto2 = TypedHolder.buildInkPackProto(digitalInkManifestParser$Pack2);
                    builder.copyOnWrite();
                    DataFileGroup.addFile((DataFileGroup) builder.instance, buildInkPackProto2);
                    // An empty extra pack id means the model uses only two packs.
                    if (!spec.getExtraPackId().isEmpty()) {
                        DigitalInkManifestParser$Pack digitalInkManifestParser$Pack3 = (DigitalInkManifestParser$Pack) ((HashMap) manifest.packs).get(spec.getExtraPackId());
                        Preconditions5.checkNotNull(digitalInkManifestParser$Pack3);
                        DataFile buildInkPackProto3 = TypedHolder.buildInkPackProto(digitalInkManifestParser$Pack3);
                        builder.copyOnWrite();
                        DataFileGroup.addFile((DataFileGroup) builder.instance, buildInkPackProto3);
                    }
                    dataFileGroup = (DataFileGroup) builder.build();
                } else {
                    dataFileGroup = null;
                }
                if (dataFileGroup != null) {
                    AddFileGroupRequest addFileGroupRequest = new AddFileGroupRequest(dataFileGroup);
                    DownloadManager downloadManager = downloader.downloadManager;
                    downloadManager.getClass();
                    // Start time in nanoseconds; where elapsedRealtimeNanos is unavailable,
                    // milliseconds are scaled by 1,000,000, so 5 ms becomes 5,000,000 ns.
                    long elapsedRealtimeNanos = ClockSupport.hasElapsedRealtimeNanos ? SystemClock.elapsedRealtimeNanos() : SystemClock.elapsedRealtime() * 1000000L;
                    // The add-group request runs on the download manager's executor, and the
                    // future returned here is also what this branch returns.
                    result = downloadManager.taskQueue.submit(new TaskRunner(downloadManager, addFileGroupRequest, (byte) 8), downloadManager.executor);
                    // Stats are built from the group itself before the future completes: name,
                    // owner, variant, build id, version and file count, which is 3 when an extra
                    // pack was added and 2 otherwise.
                    FileGroupStatsBuilder statsBuilder = FileGroupStats.newBuilder();
                    statsBuilder.setGroupName(dataFileGroup.getGroupName());
                    statsBuilder.setOwnerPackage(dataFileGroup.getOwnerPackage());
                    statsBuilder.setVariantId(dataFileGroup.getVariantId());
                    statsBuilder.copyOnWrite();
                    FileGroupStats.setDefaultState((FileGroupStats) statsBuilder.instance);
                    statsBuilder.copyOnWrite();
                    FileGroupStats.setDefaultOptions((FileGroupStats) statsBuilder.instance);
                    statsBuilder.setBuildId(dataFileGroup.getBuildId());
                    statsBuilder.setVersionNumber(dataFileGroup.getVersionNumber());
                    int fileCount = dataFileGroup.getFileCount();
                    statsBuilder.copyOnWrite();
                    FileGroupStats.setFileCount((FileGroupStats) statsBuilder.instance, fileCount);
                    FileGroupStats stats = (FileGroupStats) statsBuilder.build();
                    StatsCallback statsCallback = new StatsCallback(stats, (byte) 9);
                    PrimitiveProvider primitiveProvider = new PrimitiveProvider((byte) 14);
                    // The log task gets the start time, stats and future so it can record latency
                    // once the future finishes.
                    LatencyLogTask logTask = new LatencyLogTask(downloadManager, elapsedRealtimeNanos, stats, result, primitiveProvider, statsCallback, 3);
                    int traceLevel = TraceSettings.level;
                    TraceSpan span = Tracing.currentSpan();
                    CallbackRunner callbackRunner = new CallbackRunner((byte) 1);
                    // The listener runs on an inline executor, wrapped with the trace span
                    // captured just above.
                    result.addListener(new TimeoutTask(callbackRunner, span, logTask, (byte) 25), InlineExecutor.INSTANCE);
                } else {
                    Logger3.logError("Null dataFileGroup");
                }
                return result;
            // Selector 1 ignores the argument and reads a fresh value from the bound source on
            // every call.
            case 1:
                return (ResultHolder) ((ResultSource) this.target).get();
            // Selectors 2 and 3 return the bound target unchanged; selector 3 first dereferences
            // its Boolean argument, so a null argument throws NullPointerException.
            case 2:
                return (DownloadState2) this.target;
            case 3:
                ((Boolean) obj).getClass();
                return (DownloadOutcome) this.target;
            // Selector 4 stores a migration flag with a synchronous commit and returns null.
            case 4:
                ((SharedPreferences) this.target).edit().putBoolean("mdd_migrated_to_offroad", true).commit();
                return null;
            // Selector 5 builds a new map from a frozen map of phenotype to URI; entries whose URI
            // is null are dropped.
            case 5:
                FileUriResolver resolver = (FileUriResolver) this.target;
                FrozenMap frozenMap = (FrozenMap) obj;
                ExposedSupplier exposedSupplier = new ExposedSupplier(4);
                Iterator iterator = frozenMap.entrySet().unmodifiableIterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    BasePhenotype basePhenotype = (BasePhenotype) entry.getKey();
                    if (entry.getValue() != null) {
                        // Only a transform spec with at least one transform is encoded into the
                        // URI fragment; other entries keep their URI as is.
                        if (basePhenotype.hasTransforms()) {
                            TransformSpec transforms = basePhenotype.getTransforms();
                            Uri uri = (Uri) entry.getValue();
                            ((FragmentEncoder) resolver.encoder).getClass();
                            if (transforms.getTransformCount() != 0) {
                                uri = uri.buildUpon().encodedFragment(FragmentCodec.encode(transforms)).build();
                            }
                            exposedSupplier.put(basePhenotype, uri);
                        } else {
                            exposedSupplier.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                return exposedSupplier.build(false);
            // Selector 6 returns a copy of the argument list with every record from the bound
            // ArrayList appended after the existing ones.
            case 6:
                RecordListBuilder recordListBuilder = (RecordListBuilder) ((RecordList) obj).toBuilder();
                recordListBuilder.copyOnWrite();
                RecordList.addAllRecords((RecordList) recordListBuilder.instance, (ArrayList) this.target);
                return (RecordList) recordListBuilder.build();
            // Default: merges the bound usage entry into the table argument; entries match when
            // key, category and subcategory are all equal.
            default:
                UsageTable table = (UsageTable) obj;
                int defaultsVersion = UsageDefaults.version;
                UsageEntry current = (UsageEntry) this.target;
                Iterator it = table.getEntries().iterator();
                int index = 0;
                // Linear search for the first matching position; if no entry matches, index
                // becomes -1.
                while (true) {
                    if (!it.hasNext()) {
                        index = -1;
                        break;
                    }
                    UsageEntry other = (UsageEntry) it.next();
                    if (current.getKey().equals(other.getKey()) && current.getCategory() == other.getCategory() && current.getSubcategory() == other.getSubcategory()) {
                        break;
                    }
                    index++;
                }
                // With no match, the entry is appended as a new row.
                if (index == -1) {
                    UsageTableBuilder tableBuilder = (UsageTableBuilder) table.toBuilder();
                    tableBuilder.copyOnWrite();
                    UsageTable.addEntry((UsageTable) tableBuilder.instance, current);
                    return (UsageTable) tableBuilder.build();
                }
                // With a match, count and total are summed: existing count 2 and total 10 plus
                // current count 1 and total 4 gives count 3 and total 14, and the result replaces
                // the row at the same index.
                UsageEntry existing = table.getEntry(index);
                UsageEntryBuilder entryBuilder = (UsageEntryBuilder) existing.toBuilder();
                long count = existing.getCount();
                long addedCount = current.getCount();
                entryBuilder.copyOnWrite();
                UsageEntry.setCount((UsageEntry) entryBuilder.instance, count + addedCount);
                long total = existing.getTotal();
                long addedTotal = current.getTotal();
                entryBuilder.copyOnWrite();
                UsageEntry.setTotal((UsageEntry) entryBuilder.instance, total + addedTotal);
                UsageEntry merged = (UsageEntry) entryBuilder.build();
                // The table is rebuilt from a builder of the argument, so the input table itself
                // is left unchanged.
                UsageTableBuilder updatedTableBuilder = (UsageTableBuilder) table.toBuilder();
                updatedTableBuilder.copyOnWrite();
                UsageTable.setEntry((UsageTable) updatedTableBuilder.instance, index, merged);
                return (UsageTable) updatedTableBuilder.build();
        }
    }
}
