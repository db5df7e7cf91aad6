/*
 * Attaches MainFragment's views by id and routes clicks on six rows (head, ticket, invite friend,
 * about, message, setting) to the fragment's single onClick. The constructor expects the
 * fragment's inflated root view and the UI thread; unbind reverses every step and may run only
 * once. The six clickable views are also kept here, because their listeners must be removed after
 * the fragment's fields are cleared.
 */
package com.zalnolix.qx.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnolix.qx.R;
import com.zalnolix.qx.custom.BottomRecyclerView;
import com.zalnolix.qx.custom.PtrClassicRefreshView;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listeners set on these rows; the matching fragment
   * fields are nulled before that happens.
   */
  private View rlHeadView;
  private View rlTicketView;
  private View rlInviteFriendView;
  private View rlAboutQxView;
  private View rlMessageView;
  private View rlSettingView;

  @UiThread
  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is absent or the view has another
    // type, so a layout missing any of these ids fails at binding time, not on first use.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_home_list, "field 'mRecyclerView'", BottomRecyclerView.class);
    target.mIvBaseLeft = Utils.findRequiredViewAsType(source, R.id.iv_base_left, "field 'mIvBaseLeft'", ImageView.class);
    target.mIvBaseRight = Utils.findRequiredViewAsType(source, R.id.iv_base_right, "field 'mIvBaseRight'", ImageView.class);
    target.mCityCutTv = Utils.findRequiredViewAsType(source, R.id.tv_city_cut, "field 'mCityCutTv'", TextView.class);
    // The row is found once as a plain View so the same object serves as the field, the listener
    // host and the saved reference; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.rl_head, "field 'mRlHead' and method 'onClick'");
    target.mRlHead = Utils.castView(view, R.id.rl_head, "field 'mRlHead'", RelativeLayout.class);
    rlHeadView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other row using it, until
    // the current click has been handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as rl_head; every row forwards to the same onClick with its own view.
    view = Utils.findRequiredView(source, R.id.rl_ticket, "field 'mRlTicket' and method 'onClick'");
    target.mRlTicket = Utils.castView(view, R.id.rl_ticket, "field 'mRlTicket'", RelativeLayout.class);
    rlTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invite_friend, "field 'mRlInviteFriend' and method 'onClick'");
    target.mRlInviteFriend = Utils.castView(view, R.id.rl_invite_friend, "field 'mRlInviteFriend'", RelativeLayout.class);
    rlInviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_qx, "field 'mRlAboutQx' and method 'onClick'");
    target.mRlAboutQx = Utils.castView(view, R.id.rl_about_qx, "field 'mRlAboutQx'", RelativeLayout.class);
    rlAboutQxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message, "field 'mRlMessage' and method 'onClick'");
    target.mRlMessage = Utils.castView(view, R.id.rl_message, "field 'mRlMessage'", RelativeLayout.class);
    rlMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "field 'mRlSetting' and method 'onClick'");
    target.mRlSetting = Utils.castView(view, R.id.rl_setting, "field 'mRlSetting'", RelativeLayout.class);
    rlSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining fields are plain bindings with no listener.
    target.mRefreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'mRefreshList'", PtrClassicRefreshView.class);
    target.mIvUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mIvUserHead'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_city_select, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mIvCityArrows = Utils.findRequiredViewAsType(source, R.id.iv_city_arrows, "field 'mIvCityArrows'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second call fail at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mIvBaseLeft = null;
    target.mIvBaseRight = null;
    target.mCityCutTv = null;
    target.mRlHead = null;
    target.mRlTicket = null;
    target.mRlInviteFriend = null;
    target.mRlAboutQx = null;
    target.mRlMessage = null;
    target.mRlSetting = null;
    target.mRefreshList = null;
    target.mIvUserHead = null;
    target.mTvUserName = null;
    target.mRelativeLayout = null;
    target.mIvCityArrows = null;

    // Removing the listeners matters because each one holds target; a view that outlived the
    // fragment would otherwise keep it reachable.
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;
    rlTicketView.setOnClickListener(null);
    rlTicketView = null;
    rlInviteFriendView.setOnClickListener(null);
    rlInviteFriendView = null;
    rlAboutQxView.setOnClickListener(null);
    rlAboutQxView = null;
    rlMessageView.setOnClickListener(null);
    rlMessageView = null;
    rlSettingView.setOnClickListener(null);
    rlSettingView = null;
  }
}
