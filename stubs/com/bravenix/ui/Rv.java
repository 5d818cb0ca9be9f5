// Stand-in for the maker's shared UI library (not published): RecyclerView that shows an empty view while its adapter has no items.
package com.bravenix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class Rv extends RecyclerView {

    private View emptyView;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override public void onChanged() {
            updateEmptyView();
        }

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public Rv(Context context) {
        super(context);
    }

    public Rv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(emptyObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(emptyObserver);
        updateEmptyView();
    }

    /** The view shown instead of the list while the adapter is set and empty. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView == null) return;
        Adapter adapter = getAdapter();
        boolean empty = adapter != null && adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
