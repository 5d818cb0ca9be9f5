package com.bravenix.pmkino3.models.exception;

/**
 * The server did not accept the e-mail and password.
 */
public class LoginCheckException extends Exception {
}
