/*
 * Connects the intro start button of OnboardingActivity to its onStartClicked method, and removes
 * that connection on unbind before the base activity binding releases its own part.
 */
package com.bravenix.pmkino3.views.onboarding;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravenix.pmkino3.views.base.BaseActivity_ViewBinding;

import de.filmpalastsalzwedel.android.R;

public class OnboardingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OnboardingActivity target;

  private View viewButtonIntroStart;

  @UiThread
  public OnboardingActivity_ViewBinding(final OnboardingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks the button; the description string names the method in that
    // error.
    view = Utils.findRequiredView(source, R.id.button_intro_start, "method 'onStartClicked'");
    viewButtonIntroStart = view;
    // Rapid repeat clicks are dropped, so the start handler does not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of silently doing nothing.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewButtonIntroStart.setOnClickListener(null);
    viewButtonIntroStart = null;

    // The base binding is released last, after this class's own listener.
    super.unbind();
  }
}
