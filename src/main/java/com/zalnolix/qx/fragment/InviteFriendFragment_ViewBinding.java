/*
 * Attaches InviteFriendFragment's list and refresh views, found by id in the fragment's root view,
 * and clears them again in unbind. Each lookup fails with an error naming the field if the id is
 * missing or the view has another type.
 */
package com.zalnolix.qx.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnolix.qx.R;
import com.zalnolix.qx.custom.BottomRecyclerView;
import com.zalnolix.qx.custom.PtrClassicRefreshView;

public class InviteFriendFragment_ViewBinding<T extends InviteFriendFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InviteFriendFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvInviteList = Utils.findRequiredViewAsType(source, R.id.rv_invite_list, "field 'mRvInviteList'", BottomRecyclerView.class);
    target.inviteRefreshList = Utils.findRequiredViewAsType(source, R.id.invite_refresh_list, "field 'inviteRefreshList'", PtrClassicRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvInviteList = null;
    target.inviteRefreshList = null;
  }
}
