/*
 * Shows the details of one movie and lets the user pick a day and a showtime, then start a
 * booking. onCreate prepares the formatters and the day and time wheels, and it sizes the poster
 * and trailer area before the first draw. onStart gives the presenter the movie, the time range
 * and the saved day and asks it to update. The presenter then fills the screen through the show,
 * hide and update callbacks. A change on the day wheel resets the time wheel and filters it to the
 * new date. Trailer, share and reservation actions go through the presenter before the matching
 * activity starts.
 */
package com.bravenix.pmkino3.views.main.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.MarginLayoutParamsCompat;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.WheelHorizontalView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.f2prateek.dart.Dart;
import com.google.android.material.appbar.AppBarLayout;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.feature.FeatureManager;
import com.bravenix.pmkino3.controllers.rules.CinemaRuleProvider;
import com.bravenix.pmkino3.interfaces.sharing.ShareTarget;
import com.bravenix.pmkino3.models.Actor;
import com.bravenix.pmkino3.models.FskRating;
import com.bravenix.pmkino3.models.FskRatings;
import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.models.Performance;
import com.bravenix.pmkino3.models.RatingSummary;
import com.bravenix.pmkino3.models.TimeRange;
import com.bravenix.pmkino3.models.image.ImageLoad;
import com.bravenix.pmkino3.models.mvp.LoadingView;
import com.bravenix.pmkino3.models.sharing.ShareContent;
import com.bravenix.pmkino3.ui.RippleView;
import com.bravenix.pmkino3.utils.Image;
import com.bravenix.pmkino3.utils.KinoUtil;
import com.bravenix.pmkino3.utils.LibraryUtil;
import com.bravenix.pmkino3.utils.Views;
import com.bravenix.pmkino3.views.base.MvpActivity;
import com.bravenix.pmkino3.views.main.booking.BookingActivity;
import com.bravenix.pmkino3.views.main.info.widget.AppBarStateChangeListener;
import com.bravenix.pmkino3.views.main.info.widget.InfoPosterImageView;
import com.bravenix.pmkino3.views.trailer.TrailerActivity;
import com.bravenix.ui.PMTextView;
import com.bravenix.util.PMUtil;

import de.filmpalastsalzwedel.android.R;

import java.util.List;

import javax.inject.Inject;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import timber.log.Timber;

