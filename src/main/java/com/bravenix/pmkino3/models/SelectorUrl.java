package com.bravenix.pmkino3.models;

/**
 * Address of the cinema selector, the server that lists the cinemas of a multi-cinema app.
 */
public final class SelectorUrl {

  private final String url;

  public SelectorUrl(final String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public boolean equals(final Object o) {
    // Equal by url string, so instances compare as the same address in sets and as map keys.
    return this == o || o instanceof SelectorUrl && url.equals(((SelectorUrl) o).url);
  }

  @Override
  public int hashCode() {
    return url.hashCode();
  }

  @Override
  public String toString() {
    // The bare url, so it can be used wherever the address is needed as text.
    return url;
  }
}
