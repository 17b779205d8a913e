/*
 * Attach-state listener that acts only when the watched view is attached to a window. On attach it
 * calls k on the held fragment object. It then takes the parent of its c member's J field as the
 * container and runs pending operations on that container's EffectsController.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class FragmentAttachListener implements View.OnAttachStateChangeListener {
    public final FragmentHost owner;
    public final androidx.fragment.app.e fragment;

    public FragmentAttachListener(FragmentHost owner, androidx.fragment.app.e fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        androidx.fragment.app.e f = this.fragment;
        androidx.fragment.app.b fr = f.c;
        // k is called before the container lookup, so whatever it does is done before pending
        // operations run.
        f.k();
        ViewGroup container = (ViewGroup) fr.J.getParent();
        EffectsController controller = EffectsController.getOrCreateFor(container, this.owner.holder.G());
        controller.executePendingOperations();
    }

    /**
     * Detaching is ignored.
     */
    @Override
    public final void onViewDetachedFromWindow(View v) {
    }
}
