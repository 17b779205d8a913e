/*
 * Static helpers read values from a TypedArray only when the XML parser shows the attribute in the
 * Android resource namespace, and fall back to a default otherwise.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public abstract class AttributeReader {
    public static int getNamedInt(TypedArray typedArray, XmlPullParser parser, String name, int index, int defValue) {
        return !hasAttribute(parser, name) ? defValue : typedArray.getInt(index, defValue);
    }

    /**
     * A color-int literal is returned as is, and anything else is inflated from its resource ID
     * with the theme. An absent attribute, a null inflation result or any exception all give a
     * ComplexColor with null parts and 0.
     */
    public static ComplexColor getComplexColor(TypedArray typedArray, XmlPullParser parser, Resources.Theme theme, String name, int index) {
        if (hasAttribute(parser, name)) {
            TypedValue typedValue = new TypedValue();
            typedArray.getValue(index, typedValue);
            // TypedValue types 28 to 31 are the color-int formats, so the data field already holds
            // the packed color and nothing needs inflating.
            if (typedValue.type >= 28 && typedValue.type <= 31) {
                return new ComplexColor(null, null, typedValue.data);
            }
            Resources resources = typedArray.getResources();
            int resourceId = typedArray.getResourceId(index, 0);
            try {
                ComplexColor inflatedColor = ComplexColor.inflate(resources, resourceId, theme);
                if (inflatedColor != null) {
                    return inflatedColor;
                }
            } catch (Exception e) {
                // The exception is only logged, so the caller still gets the zero color below and
                // never sees the failure.
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
            }
        }
        return new ComplexColor(null, null, 0);
    }

    public static boolean hasAttribute(XmlPullParser parser, String name) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
    }

    /**
     * With no theme, attributes resolve against the resources alone. With a theme, style
     * references also resolve, with no default style attribute and no default style resource.
     */
    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }
}
