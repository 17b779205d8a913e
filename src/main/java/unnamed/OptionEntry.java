package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * One choice of a settings list: the label shown, the value stored, and a mask of the conditions
 * under which it is offered (see select). Also builds the choice lists the engine supplies
 * (profiles, scorefiles, dictionaries).
 */
public final class OptionEntry {
    public final String label;
    public final long value;
    public final long mask;

    public OptionEntry(String label, long value, long mask) {
        this.label = label;
        this.value = value;
        this.mask = mask;
    }

    /** The entries whose mask bits are all in mask (a mask of 0 is always offered). */
    public static OptionEntry[] select(OptionEntry[] options, long mask, boolean reversed) {
        java.util.ArrayList<OptionEntry> out = new java.util.ArrayList<>();
        for (OptionEntry e : options) {
            if ((e.mask & ~mask) == 0) {
                if (reversed) out.add(0, e);
                else out.add(e);
            }
        }
        return out.toArray(new OptionEntry[0]);
    }

    public static CharSequence[] labelsOf(OptionEntry[] options) {
        CharSequence[] out = new CharSequence[options.length];
        for (int i = 0; i < options.length; i++) out[i] = options[i].label;
        return out;
    }

    /** Values as the decimal strings a ListPreference stores. */
    public static CharSequence[] values(OptionEntry[] options) {
        CharSequence[] out = new CharSequence[options.length];
        for (int i = 0; i < options.length; i++) out[i] = Long.toString(options[i].value);
        return out;
    }

    public static long[] valuesOf(OptionEntry[] options) {
        long[] out = new long[options.length];
        for (int i = 0; i < options.length; i++) out[i] = options[i].value;
        return out;
    }

    /** The label of the entry holding value, or "" when none does. */
    public static String labelFor(OptionEntry[] options, int value) {
        for (OptionEntry e : options) {
            if (e.value == value) return e.label;
        }
        return "";
    }

    /** One entry per label, valued by its index; with skipBlank, blank labels are left out. */
    public static OptionEntry[] buildOptions(String[] labels, long mask, boolean skipBlank) {
        java.util.ArrayList<OptionEntry> out = new java.util.ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            if (!skipBlank || (labels[i] != null && labels[i].length() > 0)) out.add(new OptionEntry(labels[i], i, mask));
        }
        return out.toArray(new OptionEntry[0]);
    }

    public static CharSequence[] profileNames(CardHandle handle) {
        return named(handle, 2, true);
    }

    public static CharSequence[] profileValues(CardHandle handle) {
        return named(handle, 2, false);
    }

    public static CharSequence[] scoreFileNames(CardHandle handle, boolean withNone) {
        return named(handle, withNone ? 4 : 3, true);
    }

    public static CharSequence[] scoreFileValues(CardHandle handle, boolean withNone) {
        return named(handle, withNone ? 4 : 3, false);
    }

    /** Ids of a list of the card database (getCardIntRange kind 2 profiles, 3/4 scorefiles), as names or decimal values. */
    static CharSequence[] named(CardHandle handle, int kind, boolean labels) {
        int[] ids = BelrarenEngineApi.getCardIntRange(handle, kind, -1);
        if (ids == null) ids = new int[0];
        CharSequence[] out = new CharSequence[ids.length];
        for (int i = 0; i < ids.length; i++) {
            out[i] = labels ? BelrarenEngineApi.getCardString(handle, ids[i]) : Integer.toString(ids[i]);
        }
        return out;
    }

    /** The dictionaries of the given kind, by display name. */
    public static String[] dictionaryLabels(EngineHandle engine, int kind) {
        long[] ids = dictionaryIds(engine, kind);
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) out[i] = BelrarenEngineApi.getEngineStringAt(engine, ids[i]);
        return out;
    }

    public static long[] dictionaryIds(EngineHandle engine, int kind) {
        int[] ids = plecoengineJNI.Do(EngineHandle.getCPtr(engine), kind);   // pairs: type, id
        long[] out = new long[ids == null ? 0 : ids.length / 2];
        for (int i = 0; i < out.length; i++) out[i] = ids[i * 2 + 1];
        return out;
    }
}
