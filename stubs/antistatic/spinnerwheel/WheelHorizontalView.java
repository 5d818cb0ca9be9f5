// Stand-in for the android-spinnerwheel widget (not served): horizontal wheel showing `visibleItems` items with the current one in the middle.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Horizontal wheel: each item is the inner width divided by visibleItems, children are laid out
 * side by side around the centre and shifted by scrollOffset, and touches become drags through
 * scrollBy, taps through the clicking listeners, and flings through whole-item steps.
 */
public class WheelHorizontalView extends AbstractWheel {

    private final int touchSlop;
    private float downX, lastX;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public WheelHorizontalView(Context context) {
        this(context, null);
    }

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override protected int getItemSize() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / visibleItems;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        int itemWidth = widthMode == MeasureSpec.UNSPECIFIED ? 0
                : (MeasureSpec.getSize(widthMeasureSpec) - padH) / visibleItems;
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - padV, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0, maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(itemWidth > 0 ? MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
        }
        setMeasuredDimension(resolveSize(maxWidth * visibleItems + padH, widthMeasureSpec),
                resolveSize(maxHeight + padV, heightMeasureSpec));
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        positionItems();
    }

    @Override protected void positionItems() {
        int size = getItemSize();
        float center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = Math.round(center - size / 2f + (i - currentItem) * size - scrollOffset);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        invalidate();
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) return true;
                break;
        }
        return false;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) scrollBy(lastX - event.getX());
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    fling(velocityTracker.getXVelocity());
                } else {
                    onTap(event.getX());
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) scrollTo(0);
                recycleTracker();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onTap(float x) {
        int size = getItemSize();
        if (size <= 0) return;
        float center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        int item = currentItem + Math.round((x - center + scrollOffset) / size);
        if (item >= 0 && item < getItemsCount()) {
            performClick();
            notifyClickingListeners(item);
        }
    }

    /** A fast swipe moves on one item for every 1000 px/s; a slow one settles on the nearest item. */
    private void fling(float velocityX) {
        int steps = Math.round(-velocityX / 1000f);
        if (steps != 0) setCurrentItem(currentItem + steps, true);
        else scrollTo(0);
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
