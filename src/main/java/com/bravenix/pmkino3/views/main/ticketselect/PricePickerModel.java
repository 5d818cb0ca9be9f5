/*
 * Builds one row for a single price group, with minus and plus buttons, a name and a counter, and
 * appends it to a parent LinearLayout. Button taps go to a callback together with the group's id
 * and the direction. The model never changes the count itself: the owner shows new numbers through
 * setCount and takes the row out with remove.
 */
package com.bravenix.pmkino3.views.main.ticketselect;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bravenix.pmkino3.functions.Action2;
import com.bravenix.pmkino3.utils.KinoUtil;
import com.bravenix.util.PMUtil;

import de.filmpalastsalzwedel.android.R;

public class PricePickerModel {
  @BindView(R.id.button_picker_less)
  ImageButton buttonMinus;

  @BindView(R.id.button_picker_more)
  ImageButton buttonPlus;

  @BindView(R.id.tv_picker_counter)
  TextView tvCounter;

  @BindView(R.id.tv_picker_name)
  TextView tvName;

  private LinearLayout parent;

  private View layout;

  private final Unbinder unbinder;

  private final String priceGroupId;

  /**
   * Receives the price group id, plus true for plus or false for minus; the callback decides
   * whether the count really changes.
   */
  private final Action2<String, Boolean> onTap;

  PricePickerModel(PriceGroupInfo pgInfo, LinearLayout parent, Action2<String, Boolean> onTap) {
    this.parent = parent;
    this.priceGroupId = pgInfo.getId();
    this.onTap = onTap;
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflated without attaching (false), so that it can be added below with its own layout
    // params.
    layout = inflater.inflate(R.layout.include_picker, parent, false);
    // Binding must come before the button and text setup below, because those fields stay null
    // until bound.
    unbinder = ButterKnife.bind(this, layout);
    Drawable minusDrawable = PMUtil.support21getDrawable(context, R.drawable.ic_button_minus);
    Drawable plusDrawable = PMUtil.support21getDrawable(context, R.drawable.ic_button_plus);
    Drawable minusTinted = KinoUtil.support21setDrawableTintList(context, minusDrawable, R.color.button_plusminus_selector);
    Drawable plusTinted = KinoUtil.support21setDrawableTintList(context, plusDrawable, R.color.button_plusminus_selector);
    buttonMinus.setImageDrawable(minusTinted);
    buttonPlus.setImageDrawable(plusTinted);
    tvName.setText(pgInfo.getName());
    tvCounter.setText(String.valueOf(pgInfo.getCount()));
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.bottomMargin = layout.getContext().getResources().getDimensionPixelSize(R.dimen.price_group_margin_bottom);
    parent.addView(layout, lp);
  }

  public void remove() {
    // Unbinding drops the view references and click listeners, so a setCount after remove would
    // fail on a null counter.
    unbinder.unbind();
    parent.removeView(layout);
  }

  @OnClick(R.id.button_picker_less)
  void onMinusClicked() {
    handleButtonTap(false);
  }

  @OnClick(R.id.button_picker_more)
  void onPlusClicked() {
    handleButtonTap(true);
  }

  private void handleButtonTap(boolean increase) {
    onTap.call(priceGroupId, increase);
  }

  void setCount(int count) {
    tvCounter.setText(String.valueOf(count));
  }
}
