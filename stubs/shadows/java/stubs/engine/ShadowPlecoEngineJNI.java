package stubs.engine;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library plecoengine: the Robolectric shadow of plecoengineJNI. Its natives are answered by
 * the static {@code @Implementation} methods of this class's superclasses, one class per part of the program.
 */
@Implements(plecoengineJNI.class)
public class ShadowPlecoEngineJNI extends MainScreenNatives {
}
