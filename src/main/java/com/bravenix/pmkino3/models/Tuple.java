/*
 * Immutable pair built through create; either value may be null, and because equals is not
 * overridden, pairs compare by identity.
 */
package com.bravenix.pmkino3.models;

/**
 * Two values carried together.
 */
public final class Tuple<A, B> {

  public final A first;
  public final B second;

  private Tuple(final A first, final B second) {
    this.first = first;
    this.second = second;
  }

  public static <A, B> Tuple<A, B> create(final A first, final B second) {
    return new Tuple<>(first, second);
  }
}
