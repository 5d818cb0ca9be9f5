/*
 * Connects a PricePickerModel to its inflated row. It finds the counter and name texts and the two
 * buttons, and routes the button clicks through debouncing listeners to onMinusClicked and
 * onPlusClicked. unbind clears every bound field and detaches both listeners, and it may run only
 * once.
 */
package com.bravenix.pmkino3.views.main.ticketselect;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.filmpalastsalzwedel.android.R;

public class PricePickerModel_ViewBinding implements Unbinder {
  private PricePickerModel target;

  /**
   * The plus button view, kept so that unbind can remove its click listener.
   */
  private View view2131624317;

  /**
   * The minus button view, kept for the same reason.
   */
  private View view2131624316;

  public PricePickerModel_ViewBinding(final PricePickerModel target, View source) {
    this.target = target;

    View view;
    target.tvCounter = Utils.findRequiredViewAsType(source, R.id.tv_picker_counter, "field 'tvCounter'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_picker_name, "field 'tvName'", TextView.class);
    // One lookup serves both as the buttonMinus field and as the click target; a required lookup
    // throws if the row layout lacks the id.
    view = Utils.findRequiredView(source, R.id.button_picker_less, "field 'buttonMinus' and method 'onMinusClicked'");
    target.buttonMinus = Utils.castView(view, R.id.button_picker_less, "field 'buttonMinus'", ImageButton.class);
    view2131624316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_picker_more, "field 'buttonPlus' and method 'onPlusClicked'");
    target.buttonPlus = Utils.castView(view, R.id.button_picker_more, "field 'buttonPlus'", ImageButton.class);
    view2131624317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PricePickerModel target = this.target;
    // Guards against a double unbind, for example when remove is called twice on the same model.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCounter = null;
    target.tvName = null;
    target.buttonMinus = null;
    target.buttonPlus = null;

    view2131624316.setOnClickListener(null);
    view2131624316 = null;
    view2131624317.setOnClickListener(null);
    view2131624317 = null;
  }
}
