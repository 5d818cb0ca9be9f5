package com.bravenix.pmkino3.controllers.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: anything emitted reaches every subscriber listening for its type.
 */
public class EventStream {
    /**
     * Serialized so emit may be called from several threads. A PublishSubject keeps nothing, so
     * late subscribers miss earlier events.
     */
    private final Subject<Object> events = PublishSubject.create().toSerialized();

    public void emit(Object event) {
        events.onNext(event);
    }

    /**
     * Events that are instances of one of the given types, from the moment of subscription on.
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public final <T> Observable<T> only(Class<? extends T>... types) {
        // An event matching several of the types is delivered once, and with no types nothing
        // passes.
        return events.filter(event -> {
            for (Class<? extends T> type : types) {
                if (type.isInstance(event)) {
                    return true;
                }
            }
            return false;
        }).map(event -> (T) event);
    }
}