public class InfoActivity extends MvpActivity<InfoMvp.View, InfoMvp.Presenter>
	implements InfoMvp.View, LoadingView {
	/**
	 * Keys written by newIntent and read back with Dart.get in onCreate and onStart, so both sides
	 * depend on these exact strings.
	 */
	private static final String KEY_MOVIE = "movie";
	private static final String KEY_TIME_RANGE = "time_range";
	/**
	 * Width-to-height ratio used to derive the trailer area's height; for example, a 1600 px wide
	 * area gets 1600 / 1.777… = 900 px.
	 */
	private static final double ASPECT_16_9 = 16d / 9d;

	/**
	 * The movie and time range travel as intent extras, so both types must be storable by
	 * Intent.putExtra (Serializable or Parcelable).
	 */
	public static Intent newIntent(Context context, Movie movie, TimeRange timeRange) {
		Intent intent = new Intent(context, InfoActivity.class);
		intent.putExtra(KEY_MOVIE, movie);
		intent.putExtra(KEY_TIME_RANGE, timeRange);
		return intent;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Views and UI
	//////////////////////////////////////////////////////////////////////////////////////////

	@BindView(R.id.iv_poster) InfoPosterImageView ivPoster;
	@BindView(R.id.iv_poster_small) ImageView ivPosterSmall;
	@BindView(R.id.iv_header) ImageView ivHeader;
	@BindView(R.id.iv_ambient) ImageView ivAmbient;
	@BindView(R.id.iv_trailer_background) ImageView ivTrailerBackground;
	@BindView(R.id.iv_trailer_button) ImageView ivTrailerButton;
	@BindView(R.id.iv_trailer_play) ImageView ivTrailerPlay;
	@BindView(R.id.tv_info) PMTextView tvInfo;
	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.tv_description) TextView tvDescription;
	@BindView(R.id.tv_description_caption) TextView tvDescriptionCaption;
	@BindView(R.id.tv_actors) TextView tvActors;
	@BindView(R.id.tv_actors_caption) TextView tvActorsCaption;
	@BindView(R.id.tv_votes) TextView tvVotes;
	@BindView(R.id.tv_votes_caption) TextView tvVotesCaption;
	@BindView(R.id.tv_ov_title) TextView tvOVTitle;
	@BindView(R.id.tv_ov_title_caption) TextView tvOVTitleCaption;
	@BindView(R.id.tv_production) TextView tvProduction;
	@BindView(R.id.tv_production_caption) TextView tvProductionCaption;
	@BindView(R.id.layout_sharing) LinearLayout layoutSharing;
	@BindView(R.id.layout_info) LinearLayout layoutInfo;
	@BindView(R.id.layout_trailer) RippleView layoutTrailer;
	@BindView(R.id.app_bar_layout) AppBarLayout appBarLayout;
	@BindView(R.id.layout_content) View layoutContent;
	@BindView(R.id.progress_bar) ProgressBar progressBar;
	/**
	 * The day wheel's change listener also drives the time wheel, see onDayChanged.
	 */
	@BindView(R.id.wheel_day_selection) WheelHorizontalView wheelDaySelection;
	@BindView(R.id.wheel_time_selection) WheelHorizontalView wheelTimeSelection;

	//////////////////////////////////////////////////////////////////////////////////////////
	// Attributes
	//////////////////////////////////////////////////////////////////////////////////////////

	private DateTimeFormatter dayNameFormat;
	/**
	 * Like dayNameFormat, this is built in onCreate from a string resource, but dayNameFormat uses
	 * KinoUtil's default locale while this one uses the system default locale.
	 */
	private DateTimeFormatter dateFormat;
	private WheelDayAdapter wheelDayAdapter;
	private WheelTimeAdapter wheelTimeAdapter;
	private Vibrator vibrator;
	private AudioManager audioManager;

	/**
	 * Marked for icepick state saving and handed to the presenter in onStart, so a recreated
	 * screen can reselect the same day; it stays null until a day is chosen or a saved value is
	 * restored.
	 */
	@icepick.State LocalDate selectedDate;

	@Override
	public InfoMvp.Presenter createPresenter() {
		return new InfoPresenter();
	}

	/**
	 * Both are assigned through InfoActivity_MembersInjector when onCreateComponent injects this
	 * activity; onCreate reads both, so injection must happen first.
	 */
	@Inject CinemaRuleProvider cinemaRuleProvider;
	@Inject FeatureManager featureManager;

	/* package */ TimeRange timeRange;

	@Override
	protected void onCreateComponent(AppComponent appComponent) {
		super.onCreateComponent(appComponent);
		appComponent.inject(this);
	}

	/**
	 * The bound views are used right after super.onCreate, so the base class must have set the
	 * layout and bound the views by then.
	 */
	@SuppressWarnings("ConstantConditions")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		timeRange = Dart.get(getIntent().getExtras(), KEY_TIME_RANGE);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		dayNameFormat = DateTimeFormatter.ofPattern(getString(R.string.global_format_day_name), KinoUtil.defaultLocale());
		dateFormat = DateTimeFormatter.ofPattern(getString(R.string.global_format_date_with_year));
		wheelDayAdapter = new WheelDayAdapter(this);
		wheelDayAdapter.setItemTextResource(R.id.tv_wheel_item);
		wheelDayAdapter.setItemTextResource2(R.id.tv_wheel_item2);
		wheelDaySelection.setViewAdapter(wheelDayAdapter);
		// Six items are visible at once on each wheel.
		wheelDaySelection.setVisibleItems(6);
		wheelDaySelection.addChangingListener(this::onDayChanged);
		wheelDaySelection.addClickingListener(this::onDayClicked);


		// The movie extra is read again in onStart; here it only seeds the time adapter, whose
		// movie updateMovie can later replace.
		Movie movie = Dart.get(getIntent().getExtras(), KEY_MOVIE);
		// The featureManager flag is read once here and fixed for the adapter's lifetime.
		wheelTimeAdapter = new WheelTimeAdapter(this, movie, cinemaRuleProvider, featureManager.showTheaterID());
		wheelTimeAdapter.setItemResource(R.layout.wheel_item_info_time_unselected);
		wheelTimeAdapter.setItemTextResource(R.id.tv_wheel_item);
		wheelTimeAdapter.setItemTextResource2(R.id.tv_wheel_theater);
		wheelTimeSelection.setViewAdapter(wheelTimeAdapter);
		wheelTimeSelection.setVisibleItems(6);
		wheelTimeSelection.addChangingListener(this::onTimeChanged);
		wheelTimeSelection.addClickingListener(this::onTimeClicked);

		// Playback is requested only when the ripple animation completes, not on the raw touch.
		layoutTrailer.setOnRippleCompleteListener(view -> getPresenter().requestTrailerPlayback());

		// Removed again in onDestroyed so the listener does not outlive the activity.
		appBarLayout.addOnOffsetChangedListener(appBarStateChangeListener);

		// Runs once before the first draw, after layout, so layoutTrailer.getWidth() returns its
		// measured width rather than 0.
		Views.doOnceBeforeDraw(layoutContent, () -> {
			// Size the poster relative to the screen, keeping its aspect ratio
			int height, width;

			if (isPortrait()) {
				// Portrait example: on a 1080 px wide screen the width is 324, and the height is
				// 324 × 1.4125 = 457.65, truncated to 457.
				width = (int) (getScreenWidth() * 0.3d);
				height = (int) (width * 1.4125d);
			} else {
				height = (int) (getScreenHeight() * 0.5d);
				// Landscape example: on a 1080 px high screen the height is 540, and the width is
				// 540 / 1.4125 = 382.3, truncated to 382.
				width = (int) (height / 1.4125d);
			}

			ViewGroup.LayoutParams params = PMUtil.getLayoutParams(ivPoster);
			params.width = width;
			params.height = height;
			ivPoster.setLayoutParams(params);
			ivPoster.requestLayout();

			// The trailer height follows its width at a 16:9 ratio
			width = layoutTrailer.getWidth();
			params = PMUtil.getLayoutParams(layoutTrailer);
			params.height = (int) (width / ASPECT_16_9);
			layoutTrailer.setLayoutParams(params);
			layoutTrailer.requestLayout();
		});
	}

	/**
	 * Runs on every start, so coming back to the screen reloads the data; selectedDate lets the
	 * presenter keep the last chosen day.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Movie movie = Dart.get(getIntent().getExtras(), KEY_MOVIE);
		getPresenter().setArguments(movie, timeRange, selectedDate);
		getPresenter().requestUpdate();
	}

	/**
	 * The result is only logged; nothing else happens with it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Timber.e("OnActivityResult! request code=%d, result code=%d, data=%s", requestCode, resultCode, data);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_info;
	}

	@Override
	protected void onDestroyed() {
		super.onDestroyed();
		appBarLayout.removeOnOffsetChangedListener(appBarStateChangeListener);
	}

	@Override
	public void updateHeader(TimeRange range) {

	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Event listeners
	//////////////////////////////////////////////////////////////////////////////////////////

	@OnClick(R.id.button_back) void onBackButtonClicked() {
		finish();
	}

	/**
	 * The share icon's animation is started before the presenter is asked, so it plays while the
	 * share intent is prepared.
	 */
	@OnClick(R.id.button_share) void onTopShareClicked(ImageButton shareButton) {
		Drawable drawable = shareButton.getDrawable();
		// Try to start animation as soon as you can
		if (drawable != null && drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}

		getPresenter().requestShareIntent(getApplicationContext());
	}

	/**
	 * The time selection goes back to the first item in both the adapter and the wheel, and only
	 * then is the adapter filtered to the newly selected date, so each new day starts on its first
	 * performance.
	 */
	void onDayChanged(AbstractWheel wheel, int old, int value) {
		vibrate();
		wheelDayAdapter.setCurrentItem(value);
		wheelDaySelection.stopScrolling();
		wheelTimeAdapter.setCurrentItem(0);
		wheelTimeSelection.setCurrentItem(0);
		selectedDate = wheelDayAdapter.getSelectedDate();
		wheelTimeAdapter.updateToDate(selectedDate);
	}

	/**
	 * Tapping another day scrolls there with animation, and the change listener then does the
	 * work; tapping the current day does nothing.
	 */
	void onDayClicked(AbstractWheel wheel, int value) {
		if (wheel.getCurrentItem() != value)
			wheel.setCurrentItem(value, true);
	}

	// Clicking a second time on the selected performance requests a reservation,
	// otherwise the clicked performance gets selected
	void onTimeClicked(AbstractWheel wheel, int value) {
		// getCurrentPerformance comes from the adapter, which onTimeChanged keeps on the same item
		// as the wheel.
		if (wheel.getCurrentItem() == value) {
			getPresenter().requestStartReservation(wheelTimeAdapter.getMovie(), wheelTimeAdapter.getCurrentPerformance());
		} else {
			wheel.setCurrentItem(value, true);
		}
	}

	/**
	 * Keeps the adapter's current item matched to the wheel so that onTimeClicked books the
	 * performance the user sees selected.
	 */
	void onTimeChanged(AbstractWheel wheel, int old, int value) {
		vibrate();
		wheelTimeAdapter.setCurrentItem(value);
	}

	/**
	 * A 16 ms pulse for each wheel step; it is skipped only in silent ringer mode, so vibrate mode
	 * still vibrates.
	 */
	private void vibrate() {
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
			vibrator.vibrate(16L);
	}

	/**
	 * The assigned-seat and seat-selection callbacks both open the same booking screen with the
	 * movie and the performance.
	 */
	private void startBookingProcess(Movie movie, Performance performance) {
		Intent intent = BookingActivity.newIntent(this, movie, performance);
		startActivity(intent);
	}

	@Override public void updateMovie(Movie movie) {
		wheelTimeAdapter.setMovie(movie);
	}

	/**
	 * Nulls are filtered out of the two label arrays only; the full dates list goes to
	 * setMovieDates and indexOf unchanged. If selectedDate is not in the list, index is -1 and
	 * that value reaches both the adapter and the wheel.
	 */
	@Override public void updatePerformanceDates(List<LocalDate> dates, LocalDate selectedDate, TimeRange range) {
		final String[] dayNames = Stream.of(dates)
										.filter(date -> date != null)
										.map(date -> dayNameFormat.format(date))
										.toArray(String[]::new);

		final String[] dateNames = Stream.of(dates)
										 .filter(date -> date != null)
										 .map(date -> dateFormat.format(date))
										 .toArray(String[]::new);

		wheelDayAdapter.setMovieDates(dates);
		wheelDayAdapter.setItems(dayNames, dateNames);

		int index = dates.indexOf(selectedDate);

		wheelDayAdapter.setCurrentItem(index);

		// The wheel is moved on a later pass of the message loop, after the new items have been
		// set; the null check covers the field having been cleared by then.
		wheelDaySelection.post(() -> {
			if (wheelDaySelection != null)
				wheelDaySelection.setCurrentItem(index);
		});

		// The time list follows the presenter's selected date immediately and does not wait for
		// the deferred wheel update.
		wheelTimeAdapter.updateToDate(selectedDate);
	}

	@Override
	public void showGeneralInfo(String title, String description, int duration, FskRating fskRating) {
		tvTitle.setText(title);
		tvDescription.setText(description);
		tvInfo.setText(KinoUtil.createMovieInfoString(this, duration, fskRating));
		tvInfo.setCompoundDrawablesWithIntrinsicBounds(FskRatings.iconOf(fskRating), 0, 0, 0);
	}

	@Override
	public void showActors(List<Actor> actors) {
		tvActorsCaption.setVisibility(View.VISIBLE);
		tvActors.setVisibility(View.VISIBLE);
		// Null actors are skipped and the remaining names are joined with commas.
		tvActors.setText(KinoUtil.commaSeparated(Stream.of(actors).withoutNulls().map(Actor::getName).toList()));
	}

	@Override
	public void hideActors() {
		tvActorsCaption.setVisibility(View.GONE);
		tvActors.setVisibility(View.GONE);
	}

	@Override
	public void showVotes(List<RatingSummary> ratingSummaries) {
		RatingSummary summary = ratingSummaries.get(0);
		if (summary != null) {
			tvVotesCaption.setVisibility(View.VISIBLE);
			tvVotes.setVisibility(View.VISIBLE);
			tvVotes.setText(getString(R.string.tv_vote_description, String.format("%.1f", summary.getAverage())));
		}
	}

	@Override
	public void hideVotes() {
		tvVotesCaption.setVisibility(View.GONE);
		tvVotes.setVisibility(View.GONE);
	}

	@Override
	public void showOVTitle(String title) {
		tvOVTitle.setText(title);
		tvOVTitle.setVisibility(View.VISIBLE);
		tvOVTitleCaption.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideOVTitle() {
		tvOVTitle.setVisibility(View.GONE);
		tvOVTitleCaption.setVisibility(View.GONE);
	}

	@Override
	public void showProductionInfo(String production) {
		tvProduction.setText(production);
		tvProduction.setVisibility(View.VISIBLE);
		tvProductionCaption.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProductionInfo() {
		tvProduction.setVisibility(View.GONE);
		tvProductionCaption.setVisibility(View.GONE);
	}

	@Override
	public void showAmbientImage(String url, boolean blur) {
		ImageLoad imageLoad = Image.load(url);

		if (blur) {
			//noinspection ResultOfMethodCallIgnored
			imageLoad.transform(Image.blurTransform(this, 4));
		}

		imageLoad.into(ivAmbient);
	}

	@Override
	public void hideAmbientImage() {
		ivAmbient.setImageResource(R.drawable.bg_general);
	}

	@Override
	public void showPoster(String url) {
		ivPoster.setVisibility(View.VISIBLE);
		ivPosterSmall.setVisibility(View.VISIBLE);
		Image.load(url).into(ivPoster);
		Image.load(url).into(ivPosterSmall);
		LinearLayout.LayoutParams params = PMUtil.getLayoutParams(layoutInfo, LinearLayout.LayoutParams.class);
		params.weight = 1f;
	}

	@Override
	public void hidePoster(String url) {
		ivPoster.setVisibility(View.GONE);
		ivPosterSmall.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams params = PMUtil.getLayoutParams(layoutInfo, LinearLayout.LayoutParams.class);
		params.weight = 2f;
	}

	@Override
	public void showTrailer(Optional<String> pictureUrl) {
		layoutTrailer.setVisibility(View.VISIBLE);
		if (pictureUrl.isPresent()) {
			Image.load(pictureUrl.get()).into(ivTrailerBackground);
		}
	}

	@Override
	public void hideTrailer() {
		layoutTrailer.setVisibility(View.GONE);
	}

	@Override
	public void showShareTargets(List<ShareTarget> targets, ShareContent content) {
		layoutSharing.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		MarginLayoutParamsCompat.setMarginEnd(params, 16);
		for (ShareTarget target : targets) {
			View view = target.createShareView(this, content);
			layoutSharing.addView(view, params);
		}
		layoutSharing.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideShareTargets() {
		layoutSharing.setVisibility(View.GONE);
	}

	@Override
	public void startTrailer(String title, String url) {
		Intent intent = new Intent(this, TrailerActivity.class);
		intent.putExtra("trailer_title", title);
		intent.putExtra("trailer_url", url);
		startActivity(intent);
	}

	@Override
	public void onStartReservationWithAssignedSeats(Movie movie, Performance performance) {
		startBookingProcess(movie, performance);
	}

	@Override
	public void onStartReservationWithSeatSelection(Movie movie, Performance performance) {
		startBookingProcess(movie, performance);
	}

	@Override
	public void onErrorNetworkRequiredToProceed() {
		LibraryUtil.longToast(this, R.string.toast_reservation_networkrequired);
	}

	@Override
	public void onShareIntentProvided(Intent intent) {
		// Wraps the presenter's intent in a system chooser titled with the share string.
		startActivity(Intent.createChooser(intent, getString(R.string.share)));
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Loading
	//////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void showLoading() {
		// Content is dimmed to half opacity and disabled while the progress bar shows; hideLoading
		// restores both.
		progressBar.setVisibility(View.VISIBLE);
		layoutContent.setAlpha(0.5f);
		layoutContent.setEnabled(false);
	}

	@Override
	public void hideLoading() {
		progressBar.setVisibility(View.GONE);
		layoutContent.setAlpha(1f);
		layoutContent.setEnabled(true);
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Scrolling behaviour
	//////////////////////////////////////////////////////////////////////////////////////////

	private final AppBarLayout.OnOffsetChangedListener appBarStateChangeListener = new AppBarStateChangeListener() {

		// Remembers the last state other than EXPANDED, so the header fades out only when the bar
		// goes from collapsed back to idle.
		private State lastState = State.IDLE;

		@Override
		public void onStateChanged(AppBarLayout appBarLayout, State state) {
			// EXPANDED is ignored and does not update lastState, so collapsed → expanded → idle
			// still fades out. Idle after idle starts an animator without any alpha change.
			if (state != State.EXPANDED) {
				ViewPropertyAnimator animator = ivHeader.animate()
						.setDuration(250)
						.setInterpolator(new DecelerateInterpolator());

				if (state == State.COLLAPSED) {
					animator.alpha(1);
				} else if (state == State.IDLE && lastState == State.COLLAPSED) {
					animator.alpha(0);
				}

				animator.start();
				lastState = state;
			}
		}
	};
}
