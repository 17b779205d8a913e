package unnamed;

import android.net.Uri;
import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;

import java.util.HashSet;

public final class DeferredTask implements Runnable {
    public final byte taskType;
    public final Object payload;
    public final Object target;
    public boolean flag;

    public DeferredTask(SwipeDismissBehavior payload, View target, boolean flag) {
        this.taskType = 3;
        this.payload = payload;
        this.target = target;
        this.flag = flag;
    }

    public DeferredTask(PackageImportTask packageImportTask, HashSet set, boolean bl) {
        this.taskType = 1;
        this.target = packageImportTask;
        this.payload = set;
        this.flag = bl;
    }

    public DeferredTask(BelrarenDocumentReaderFragment belrarenDocumentReaderFragment, Uri uri, boolean bl, String string) {
        this.taskType = 0;
        this.flag = bl;
        this.target = string;
        this.payload = belrarenDocumentReaderFragment;
    }

    public DeferredTask(androidx.lifecycle.a registry, LifecycleEvent lifecycleEvent) {
        this.taskType = 2;
        lifecycleEvent.getClass();
        this.target = registry;
        this.payload = lifecycleEvent;
    }

    @Override
    public final void run() {
        byte by = this.taskType;
        Object obj = this.payload;
        Object object = this.target;
        switch (by) {
            case 0: {
                BelrarenDocumentReaderFragment belrarenDocumentReaderFragment = (BelrarenDocumentReaderFragment)obj;
                boolean bl = this.flag;
                String string = (String)object;
                belrarenDocumentReaderFragment.showOpenFailure(string, bl);
                return;
            }
            case 1: {
                ((PackageImportTask)object).applySelection((HashSet)obj, this.flag);
                return;
            }
            case 2: {
                if (!this.flag) {
                    ((androidx.lifecycle.a)object).d((LifecycleEvent)obj);
                    this.flag = true;
                }
                return;
            }
            default: {
                View view = (View)object;
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior)obj;
                DragHelper dragHelper = swipeDismissBehavior.c;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    view.postOnAnimation(this);
                } else if (this.flag) {
                    DismissListener listener = swipeDismissBehavior.d;
                    if (listener != null) {
                        listener.onDismiss(view);
                    }
                }
                return;
            }
        }
    }
}
