package com.bravenix.pmkino3.models.mvp;

/**
 * A view that closes only once its presenter allows it.
 */
public interface GrantFinishView {
    /**
     * Called by the presenter once finishing is allowed, and the view then closes.
     */
    void onFinishGranted();
}
