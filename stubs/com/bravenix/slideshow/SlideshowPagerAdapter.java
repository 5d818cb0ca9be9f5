// Stand-in for the maker's shared UI library (not published): ViewPager adapter that turns to the next page every `timeout` ms.
package com.bravenix.slideshow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class SlideshowPagerAdapter<T> extends PagerAdapter {

    public abstract static class ViewHolder<T> {
        protected final View itemView;

        protected ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        protected abstract void bind(T item, int position);
    }

    private final long timeout;
    private final List<T> items = new ArrayList<>();
    private ViewPager pager;

    private final Runnable advance = new Runnable() {
        @Override public void run() {
            if (pager == null) return;
            int count = getCount();
            if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            schedule();
        }
    };

    /** @param timeout how long each page shows before the next one, in ms */
    public SlideshowPagerAdapter(long timeout) {
        this.timeout = timeout;
    }

    protected abstract ViewHolder<T> createViewHolder(LayoutInflater inflater, ViewGroup parent);

    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        if (container instanceof ViewPager && container != pager) attach((ViewPager) container);
        ViewHolder<T> holder = createViewHolder(LayoutInflater.from(container.getContext()), container);
        holder.bind(items.get(position), position);
        container.addView(holder.itemView);
        return holder;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((ViewHolder<?>) object).itemView);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return ((ViewHolder<?>) object).itemView == view;
    }

    @Override public int getItemPosition(Object object) {
        // pages are rebuilt after setItems
        return POSITION_NONE;
    }

    /** Runs the slideshow while the pager is attached; a swipe by the user restarts the wait. */
    private void attach(ViewPager viewPager) {
        pager = viewPager;
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                if (v == pager) schedule();
            }

            @Override public void onViewDetachedFromWindow(View v) {
                v.removeCallbacks(advance);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING && viewPager == pager) schedule();
            }
        });
        schedule();
    }

    private void schedule() {
        if (pager == null) return;
        pager.removeCallbacks(advance);
        if (timeout > 0) pager.postDelayed(advance, timeout);
    }
}
