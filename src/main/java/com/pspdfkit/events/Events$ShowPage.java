package com.pspdfkit.events;

/**
 * Command to change the currently visible page.
 */
public class Events$ShowPage extends Events$Commands {

    /**
     * Page to show.
     */
    private final int page;

    /**
     * Should we use quick-snap when switching pages.
     */
    private final boolean quickSnap;

    /**
     * Creates a new event asking to scroll to the specified page (without using quick-snap).
     *
     * @param page the page to be displayed.
     */
    public Events$ShowPage(int page) {
        // Any int is accepted here, including negative values. No range check is made.
        this.page = page;
        // The explicit false is required because a final field must be assigned in every
        // constructor, even when the value equals the default.
        this.quickSnap = false;
    }

    /**
     * Creates a new event asking to scroll to the specified page.
     *
     * @param page the page to be displayed.
     * @param quickSnap use quickSnap when switching pages.
     */
    public Events$ShowPage(int page, boolean quickSnap) {
        this.page = page;
        this.quickSnap = quickSnap;
    }

    /**
     * @return the page to display.
     */
    public int getPage() {
        return page;
    }

    /**
     * @return true if quickSnap should be used.
     */
    public boolean isQuickSnap() {
        return quickSnap;
    }

}
