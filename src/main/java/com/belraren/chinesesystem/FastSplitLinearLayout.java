/*
 * Sizes a linear layout's children along its orientation. Wrap_content and fixed-size children are
 * measured or summed first while all weights are totalled, then the space left over is divided by
 * weight. Every visible child is measured EXACTLY in the second pass, and the layout's own size
 * comes from the first-pass totals.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout that measures its children in two passes: fixed-size and wrap_content
 * children first, then weighted children share the remaining space.
 */
public class FastSplitLinearLayout extends ResizeReportingLinearLayout {

    public FastSplitLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public FastSplitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example for a vertical layout of height 500: a 100 px fixed child plus match_parent children
     * weighted 1 and 3 gives totalFixedLength 100, totalWeight 4 and unitWeight 100, so the
     * weighted children get 100 and 300.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidth = 0;
        int newHeight = 0;

        boolean isVertical = (getOrientation() == VERTICAL);

        int childCount = getChildCount();
        int totalFixedLength = 0;
        float totalWeight = 0.f;
        // Largest cross-axis size among measured or fixed children, reported when the parent's
        // cross spec is AT_MOST; match_parent children never add to it.
        int maxSize = 0;

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // first pass: measure fixed-size children
        for(int i=0;i<childCount;i++) {
            View c = getChildAt(i);
            if (c==null || c.getVisibility() == View.GONE)
                continue;

            LinearLayout.LayoutParams lp = (LayoutParams) c.getLayoutParams();
            // Summed for every visible child, whatever its size mode.
            totalWeight += lp.weight; // keep track of this

            if (isVertical) {
                if (lp.height == LayoutParams.WRAP_CONTENT) {
                    // scale w/ wrap_content
                    measureChild(c, widthMeasureSpec, heightMeasureSpec);
                    totalFixedLength += c.getMeasuredHeight();
                    maxSize = Math.max(maxSize, c.getMeasuredWidth());
                }
                else if (lp.height != LayoutParams.MATCH_PARENT) {
                    // use given height
                    totalFixedLength += lp.height;
                    // lp.width can be MATCH_PARENT (-1) or WRAP_CONTENT (-2) here, which Math.max
                    // against a value starting at 0 ignores.
                    maxSize = Math.max(maxSize, lp.width);
                }
            }
            else {
                // horizontal
                if (lp.width == LayoutParams.WRAP_CONTENT) {
                    measureChild(c, widthMeasureSpec, heightMeasureSpec);
                    totalFixedLength += c.getMeasuredWidth();
                    maxSize = Math.max(maxSize, c.getMeasuredHeight());
                }
                else if (lp.width != LayoutParams.MATCH_PARENT) {
                    totalFixedLength += lp.width;
                    maxSize = Math.max(maxSize, lp.height);
                }
            }
        }

        float totalVariableLength = isVertical ? (parentHeight - totalFixedLength) : (parentWidth - totalFixedLength);
        float unitWeight = totalVariableLength/totalWeight;

        // A negative leftover, when fixed children overflow the parent, becomes zero, so weighted
        // children keep only their base size.
        if (unitWeight<0.f)
            unitWeight = 0.f;

        int totalProcessedLength = 0;

        // second pass: measure remaining children
        for(int i=0;i<childCount;i++) {
            View c = getChildAt(i);
            if (c==null || c.getVisibility() == View.GONE)
                continue;

            LinearLayout.LayoutParams lp = (LayoutParams) c.getLayoutParams();

            int measureWidth, measureHeight;

            // match_parent children get only their weighted share
            if (isVertical) {
                measureWidth = parentWidth;

                if (lp.height==LayoutParams.WRAP_CONTENT)
                    measureHeight = c.getMeasuredHeight();
                else if (lp.height==LayoutParams.MATCH_PARENT)
                    measureHeight = 0;
                else
                    measureHeight = lp.height;

                // Compound assignment truncates the float share back to int, dropping fractional
                // pixels; the check below hands the loss to the last child.
                if (lp.weight>0.f)
                    measureHeight += unitWeight*lp.weight;

                totalProcessedLength += measureHeight;
                // Example: height 100 with three match_parent children weighted 1 gives 33 each
                // and 99 processed, so the child at the last index gets 34.
                if (i==childCount-1 && totalWeight!=0.f && totalProcessedLength<parentHeight)
                    measureHeight += parentHeight - totalProcessedLength;
            }
            else {
                measureHeight = parentHeight;

                if (lp.width==LayoutParams.WRAP_CONTENT)
                    measureWidth = c.getMeasuredWidth();
                else if (lp.width==LayoutParams.MATCH_PARENT)
                    measureWidth = 0;
                else
                    measureWidth = lp.width;

                if (lp.weight>0.f)
                    measureWidth += unitWeight*lp.weight;

                totalProcessedLength += measureWidth;
                if (i==childCount-1 && totalWeight!=0.f && totalProcessedLength<parentWidth)
                    measureWidth += parentWidth - totalProcessedLength;
            }

            // The cross axis always gets the full parent size, even for wrap_content children.
            c.measure(
                    MeasureSpec.makeMeasureSpec(measureWidth,MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measureHeight,MeasureSpec.EXACTLY));
        }

        if (isVertical) {
            newWidth = parentWidth;
            // The main-axis length starts from the first-pass fixed total, not from the
            // second-pass sizes.
            newHeight = totalFixedLength;

            // Under AT_MOST the width shrinks to the widest measured or fixed child; EXACTLY and
            // UNSPECIFIED keep the spec size.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST)
                newWidth = maxSize;

            // weighted children fill at least the parent's height
            if (totalWeight!=0.f)
                newHeight = Math.max(parentHeight, totalFixedLength);
        }
        else {
            newWidth = totalFixedLength;
            newHeight = parentHeight;

            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
                newHeight = maxSize;

            // weighted children fill at least the parent's width
            if (totalWeight!=0.f)
                newWidth = Math.max(parentWidth, totalFixedLength);
        }

        setMeasuredDimension(newWidth, newHeight);
    }
}
