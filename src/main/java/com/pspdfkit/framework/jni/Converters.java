/*
 * Static helpers that turn values from the native layer into SDK types: a native Rect into a
 * RectF, a native Action into the matching SDK action, and any List into an ArrayList.
 */
package com.pspdfkit.framework.jni;

import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pspdfkit.annotations.actions.GoToAction;
import com.pspdfkit.annotations.actions.NamedAction;
import com.pspdfkit.annotations.actions.NamedAction$NamedActionType;
import com.pspdfkit.annotations.actions.URIAction;
import com.pspdfkit.framework.utilities.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Converter class to convert between some data types.
 */
public class Converters {

    private final static String LOG_TAG = "PSPDFKit";

    @NonNull
    public static RectF nativeRectToRectF(@NonNull Rect aRect) {
        return new RectF(aRect.mLeft, aRect.mTop, aRect.mRight, aRect.mBottom);
    }

    @Nullable
    public static com.pspdfkit.annotations.actions.Action nativeActionToAction(@Nullable Action action) {
        if (action == null) {
            return null;
        }

        // Only GOTO, URI and NAMED are mapped; any other type is logged at debug level and yields
        // null, so callers must handle null even for non-null input.
        switch (action.getType()) {
            case GOTO:
                GoToActionExt goToActionExt = action.extGoTo();
                return new GoToAction((int)goToActionExt.getPageIndex());

            case URI:
                URIActionExt uriActionExt = action.extURI();
                return new URIAction(uriActionExt.getURI());

            case NAMED:
                NamedActionExt namedActionExt = action.extNamed();
                // The SDK enum constant is picked by the native kind's ordinal, so both enums must
                // declare their constants in the same order.
                return new NamedAction(NamedAction$NamedActionType.values()[namedActionExt.getNamedActionType().ordinal()], namedActionExt.getNamedAction());

            default:
                Logger.d(LOG_TAG, "Unsupported action type: " + action.getType().toString());
                return null;
        }
    }

    /**
     * An existing ArrayList is returned as the same instance, not copied, so changes to the result
     * show in the caller's list; null input returns null.
     */
    @Nullable
    public static <T> ArrayList<T> listToArrayList(List<T> l) {
        if (l == null) {
            return null;
        } else if (l instanceof ArrayList) {
            return (ArrayList<T>)l;
        } else {
            return new ArrayList<>(l);
        }
    }
}
