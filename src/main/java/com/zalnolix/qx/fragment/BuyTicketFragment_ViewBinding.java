/*
 * Connects the fragment's fields to views in an inflated layout. The constructor looks up each
 * required id, casts it to the field's type and assigns it. For the confirm, subtract and add
 * views it also attaches a listener that forwards clicks to target.onClick, and keeps those views
 * so the listeners can be detached later. unbind clears every field and listener, and a second
 * call throws.
 */
package com.zalnolix.qx.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnolix.qx.R;
import com.zalnolix.qx.view.FourRoundedImageView;

public class BuyTicketFragment_ViewBinding<T extends BuyTicketFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View btnAffirmBuyView;

  private View ivSubtractView;

  private View ivAddView;

  @UiThread
  public BuyTicketFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails when the id is absent from the layout. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_affirm_buy, "field 'mBtnAffirmBuy' and method 'onClick'");
    target.mBtnAffirmBuy = Utils.castView(view, R.id.btn_affirm_buy, "field 'mBtnAffirmBuy'", Button.class);
    btnAffirmBuyView = view;
    // The debouncing listener filters rapid repeated clicks before calling the fragment's shared
    // onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_subtract, "field 'mIvSubtract' and method 'onClick'");
    target.mIvSubtract = Utils.castView(view, R.id.iv_subtract, "field 'mIvSubtract'", ImageView.class);
    ivSubtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
    target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are looked up and cast in a single step.
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mEtPhoneShow = Utils.findRequiredViewAsType(source, R.id.et_phone_show, "field 'mEtPhoneShow'", EditText.class);
    target.mTvCallShow = Utils.findRequiredViewAsType(source, R.id.et_call_show, "field 'mTvCallShow'", EditText.class);
    target.ivPhoneClean = Utils.findRequiredViewAsType(source, R.id.iv_phone_clean, "field 'ivPhoneClean'", ImageView.class);
    target.ivNameClean = Utils.findRequiredViewAsType(source, R.id.iv_name_clean, "field 'ivNameClean'", ImageView.class);
    target.mTvShowSite = Utils.findRequiredViewAsType(source, R.id.tv_show_site, "field 'mTvShowSite'", TextView.class);
    target.mTvSurplusNumber = Utils.findRequiredViewAsType(source, R.id.tv_surplus_number, "field 'mTvSurplusNumber'", TextView.class);
    target.mTvShowTime = Utils.findRequiredViewAsType(source, R.id.tv_show_time, "field 'mTvShowTime'", TextView.class);
    target.mTvActivityPrice = Utils.findRequiredViewAsType(source, R.id.tv_activity_price, "field 'mTvActivityPrice'", TextView.class);
    target.mTvActivityType = Utils.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'mTvActivityType'", TextView.class);
    target.mIvTicketHead = Utils.findRequiredViewAsType(source, R.id.iv_ticket_head, "field 'mIvTicketHead'", FourRoundedImageView.class);
    target.mRlAlipay = Utils.findRequiredViewAsType(source, R.id.rl_alipay, "field 'mRlAlipay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the stored click views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnAffirmBuy = null;
    target.mIvSubtract = null;
    target.mIvAdd = null;
    target.mTvCount = null;
    target.mTvTotal = null;
    target.mEtPhoneShow = null;
    target.mTvCallShow = null;
    target.ivPhoneClean = null;
    target.ivNameClean = null;
    target.mTvShowSite = null;
    target.mTvSurplusNumber = null;
    target.mTvShowTime = null;
    target.mTvActivityPrice = null;
    target.mTvActivityType = null;
    target.mIvTicketHead = null;
    target.mRlAlipay = null;

    // Detaching the listeners drops their references to the target, so the views no longer hold on
    // to the fragment.
    btnAffirmBuyView.setOnClickListener(null);
    btnAffirmBuyView = null;
    ivSubtractView.setOnClickListener(null);
    ivSubtractView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;

    this.target = null;
  }
}
