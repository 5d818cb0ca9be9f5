/*
 * Shows the cinema's movies in a ViewPager slideshow. onStart asks the presenter to load them,
 * showMovies copies the result into the fragment's own list and into the adapter, and a tap on the
 * pager opens the info screen of the movie on the current page. The same text view shows either
 * the empty text or the error text, but only while no movie is held.
 */
package com.bravenix.pmkino3.views.main.dashboard;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.utils.KinoUtil;
import com.bravenix.pmkino3.views.base.MvpFragment;
import com.bravenix.pmkino3.views.main.info.InfoActivity;

import de.filmpalastsalzwedel.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cinema's movies as a slideshow; tapping the movie shown opens its info screen.
 */
public class DashboardFragment extends MvpFragment<DashboardMvp.View, DashboardMvp.Presenter>
    implements DashboardMvp.View {

  /**
   * How long each movie stays in the slideshow, in ms.
   */
  private static final long SLIDESHOW_TIMEOUT = 6000L;

  @BindView(R.id.vp_movies) ViewPager viewPager;
  @BindView(R.id.tv_empty) TextView tvEmpty;
  @BindView(R.id.progress_bar) ProgressBar progressBar;

  /**
   * Kept alongside the adapter so that a tap can look up the movie by page position.
   */
  private final List<Movie> movies = new ArrayList<>();
  private MovieSlideshowAdapter adapter;

  @Override
  public DashboardMvp.Presenter createPresenter() {
    return new DashboardPresenter();
  }

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.fragment_dashboard;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    adapter = new MovieSlideshowAdapter(SLIDESHOW_TIMEOUT);
    viewPager.setAdapter(adapter);

    GestureDetector tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
      @Override public boolean onSingleTapUp(MotionEvent e) {
        onMovieTapped(viewPager.getCurrentItem());
        return true;
      }
    });
    // Returning false leaves the touch to the pager, so swiping still works; the detector only
    // notices taps.
    viewPager.setOnTouchListener((v, event) -> {
      tapDetector.onTouchEvent(event);
      return false;
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so returning to the screen reloads the movies.
    getPresenter().requestMovies();
  }

  private void onMovieTapped(int position) {
    // Guards a tap made before any movie is loaded, for example page 0 of an empty list.
    if (position < 0 || position >= movies.size()) return;
    startActivity(InfoActivity.newIntent(getContext(), movies.get(position), null));
  }

  @Override
  public void showMovies(List<Movie> movies) {
    this.movies.clear();
    this.movies.addAll(movies);
    adapter.setItems(movies);
    tvEmpty.setText(R.string.tv_dashboard_empty);
    tvEmpty.setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onErrorLoadMovies(Throwable error) {
    KinoUtil.handleError(error);
    tvEmpty.setText(R.string.tv_dashboard_error);
    // After an earlier successful load, the old movies stay and the error text stays hidden.
    tvEmpty.setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showLoading() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    progressBar.setVisibility(View.GONE);
  }
}
