/*
 * Connects a PartyDetailsFragment to the views in its inflated layout. The constructor looks up
 * each view by id under source and stores it in the matching target field. It also wires the join
 * button to the fragment's onClick through a debouncing listener. unbind reverses all of this: it
 * nulls every field set here, detaches the listener and drops the target. It must therefore follow
 * the constructor, and a second call throws.
 */
package com.zalnolix.qx.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnolix.qx.R;
import com.zalnolix.qx.custom.DeleteTextViewSingle;
import com.zalnolix.qx.custom.ObservableScrollView;
import com.zalnolix.qx.view.HomeViewPager;

public class PartyDetailsFragment_ViewBinding<T extends PartyDetailsFragment> implements Unbinder {
  /**
   * The fragment being filled; set in the constructor and cleared at the end of unbind, which is
   * how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept apart from target.mBtnJoin so that unbind can still reach the button to remove its click
   * listener after the target's field has been nulled.
   */
  private View btnJoinView;

  @UiThread
  public PartyDetailsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mScroll = Utils.findRequiredViewAsType(source, R.id.osv_party_details, "field 'mScroll'", ObservableScrollView.class);
    target.mPhotoVp = Utils.findRequiredViewAsType(source, R.id.vp_shop_photo, "field 'mPhotoVp'", HomeViewPager.class);
    target.adPointLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_ad_point, "field 'adPointLinearLayout'", LinearLayout.class);
    View view;
    // The join button is first found as a plain View because the same view object serves both the
    // typed field below and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'mBtnJoin' and method 'onClick'");
    target.mBtnJoin = Utils.castView(view, R.id.btn_join, "field 'mBtnJoin'", Button.class);
    btnJoinView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // handled, so a fast double tap on join reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLookMap = Utils.findRequiredViewAsType(source, R.id.tv_look_map, "field 'mTvLookMap'", TextView.class);
    target.mTvActivityType = Utils.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'mTvActivityType'", TextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mTvPartyType = Utils.findRequiredViewAsType(source, R.id.tv_party_type, "field 'mTvPartyType'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mPartActivity = Utils.findRequiredViewAsType(source, R.id.part_activity, "field 'mPartActivity'", LinearLayout.class);
    target.mPartShow = Utils.findRequiredViewAsType(source, R.id.part_show, "field 'mPartShow'", LinearLayout.class);
    target.mPartActivityLine = Utils.findRequiredViewAsType(source, R.id.part_activity_line, "field 'mPartActivityLine'", TextView.class);
    target.mPartShowLine = Utils.findRequiredViewAsType(source, R.id.part_show_line, "field 'mPartShowLine'", TextView.class);
    target.mWbPartActivity = Utils.findRequiredViewAsType(source, R.id.wb_party_activity, "field 'mWbPartActivity'", WebView.class);
    target.mWbPartyAddreess = Utils.findRequiredViewAsType(source, R.id.wb_party_addreess, "field 'mWbPartyAddreess'", WebView.class);
    target.mTvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'mTvCurrentPrice'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    // mPartyFrameMain and mIncludeTitle are looked up without a type argument, so any View
    // subclass is accepted for these two ids.
    target.mPartyFrameMain = Utils.findRequiredView(source, R.id.party_frame_main, "field 'mPartyFrameMain'");
    target.mTvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'mTvOriginalPrice'", DeleteTextViewSingle.class);
    target.mIncludeTitle = Utils.findRequiredView(source, R.id.include_title, "field 'mIncludeTitle'");
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlLocationParty = Utils.findRequiredViewAsType(source, R.id.rl_location_party, "field 'mRlLocationParty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The constructor sets target and the end of unbind clears it, so any second call to unbind
    // stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScroll = null;
    target.mPhotoVp = null;
    target.adPointLinearLayout = null;
    target.mBtnJoin = null;
    target.mTvLookMap = null;
    target.mTvActivityType = null;
    target.mTvDistance = null;
    target.mTvPartyType = null;
    target.mTvPrice = null;
    target.mTvLocation = null;
    target.mTvTime = null;
    target.mPartActivity = null;
    target.mPartShow = null;
    target.mPartActivityLine = null;
    target.mPartShowLine = null;
    target.mWbPartActivity = null;
    target.mWbPartyAddreess = null;
    target.mTvCurrentPrice = null;
    target.mTvPhone = null;
    target.mPartyFrameMain = null;
    target.mTvOriginalPrice = null;
    target.mIncludeTitle = null;
    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mRlLocationParty = null;

    // Removing the listener here means the button no longer holds the anonymous listener that
    // captures target.
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;

    // Cleared last, so the guard above only trips once every field and the listener have been
    // released.
    this.target = null;
  }
}
