package com.pspdfkit.events;

/**
 * Event to request system bars to be toggled on/off.
 */
public class Events$ToggleSystemBars extends Events$Commands {

    /**
     * Intended values for action. The constructor accepts any int, not only these three.
     */
    public static final int TOGGLE = 0;
    public static final int SHOW = 1;
    public static final int HIDE = 2;

    public int action;

    public Events$ToggleSystemBars(int action) {
        this.action = action;
    }
}
