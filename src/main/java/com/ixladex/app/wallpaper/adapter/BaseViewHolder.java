/*
 * Subclasses give a layout id; each holder inflates one row and refills it through bindData for
 * every item it shows.
 */
package com.ixladex.app.wallpaper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Inflates its layout into itemView and then calls bindView, so the views are found before
 * bindData runs.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layout) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        // This runs before the subclass's own field initializers, which would overwrite any field
        // that bindView sets.
        bindView();
    }

    public abstract void bindView();

    public abstract void bindData(T data);

    public void onItemclick(T object, int position) {
    }
}
