package stubs.engine;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import java.util.zip.CRC32;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.engine.EngineModel.Engine;

/**
 * Stand-in for the native library plecoengine, part: add-ons, downloads, registration and purchases.
 * Static {@code @Implementation} methods answering plecoengineJNI's natives; the shadow classes form one chain
 * (EngineCore <- SearchNatives <- ... <- ShadowPlecoEngineJNI) and Robolectric searches up it.
 * The device's and registration's ids come from the engine's data folder, so they stay the same for one install.
 */
@Implements(plecoengineJNI.class)
public abstract class AddonNatives extends SettingsNatives {
    /** Twelve hex digits from the data folder and a salt. */
    static String installNumber(Engine e, String salt) {
        CRC32 crc = new CRC32();
        crc.update((salt + e.filePrefix).getBytes());
        long high = crc.getValue();
        crc.update(salt.getBytes());
        return String.format("%06X%06X", high & 0xffffff, crc.getValue() & 0xffffff);
    }

    /** The device id sent to the registration server (BelrarenEngineApi.getEngineText). */
    @Implementation
    protected static String Ab(long engine, Object context) {
        Engine e = engine(engine);
        return e == null ? null : installNumber(e, "device");
    }

    /** The registration id the user quotes (BelrarenEngineApi.getEngineName), twelve characters. */
    @Implementation
    protected static String ami(long engine) {
        Engine e = engine(engine);
        return e == null ? "" : installNumber(e, "registration");
    }

    /** The registration's sequence number sent with each request: the licence records handed to Aa so far. */
    @Implementation
    protected static int amk(long engine) {
        Engine e = engine(engine);
        return e == null ? 0 : e.refusedRecords.size();
    }

    /** The character the stroke-order demo shows: one the stand-in has strokes for. */
    @Implementation
    protected static int ug(long engine) {
        return '大';
    }
}
