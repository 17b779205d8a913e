package com.pspdfkit.events;

/**
 * A special command we can send by EventBus.
 */
public abstract class Events$Commands extends Events$Event {

}
