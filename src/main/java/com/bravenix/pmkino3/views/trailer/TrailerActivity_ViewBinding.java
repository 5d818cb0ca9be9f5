/*
 * Binds TrailerActivity's video container, root layout and progress bar by resource id. It
 * registers a touch listener on the root that forwards each event to onRootViewTouched. unbind()
 * clears these fields and the listener, then hands over to the superclass binding.
 */
package com.bravenix.pmkino3.views.trailer;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.bravenix.pmkino3.views.base.BaseActivity_ViewBinding;

import de.filmpalastsalzwedel.android.R;

public class TrailerActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TrailerActivity target;
    
    private View view7f0a01b2;
    
    /**
     * Lint's ClickableViewAccessibility warning is suppressed because the touch listener never
     * calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public TrailerActivity_ViewBinding(final TrailerActivity target, View source) {
        super(target, source);
        
        this.target = target;
        
        View view;
        target.videoContainerView = Utils.findRequiredViewAsType(source, R.id.layout_videosurface_container, "field 'videoContainerView'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.layout_trailer_activity, "field 'rootView' and method 'onRootViewTouched'");
        target.rootView = Utils.castView(view, R.id.layout_trailer_activity, "field 'rootView'", ViewGroup.class);
        view7f0a01b2 = view;
        // The listener returns whatever onRootViewTouched returns, which is false, so the root
        // view's own touch handling still runs.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touched, MotionEvent event) {
                return target.onRootViewTouched(touched, event);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }
    
    @Override
    public void unbind() {
        TrailerActivity target = this.target;
        // A second unbind() fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.videoContainerView = null;
        target.rootView = null;
        target.progressBar = null;
        
        // Removing the listener drops the root view's reference to the activity, which the
        // anonymous class captured.
        view7f0a01b2.setOnTouchListener(null);
        view7f0a01b2 = null;
        
        super.unbind();
    }
}
