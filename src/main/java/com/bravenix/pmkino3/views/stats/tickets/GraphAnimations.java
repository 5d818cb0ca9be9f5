package com.bravenix.pmkino3.views.stats.tickets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

/**
 * Height animations for switching the charts; each completes when its animation has ended.
 */
final class GraphAnimations {
	
	private GraphAnimations() {
	}
	
	/**
	 * Shrinks the view to no height, then hides it (GONE) and gives it back its layout height.
	 */
	static Completable collapseView(View view) {
		return Completable.create(emitter -> {
			// Read before animating, since every animation step overwrites params.height. It is
			// restored after hiding, so a later expand finds it again.
			int layoutHeight = view.getLayoutParams().height;
			animateHeight(emitter, view, view.getHeight(), 0, () -> {
				view.setVisibility(View.GONE);
				setHeight(view, layoutHeight);
			});
		});
	}
	
	/**
	 * Shows the view (VISIBLE) and grows it from no height to its layout height.
	 */
	static Completable expandView(View view) {
		return Completable.create(emitter -> {
			int layoutHeight = view.getLayoutParams().height;
			// MATCH_PARENT and WRAP_CONTENT are negative, so those layouts are measured to get a
			// pixel target.
			int target = layoutHeight > 0 ? layoutHeight : measureHeight(view);
			// Height is set to 0 before becoming VISIBLE, so no frame shows the view at full size.
			setHeight(view, 0);
			view.setVisibility(View.VISIBLE);
			// The layout height, e.g. WRAP_CONTENT, is put back at the end, so the view can resize
			// again later.
			animateHeight(emitter, view, 0, target, () -> setHeight(view, layoutHeight));
		});
	}
	
	private static void animateHeight(CompletableEmitter emitter, View view, int from, int to, Runnable onEnd) {
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		// Uses the platform's short animation time, so the speed follows the system setting.
		animator.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
		animator.addUpdateListener(anim -> setHeight(view, (int) anim.getAnimatedValue()));
		animator.addListener(new AnimatorListenerAdapter() {
			@Override public void onAnimationEnd(Animator animation) {
				onEnd.run();
				// Completes only after onEnd, so subscribers see the final layout.
				emitter.onComplete();
			}
		});
		animator.start();
		// Disposing jumps to the end, so the view is not left half-way.
		emitter.setCancellable(() -> {
			// Once the animation has ended, isStarted is false, so disposing afterwards does not
			// replay onEnd.
			if(animator.isStarted()) animator.end();
		});
	}
	
	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}
	
	private static int measureHeight(View view) {
		// The parent must already be laid out. With a width of 0 the measured height is wrong.
		int width = ((View) view.getParent()).getWidth();
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}
}
