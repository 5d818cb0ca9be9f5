/*
 * Builds the movie filter dialog, where two chip clouds let the user pick genres and performance
 * attributes, each with a label counting selected against total. The constructor sorts both lists
 * by display name, adds one chip per item, preselects the initial choices and attaches a listener
 * that keeps a selection set in step with chip taps. Apply hands read-only views of the two sets
 * to applyFilters, Clear calls clearFilters, and every dismissal unbinds the views. A section
 * whose source list is empty is hidden entirely.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.annimon.stream.ComparatorCompat;
import com.bravenix.pmkino3.functions.Action0;
import com.bravenix.pmkino3.functions.Action2;
import com.bravenix.pmkino3.functions.Func1;
import com.bravenix.pmkino3.models.Genre;
import com.bravenix.pmkino3.models.GenreName;
import com.bravenix.pmkino3.models.PerformanceAttr;

import de.filmpalastsalzwedel.android.R;

import eu.fiskur.chipcloud.ChipCloud;
import eu.fiskur.chipcloud.ChipListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static java.util.Collections.unmodifiableSet;

final class ComposeMovieFilters {
	private final MaterialDialog dialog;
	private final Unbinder unbinder;
	
	@SuppressWarnings("WeakerAccess") @BindView(R.id.tv_filter_genres) TextView tvGenres;
	@SuppressWarnings("WeakerAccess") @BindView(R.id.tv_filter_attrs) TextView tvAttrs;
	@SuppressWarnings("WeakerAccess") @BindView(R.id.layout_genres) LinearLayout layoutGenres;
	@SuppressWarnings("WeakerAccess") @BindView(R.id.layout_attrs) LinearLayout layoutAttrs;
	@SuppressWarnings("WeakerAccess") @BindView(R.id.tag_view_genres) ChipCloud tagViewGenres;
	@SuppressWarnings("WeakerAccess") @BindView(R.id.tag_view_attrs) ChipCloud tagViewAttrs;
	
	/**
	 * Shared with the chip listeners, which add and remove items on taps; 12 is only the initial
	 * capacity.
	 */
	private final Set<Genre> selectedGenres = new ArraySet<>(12);
	private final Set<PerformanceAttr> selectedAttrs = new ArraySet<>(12);
	
	ComposeMovieFilters(Context context,
					   List<Genre> allGenres, List<PerformanceAttr> allAttrs,
					   List<Genre> initialSelectedGenres, List<PerformanceAttr> initialSelectedAttrs,
					   Action2<Set<Genre>, Set<PerformanceAttr>> applyFilters,
					   Action0 clearFilters) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_movie_filters, null, false);
		this.unbinder = ButterKnife.bind(this, v);
		
		if (!allGenres.isEmpty()) {
			List<Pair<Genre, String>> genres = new ArrayList<>(allGenres.size());
			// Each genre is paired with its name from GenreName, so chips are sorted and titled by
			// that text while the pair keeps the Genre for lookups.
			for (Genre g : allGenres) genres.add(Pair.create(g, GenreName.of(context, g)));
			Collections.sort(genres, ComparatorCompat.comparing(pair -> pair.second));
			
			// Chip index i equals position i in the sorted list, which is how listener positions
			// map back to items; with sorted names [Action, Drama], tapping chip 1 selects the
			// Drama genre.
			for (int i = 0, to = genres.size(); i < to; i++) {
				Pair<Genre, String> pair = genres.get(i);
				tagViewGenres.addChip(pair.second);  // title
				// An initial selection that is not in allGenres gets no chip and is never added to
				// the set.
				if (initialSelectedGenres.contains(pair.first)) {
					selectedGenres.add(pair.first);
					tagViewGenres.setSelectedChip(i);
				}
			}
			// The listener receives allGenres only for its size; the getter reads the sorted
			// pairs, so positions match the chip order.
			tagViewGenres.setChipListener(new ConnectedChipListener<>(
							allGenres,
							selectedGenres,
							position -> genres.get(position).first,
							tvGenres, R.string.tv_filter_genres_selected)
			);
		} else layoutGenres.setVisibility(View.GONE);
		
		if (!allAttrs.isEmpty()) {
			// The list is sorted as a copy, so the caller's list keeps its order; the listener
			// still gets allAttrs for the total and resolves positions through attrs::get on the
			// sorted copy.
			List<PerformanceAttr> attrs = new ArrayList<>(allAttrs);
			Collections.sort(attrs, ComparatorCompat.comparing(PerformanceAttr::getName));
			
			for (int i = 0, to = attrs.size(); i < to; i++) {
				PerformanceAttr attr = attrs.get(i);
				tagViewAttrs.addChip(attr.getName());  // title
				if (initialSelectedAttrs.contains(attr)) {
					selectedAttrs.add(attr);
					tagViewAttrs.setSelectedChip(i);
				}
			}
			tagViewAttrs.setChipListener(new ConnectedChipListener<>(
							allAttrs,
							selectedAttrs,
							attrs::get,
							tvAttrs, R.string.tv_filter_attrs_selected)
			);
		} else layoutAttrs.setVisibility(View.GONE);
		
		MaterialDialog.Builder builder = DialogsBase.newBuilder(context);
		builder.title(R.string.dialog_movie_filters_title);
		builder.customView(v, true);
		builder.canceledOnTouchOutside(false);
		// Auto-dismiss closes the dialog after any of the three buttons, so none of the handlers
		// below dismisses it.
		builder.autoDismiss(true);
		builder.dismissListener(dialog -> unbinder.unbind());
		builder.positiveText(R.string.button_filters_apply);
		builder.neutralText(R.string.button_cancel);
		builder.negativeText(R.string.button_filters_clear);
		// unmodifiableSet returns read-only views backed by the live sets, not copies.
		builder.onPositive((dialog, which) -> {
			applyFilters.call(
							unmodifiableSet(selectedGenres),
							unmodifiableSet(selectedAttrs)
			);
		});
		// Clear only calls the callback; the local selection sets keep their contents.
		builder.onNegative((dialog, which) -> clearFilters.call());
		
		this.dialog = builder.build();
	}
	
	Dialog create() {
		return dialog;
	}
	
	/**
	 * Mirrors one chip cloud's selection into the shared set and refreshes a counter label after
	 * every change.
	 */
	private static final class ConnectedChipListener<T> implements ChipListener {
		
		private final List<T> allItems;
		private final Set<T> selectedItems;
		private final Func1<Integer, T> getter;
		private final TextView textView;
		private final int textRes;
		
		ConnectedChipListener(List<T> allItems, Set<T> selectedItems, Func1<Integer, T> getter, TextView textView, int textRes) {
			this.allItems = allItems;
			this.selectedItems = selectedItems;
			this.getter = getter;
			this.textView = textView;
			this.textRes = textRes;
			// Running once here makes the label show the preselected count before any tap, for
			// example formatted with 2 selected and 9 in total.
			updateLabel();
		}
		
		@Override
		public void chipSelected(int position) {
			T a = getter.call(position);
			// Because the target is a set, selecting an item twice still counts it once.
			selectedItems.add(a);
			updateLabel();
		}
		
		@Override
		public void chipDeselected(int position) {
			T a = getter.call(position);
			selectedItems.remove(a);
			updateLabel();
		}
		
		private void updateLabel() {
			// The format string receives the selected count first and the total count second.
			textView.setText(textView.getContext().getString(textRes, selectedItems.size(), allItems.size()));
		}
	}
}
