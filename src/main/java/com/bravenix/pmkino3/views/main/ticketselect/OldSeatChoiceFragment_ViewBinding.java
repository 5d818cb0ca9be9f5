/*
 * Binds an OldSeatChoiceFragment to its inflated view. The constructor finds the content layout
 * and the continue button, and routes the button's clicks through a debouncing listener to
 * onContinueClicked. It also reads a boolean and a color resource into the fragment. unbind undoes
 * the view parts and may run only once.
 */
package com.bravenix.pmkino3.views.main.ticketselect;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.filmpalastsalzwedel.android.R;

public class OldSeatChoiceFragment_ViewBinding implements Unbinder {
  private OldSeatChoiceFragment target;

  /**
   * The continue button is kept so that unbind can detach its click listener.
   */
  private View view2131624779;

  public OldSeatChoiceFragment_ViewBinding(final OldSeatChoiceFragment target, View source) {
    this.target = target;

    View view;
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'layoutContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_continue, "method 'onContinueClicked'");
    view2131624779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resource values are read once here, and unbind leaves them in place.
    target.applyFskFilters = res.getBoolean(R.bool.apply_fsk_filters);
    target.bgInfoColorBase = ContextCompat.getColor(context, R.color.bg_seatchoice_types_base);
  }

  @Override
  public void unbind() {
    OldSeatChoiceFragment target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContent = null;

    view2131624779.setOnClickListener(null);
    view2131624779 = null;
  }
}
