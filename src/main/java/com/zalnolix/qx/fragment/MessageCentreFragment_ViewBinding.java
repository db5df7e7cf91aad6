/*
 * ButterKnife binding for MessageCentreFragment. The constructor looks up rv_message_list in the
 * given view and stores it as an XRecyclerView in the fragment's mRvMessageList. unbind() clears
 * that field and drops the target. findRequiredViewAsType throws if the view is absent or of the
 * wrong type.
 */
package com.zalnolix.qx.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalnolix.qx.R;

public class MessageCentreFragment_ViewBinding<T extends MessageCentreFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MessageCentreFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRvMessageList = Utils.findRequiredViewAsType(source, R.id.rv_message_list, "field 'mRvMessageList'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvMessageList = null;

        this.target = null;
    }
}
