/*
 * Starts TrailerActivity in Robolectric with a title and a trailer URL in its intent, then checks
 * how the screen ends. It either finishes with RESULT_OK after main-looper time has passed, or it
 * finishes with a toast when no player fits the URL or the player reports a failure. Each failure
 * is set beforehand through static test hooks on YouTubeApiServiceUtil and YouTubePlayerFragment.
 * A hook stays set across later activities, so a case clears the hook it no longer wants, and
 * resetPlayer clears all three after every test.
 */
package com.bravenix.pmkino3.views.trailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import de.filmpalastsalzwedel.android.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrailerActivityTest {

  /**
   * Runs after every test and sets all three hooks back to null, so no test starts with a failure
   * left by another.
   */
  @After public void resetPlayer() {
    YouTubeApiServiceUtil.setResultForTesting(null);
    YouTubePlayerFragment.setInitializationFailureForTesting(null);
    YouTubePlayerFragment.setPlaybackErrorForTesting(null);
  }

  /**
   * setup() drives the activity up to resumed. Advancing the main looper's clock by one second
   * then runs the work the start posted or delayed up to that point, such as a toast or finish(),
   * before the caller checks the result.
   */
  private static TrailerActivity play(String url) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrailerActivity.class)
        .putExtra("trailer_title", "Der Sternenfahrer").putExtra("trailer_url", url);
    TrailerActivity activity = Robolectric.buildActivity(TrailerActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    return activity;
  }

  /**
   * Gives the app's text for a string resource, for comparing with the text ShadowToast recorded
   * for the latest toast.
   */
  private static String toast(int text) {
    return RuntimeEnvironment.getApplication().getString(text);
  }

  @Test public void youTubeTrailerPlaysToTheEnd() {
    TrailerActivity activity = play("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=5");
    assertFalse(activity.isFinishing());
    // The activity is still running one second in and is expected to finish only after ten more
    // seconds of looper time, with RESULT_OK as its result.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test public void urlWithoutPlayerIsNotFound() {
    // A link that no player handles ends the screen during the first second, with the
    // trailer-not-found toast.
    assertTrue(play("https://vimeo.com/76979871").isFinishing());
    assertEquals(toast(R.string.toast_trailernotfound), ShadowToast.getTextOfLatestToast());
  }

  @Test public void playerErrorsShowTheirMessage() {
    YouTubeApiServiceUtil.setResultForTesting(YouTubeInitializationResult.SERVICE_INVALID);
    TrailerActivity activity = play("https://youtu.be/dQw4w9WgXcQ");
    assertTrue(activity.isFinishing());
    // A failed service check gives RESULT_CANCELED rather than RESULT_OK, together with the
    // player-unavailable toast.
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertEquals(toast(R.string.toast_trailer_playerunavailable), ShadowToast.getTextOfLatestToast());

    // The hooks are static, so the failure of the case before is cleared here; otherwise it would
    // still be in force for the next play call.
    YouTubeApiServiceUtil.setResultForTesting(null);
    // A failure reported by the fragment while it initializes ends the screen with the
    // internal-error toast.
    YouTubePlayerFragment.setInitializationFailureForTesting(YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
    assertTrue(play("https://youtu.be/dQw4w9WgXcQ").isFinishing());
    assertEquals(toast(R.string.toast_trailer_internalerror), ShadowToast.getTextOfLatestToast());

    YouTubePlayerFragment.setInitializationFailureForTesting(null);
    // A playback error reported after initialization ends the screen with the playback-failed
    // toast.
    YouTubePlayerFragment.setPlaybackErrorForTesting(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
    assertTrue(play("https://youtu.be/dQw4w9WgXcQ").isFinishing());
    assertEquals(toast(R.string.toast_trailer_playbackfailed), ShadowToast.getTextOfLatestToast());

    // a missing service without a store to install it from: a dialog, closing it ends the screen
    YouTubeApiServiceUtil.setResultForTesting(YouTubeInitializationResult.SERVICE_MISSING);
    activity = play("https://youtu.be/dQw4w9WgXcQ");
    Dialog dialog = ShadowDialog.getLatestDialog();
    // In this case the dialog is open while the activity keeps running, so closing the dialog is
    // what has to end the screen.
    assertTrue(dialog.isShowing() && !activity.isFinishing());
    dialog.dismiss();
    // Dialog delivers its dismiss listener through a message on the main looper, so the looper is
    // idled before finishing is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }
}
