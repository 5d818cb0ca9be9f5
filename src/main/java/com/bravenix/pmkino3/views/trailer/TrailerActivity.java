/*
 * Full-screen activity that plays one trailer, using the URL and title from the intent extras. It
 * asks the injected provider for a TrailerPlayer that matches the URL. It then forwards its
 * lifecycle events, activity results, touches and screen size to that player. The player reports
 * back through the listener and view-provider interfaces this class implements. Those callbacks
 * toggle the progress bar, apply the title once loading ends, and finish the activity with
 * RESULT_OK or RESULT_CANCELED. System bars stay hidden in sticky immersive mode while the window
 * has focus, and a touch reveals them for three seconds.
 */
package com.bravenix.pmkino3.views.trailer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnTouch;

import com.annimon.stream.Optional;
import com.bravenix.model.ScreenOrientation;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.trailer.TrailerPlayerProvider;
import com.bravenix.pmkino3.interfaces.trailer.TrailerError;
import com.bravenix.pmkino3.interfaces.trailer.TrailerPlayer;
import com.bravenix.pmkino3.interfaces.trailer.TrailerStateListener;
import com.bravenix.pmkino3.interfaces.trailer.TrailerViewProvider;
import com.bravenix.pmkino3.ui.dialog.DialogsBase;
import com.bravenix.pmkino3.utils.LibraryUtil;
import com.bravenix.pmkino3.views.base.BaseActivity;
import com.bravenix.util.PMUtil;

import javax.inject.Inject;

import de.filmpalastsalzwedel.android.R;

