/*
 * Butter Knife view binding for BuyTicketActivity. The constructor finds each annotated view by id
 * in the source view, checks its type and assigns the field, so a missing id or a wrong type fails
 * at bind time. unbind() sets those fields to null and clears target, so a second call throws
 * IllegalStateException.
 */
package com.zalnolix.qx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnolix.qx.R;

public class BuyTicketActivity_ViewBinding<T extends BuyTicketActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BuyTicketActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The container is bound to a field here, but BuyTicketActivity adds its fragment by the same
    // container id, not through this field.
    target.mFlBuyTicket = Utils.findRequiredViewAsType(source, R.id.fl_buy_ticket, "field 'mFlBuyTicket'", FrameLayout.class);
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'mTvTopRight'", TextView.class);
    target.mIvRightMenu = Utils.findRequiredViewAsType(source, R.id.iv_right_menu, "field 'mIvRightMenu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlBuyTicket = null;
    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mTvTopRight = null;
    target.mIvRightMenu = null;

    this.target = null;
  }
}
