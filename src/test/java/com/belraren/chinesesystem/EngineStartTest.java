package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.EngineHandle;

/** The application starts the dictionary engine, keeps its settings and refuses the licence record it stored. */
@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {

    @Test
    public void getEngineStartsTheEngineKeepsSettingsAndRefusesTheStoredRecord() {
        BelrarenDroid app = (BelrarenDroid) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ogdenville", 0).edit().putString("northhaverbook", "a stored registration record").commit();

        EngineHandle engine = app.getEngine(app);

        assertNotNull(engine);
        assertNotEquals(0L, EngineHandle.getCPtr(engine));
        assertSame(engine, app.getEngine(app));
        app.storeEnginePair(404L, 1L);
        assertEquals(1L, app.readEngineLong(404L));
        app.storeEnginePair(404L, 0L);
        assertEquals(0L, app.readEngineLong(404L));
        // the record went to the engine at start and was refused: no registration info, not registered
        assertNull(app.registrationInfo);
        assertFalse(plecoengineJNI.aau(EngineHandle.getCPtr(engine)));
    }
}