public class TrailerActivity extends BaseActivity implements TrailerStateListener, TrailerViewProvider {
    @BindView(R.id.layout_trailer_activity)
    ViewGroup rootView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.layout_videosurface_container)
    ViewGroup videoContainerView;
    
    @Inject TrailerPlayerProvider trailerPlayerProvider;
    
    /**
     * Starts as TrailerPlayer.NULL rather than null, so the forwarding calls in onStop,
     * onDestroyed, dispatchTouchEvent and the rest always have a receiver, even when no player
     * matched the URL.
     */
    private TrailerPlayer trailerPlayer = TrailerPlayer.NULL;
    
    String url;
    String title;
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("trailer_url");
        title = getIntent().getStringExtra("trailer_title");
    
        // The Optional stays empty when the intent has no URL, so a missing extra takes the same
        // finishWithError path as an unsupported URL.
        Optional<TrailerPlayer> trailerPlayer = Optional.empty();
        if (url != null) {
            // trailerPlayerProvider is read right after super.onCreate, so the injection in
            // onCreateComponent must have happened by this point.
            trailerPlayer = trailerPlayerProvider.find(url);
        }
    
        // Falls back to a generic trailer label when the caller passed no title, so setTitle in
        // onLoadingFinished never receives null.
        if (title == null) {
            title = getString(R.string.tv_movie_action_trailer);
        }
    
        if (trailerPlayer.isPresent()) {
            this.trailerPlayer = trailerPlayer.get();
            // The activity is passed twice, once as the state listener for callbacks and once as
            // the provider of the video container and host activity.
            this.trailerPlayer.onCreate(this, this);
        } else {
            finishWithError(R.string.toast_trailernotfound);
        }
    }
    
    @Override protected void onCreateComponent(AppComponent appComponent) {
        super.onCreateComponent(appComponent);
        
        appComponent.inject(this);
    }
    
    @Override protected int getLayoutResId() {
        return R.layout.activity_trailer;
    }
    
    @Override protected void onStart() {
        super.onStart();
        
        // With no URL, this reports PLAYBACK_FAILED, which onError turns into a toast and a
        // RESULT_CANCELED finish.
        if (url != null) {
            trailerPlayer.onStart();
            trailerPlayer.startPlayback(url);
        } else {
            onError(TrailerError.PLAYBACK_FAILED);
        }
    }
    
    @Override protected void onStop() {
        super.onStop();
        
        trailerPlayer.onStop();
    }
    
    @Override protected void onDestroyed() {
        super.onDestroyed();
        
        trailerPlayer.onDestroy();
    }
    
    @Override protected void onOrientationChange(ScreenOrientation orientation) {
        super.onOrientationChange(orientation);
        
        // A rotation changes the screen's width and height, so the player is given the new size.
        updateVideoDimensions();
    }
    
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Results are passed to the player unchanged, after the superclass has seen them.
        trailerPlayer.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        // Hides the bars again each time the window regains focus, for example after a dialog or
        // the notification shade closes.
        if (hasFocus) {
            hideSystemUI();
        }
    }
    
    @OnTouch(R.id.layout_trailer_activity)
    boolean onRootViewTouched(View view, MotionEvent event) {
        // Reacts only to ACTION_DOWN: the bars appear, and a hide is posted 3000 ms later. A tap
        // at t=0 keeps them visible until t=3s, and each further tap posts its own delayed hide.
        // Returning false leaves the touch unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showSystemUI();
            view.postDelayed(() -> hideSystemUI(), 3000);
        }
        
        return false;
    }
    
    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        // The player sees every touch first. The non-short-circuit | makes sure
        // super.dispatchTouchEvent always runs, and the result is true if either side handled the
        // event.
        boolean handled = trailerPlayer.onTouchEvent(event);
        return super.dispatchTouchEvent(event) | handled;
    }
    
    @Override public ViewGroup getVideoContainerView() {
        // Returns the bound container that the player is given for its video output.
        return videoContainerView;
    }
    
    @Override public AppCompatActivity getActivity() {
        return this;
    }
    
    @Override public void onLoadingStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }
    
    @Override public void onLoadingFinished() {
        // The title and the video size are applied only once loading has finished.
        trailerPlayer.setTitle(title);
        updateVideoDimensions();
        
        progressBar.setVisibility(View.GONE);
    }
    
    @Override public void onPlaybackStarted() {
    
    }
    
    @Override public void onPlaybackFinished() {
        // A finished trailer ends the activity with RESULT_OK, while every error path uses
        // RESULT_CANCELED.
        setResult(Activity.RESULT_OK);
        finish();
    }
    
    private void updateVideoDimensions() {
        trailerPlayer.onScreenSizeChanged(getScreenWidth(), getScreenHeight());
    }
    
    private void finishWithError() {
        // Passing 0 means the activity finishes with RESULT_CANCELED and shows no toast.
        finishWithError(0);
    }
    
    private void finishWithError(int resource) {
        // Any resource id of 0 or below skips the toast.
        if (resource > 0) {
            LibraryUtil.shortToast(this, resource);
        }
        
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    
    /**
     * Runs only when PMUtil.isAPILevelAbove(KITKAT) holds. The sticky immersive flag makes the
     * bars hide again by themselves after the user swipes them in.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        if (PMUtil.isAPILevelAbove(Build.VERSION_CODES.KITKAT)) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide nav bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // Hide status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }
    
    /**
     * Runs only above KitKat and in portrait, so in landscape a tap leaves the bars hidden. The
     * stable layout flags keep the video from resizing while the bars appear.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showSystemUI() {
        // Unset the IMMERSIVE flag.  Set the content to appear under the
        // system bars so that the content doesn't resize when the system
        // bars hide and show.
        if (PMUtil.isAPILevelAbove(Build.VERSION_CODES.KITKAT) && isPortrait()) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }
    
    @Override public void onError(TrailerError detail) {
        // A missing Play Store gets a dialog instead of a toast, and the activity finishes with
        // RESULT_CANCELED and no toast only once that dialog is dismissed.
        if (detail == TrailerError.PLAY_STORE_NOT_INSTALLED) {
            Dialog dialog = DialogsBase.message(this, R.string.dialog_playstore_missing_title,
                    R.string.dialog_playstore_missing);
            dialog.setOnDismissListener(dismissed -> finishWithError());
            dialog.show();
        } else {
            int resource = 0;
            
            // Maps each error to a toast text. CANCELED finishes immediately and leaves resource
            // at 0, so no toast is shown and no result code is set here. Any value not listed also
            // leaves resource at 0, and then the activity stays open.
            switch (detail) {
                case PLAYBACK_FAILED:
                    resource = R.string.toast_trailer_playbackfailed;
                    break;
                
                case PLAYER_UNAVAILABLE:
                    resource = R.string.toast_trailer_playerunavailable;
                    break;
                
                case DEVELOPER_ERROR:
                case UNKNOWN:
                    resource = R.string.toast_trailer_internalerror;
                    break;
                
                case CANCELED:
                    finish();
                    break;
            }
            
            if (resource > 0) {
                finishWithError(resource);
            }
        }
    }
}
