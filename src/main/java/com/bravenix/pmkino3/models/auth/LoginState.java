package com.bravenix.pmkino3.models.auth;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.models.User;

/**
 * Whether nobody, a guest or a registered user is signed in.
 */
public enum LoginState {
  SIGNED_OUT, GUEST, SIGNED_IN;

  /**
   * user itself must not be null; an empty Optional means SIGNED_OUT. A present user with guest
   * set is GUEST.
   */
  public static LoginState of(final Optional<User> user) {
    if (!user.isPresent()) {
      return SIGNED_OUT;
    }
    return user.get().isGuest() ? GUEST : SIGNED_IN;
  }

  /**
   * True for guests too: they have purchases of their own.
   */
  public boolean isSignedIn() {
    return this != SIGNED_OUT;
  }
}
