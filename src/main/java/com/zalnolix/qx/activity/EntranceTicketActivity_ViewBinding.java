/*
 * Butter Knife view binding for EntranceTicketActivity. The constructor finds the back and menu
 * images, the ViewPager and the TabLayout by id in the source view and assigns them, and it throws
 * if one is missing or of another type. unbind() sets the four fields to null and clears target,
 * so a second call throws IllegalStateException.
 */
package com.zalnolix.qx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnolix.qx.R;

public class EntranceTicketActivity_ViewBinding<T extends EntranceTicketActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EntranceTicketActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLeftBackImage = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mLeftBackImage'", ImageView.class);
    target.mIvRightMenu = Utils.findRequiredViewAsType(source, R.id.iv_right_menu, "field 'mIvRightMenu'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.order_content_vp, "field 'mViewPager'", ViewPager.class);
    target.mTbTicket = Utils.findRequiredViewAsType(source, R.id.tb_ticket, "field 'mTbTicket'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLeftBackImage = null;
    target.mIvRightMenu = null;
    target.mViewPager = null;
    // After unbind() the activity's view fields are null, so its views can't be used through them.
    target.mTbTicket = null;

    this.target = null;
  }
}
