/*
 * Plays YouTube trailers inside a given container view by placing a YouTube player fragment there,
 * and reports loading, playback and errors to a TrailerStateListener. onCreate stores the
 * activity, container id and listener, reads the API key and checks that the YouTube service is
 * usable; onStart then adds a fresh fragment and initializes it. Once initialized, the player cues
 * the video id saved by startPlayback, and onLoaded starts playing it. onStop releases the player
 * and onDestroy drops every held reference, while service, initialization and playback failures
 * are each mapped to a TrailerError.
 */
package com.bravenix.pmkino3.trailer.youtube;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.annimon.stream.Optional;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.bravenix.pmkino3.interfaces.trailer.TrailerError;
import com.bravenix.pmkino3.interfaces.trailer.TrailerPlayer;
import com.bravenix.pmkino3.interfaces.trailer.TrailerStateListener;
import com.bravenix.pmkino3.interfaces.trailer.TrailerViewProvider;
import com.bravenix.pmkino3.utils.LibraryUtil;

import de.filmpalastsalzwedel.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public final class YouTubeTrailerPlayer implements TrailerPlayer, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {

    /**
     * The optional watch?v= or v/ prefix is consumed, so group 1 holds the video id after it, for
     * example "abc123" from youtu.be/abc123?t=5. The unescaped dots match any character.
     */
    private static final Pattern YOUTUBE_PATTERN = Pattern.compile("(?:https://)?(?:www.)?youtu(?:be.com|.be)/(?:watch\\?v=|v/)?([\\w-]+).*");

    /**
     * Empty before onCreate and after onDestroy; code using these fields checks for presence
     * first.
     */
    private Optional<AppCompatActivity> activityContext = Optional.empty();
    private int videoViewContainerId;
    /**
     * Set only by checkYouTubeAvailability and true only on SUCCESS; initializeYouTube and onStop
     * do nothing while it is false.
     */
    private boolean youtubeAvailable;
    private Optional<TrailerStateListener> stateListener = Optional.empty();
    private String youTubeApiKey;
    private Optional<YouTubePlayer> player = Optional.empty();
    private String youTubeVideoId;

    @Override
    public boolean canHandle(String input) {
        return YOUTUBE_PATTERN.matcher(input).matches();
    }

    @Override
    public void onCreate(TrailerViewProvider viewProvider, TrailerStateListener stateListener) {
        AppCompatActivity activity = viewProvider.getActivity();
        this.activityContext = Optional.of(activity);
        this.videoViewContainerId = viewProvider.getVideoContainerView().getId();
        this.stateListener = Optional.of(stateListener);

        // load the YouTube API key from resources
        youTubeApiKey = activity.getString(R.string.pmkino3___trailer_youtube_api_key);

        // Must run before onStart, because initializeYouTube reads the availability flag set here.
        checkYouTubeAvailability();
    }

    private void checkYouTubeAvailability() {
        // Does nothing unless onCreate has run and onDestroy has not.
        if (!activityContext.isPresent() || !stateListener.isPresent()) {
            return;
        }
        AppCompatActivity activity = activityContext.get();
        TrailerStateListener stateListener = this.stateListener.get();

        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity);
        youtubeAvailable = result == YouTubeInitializationResult.SUCCESS;

        if (youtubeAvailable) {
            return;
        }

        // Three outcomes: a missing service with no Play Store reports PLAY_STORE_NOT_INSTALLED,
        // other recoverable errors show the library's dialog with request code 72, and
        // unrecoverable ones report PLAYER_UNAVAILABLE.
        if (result.isUserRecoverableError()) {
            if (result == YouTubeInitializationResult.SERVICE_MISSING && !LibraryUtil.hasPlayStoreInstalled(activity)) {
                stateListener.onError(TrailerError.PLAY_STORE_NOT_INSTALLED);
            } else {
                Dialog dialog = result.getErrorDialog(activity, 72);
                dialog.setOnCancelListener(
                        canceled -> {
                            // Reads the field rather than the local, so a listener cleared by
                            // onDestroy before the dialog is cancelled is not called.
                            if (this.stateListener.isPresent()) {
                                this.stateListener.get().onError(TrailerError.CANCELED);
                            }
                        }
                );
                dialog.show();
            }
        } else {
            stateListener.onError(TrailerError.PLAYER_UNAVAILABLE);
        }
    }

    @Override
    public void onStart() {
        initializeYouTube();
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        // 72 is the request code of the YouTube error dialog
        if (requestCode == 72) {
            // The result code is ignored: availability is checked again, and the player is only
            // initialized if that check now succeeds.
            checkYouTubeAvailability();
            initializeYouTube();
        }
    }

    @Override
    public void startPlayback(String input) {
        Matcher matcher = YOUTUBE_PATTERN.matcher(input);
        // Unlike canHandle this uses find, so a YouTube address inside longer text is also
        // accepted; input with none throws.
        if (!matcher.find()) {
            throw new RuntimeException("can't handle this url: " + input);
        }
        // Stores the id and cues it on an existing player; if no player exists yet,
        // onInitializationSuccess cues it later. onLoaded then starts playback.
        this.youTubeVideoId = matcher.group(1);

        if (player.isPresent()) {
            player.get().cueVideo(youTubeVideoId);
        }
    }

    private void initializeYouTube() {
        if (!youtubeAvailable) {
            return;
        }
        YouTubePlayerFragment playerFragment = YouTubePlayerFragment.newInstance();

        if (activityContext.isPresent()) {
            // Replaces whatever the container holds; commitAllowingStateLoss lets this commit
            // after the activity has saved its state.
            activityContext.get().getFragmentManager()
                    .beginTransaction()
                    .replace(videoViewContainerId, playerFragment, "player")
                    .commitAllowingStateLoss();
        }

        playerFragment.initialize(youTubeApiKey, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        player.setManageAudioFocus(true);
        player.setPlayerStateChangeListener(this);
        player.setFullscreen(false);
        this.player = Optional.of(player);

        // A restored player is not cued again, so the stored video id is only cued on a fresh
        // initialization.
        if (!wasRestored) {
            player.cueVideo(youTubeVideoId);
        }
    }

    @Override
    public void onScreenSizeChanged(int width, int height) {
    }

    @Override
    public void onLoading() {
        Timber.i("onLoading()");

        stateListener.ifPresent(TrailerStateListener::onLoadingStarted);
    }

    @Override
    public void onLoaded(String videoId) {
        Timber.i("onLoaded()");

        stateListener.ifPresent(TrailerStateListener::onLoadingFinished);
        // cueVideo only loads the video, so playback starts here once loading has finished.
        player.ifPresent(YouTubePlayer::play);
    }

    @Override
    public void onAdStarted() {
        Timber.i("onAdStarted()");
    }

    @Override
    public void onVideoStarted() {
        Timber.i("onVideoStarted()");

        stateListener.ifPresent(TrailerStateListener::onPlaybackStarted);
    }

    @Override
    public void onVideoEnded() {
        Timber.i("onVideoEnded()");

        stateListener.ifPresent(TrailerStateListener::onPlaybackFinished);
    }

    @Override
    public void onStop() {
        if (!youtubeAvailable) {
            return;
        }
        // Clearing the reference after release keeps startPlayback from cueing on a released
        // player until onStart initializes a new one.
        player.ifPresent(YouTubePlayer::release);
        this.player = Optional.empty();
    }

    @Override
    public void onDestroy() {
        // After this every listener callback is skipped, since the Optional checks find nothing.
        this.player = Optional.empty();
        this.stateListener = Optional.empty();
        this.activityContext = Optional.empty();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void setTitle(String title) {
        // title not needed
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (!stateListener.isPresent()) {
            return;
        }
        TrailerStateListener stateListener = this.stateListener.get();

        TrailerError error = null;

        // Each case group maps library causes to one TrailerError; any value without a case, such
        // as SUCCESS, leaves error null and nothing is reported.
        switch (result) {
            case DEVELOPER_KEY_INVALID:
            case INTERNAL_ERROR:
            case INVALID_APPLICATION_SIGNATURE:
                error = TrailerError.DEVELOPER_ERROR;
                break;

            case SERVICE_MISSING:
            case SERVICE_DISABLED:
            case SERVICE_INVALID:
            case CLIENT_LIBRARY_UPDATE_REQUIRED:
            case SERVICE_VERSION_UPDATE_REQUIRED:
                error = TrailerError.PLAYER_UNAVAILABLE;
                break;

            case ERROR_CONNECTING_TO_SERVICE:
            case NETWORK_ERROR:
            case UNKNOWN_ERROR:
                error = TrailerError.UNKNOWN;
                break;
        }

        if (error != null) {
            stateListener.onError(error);
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        // Logged before the listener check, so failures are recorded even after onDestroy.
        Timber.wtf("YouTube Trailer Playback error: %s (video id=%s)", errorReason, youTubeVideoId);
        if (!stateListener.isPresent()) {
            return;
        }
        TrailerStateListener stateListener = this.stateListener.get();

        TrailerError error = null;
        // Declined content, bandwidth and autoplay become PLAYER_UNAVAILABLE, connection and
        // internal faults UNKNOWN, unplayable media PLAYBACK_FAILED, and view size or overlay
        // problems DEVELOPER_ERROR; unlisted reasons report nothing.
        switch (errorReason) {
            case USER_DECLINED_RESTRICTED_CONTENT:
            case USER_DECLINED_HIGH_BANDWIDTH:
            case AUTOPLAY_DISABLED:
                error = TrailerError.PLAYER_UNAVAILABLE;
                break;
            case NETWORK_ERROR:
            case UNEXPECTED_SERVICE_DISCONNECTION:
            case INTERNAL_ERROR:
            case UNKNOWN:
                error = TrailerError.UNKNOWN;
                break;

            case NOT_PLAYABLE:
            case EMPTY_PLAYLIST:
                error = TrailerError.PLAYBACK_FAILED;
                break;
            case PLAYER_VIEW_NOT_VISIBLE:
            case PLAYER_VIEW_TOO_SMALL:
            case UNAUTHORIZED_OVERLAY:
                error = TrailerError.DEVELOPER_ERROR;
                break;
        }
        if (error != null) {
            stateListener.onError(error);
        }
    }
}
