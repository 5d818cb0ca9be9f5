package com.bravenix.pmkino3.controllers.presenter;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.models.mvp.AppPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Creates presenters and keeps them by id while their view is recreated (e.g. on rotation). The
 * caller saves the id from keep() in its instance state and fetches the presenter with get().
 */
public final class PresenterPool {

    private final AppComponent component;
    /**
     * Kept presenters are held strongly until remove.
     */
    private final Map<String, Object> presenters = new HashMap<>();

    public PresenterPool(AppComponent component) {
        this.component = component;
    }

    /**
     * A new presenter from the factory, already handed the component.
     */
    public <P> P create(PresenterFactory<P> factory) {
        P presenter = factory.createPresenter();
        if (presenter instanceof AppPresenter) {
            ((AppPresenter<?>) presenter).onCreateComponent(component);
        }
        return presenter;
    }

    /**
     * Keeps the presenter until remove(id) and returns its id.
     */
    public String keep(Object presenter) {
        // A new random UUID is made per call, so keeping the same presenter twice gives two ids,
        // each needing its own remove.
        String id = UUID.randomUUID().toString();
        presenters.put(id, presenter);
        return id;
    }

    @SuppressWarnings("unchecked")
    public <P> Optional<P> get(String id) {
        // An unknown id gives empty. The cast is unchecked, so asking for the wrong type fails
        // with ClassCastException where the value is used.
        return Optional.ofNullable((P) presenters.get(id));
    }

    public void remove(String id) {
        presenters.remove(id);
    }
}
