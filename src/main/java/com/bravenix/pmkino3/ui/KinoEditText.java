package com.bravenix.pmkino3.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Text field with a floating hint; the EditText inside is declared as its child in the layout.
 */
public class KinoEditText extends TextInputLayout {

  public KinoEditText(Context context) {
    super(context);
  }

  public KinoEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KinoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * getEditText() is null until the child EditText has been added, so these need the inflated
   * layout.
   */
  public Editable getText() {
    return getEditText().getText();
  }

  public void setText(CharSequence text) {
    getEditText().setText(text);
  }
}
