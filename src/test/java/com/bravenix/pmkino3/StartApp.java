/*
 * Runs the app once against a demo-seeded server and walks at most two screens, starting each
 * activity from the intent the previous one sent. Between steps it waits and drains the main
 * looper so loaded data appears before the texts are printed and the screenshot is taken.
 */
package com.bravenix.pmkino3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.server.CinemaServer;
import com.bravenix.pmkino3.views.StartActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): the cinema server replacement on
 * loopback, then the launcher as the host starts it. Prints what each screen shows and saves
 * a PNG of it to target/screens/; the intro's start button leads on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  /**
   * Static so that one server serves the whole class; it is started before and stopped after all
   * tests.
   */
  private static CinemaServer server;

  @BeforeClass public static void startServer() throws Exception {
    server = new CinemaServer().seedDemo();
    // Port 0 lets the system pick a free port; start returns the base url, which the app then
    // reads from this property.
    System.setProperty(CinemaInfoProvider.PROPERTY_SERVER_URL, server.start(0));
  }

  @AfterClass public static void stopServer() {
    server.stop();
  }

  @Test public void start() throws Exception {
    // ACTION_MAIN mirrors how a launcher starts the app.
    Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // Stops after two screens or once no activity was started.
    for (int screen = 1; next != null && screen <= 2; screen++) {
      // The activity class is resolved from the intent's component name, so any target can be
      // built.
      Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(type, next).setup().get();
      // Twenty rounds of a 100 ms sleep and idling, about two seconds, give background requests
      // time to deliver to the main thread.
      for (int i = 0; i < 20; i++) {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
      }
      View root = activity.getWindow().getDecorView();
      System.out.println("Screen " + screen + ": " + type.getSimpleName());
      print(root);
      save(root, new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png"));
      View start = activity.findViewById(de.filmpalastsalzwedel.android.R.id.button_intro_start);
      // A screen without the intro button is the last one walked.
      if (start == null) {
        break;
      }
      start.performClick();
      next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
  }

  private static void print(View view) {
    // Hidden or gone views are skipped together with all their children.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }

  private static void save(View root, File file) throws Exception {
    // The bitmap takes the decor view's size, so the picture covers the whole window.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // Creates target/screens when it does not exist yet.
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("  (screenshot: " + file + ")");
  }
}
