package com.zalnolix.qx.custom;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Pull-to-refresh frame with ultra-ptr's classic header; the layout gives it one content child.
 */
public class PtrClassicRefreshView extends PtrClassicFrameLayout {

    public PtrClassicRefreshView(Context context) {
        super(context);
    }

    public PtrClassicRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All three constructors forward unchanged, so inflation works with or without a style, as in
     * the parent.
     */
    public PtrClassicRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
