/*
 * Turns a list of definition items into list rows for a details screen. rebuildRows turns each
 * item's text into one or more styled lines, and createView draws each row as either a selectable
 * text view or a section header. rowTypes is the row model both methods share: a non-negative
 * value indexes spannedTexts, and a value -i marks a header for definitionItems[i]. The first item
 * gets no header, so -0 never appears. rebuildRows must run after definitionItems changes and
 * before the list asks for views, because getCount and createView read only the rebuilt lists.
 */
package com.belraren.chinesesystem;

import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ClickableLinkSpan;
import unnamed.DefinitionInfo;
import unnamed.DetailsFloatingButtonType;
import unnamed.DetailsFragment;
import unnamed.NativeBuffer;
import unnamed.BelrarenEngineApi;
import unnamed.ScaleSpan;
import unnamed.ViewProvider;

public final class DefinitionAdapter extends ViewProvider {
    /**
     * Color for the text row at index 0 and for any row past the end of textColors.
     */
    public int defaultColor;
    public final DetailsFragment host;
    public boolean hasFooter;
    public boolean hasMatches;
    public int pendingCount;
    public int lastIndex;
    /**
     * The constructor and every rebuildRows call reset this and lastIndex to -1.
     */
    public int selectedIndex;
    /**
     * For each text row added, its position in rowTypes, kept in the same order as spannedTexts.
     */
    public final ArrayList headerPositions;
    public final ArrayList rowTypes;
    /**
     * BelrarenDefnItem objects; the key of the item at index 0 is passed when building every item.
     */
    public final ArrayList definitionItems;
    public final ArrayList spannedTexts;
    /**
     * Colors read with a one-based offset: the text row at spannedTexts index n uses
     * textColors[n-1].
     */
    public final ArrayList textColors;

    public DefinitionAdapter(DetailsFragment host) {
        this.host = host;
        selectedIndex = -1;
        lastIndex = -1;
        definitionItems = new ArrayList();
        spannedTexts = new ArrayList();
        headerPositions = new ArrayList();
        textColors = new ArrayList();
        rowTypes = new ArrayList();
    }

    @Override
    public final int getCount() {
        // Header rows and text rows are both counted.
        return rowTypes.size();
    }

