/*
 * Binds ConcessionScannerActivity's flash button and header menu button to its onFlashClick and
 * onBackClicked methods using ButterKnife, and undoes this in unbind. Each listener is a
 * DebouncingOnClickListener, which drops a click that follows another too quickly.
 */
package com.bravenix.pmkino3.views.main.concession.scan;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravenix.pmkino3.views.base.BaseActivity_ViewBinding;

import de.filmpalastsalzwedel.android.R;

public final class ConcessionScannerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ConcessionScannerActivity target;

  private View view7f0a0159;

  private View view7f0a00c7;

  public ConcessionScannerActivity_ViewBinding(final ConcessionScannerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the layout has no such view; the string names the bound method for
    // that error.
    view = Utils.findRequiredView(source, R.id.ib_flash, "method 'onFlashClick'");
    view7f0a0159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlashClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_header_menu, "method 'onBackClicked'");
    view7f0a00c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once; a second call throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity.
    view7f0a0159.setOnClickListener(null);
    view7f0a0159 = null;
    view7f0a00c7.setOnClickListener(null);
    view7f0a00c7 = null;

    super.unbind();
  }
}
