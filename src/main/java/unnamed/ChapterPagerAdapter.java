/*
 * Splits one Spanned text into ViewPager pages, one per entry in offsets. Each page is a
 * BelrarenTextView showing the text from its offset up to the next offset, or to the text's end.
 * The host's reader fragment supplies colors, padding, font size and the engine handle, and it
 * also receives the view's callbacks. Callers must set text and offsets before pages are
 * requested; while offsets is null the count is zero.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenTextView;
import com.belraren.chinesesystem.R;

public final class ChapterPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public Spanned text;
    public final ChapterHost host;
    /**
     * Start index of each page in text, in ascending order; the array length is the page count.
     */
    public Integer[] offsets;
    /**
     * When true, getItemPosition returns POSITION_NONE (-2) so the pager discards and rebuilds its
     * pages; otherwise POSITION_UNCHANGED (-1) keeps them.
     */
    public boolean needsRefresh;

    public ChapterPagerAdapter(final ChapterHost host) {
        this.host = host;
    }

    @Override
    public void destroyItem(final ViewGroup viewGroup, final int position, final Object object) {
        viewGroup.removeView((View)object);
    }

    @Override
    public int getCount() {
        if (this.offsets == null) {
            return 0;
        }
        return this.offsets.length;
    }

    @Override
    public int getItemPosition(final Object object) {
        int result;
        if (this.needsRefresh) {
            result = -2;
        }
        else {
            result = -1;
        }
        return result;
    }

    @Override
    public Object instantiateItem(final ViewGroup viewGroup, final int position) {
        final BelrarenDocumentReaderFragment fragment = this.host.fragment;
        final BelrarenTextView belrarenTextView = new BelrarenTextView(fragment.getActivity());
        belrarenTextView.setTextColor(fragment.textColor);
        belrarenTextView.setHighlightColor(BelrarenDroid.highlightColor);
        belrarenTextView.setBackgroundColor(fragment.backgroundColor);
        belrarenTextView.textViewListener = fragment;
        belrarenTextView.readerFragment = fragment;
        belrarenTextView.setId(position + 98064);
        belrarenTextView.setContentDescription("Chapter " + position);
        belrarenTextView.scrollLocked = true;
        float toolbarHeight;
        // A nonzero engine value selects the taller toolbar-plus-bubble dimension for the bottom
        // padding.
        if (BelrarenEngineApi.getEngineLongValue(fragment.readerHandle, 762L) != 0L) {
            toolbarHeight = fragment.getResources().getDimensionPixelSize(R.dimen.popup_toolbar_plus_bubble_height);
        }
        else {
            toolbarHeight = fragment.getResources().getDimensionPixelSize(R.dimen.popup_toolbar_height);
        }
        // The bottom padding is the dimension's pixel size times the fragment's display scale,
        // truncated to int.
        final int bottomPadding = (int)(toolbarHeight * fragment.getDisplayScale());
        belrarenTextView.setPadding(fragment.pagePadding, fragment.pagePadding, fragment.pagePadding, bottomPadding);
        final int intValue = this.offsets[position];
        int length = this.text.length();
        // The last page runs to the end of text: offsets {0, 120, 300} with a 400-char text give
        // page 1 the range 120..300 and page 2 the range 300..400.
        if (position < this.offsets.length - 1) {
            length = this.offsets[position + 1];
        }
        final CharSequence subSequence = this.text.subSequence(intValue, length);
        SpannableStringBuilder spannableStringBuilder;
        // SpannableStringBuilder.subSequence returns a SpannableStringBuilder, so that case can be
        // cast; any other Spanned is copied into a new builder so its spans can be edited.
        if (!(this.text instanceof SpannableStringBuilder)) {
            spannableStringBuilder = new SpannableStringBuilder(subSequence);
        }
        else {
            spannableStringBuilder = (SpannableStringBuilder)subSequence;
        }
        // A chapter that starts mid-paragraph gets a plain indent instead of a first-line indent.
        if (intValue > 0 && this.text.charAt(intValue - 1) != '\n') {
            // getSpans(0, 0) returns only the leading-margin spans that cover the page's first
            // character.
            final LeadingMarginSpan.Standard[] array = spannableStringBuilder.getSpans(0, 0, LeadingMarginSpan.Standard.class);
            if (array != null && array.length > 0) {
                for (int i = 0; i < array.length; ++i) {
                    // A span whose first-line margin differs from its rest margin is replaced,
                    // over the same range, by one that uses the rest margin.
                    if (array[i].getLeadingMargin(true) != array[i].getLeadingMargin(false)) {
                        final int spanStart = spannableStringBuilder.getSpanStart((Object)array[i]);
                        final int spanEnd = spannableStringBuilder.getSpanEnd((Object)array[i]);
                        final int leadingMargin = array[i].getLeadingMargin(false);
                        spannableStringBuilder.removeSpan((Object)array[i]);
                        spannableStringBuilder.setSpan((Object)new LeadingMarginSpan.Standard(leadingMargin), spanStart, spanEnd, 0);
                    }
                }
            }
        }
        belrarenTextView.setText((CharSequence)spannableStringBuilder);
        belrarenTextView.setTextIsSelectable(true);
        final Typeface chineseFontFallback;
        // The fallback font and extra line spacing of 2 × density pixels need all three: a
        // non-negative document id, the engine flag set for it, and a loaded fallback typeface.
        if (fragment.documentId >= 0
                && BelrarenEngineApi.checkEngineFlag(fragment.readerHandle, fragment.documentId)
                && (chineseFontFallback = BelrarenDroid.chineseFontFallback) != null) {
            belrarenTextView.setTypeface(chineseFontFallback);
            belrarenTextView.setLineSpacing(BelrarenDroid.density * 2.0f, 1.0f);
        }
        else {
            belrarenTextView.setTypeface(BelrarenDroid.getRegularTypeface());
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is applied in dp.
        belrarenTextView.setTextSize(1, fragment.textSizeSp);
        if (!BelrarenDroid.animationsEnabled) {
            belrarenTextView.setPaintFlags(belrarenTextView.getPaintFlags() | 0x80);
        }
        final ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        // -1 is MATCH_PARENT, so each page fills the pager.
        layoutParams.width = -1;
        layoutParams.height = -1;
        belrarenTextView.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        viewGroup.addView((View)belrarenTextView);
        return belrarenTextView;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Pages are keyed by the view itself, because instantiateItem returns the view it added.
        return view == object;
    }
}
