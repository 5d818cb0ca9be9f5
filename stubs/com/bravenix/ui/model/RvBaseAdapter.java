// Stand-in for the maker's shared UI library (not published): list adapter over a list of items with a row click listener.
package com.bravenix.ui.model;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RvBaseAdapter<T> extends RecyclerView.Adapter<RvBaseHolder<T>> {

    public interface OnItemClickListener<T> {
        void onItemClick(RvBaseHolder<T> holder, T item);
    }

    private final List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    protected abstract RvBaseHolder<T> createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public RvBaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        final RvBaseHolder<T> holder = createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        holder.itemView.setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(holder, getItemAt(position));
            }
        });
        return holder;
    }

    @Override public void onBindViewHolder(RvBaseHolder<T> holder, int position) {
        holder.onBindItem(getItemAt(position));
    }
}
