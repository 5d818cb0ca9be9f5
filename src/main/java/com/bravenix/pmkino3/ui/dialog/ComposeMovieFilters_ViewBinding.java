/*
 * Binding for ComposeMovieFilters that ButterKnife.bind constructs and returns as the Unbinder,
 * and that the dialog's dismiss listener later calls. The constructor assigns the six view fields
 * from their ids in the inflated layout; unbind clears them.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.filmpalastsalzwedel.android.R;

import eu.fiskur.chipcloud.ChipCloud;

public final class ComposeMovieFilters_ViewBinding implements Unbinder {
	private ComposeMovieFilters target;
	
	@UiThread
	public ComposeMovieFilters_ViewBinding(ComposeMovieFilters target, View source) {
		this.target = target;
		
		// Each lookup throws if the id is missing or the view has a different type, so the layout
		// must contain both sections even when one is hidden afterwards.
		target.layoutGenres = Utils.findRequiredViewAsType(source, R.id.layout_genres, "field 'layoutGenres'", LinearLayout.class);
		target.tvGenres = Utils.findRequiredViewAsType(source, R.id.tv_filter_genres, "field 'tvGenres'", TextView.class);
		target.tvAttrs = Utils.findRequiredViewAsType(source, R.id.tv_filter_attrs, "field 'tvAttrs'", TextView.class);
		target.layoutAttrs = Utils.findRequiredViewAsType(source, R.id.layout_attrs, "field 'layoutAttrs'", LinearLayout.class);
		target.tagViewGenres = Utils.findRequiredViewAsType(source, R.id.tag_view_genres, "field 'tagViewGenres'", ChipCloud.class);
		target.tagViewAttrs = Utils.findRequiredViewAsType(source, R.id.tag_view_attrs, "field 'tagViewAttrs'", ChipCloud.class);
	}
	
	@Override
	public void unbind() {
		ComposeMovieFilters target = this.target;
		// The target reference is cleared on the first call, so a repeated unbind is detected and
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// Only the owner's fields are cleared; the chip listeners keep their own references to the
		// label TextViews.
		target.layoutGenres = null;
		target.tvGenres = null;
		target.tvAttrs = null;
		target.layoutAttrs = null;
		target.tagViewGenres = null;
		target.tagViewAttrs = null;
	}
}
