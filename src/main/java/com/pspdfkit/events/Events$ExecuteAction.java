package com.pspdfkit.events;

import android.support.annotation.NonNull;

import com.pspdfkit.annotations.actions.Action;

/**
 * Request to execute the given action.
 */
public class Events$ExecuteAction extends Events$Commands {

    /**
     * Public and final, so listeners read it directly and it cannot be reassigned after
     * construction.
     */
    @NonNull
    public final Action action;

    /**
     * Creates a new event with the specified Action.
     *
     * @param action the action instance to be executed.
     */
    public Events$ExecuteAction(@NonNull Action action) {
        this.action = action;
    }

}
