/*
 * Overlay container that takes every touch itself. When the finger lifts, it animates a
 * translucent white circle from the lift point until the circle covers the whole view, then clears
 * it and notifies the listener. The animator's update callback sets the radius and redraws, and
 * dispatchDraw paints the circle over the children.
 */
package com.bravenix.pmkino3.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Container that draws a growing circle from the touch point and reports when the ripple has
 * finished.
 */
public class RippleView extends FrameLayout {

  public interface OnRippleCompleteListener {
    void onComplete(RippleView rippleView);
  }

  private static final long DURATION = 300L;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private OnRippleCompleteListener listener;
  private float x, y, radius;
  private ValueAnimator animator;

  public RippleView(Context context) {
    this(context, null);
  }

  public RippleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.WHITE);
    paint.setAlpha(90);
    setWillNotDraw(false);
    // Clickable so that the inherited touch handling claims the gesture on ACTION_DOWN; otherwise
    // ACTION_UP would never reach onTouchEvent.
    setClickable(true);
  }

  public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
    this.listener = listener;
  }

  /**
   * Returning true sends every touch to this view's onTouchEvent, so the children receive none.
   */
  @Override public boolean onInterceptTouchEvent(MotionEvent event) {
    return true;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      x = event.getX();
      y = event.getY();
      startRipple();
    }
    return super.onTouchEvent(event);
  }

  private void startRipple() {
    if (animator != null && animator.isRunning()) return;
    // The radius that reaches the farthest corner from the touch point. For example, a 100x50 view
    // touched at (20,10) gives hypot(80,40), about 89.4.
    final float max = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
    animator = ValueAnimator.ofFloat(0f, max).setDuration(DURATION);
    animator.addUpdateListener(a -> {
      radius = (float) a.getAnimatedValue();
      invalidate();
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        radius = 0f;
        invalidate();
        if (listener != null) listener.onComplete(RippleView.this);
      }
    });
    animator.start();
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (radius > 0f) canvas.drawCircle(x, y, radius, paint);
  }
}
