/*
 * Subclasses only make holders, in onCreateBaseViewHolder; the item list lives here and is changed
 * only by addAll and clearAll, each of which redraws the whole list.
 */
package com.ixladex.app.wallpaper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items of a RecyclerView; each row is bound by its BaseViewHolder, and a tap goes to the
 * holder's onItemclick and then to the listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    private List<T> mList = new ArrayList<T>();
    private OnItemViewClickListener<T> mListener;

    public abstract BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<T> holder, int position) {
        final T item = mList.get(position);
        holder.bindData(item);
        // Each bind sets a new listener that replaces the old one, so a recycled row never reports
        // an item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, since it may have shifted after the
                // bind; it is -1 (NO_POSITION) if the row has been removed.
                int position = holder.getAdapterPosition();
                holder.onItemclick(item, position);
                if (mListener != null) {
                    mListener.onItemViewClick(item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void addAll(List<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemViewClickListener<T> listener) {
        mListener = listener;
    }

    public interface OnItemViewClickListener<T> {
        void onItemViewClick(T object, int position);
    }
}
