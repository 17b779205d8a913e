package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;

/**
 * An object that may hold resources (such as file or socket handles) until it is closed. The close() method is invoked to release resources that the object is holding (such as open files).
 */
public interface LifecycleCloseable extends
	Closeable,
	LifecycleObserver,
	FeatureArrayProvider {

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	void close();
}
