/*
 * Immutable description of how one performance attribute is drawn as an icon. Instances come only
 * from the two of() factories, since the constructor is private. Equality and hashing cover all
 * four fields, so icons can be kept in sets or used as map keys.
 */
package com.bravenix.pmkino3.models.rules;

import androidx.annotation.DrawableRes;

/**
 * The icon shown for a performance attribute: drawable, its width-to-height ratio, and a priority
 * that orders icons (lower first).
 */
public final class PattrIcon {

  /**
   * Priority given by the three-argument of(). Callers that want an icon placed before or after
   * the default ones pass a lower or higher value.
   */
  private static final int DEFAULT_PRIORITY = 1;

  private final int attrId;
  @DrawableRes
  private final int icon;
  private final float ratio;
  private final int priority;

  private PattrIcon(final int attrId, final int icon, final float ratio, final int priority) {
    this.attrId = attrId;
    this.icon = icon;
    this.ratio = ratio;
    this.priority = priority;
  }

  public static PattrIcon of(final int attrId, @DrawableRes final int icon, final float ratio, final int priority) {
    return new PattrIcon(attrId, icon, ratio, priority);
  }

  public static PattrIcon of(final int attrId, @DrawableRes final int icon, final float ratio) {
    return new PattrIcon(attrId, icon, ratio, DEFAULT_PRIORITY);
  }

  public int getAttrId() {
    return attrId;
  }

  @DrawableRes
  public int getIcon() {
    return icon;
  }

  public int getPriority() {
    return priority;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof PattrIcon)) return false;
    final PattrIcon other = (PattrIcon) o;
    return attrId == other.attrId && icon == other.icon && ratio == other.ratio && priority == other.priority;
  }

  @Override
  public int hashCode() {
    int result = attrId;
    result = 31 * result + icon;
    // The float ratio enters the hash through its raw int bits, because the hash is built only
    // from ints.
    result = 31 * result + Float.floatToIntBits(ratio);
    result = 31 * result + priority;
    return result;
  }
}