    @Override
    public final View createView(LayoutInflater inflater, View recycledView, ViewGroup parent, int position, int index) {
        ArrayList indices = rowTypes;
        int itemIndex = (Integer) indices.get(index);
        // Negative row values are headers; the magnitude is the definition item index
        if (itemIndex < 0) {
            // The header gets the positive item index, so a row value of -2 shows
            // definitionItems[2].
            return headerViewFor(inflater, recycledView, position, itemIndex * -1);
        }
        DetailsFragment host = this.host;
        // A recycled view is reused only if it is already a BelrarenTextView, so the styling below
        // runs once for each new view.
        if (recycledView == null || !(recycledView instanceof BelrarenTextView)) {
            BelrarenTextView textView = new BelrarenTextView(host.requireActivity());
            recycledView = textView;
            textView.textViewListener = host;
            textView.setTypeface(BelrarenDroid.getRegularTypeface());

            if (!BelrarenDroid.animationsEnabled) {
                // The extra paint flag is added only when animations are off; the OR keeps the
                // flags already set.
                textView.setPaintFlags(textView.getPaintFlags() | 0x80);
            }

            textView.setTextIsSelectable(true);
            recycledView.setBackgroundColor(0);
            textView.setTextColor(BelrarenDroid.textColor);
            textView.highlightColor = BelrarenDroid.highlightColor;
            textView.setLinkTextColor(textView.highlightColor);
            recycledView.invalidate();
        }
        SpannableStringBuilder rowText = (SpannableStringBuilder) spannedTexts.get(itemIndex);
        // Only a ScaleSpan covering the first character counts; it sets the bottom padding below.
        ScaleSpan[] scaleSpans = rowText.getSpans(0, 1, ScaleSpan.class);
        // The engine value for key 0x5c is used directly as the text size in dp.
        int fontSizePref = (int) BelrarenEngineApi.getEngineLongValue(host.appState, 0x5cL);
        BelrarenTextView textView = (BelrarenTextView) recycledView;
        // The tag stores the list position and the rowTypes index of this row.
        textView.setTag(new int[]{position, index});
        textView.setText(rowText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizePref);
        // For example, itemIndex 3 with five colors uses textColors[2]; itemIndex 0, or an index
        // past the list, falls back to defaultColor.
        if (itemIndex > 0) {
            ArrayList colors = textColors;
            if (itemIndex <= colors.size()) {
                textView.pendingColor = (Integer) colors.get(itemIndex - 1);
            } else {
                textView.pendingColor = defaultColor;
            }
        } else {
            textView.pendingColor = defaultColor;
        }
        int hPad = Math.round(16.0f * host.density);
        int vPad;
        // A scaled first line gets density × size × scale, e.g. 2 × 18 × 0.5 = 18 px. Otherwise
        // the last row gets footer padding, a row followed by a header gets 8 dp, and every other
        // row gets 0.
        if (scaleSpans.length > 0) {
            vPad = Math.round(host.density * fontSizePref * scaleSpans[0].scale);
        } else {
            if (index == indices.size() - 1) {
                int footerPad;
                // The last row gets 82 dp when a floating button is shown or 32 dp when embedded,
                // and both need hasFooter; otherwise it gets 8 dp.
                if (hasFooter && host.floatingButtonMode != DetailsFloatingButtonType.NONE) {
                    footerPad = Math.round(82.0f * host.density);
                } else if (hasFooter && host.embedded) {
                    footerPad = Math.round(32.0f * host.density);
                } else {
                    footerPad = Math.round(8.0f * host.density);
                }

                // With a footer, the popup toolbar height is added, e.g. density 2 with a floating
                // button gives 164 px plus the toolbar.
                vPad = hasFooter ? footerPad + BelrarenPopupReaderView.getToolbarHeight(host.requireContext()) : footerPad;
            } else if (index < indices.size() - 1 && (Integer) indices.get(index + 1) < 0) {
                vPad = Math.round(8.0f * host.density);
            } else {
                vPad = 0;
            }
        }
        // Top padding is always zero, so the gap between rows comes only from bottom padding.
        textView.setPadding(hPad, 0, hPad, vPad);
        return textView;
    }

    /**
     * Reuses the recycled view only if it is a DetailItemHeaderView and otherwise asks the
     * fragment to inflate one. The definition item is set as the tag before the fragment's
     * refreshDefnHeader runs on the header.
     */
    public final DetailItemHeaderView headerViewFor(LayoutInflater inflater, View recycledView, int position, int headerIndex) {
        DetailsFragment host = this.host;
        DetailItemHeaderView header;
        if (recycledView == null || !(recycledView instanceof DetailItemHeaderView)) {
            header = host.createItemHeader(inflater);
        } else {
            header = (DetailItemHeaderView) recycledView;
        }

        header.setTag(definitionItems.get(headerIndex));
        Handler uiHandler = DetailsFragment.UI_HANDLER;
        host.refreshDefnHeader(header);
        // The divider is hidden only for a header at list position 0 when compactHeader is false.
        header.setDividerVisible(position > 0 || host.compactHeader);

        return header;
    }


