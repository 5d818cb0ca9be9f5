package com.bravenix.pmkino3.models.exception;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bravenix.pmkino3.utils.Json;

/**
 * The cinema server answered a call with an error status. The error body is JSON like
 * {"httpStatus":409,"errorCode":"SEATS_ONLY_BUY","message":"..."}; without a readable body only
 * the status is known.
 */
public class ApiException extends RuntimeException {

  /**
   * Error codes the app reacts to; the server may send others.
   */
  public enum ErrorCode {
    SEATS_ONLY_BUY
  }

  private final Response response;

  public ApiException(final Response response) {
    // The server's message when the body had one, otherwise "HTTP " plus the status, e.g. "HTTP
    // 409".
    super(response.message != null ? response.message : "HTTP " + response.httpStatus);
    this.response = response;
  }

  /**
   * The exception for an answer with the status and body; the status always wins over the one in
   * the body.
   */
  public static ApiException create(final int httpStatus, final String body) {
    Response response = null;
    try {
      // An empty body, or one that fails to parse with a RuntimeException, leaves response null,
      // and an empty Response is used.
      response = body == null || body.isEmpty() ? null : Json.from(body, Response.class);
    } catch (RuntimeException e) {
      // not an error document
    }
    if (response == null) {
      response = new Response();
    }
    // Set after parsing so the real status replaces the one in the body: a body saying 400 with
    // status 409 gives 409.
    response.httpStatus = httpStatus;
    return new ApiException(response);
  }

  public Response getResponse() {
    return response;
  }

  public boolean isError(final ErrorCode code) {
    // False when the body had no errorCode. The match is the exact constant name.
    return code.name().equals(response.errorCode);
  }

  @JsonObject
  public static class Response {
    @JsonField
    int httpStatus;

    @JsonField
    String errorCode;

    @JsonField
    String message;

    public int getHttpStatus() {
      return httpStatus;
    }

  }
}
