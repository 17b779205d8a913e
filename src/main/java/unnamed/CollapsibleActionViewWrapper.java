/*
 * Places a view inside a FrameLayout built on that view's context and forwards action-view
 * collapse and expand events to it. The constructor casts the view to CollapsibleActionView, so
 * any other view throws ClassCastException.
 */
package unnamed;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class CollapsibleActionViewWrapper extends FrameLayout implements ActionViewCallbacks {
    public final CollapsibleActionView actionView;

    public CollapsibleActionViewWrapper(View view) {
        super(view.getContext());
        actionView = (CollapsibleActionView) view;
        addView(view);
    }

    @Override
    public final void onActionViewCollapsed() {
        actionView.onActionViewCollapsed();
    }

    @Override
    public final void onActionViewExpanded() {
        actionView.onActionViewExpanded();
    }
}
