package com.bravenix.pmkino3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.server.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Tests against the cinema server replacement: the app is pointed at one loopback port, and each
 * test gets a fresh, empty server there to seed.
 */
public abstract class ServerTest {

  private static int port;
  protected CinemaServer server;

  @BeforeClass public static void pointAppAtServer() throws IOException {
    // Port 0 has the system pick a free port. The socket is closed again so the server can bind
    // that port.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    // Set once per class, before any test starts the app against it.
    System.setProperty(CinemaInfoProvider.PROPERTY_SERVER_URL, "http://127.0.0.1:" + port + "/api/");
  }

  @Before public void startServer() throws IOException {
    server = new CinemaServer();
    // Each test gets a new server on the same port, so the app's base url stays valid.
    server.start(port);
  }

  /** Lets requests still running end and hand their results to the main looper. */
  protected static void settle() throws InterruptedException {
    // About half a second: 10 rounds of 50 ms, draining the main looper each time.
    for (int i = 0; i < 10; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @After public void stopServer() {
    // Runs what the test left posted (e.g. ButterKnife re-enabling clicks) before Robolectric
    // clears the main looper for the next test.
    shadowOf(Looper.getMainLooper()).idle();
    server.stop();
  }
}
