// Stand-in for the maker's shared UI library (not published): view holder that inflates its row layout and binds it with ButterKnife.
package com.bravenix.ui.model;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class RvBaseHolder<T> extends RecyclerView.ViewHolder {

    protected RvBaseHolder(LayoutInflater inflater, ViewGroup parent, int layoutRes) {
        super(inflater.inflate(layoutRes, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /** Shows the item in this row. */
    protected abstract void onBindItem(T item);

    public Resources getResources() {
        return itemView.getResources();
    }
}
