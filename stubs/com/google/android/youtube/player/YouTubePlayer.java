// Stand-in for the YouTube Android Player API (not served): a player of one video with its listener types.
package com.google.android.youtube.player;

/**
 * This stub declares only a few of the library's player methods; the library's interface also has
 * others, such as loadVideo, pause and seekToMillis.
 */
public interface YouTubePlayer {

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum PlayerStyle {
        DEFAULT,
        MINIMAL,
        CHROMELESS
    }

    enum ErrorReason {
        EMPTY_PLAYLIST,
        NETWORK_ERROR,
        NOT_PLAYABLE,
        PLAYER_VIEW_NOT_VISIBLE,
        PLAYER_VIEW_TOO_SMALL,
        UNAUTHORIZED_OVERLAY,
        AUTOPLAY_DISABLED,
        USER_DECLINED_RESTRICTED_CONTENT,
        USER_DECLINED_HIGH_BANDWIDTH,
        UNEXPECTED_SERVICE_DISCONNECTION,
        INTERNAL_ERROR,
        UNKNOWN
    }

    void setPlayerStyle(PlayerStyle style);

    void setManageAudioFocus(boolean manageAudioFocus);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setFullscreen(boolean fullscreen);

    /** Loads the video without starting it. */
    void cueVideo(String videoId);

    void play();

    /** Stops the player for good. */
    void release();
}
