/*
 * Routes Events$Event objects through one shared eventSubject. post hands each event to it, and
 * the query methods return that same object or chains built on it. clearSubscriptions calls
 * onCompleted on it, and the final field is never replaced afterwards.
 */
package com.pspdfkit.events;

import a.c.f;
import a.i.a_2;
import a.i.c;
import a.i.e;

import android.support.annotation.NonNull;

public class EventBus {

    private final e<Events$Event, Events$Event> eventSubject = new c<>(a_2.f());

    public void post(@NonNull Events$Event event) {
        // Builds the log arguments for the posted event.
        (new Object[1])[0] = event.toString();
        // A null event fails with NullPointerException at the toString call above, before anything
        // reaches eventSubject.
        eventSubject.onNext(event);
    }

    @NonNull
    public a.a_2<Events$Event> events() {
        return eventSubject;
    }

    @NonNull
    public a.a_2<Events$Event> eventsMainThread() {
        return eventSubject.a(a.a.a.a_2.a());
    }

    @NonNull
    public <T extends Events$Event> a.a_2<T> eventsWithType(@NonNull final Class<T> eventType) {
        // The predicate is true only for instances of eventType, subclasses included and never
        // null; eventType is then passed to the next call too.
        return eventSubject.a(new f<Events$Event, Boolean>() {
            @Override
            public Boolean call(Events$Event event) {
                return eventType.isInstance(event);
            }
        }).a(eventType);
    }

    @NonNull
    public <T extends Events$Event> a.a_2<T> eventsWithTypeMainThread(@NonNull final Class<T> eventType) {
        return eventSubject.a(new f<Events$Event, Boolean>() {
            @Override
            public Boolean call(Events$Event event) {
                return eventType.isInstance(event);
            }
        }).a(eventType).a(a.a.a.a_2.a());
    }

    public void clearSubscriptions() {
        eventSubject.onCompleted();
    }

}
