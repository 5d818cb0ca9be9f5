/*
 * Looks up each view InfoActivity needs in the source view by id, stores it in the activity's
 * field, and wires the back and share buttons to the activity's handlers through debouncing click
 * listeners. The constructor lets the base binding run first and then binds this screen's views.
 * unbind undoes this: it clears the activity's fields and both button listeners, then hands on to
 * the base unbind. unbind can run only once, because a second call finds the target already
 * cleared and throws.
 */
package com.bravenix.pmkino3.views.main.info;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import antistatic.spinnerwheel.WheelHorizontalView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.bravenix.pmkino3.ui.RippleView;
import com.bravenix.pmkino3.views.base.BaseActivity_ViewBinding;
import com.bravenix.pmkino3.views.main.info.widget.InfoPosterImageView;
import com.bravenix.ui.PMTextView;

import de.filmpalastsalzwedel.android.R;

public class InfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound, set in the constructor and nulled by unbind; unbind treats a null
   * here as proof that the bindings were already cleared.
   */
  private InfoActivity target;

  /**
   * Kept so that unbind can detach the back button's listener, which holds a reference to the
   * activity.
   */
  private View viewButtonBack;

  /**
   * Kept so that unbind can detach the share button's listener, for the same reason as the back
   * button.
   */
  private View viewButtonShare;

  @UiThread
  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    // The base class binds its share of the activity before this class fills in the info screen's
    // own fields.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the source or the view has a different
    // type; the quoted text names the field in that error.
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", InfoPosterImageView.class);
    target.ivPosterSmall = Utils.findRequiredViewAsType(source, R.id.iv_poster_small, "field 'ivPosterSmall'", ImageView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.ivAmbient = Utils.findRequiredViewAsType(source, R.id.iv_ambient, "field 'ivAmbient'", ImageView.class);
    target.ivTrailerBackground = Utils.findRequiredViewAsType(source, R.id.iv_trailer_background, "field 'ivTrailerBackground'", ImageView.class);
    target.ivTrailerButton = Utils.findRequiredViewAsType(source, R.id.iv_trailer_button, "field 'ivTrailerButton'", ImageView.class);
    target.ivTrailerPlay = Utils.findRequiredViewAsType(source, R.id.iv_trailer_play, "field 'ivTrailerPlay'", ImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", PMTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvDescriptionCaption = Utils.findRequiredViewAsType(source, R.id.tv_description_caption, "field 'tvDescriptionCaption'", TextView.class);
    target.tvActors = Utils.findRequiredViewAsType(source, R.id.tv_actors, "field 'tvActors'", TextView.class);
    target.tvActorsCaption = Utils.findRequiredViewAsType(source, R.id.tv_actors_caption, "field 'tvActorsCaption'", TextView.class);
    target.tvVotes = Utils.findRequiredViewAsType(source, R.id.tv_votes, "field 'tvVotes'", TextView.class);
    target.tvVotesCaption = Utils.findRequiredViewAsType(source, R.id.tv_votes_caption, "field 'tvVotesCaption'", TextView.class);
    target.tvOVTitle = Utils.findRequiredViewAsType(source, R.id.tv_ov_title, "field 'tvOVTitle'", TextView.class);
    target.tvOVTitleCaption = Utils.findRequiredViewAsType(source, R.id.tv_ov_title_caption, "field 'tvOVTitleCaption'", TextView.class);
    target.tvProduction = Utils.findRequiredViewAsType(source, R.id.tv_production, "field 'tvProduction'", TextView.class);
    target.tvProductionCaption = Utils.findRequiredViewAsType(source, R.id.tv_production_caption, "field 'tvProductionCaption'", TextView.class);
    target.layoutSharing = Utils.findRequiredViewAsType(source, R.id.layout_sharing, "field 'layoutSharing'", LinearLayout.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    target.layoutTrailer = Utils.findRequiredViewAsType(source, R.id.layout_trailer, "field 'layoutTrailer'", RippleView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    // layoutContent is bound as a plain View, so no type check or cast happens for it.
    target.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.wheelDaySelection = Utils.findRequiredViewAsType(source, R.id.wheel_day_selection, "field 'wheelDaySelection'", WheelHorizontalView.class);
    target.wheelTimeSelection = Utils.findRequiredViewAsType(source, R.id.wheel_time_selection, "field 'wheelTimeSelection'", WheelHorizontalView.class);
    // The quoted text names the handler method in the error raised when the button id is missing.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackButtonClicked'");
    viewButtonBack = view;
    // A debouncing listener ignores repeated taps in quick succession, so a fast double tap runs
    // the back action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share, "method 'onTopShareClicked'");
    viewButtonShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to ImageButton, the parameter type of onTopShareClicked; a view
        // of another type fails here at click time, with an error naming the method and its
        // parameter.
        target.onTopShareClicked(Utils.castParam(p0, "doClick", 0, "onTopShareClicked", 0, ImageButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding keeps no hold on the activity
    // after this point.
    this.target = null;

    target.ivPoster = null;
    target.ivPosterSmall = null;
    target.ivHeader = null;
    target.ivAmbient = null;
    target.ivTrailerBackground = null;
    target.ivTrailerButton = null;
    target.ivTrailerPlay = null;
    target.tvInfo = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvDescriptionCaption = null;
    target.tvActors = null;
    target.tvActorsCaption = null;
    target.tvVotes = null;
    target.tvVotesCaption = null;
    target.tvOVTitle = null;
    target.tvOVTitleCaption = null;
    target.tvProduction = null;
    target.tvProductionCaption = null;
    target.layoutSharing = null;
    target.layoutInfo = null;
    target.layoutTrailer = null;
    target.appBarLayout = null;
    target.layoutContent = null;
    target.progressBar = null;
    target.wheelDaySelection = null;
    target.wheelTimeSelection = null;

    // Each anonymous listener captures the activity, so the listeners are removed here; nulling
    // the fields alone would leave the buttons still pointing at it.
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
    viewButtonShare.setOnClickListener(null);
    viewButtonShare = null;

    // The base unbind comes last, after this class has released its own views.
    super.unbind();
  }
}
