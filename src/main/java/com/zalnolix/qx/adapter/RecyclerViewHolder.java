/*
 * Row holder that caches findViewById lookups per view id in a SparseArray for the holder's
 * lifetime.
 */
package com.zalnolix.qx.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Holder that finds a row's views by id once and keeps them.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null result is also stored, but get returns null for it, so a missing id is
            // searched again on every call.
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