    /**
     * Clears every derived list and flag, then walks definitionItems in order. It adds a header
     * row before every item except the first, and one text row for each styled line an item
     * yields. For example, two items yielding 2 and 1 lines give rowTypes [0, 1, -1, 2] and
     * headerPositions [0, 1, 3].
     */
    public final void rebuildRows() {
        // Private-use characters delimiting text to strip when the entry flag is set
        Integer markerStart = 60136;
        Integer markerEnd = 60137;
        spannedTexts.clear();
        headerPositions.clear();
        rowTypes.clear();
        hasMatches = false;
        selectedIndex = -1;
        lastIndex = -1;
        ArrayList positions = definitionItems;
        int count = positions.size();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                rowTypes.add(-i);
            }
            BelrarenDefnItem item = (BelrarenDefnItem) positions.get(i);
            String definitionText = item.text;
            int entry = item.c;
            DetailsFragment host = this.host;
            // Bit 8192 of the engine value stored for this item's entry decides whether marked
            // runs are removed.
            boolean stripStars = (BelrarenEngineApi.getEngineLongAt(host.appState, entry) & 8192L) != 0L;
            if (stripStars && definitionText != null) {
                // Removes each run from a start marker up to the next end marker, both markers
                // included; a start marker with no end marker after it is left in the text.
                definitionText = definitionText.replaceAll(
                        String.format(
                                Locale.US,
                                "%c[^%c]*%c",
                                markerStart,
                                markerEnd,
                                markerEnd), "");
            }
            int[] starifyResult = null;
            // This step runs only when a mini view exists, its anl check passes and the text is
            // non-null; the first Bc call gets the item's own text.
            if (host.miniView != null && plecoengineJNI.anl(host.miniView.nativePtr) && definitionText != null) {
                starifyResult = plecoengineJNI.Bc(SWIGTYPE_p__BelrarenMiniView.getCPtr(host.miniView), entry, definitionText);
                // If the result is null or empty, a second try fills a native buffer through ajr
                // for this dict and entry id, filters it with the same marker rule, and passes it
                // to Bc.
                if (starifyResult == null || starifyResult.length == 0) {
                    NativeBuffer buffer = BelrarenEngineApi.createBuffer();
                    DefinitionInfo info = new DefinitionInfo();
                    info.setDictId(entry);
                    info.setEntryId(item.d);
                    plecoengineJNI.ajr(SWIGTYPE_p__BelrarenMiniView.getCPtr(host.miniView), info.swigCPtr, info, NativeBuffer.getCPtr(buffer), 0x608L);
                    buffer.getClass();
                    String raw = BelrarenEngineApi.getBufferString(buffer);
                    // The buffer is released as soon as its string has been read, before the next
                    // native call.
                    BelrarenEngineApi.releaseBuffer(buffer);
                    if (raw != null) {
                        if (stripStars) {
                            raw = raw.replaceAll(
                                    String.format(Locale.US,
                                            "%c[^%c]*%c",
                                            markerStart,
                                            markerEnd,
                                            markerEnd), "");
                        }
                        starifyResult = plecoengineJNI.Bc(SWIGTYPE_p__BelrarenMiniView.getCPtr(host.miniView), entry, raw);
                    }
                }
                // hasMatches becomes true if any item's final result is non-empty, and nothing in
                // the loop resets it.
                if (starifyResult != null && starifyResult.length > 0) {
                    hasMatches = true;
                }
            }
            // Build flags start at 1 when defaultEnabled is set, and flagBitFour is added when
            // engine value 0x3e0 is non-zero.
            long buildFlags = BelrarenDroid.defaultEnabled ? 1L : 0L;
            if (BelrarenEngineApi.getEngineLongValue(host.appState, 0x3e0L) != 0L) {
                buildFlags |= BelrarenDroid.flagBitFour;
            }
            int fontSizePref = (int) BelrarenEngineApi.getEngineLongValue(host.appState, 0x5cL);
            BelrarenDroid droid = host.getBelrarenDroid();
            int lookupMode = BelrarenDroid.textSize;
            StringBuilder sb = new StringBuilder();
            Locale locale = Locale.US;
            sb.append("");
            // Every item is built with the first item's key, not its own.
            sb.append(((BelrarenDefnItem) positions.get(0)).key);
            SpannableStringBuilder[] lines = BelrarenDroid.buildSpannedLines(
                    droid, definitionText, starifyResult, 0, lookupMode, host, sb.toString(), fontSizePref,
                    buildFlags);
            for (int j = 0; j < lines.length; j++) {
                SpannableStringBuilder line = lines[j];
                // Each link target gets ':' plus the current rowTypes size, which is the position
                // this line is about to take, so a link "x" on the line added as row 3 becomes
                // "x:3".
                ClickableLinkSpan[] linkSpans = line.getSpans(0, line.length(), ClickableLinkSpan.class);
                for (int k = 0; k < linkSpans.length; k++) {
                    ClickableLinkSpan linkSpan = linkSpans[k];
                    Locale locale1 = Locale.US;
                    String suffix = ":" + rowTypes.size();
                    linkSpan.target = linkSpan.target + suffix;
                }
                // rowTypes is filled before spannedTexts grows, so the stored value is the index
                // this line takes in spannedTexts.
                headerPositions.add(rowTypes.size());
                rowTypes.add(spannedTexts.size());
                spannedTexts.add(lines[j]);
            }
        }
    }

}
