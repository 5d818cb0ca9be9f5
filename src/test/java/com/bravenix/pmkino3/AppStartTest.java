/*
 * Robolectric test of the launch flow against the loopback server: a first start leads through the
 * intro to the main screen, and a second start within the same test skips the intro.
 */
package com.bravenix.pmkino3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravenix.pmkino3.views.StartActivity;
import com.bravenix.pmkino3.views.main.MainActivity;
import com.bravenix.pmkino3.views.onboarding.OnboardingActivity;

import de.filmpalastsalzwedel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTest {

  @Test public void launcherOpensTheMainScreen() {
    App app = (App) RuntimeEnvironment.getApplication();
    assertNotNull(App.daggerComponent(app));

    // A first start shows the intro, whose button leads to the main screen.
    StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
    // StartActivity only forwards: it finishes itself and records the next activity's intent.
    assertTrue(start.isFinishing());
    // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
    // start.
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
    // The intro is built with the forwarded intent, so it receives the same extras.
    OnboardingActivity intro = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
    intro.findViewById(R.id.button_intro_start).performClick();
    next = shadowOf(app).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    // At least one attached fragment shows that the main screen set up its content.
    assertFalse(main.getSupportFragmentManager().getFragments().isEmpty());

    // Later starts go straight to the main screen.
    Robolectric.buildActivity(StartActivity.class).setup();
    assertEquals(MainActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }
}
