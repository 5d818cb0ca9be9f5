package com.bravenix.pmkino3.models;

/**
 * Pixel density of the Passbook images to ask for.
 */
public enum PassbookResolution {
  /**
   * X1 to X3 ask for images at one to three times the base density.
   */
  X1, X2, X3;
}
