package com.bravenix.pmkino3.models.event;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.models.User;

/**
 * A user signed in (user given) or the signed-in user signed out (null).
 */
public final class LoginStateChanged {
  private final User user;

  public LoginStateChanged(final User user) {
    this.user = user;
  }

  /**
   * Empty after a sign-out, and holds the user after a sign-in.
   */
  public Optional<User> signedInUser() {
    return Optional.ofNullable(user);
  }
}
