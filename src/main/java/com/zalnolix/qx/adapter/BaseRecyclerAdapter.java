/*
 * Adapter base that inflates the subclass's row layout for each view type and passes each
 * position's item to bindData.
 */
package com.zalnolix.qx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses give the row layout and fill a row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected final Context mContext;
    protected final List<T> mData;

    public BaseRecyclerAdapter(Context ctx, List<T> list) {
        mContext = ctx;
        // The list is held by reference, not copied, so changes to it show after the usual notify
        // calls.
        mData = list;
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract void bindData(RecyclerViewHolder holder, int position, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent but without attaching gives the row the parent's layout params
        // while leaving insertion to RecyclerView.
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return mData == null ? 0 : mData.size();
    }
}
