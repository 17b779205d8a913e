/*
 * Event carrying search results; the constructor keeps the caller's list reference without
 * copying, so later changes to that list show through results.
 */
package com.pspdfkit.events;

import android.support.annotation.NonNull;

import com.pspdfkit.framework.text.SearchResult;

import java.util.List;

/**
 * Event indicating new search results.
 */
public class Events$NewSearchResults extends Events$Event {

    @NonNull
    public final List<SearchResult> results;

    public Events$NewSearchResults(@NonNull List<SearchResult> results) {
        this.results = results;
    }

}
