/*
 * Login request body that LoganSquare serializes from its two annotated fields. create fills them
 * exactly as given, with no check for null or empty values, and the getters return them unchanged.
 */
package com.bravenix.pmkino3.models.api;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Login body: {"email":"...","password":"..."}.
 */
@JsonObject
public class Credentials {

  @JsonField
  String email;

  @JsonField
  String password;

  public static Credentials create(final String email, final String password) {
    final Credentials credentials = new Credentials();
    credentials.email = email;
    credentials.password = password;
    return credentials;
  }

  public String getEmail() {
    return email;
  }

  public String getPassword() {
    return password;
  }
}
