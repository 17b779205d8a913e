/*
 * Immutable copy of six counters read from an EventInternalBuilder at construction, so later
 * changes to the builder's fields do not show up here.
 */
package unnamed;

public final class CounterSnapshot {
    public final Long firstCount;
    public final Long secondCount;
    public final Long thirdCount;
    public final Long fourthCount;
    public final Long fifthCount;
    public final Long sixthCount;

    public CounterSnapshot(EventInternalBuilder eventInternalBuilder) {
        // Each builder field is cast to Long, so a field holding another type throws
        // ClassCastException; null values pass through as null.
        this.firstCount = (Long) eventInternalBuilder.firstCount;
        this.secondCount = (Long) eventInternalBuilder.secondCount;
        this.thirdCount = (Long) eventInternalBuilder.thirdCount;
        this.fourthCount = (Long) eventInternalBuilder.fourthCount;
        this.fifthCount = (Long) eventInternalBuilder.fifthCount;
        this.sixthCount = (Long) eventInternalBuilder.sixthCount;
    }
}
