/*
 * Binds a TicketSelectFragment to its view: the optional progress bar, the required picker
 * container and the continue text. Clicks on continue reach onContinueClicked through a debounced
 * listener, and a boolean and a color resource are read into fields. unbind nulls the view fields
 * and detaches the listener, and it may run only once.
 */
package com.bravenix.pmkino3.views.main.ticketselect;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.filmpalastsalzwedel.android.R;

public class TicketSelectFragment_ViewBinding implements Unbinder {
  private TicketSelectFragment target;

  private View view2131624570;

  public TicketSelectFragment_ViewBinding(final TicketSelectFragment target, View source) {
    this.target = target;

    View view;
    // An optional lookup leaves progressBar null when the layout lacks that view, which is why
    // showLoading and hideLoading check for null.
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.layoutPickers = Utils.findRequiredViewAsType(source, R.id.layout_ticket_pickers, "field 'layoutPickers'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'tvContinue' and method 'onContinueClicked'");
    target.tvContinue = Utils.castView(view, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    view2131624570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // These resource values are read once at bind time, and unbind leaves them set.
    target.applyFskFilters = res.getBoolean(R.bool.apply_fsk_filters);
    target.infoBgBaseColor = ContextCompat.getColor(context, R.color.bg_seatchoice_types_base);
  }

  @Override
  public void unbind() {
    TicketSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.layoutPickers = null;
    target.tvContinue = null;

    // Detaching the listener drops the continue view's reference back to the fragment.
    view2131624570.setOnClickListener(null);
    view2131624570 = null;
  }
}
