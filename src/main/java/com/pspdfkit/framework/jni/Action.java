package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Abstract interface to action.
 */
public abstract class Action {
    /**
     * Method returns type of action.
     *
     * @return Type of action
     */
    @NonNull
    public abstract ActionType getType();

    /**
     * Accessor for type specific part of object.
     *
     * @return GoToActionExt instance or null if action instance is of different type.
     */
    @Nullable
    public abstract GoToActionExt extGoTo();
    /**
     * Accessor for type specific part of object.
     *
     * @return URIActionExt instance or null if action instance is of different type.
     */
    @Nullable
    public abstract URIActionExt extURI();
    /**
     * Accessor for type specific part of object.
     *
     * @return GoToRemoteActionExt instance or null if action instance is of different type.
     */
    @Nullable
    public abstract GoToRemoteActionExt extGoToRemote();
    /**
     * Accessor for type specific part of object.
     *
     * @return NamedActionExt instance or null if action instance is of different type.
     */
    @Nullable
    public abstract NamedActionExt extNamed();
    /**
     * Accessor for type specific part of object.
     *
     * @return JavaScriptActionExt instance or null if action instance is of different type.
     */
    @Nullable
    public abstract JavaScriptActionExt extJavaScript();

}
