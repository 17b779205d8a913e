package unnamed;

import com.belraren.chinesesystem.R;

/** The attribute sets the app's custom views read by index (declared in res/values/settings_attrs.xml). */
public final class StyleableAttrs {
    public static final int[] BelrarenCheckBoxPreference = R.styleable.BelrarenCheckBoxPreference;
    public static final int[] BelrarenJumpPreference = R.styleable.BelrarenJumpPreference;
    public static final int[] BelrarenKeyedPreference = R.styleable.BelrarenKeyedPreference;
    public static final int[] BelrarenDatePreference = R.styleable.BelrarenDatePreference;
    public static final int[] BelrarenMultiItemPreference = R.styleable.BelrarenMultiItemPreference;
    /** BelrarenTimePreference: index 0 = use UTC; then the keyed-preference key. */
    public static final int[] TIME_BOOL_ATTRS = R.styleable.BelrarenDatePreference;
    public static final int[] TIME_KEY_ATTRS = R.styleable.BelrarenKeyedPreference;
    public static final int[] tintedImageButton = R.styleable.TintedImageButton;

    private StyleableAttrs() {
    }
}
