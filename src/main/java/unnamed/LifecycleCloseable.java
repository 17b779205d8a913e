package unnamed;

import java.io.Closeable;

/**
 * An object that may hold resources (such as file or socket handles) until it is closed. The close() method is invoked to release resources that the object is holding (such as open files).
 */
public interface LifecycleCloseable extends
	Closeable,
	LifecycleListener,
	FeatureArrayProvider {

	@Override
	@OnLifecycle(LifecycleEvent.ON_DESTROY)
	void close();
}
