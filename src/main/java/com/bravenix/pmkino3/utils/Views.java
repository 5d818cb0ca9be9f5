/*
 * Static helpers for building and adjusting Android views: a list divider sized from dimension
 * resources, visibility toggles, programmatic table-row params and text views, a reflective
 * override of ViewPager's page-scroll duration, and a one-shot pre-draw hook. The methods share no
 * mutable state. The only shared values are two reflected ViewPager fields, resolved once when the
 * class loads and read only by setViewPagerAnimationDuration.
 */
package com.bravenix.pmkino3.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TableRow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.functions.Action0;
import com.bravenix.ui.PMTextView;
import com.bravenix.util.PMUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.filmpalastsalzwedel.android.R;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.lang.reflect.Field;

import timber.log.Timber;

public final class Views {

  /**
   * If either lookup yields an empty Optional, setViewPagerAnimationDuration returns without
   * changing the pager.
   */
  private static final Optional<Field> F_VIEWPAGER_SCROLLER = Reflective.field(ViewPager.class, "mScroller", true);
  private static final Optional<Field> F_VIEWPAGER_INTERPOLATOR = Reflective.field(ViewPager.class, "sInterpolator", true);

  public static RecyclerView.ItemDecoration divider(Context context) {
    Resources res = context.getResources();
    int height = res.getDimensionPixelSize(R.dimen.list_item_divider_height);
    // A zero divider height turns the divider off entirely, so callers get null and must check it
    // before adding it as an item decoration.
    if (height == 0) return null;
    int margin = res.getDimensionPixelSize(R.dimen.list_item_divider_margin);
    return new HorizontalDividerItemDecoration.Builder(context)
        .color(PMUtil.support23getColor(context, R.color.bg_divider))
        .margin(margin, margin)
        .size(height)
        .build();
  }

  public static void setVisibleOrGoneIf(View view, boolean visible) {
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public static void setVisibleOrInvisibleIf(View view, boolean visible) {
    view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  public static void clearImage(ImageView target) {
    target.setImageResource(android.R.color.transparent);
  }

  public static TableRow.LayoutParams tableRowLayoutParams(int width, int weight, int gravity) {
    TableRow.LayoutParams params = new TableRow.LayoutParams(width);
    params.weight = weight;
    params.gravity = gravity;
    return params;
  }

  public static PMTextView textView(Context context, String text, int textColor, String typefacePath) {
    return textView(context, text, textColor, typefacePath, -1);
  }

  public static PMTextView textView(Context context, String text, int textColor,
                                    String typefacePath, int gravity) {
    final PMTextView view = new PMTextView(context);
    view.setText(text);
    view.setTextColor(textColor);
    // -1 means "keep the view's default gravity"; the four-argument overload passes it.
    if (gravity != -1) view.setGravity(gravity);
    if (typefacePath != null) CalligraphyUtils.applyFontToTextView(context, view, typefacePath);
    return view;
  }

  public static void setViewPagerAnimationDuration(ViewPager viewPager, final int mDurationTime) {
    if (!F_VIEWPAGER_SCROLLER.isPresent() || !F_VIEWPAGER_INTERPOLATOR.isPresent()) return;
    Field mScroller = F_VIEWPAGER_SCROLLER.get();
    Field sInterpolator = F_VIEWPAGER_INTERPOLATOR.get();

    try {
      // Swaps the pager's scroller for one that keeps ViewPager's interpolator but ignores the
      // requested duration, so every page scroll lasts mDurationTime. sInterpolator is read with a
      // null receiver, which works only because that field is static.
      mScroller.set(viewPager, new Scroller(viewPager.getContext(), (Interpolator) sInterpolator.get(null)) {
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
          super.startScroll(startX, startY, dx, dy, mDurationTime);
        }
      });
    } catch (Exception e) {
      // Any reflection failure is only logged, and the pager keeps its existing scroller.
      Timber.w(e, "couldnt");
    }
  }

  public static void doOnceBeforeDraw(View view, Action0 action) {
    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override public boolean onPreDraw() {
        // The listener removes itself before running the action, so the action runs exactly once
        // even if it triggers further layout passes.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        action.call();
        // Returning false cancels the current drawing pass.
        return false;
      }
    });
  }
}
