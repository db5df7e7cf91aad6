/*
 * Connects the fragment's three @BindView fields to views in the inflated layout and clears them
 * again. The constructor looks up each id and fails if a view is missing or has the wrong type.
 * unbind nulls the fields and the stored target, so a second call throws IllegalStateException.
 */
package com.zalnolix.qx.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnolix.qx.R;
import com.zalnolix.qx.custom.BottomRecyclerView;
import com.zalnolix.qx.custom.PtrClassicRefreshView;

public class AllTicketFragment_ViewBinding<T extends AllTicketFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AllTicketFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_all_order, "field 'mXRecyclerView'", BottomRecyclerView.class);
        target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.contentLinearLayout, "field 'contentLinearLayout'", LinearLayout.class);
        target.mRefreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'mRefreshList'", PtrClassicRefreshView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so this rejects unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling these fields is what lets the fragment's network callbacks detect a torn-down
        // view through their mRefreshList null checks.
        target.mXRecyclerView = null;
        target.contentLinearLayout = null;
        target.mRefreshList = null;

        this.target = null;
    }
}
