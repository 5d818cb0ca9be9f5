// Stand-in for the YouTube Android Player API (not served): a player surface that plays a video id for a fixed time and reports each step to its listeners.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

/**
 * No YouTube service exists here, so the player shows the video id and the elapsed time on a dark
 * surface for PLAYBACK_MILLIS and then ends the video. Test hooks can make initialisation or
 * playback fail instead.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    static final long PLAYBACK_MILLIS = 10_000;

    private static YouTubeInitializationResult testInitializationFailure;
    private static YouTubePlayer.ErrorReason testPlaybackError;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String developerKey;
    private YouTubePlayer.OnInitializedListener pendingListener;
    private TextView surface;
    private boolean started;
    private Player player;

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    /** Test hook: initialisation fails with this result; null turns it off. */
    public static void setInitializationFailureForTesting(YouTubeInitializationResult result) {
        testInitializationFailure = result;
    }

    /** Test hook: cued videos fail with this reason instead of loading; null turns it off. */
    public static void setPlaybackErrorForTesting(YouTubePlayer.ErrorReason reason) {
        testPlaybackError = reason;
    }

    /** The listener hears the outcome once the fragment is started. */
    @Override public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.pendingListener = listener;
        if (started) handler.post(this::completeInitialization);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surface = new TextView(inflater.getContext());
        surface.setBackgroundColor(Color.BLACK);
        surface.setTextColor(Color.WHITE);
        surface.setGravity(Gravity.CENTER);
        return surface;
    }

    @Override public void onStart() {
        super.onStart();
        started = true;
        if (pendingListener != null) handler.post(this::completeInitialization);
    }

    @Override public void onStop() {
        started = false;
        super.onStop();
    }

    @Override public void onDestroyView() {
        if (player != null) player.release();
        surface = null;
        super.onDestroyView();
    }

    private void completeInitialization() {
        YouTubePlayer.OnInitializedListener listener = pendingListener;
        if (listener == null) return;
        pendingListener = null;
        if (testInitializationFailure != null) {
            listener.onInitializationFailure(this, testInitializationFailure);
        } else if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            player = new Player();
            // wasRestored is always false here; the library passes true when the player is
            // restored from saved state.
            listener.onInitializationSuccess(this, player, false);
        }
    }

    private void show(String text) {
        if (surface != null) surface.setText(text);
    }

    private final class Player implements YouTubePlayer {
        private PlayerStateChangeListener listener;
        private String videoId;
        private boolean loaded, playing, released;
        private long startedAt;

        private final Runnable progress = new Runnable() {
            @Override public void run() {
                long elapsed = Math.min(PLAYBACK_MILLIS, SystemClock.uptimeMillis() - startedAt);
                show(String.format(Locale.ROOT, "\u25B6 %s\n%d:%02d / %d:%02d", videoId,
                        elapsed / 60000, elapsed / 1000 % 60, PLAYBACK_MILLIS / 60000, PLAYBACK_MILLIS / 1000 % 60));
                if (elapsed >= PLAYBACK_MILLIS) {
                    playing = false;
                    if (listener != null) listener.onVideoEnded();
                } else {
                    handler.postDelayed(this, 1000 - elapsed % 1000);
                }
            }
        };

        /**
         * Style, audio focus and fullscreen requests (this and the next two methods) are ignored
         * in this stub, while the library changes the player's controls, audio focus handling and
         * fullscreen state.
         */
        @Override public void setPlayerStyle(PlayerStyle style) {
        }

        @Override public void setManageAudioFocus(boolean manageAudioFocus) {
        }

        @Override public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }

        @Override public void setFullscreen(boolean fullscreen) {
        }

        @Override public void cueVideo(String id) {
            // After release this stub ignores calls without error, where the library throws
            // IllegalStateException for a released player.
            if (released) return;
            videoId = id;
            loaded = false;
            show(id);
            if (listener != null) listener.onLoading();
            handler.post(() -> {
                if (released || listener == null) return;
                if (testPlaybackError != null) listener.onError(testPlaybackError);
                else if (id == null || id.isEmpty()) listener.onError(ErrorReason.NOT_PLAYABLE);
                else {
                    loaded = true;
                    listener.onLoaded(id);
                }
            });
        }

        @Override public void play() {
            if (released || !loaded || playing) return;
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            if (listener != null) listener.onVideoStarted();
            handler.post(progress);
        }

        @Override public void release() {
            released = true;
            playing = false;
            handler.removeCallbacks(progress);
        }
    }
}
