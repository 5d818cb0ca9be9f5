// Stand-in for the android-spinnerwheel widget (not served): item picker with a current item that can be scrolled and tapped.
package antistatic.spinnerwheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one child view per adapter item. Subclasses place the current item in the middle, offset
 * by scrollOffset (in px, towards the following items), and turn touches into scrolling.
 */
public abstract class AbstractWheel extends ViewGroup {

    protected WheelViewAdapter viewAdapter;
    protected int visibleItems = 5;
    protected int currentItem;
    protected float scrollOffset;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private ValueAnimator scroller;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override public void onChanged() {
            rebuildItems();
        }

        @Override public void onInvalidated() {
            rebuildItems();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The size of one item along the wheel, in px. */
    protected abstract int getItemSize();

    /** Places the item views for the current item and scroll offset. */
    protected abstract void positionItems();

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) viewAdapter.unregisterDataSetObserver(dataObserver);
        viewAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(dataObserver);
        rebuildItems();
    }

    /** How many items share the wheel's length. */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Makes index (kept within the items) the current item; animated, the wheel scrolls there. */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) return;
        index = Math.max(0, Math.min(count - 1, index));
        if (index == currentItem) {
            if (animated) scrollTo(0);
            return;
        }
        int old = currentItem;
        float offset = scrollOffset;
        if (scroller != null) scroller.cancel();
        scroller = null;
        // animated, the items start from where they are shown now
        scrollOffset = animated ? offset + (old - index) * getItemSize() : 0;
        currentItem = index;
        positionItems();
        notifyChangingListeners(old, index);
        if (animated) scrollTo(0);
    }

    public void stopScrolling() {
        if (scroller != null) scroller.cancel();
        scroller = null;
        scrollOffset = 0;
        positionItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    protected int getItemsCount() {
        return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyClickingListeners(int item) {
        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
            listener.onItemClicked(this, item);
        }
    }

    /**
     * Moves by the given px while dragging; passing half an item makes the next item the current
     * one. Ends stop at a third of an item past the first or last item.
     */
    protected void scrollBy(float distance) {
        if (scroller != null) scroller.cancel();
        int size = getItemSize();
        if (size <= 0) return;
        scrollOffset += distance;
        int count = getItemsCount();
        while (scrollOffset > size / 2f && currentItem < count - 1) changeCurrentWhileScrolling(1, size);
        while (scrollOffset < -size / 2f && currentItem > 0) changeCurrentWhileScrolling(-1, size);
        float limit = size / 3f;
        if (currentItem == 0) scrollOffset = Math.max(scrollOffset, -limit);
        if (currentItem >= count - 1) scrollOffset = Math.min(scrollOffset, limit);
        positionItems();
    }

    private void changeCurrentWhileScrolling(int step, int size) {
        int old = currentItem;
        currentItem += step;
        scrollOffset -= step * size;
        notifyChangingListeners(old, currentItem);
    }

    /** Animates the scroll offset to the given value. */
    protected void scrollTo(float offset) {
        if (scroller != null) scroller.cancel();
        scroller = ValueAnimator.ofFloat(scrollOffset, offset);
        scroller.setDuration(250);
        scroller.setInterpolator(new DecelerateInterpolator());
        scroller.addUpdateListener(animation -> {
            scrollOffset = (float) animation.getAnimatedValue();
            positionItems();
        });
        scroller.start();
    }

    private void rebuildItems() {
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View item = viewAdapter.getItem(i, old, this);
            if (item == old) continue;
            if (old != null) removeViewAt(i);
            if (item.getParent() instanceof ViewGroup) ((ViewGroup) item.getParent()).removeView(item);
            addView(item, i);
        }
        if (getChildCount() > count) removeViews(count, getChildCount() - count);
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        requestLayout();
        invalidate();
    }
}
