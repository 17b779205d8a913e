package stubs.engine;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library plecoengine, part: the main screen: drawer sections, toolbar.
 * Static {@code @Implementation} methods answering plecoengineJNI's natives; the shadow classes form one chain
 * (EngineCore <- SearchNatives <- ... <- ShadowPlecoEngineJNI) and Robolectric searches up it.
 */
@Implements(plecoengineJNI.class)
public abstract class MainScreenNatives extends SpeechNatives {
    /**
     * Whether a user dictionary is in a format too old to search (the start-up "Outdated Dictionaries" prompt). The
     * stand-in writes its user dictionary (engineFile("userdict")) in the one format it reads, so none is.
     */
    @Implementation
    protected static boolean qx(long engine) {
        return false;
    }
}
