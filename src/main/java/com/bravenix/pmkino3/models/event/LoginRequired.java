package com.bravenix.pmkino3.models.event;

/**
 * The server refused a call because the user must sign in (again).
 */
public final class LoginRequired {
}
