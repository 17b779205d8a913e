package stubs.engine;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library plecoengine, part: the screen reader.
 * Static {@code @Implementation} methods answering plecoengineJNI's natives; the shadow classes form one chain
 * (EngineCore <- SearchNatives <- ... <- ShadowPlecoEngineJNI) and Robolectric searches up it.
 */
@Implements(plecoengineJNI.class)
public abstract class ScreenReaderNatives extends PopupNatives {
}
