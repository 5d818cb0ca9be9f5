package com.bravenix.pmkino3.models;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;

/**
 * LoganSquare converter for enum fields: an enum travels in JSON as its constant's name, a
 * missing value as null. Each enum that travels has a nested Converter with a no-arg constructor.
 */
public abstract class JsonEnumConverter<E extends Enum<E>> extends StringBasedTypeConverter<E> {

  /**
   * Kept because Enum.valueOf needs the class, and E is erased at runtime.
   */
  private final Class<E> type;

  protected JsonEnumConverter(final Class<E> type) {
    this.type = type;
  }

  @Override
  public E getFromString(final String name) {
    // A name that is no constant of type throws IllegalArgumentException and fails the parse.
    return name == null ? null : Enum.valueOf(type, name);
  }

  @Override
  public String convertToString(final E value) {
    return value == null ? null : value.name();
  }
}
