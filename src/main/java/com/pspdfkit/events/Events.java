package com.pspdfkit.events;

/**
 * Container for the events posted through EventBus.
 */
public class Events {

}
