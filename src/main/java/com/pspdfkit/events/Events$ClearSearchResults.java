package com.pspdfkit.events;

/**
 * Clear all Search Results for the current PDFDocument.
 */
public class Events$ClearSearchResults extends Events$Commands {

    /**
     * Carries no data. The event type alone tells listeners what to do.
     */
    public Events$ClearSearchResults() {
    }
}
