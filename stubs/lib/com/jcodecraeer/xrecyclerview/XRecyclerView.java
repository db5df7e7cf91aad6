// Replacement for XRecyclerView (com.jcodecraeer:xrecyclerview, not served): a RecyclerView whose
// refresh header and load-more footer the app never turns on, so ending them has nothing to hide.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView {

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Ends a load-more; without a footer there is nothing to hide. */
    public void loadMoreComplete() {
    }

    /** Ends a pull-to-refresh; without a header there is nothing to hide. */
    public void refreshComplete() {
    }
}
