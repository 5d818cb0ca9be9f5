package com.bravenix.pmkino3.models.notify;

/**
 * A push message: title and text, shown in the channel of its category.
 */
public final class Notification {

  /**
   * The channel a message is shown in; a missing or unknown category arrives as DEFAULT.
   */
  public enum Category {
    DEFAULT, NEWS, MOVIE
  }

  public final CharSequence title;
  public final CharSequence message;
  public final Category category;

  public Notification(final CharSequence title, final CharSequence message, final Category category) {
    this.title = title;
    this.message = message;
    this.category = category;
  }
}
