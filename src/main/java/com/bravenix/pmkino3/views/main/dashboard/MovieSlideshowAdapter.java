/*
 * Supplies movies to a timed slideshow pager. The timeout is passed unchanged to the base adapter.
 * Each page is inflated from the movie slideshow layout, and ButterKnife binds its views in the
 * Holder constructor. bind then fills in the title, the optional teaser and the optional picture
 * for one movie.
 */
package com.bravenix.pmkino3.views.main.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.utils.Image;
import com.bravenix.slideshow.SlideshowPagerAdapter;

import de.filmpalastsalzwedel.android.R;

public class MovieSlideshowAdapter extends SlideshowPagerAdapter<Movie> {

	public MovieSlideshowAdapter(long timeout) {
		super(timeout);
	}

	@Override
	protected Holder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
		return new Holder(inflater.inflate(R.layout.slideshow_item_movie, parent, false));
	}

	final static class Holder extends SlideshowPagerAdapter.ViewHolder<Movie> {
		@BindView(R.id.iv_image) ImageView ivImage;
		@BindView(R.id.tv_title) TextView tvTitle;
		@BindView(R.id.tv_teaser) TextView tvTeaser;

		public Holder(View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);
		}

		@Override
		protected void bind(Movie movie, int position) {
			tvTitle.setText(movie.getTitle());

			Optional<String> teaser = movie.getTeaser();

			if (teaser.isPresent()) {
				tvTeaser.setText(teaser.get());
				tvTeaser.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the teaser's space, so the title and image stay
				// where they are whether or not a movie has a teaser; the old text stays set but
				// hidden.
				tvTeaser.setVisibility(View.INVISIBLE);
			}

			Optional<String> pictureUrl = movie.getPictureUrl();

			if (pictureUrl.isPresent()) {
				Image.load(pictureUrl.get()).into(ivImage);
			} else {
				// Without a picture URL, the general background is set explicitly so the image
				// view never keeps whatever it showed before.
				ivImage.setImageResource(R.drawable.bg_general);
			}
		}
	}
}
