/*
 * Butter Knife binding for TicketDetailsActivity: the constructor looks up the title, back,
 * right-menu and right-text views in source by id and assigns them to the target's fields, and
 * unbind sets them back to null.
 */
package com.zalnolix.qx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnolix.qx.R;

public class TicketDetailsActivity_ViewBinding<T extends TicketDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TicketDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A view that is missing or of another type makes findRequiredViewAsType throw, so binding
    // fails in the constructor.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", ImageView.class);
    target.mIvRightMenu = Utils.findRequiredViewAsType(source, R.id.iv_right_menu, "field 'mIvRightMenu'", ImageView.class);
    target.mTvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'mTvTopRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvLeftBack = null;
    target.mIvRightMenu = null;
    target.mTvTopRight = null;

    this.target = null;
  }
}
