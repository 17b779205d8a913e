package com.belraren.chinesesystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import unnamed.ScrollListener;

/**
 * A list whose rows the user drags to a new place: a touch that starts on a row's move handle
 * (R.id.BelrarenMoveHandle, or the rightmost itemHeight pixels of a row without one) and ends on
 * another row reports the move to dropListener. Rows dropListener refuses stay put.
 */
public class DraggableListView extends ListView {
    public ScrollListener dropListener;
    public int itemHeight;
    public int dragFrom = -1;

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setItemHeight(int height) {
        this.itemHeight = height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dropListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX(), y = (int) ev.getY();
            int pos = pointToPosition(x, y);
            View row = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
            if (row != null && dropListener.isScrollable(pos)) {
                View handle = row.findViewById(R.id.BelrarenMoveHandle);
                boolean onHandle = handle != null ? handle.getVisibility() == VISIBLE && x >= handle.getLeft() && x < handle.getRight()
                        : x >= row.getWidth() - itemHeight;
                if (onHandle) {
                    dragFrom = pos;
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom < 0) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (to == INVALID_POSITION) {
                to = ev.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
            }
            int from = dragFrom;
            dragFrom = -1;
            if (to != from && to >= 0 && dropListener != null) {
                dropListener.onScrolled(from, to);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragFrom = -1;
        }
        return true;
    }
}
