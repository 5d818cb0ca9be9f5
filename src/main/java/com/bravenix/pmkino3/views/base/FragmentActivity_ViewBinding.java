/*
 * Binds the header menu button to FragmentActivity.onBackClicked through a debouncing listener, on
 * top of the parent bindings. unbind works once: it clears the target, removes the listener and
 * then unbinds the parent, and a second call throws IllegalStateException.
 */
package com.bravenix.pmkino3.views.base;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.filmpalastsalzwedel.android.R;

public class FragmentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FragmentActivity target;

  private View viewButtonHeaderMenu;

  @UiThread
  public FragmentActivity_ViewBinding(final FragmentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the source view has no button_header_menu.
    view = Utils.findRequiredView(source, R.id.button_header_menu, "method 'onBackClicked'");
    viewButtonHeaderMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewButtonHeaderMenu.setOnClickListener(null);
    viewButtonHeaderMenu = null;

    super.unbind();
  }
}
