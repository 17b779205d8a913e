/*
 * A group-level pipeline step. Its variant chooses between stamping a group with a timestamp,
 * absorbing a missing shared file, or resolving a stored group entry. Every branch returns an
 * already completed future.
 */
package unnamed;

import java.time.Instant;

public final class GroupTimestampStep implements ThrowingFunction {
    public final byte variant;
    public final GroupKey group;

    public GroupTimestampStep(GroupKey group, byte variant) {
        this.variant = variant;
        this.group = group;
    }

    /**
     * Fixes variant 2. The builder argument is not stored.
     */
    public GroupTimestampStep(ConfigBuilder configBuilder, GroupKey group) {
        this.variant = 2;
        this.group = group;
    }

    @Override
    public final TransformResult apply(Object arg) {
        int dialogCommand = this.variant;
        GroupKey group = this.group;
        switch(dialogCommand) {
            case 0: {
                GroupKey timestampEntry = (GroupKey)arg;
                // Keeps the stored timestamp only when the entry exists and has the same identity.
                // A null entry, or one with a different identity, gives Instant.now() in
                // milliseconds.
                long currentFreshness = timestampEntry == null || !group.getIdentity().equals(timestampEntry.getIdentity()) ? Instant.now().toEpochMilli() : timestampEntry.getTimestampRecord().getTimestamp();
                ListWriter builder0 = (TimestampRecordBuilder)group.getTimestampRecord().toBuilder();
                // copyOnWrite runs before the timestamp is written directly into the builder's
                // instance.
                builder0.copyOnWrite();
                TimestampRecord.setTimestamp((TimestampRecord)builder0.instance, currentFreshness);
                TimestampRecord timestampRecord = (TimestampRecord)builder0.build();
                GroupBuilder builder1 = (GroupBuilder)group.toBuilder();
                builder1.setTimestampRecord(timestampRecord);
                return FutureHelpers.immediateFuture(((GroupKey)builder1.build()));
            }
            case 1: {
                MissingFileException missingFile = (MissingFileException)arg;
                LogUtil.warn("%s: Encountered SharedFileMissingException for group: %s", "FileGroupManager", group.getKeyString());
                // A missing shared file is logged and turned into DownloadState.NONE instead of a
                // failed future.
                return FutureHelpers.immediateFuture(DownloadState.NONE);
            }
            default: {
                GroupKey geofenceEntry = (GroupKey)arg;
                // A null entry yields a FailedResult with GROUP_NOT_FOUND. Otherwise findGroup
                // receives both the held group and the entry.
                return FutureHelpers.immediateFuture((geofenceEntry == null ? new FailedResult(ErrorCode.GROUP_NOT_FOUND) : ConfigBuilder.findGroup(group, geofenceEntry)));
            }
        }
    }
}
