/*
 * Connects SettingActivity's six @BindView fields to their views. The constructor finds each view
 * in source by id and writes it straight into the target's package-visible fields, and
 * Butterknife's findRequired lookups throw when an id is missing. unbind nulls the same fields and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.zalnolix.qx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnolix.qx.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field descriptions appear in the exception message when a view is missing or has
    // the wrong type.
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", ImageView.class);
    target.mAmendPassword = Utils.findRequiredView(source, R.id.include_amend_password, "field 'mAmendPassword'");
    target.mWechatBind = Utils.findRequiredView(source, R.id.include_wechat, "field 'mWechatBind'");
    target.mIncludeUserDeal = Utils.findRequiredView(source, R.id.include_user_deal, "field 'mIncludeUserDeal'");
    target.mIncludeCleanCache = Utils.findRequiredView(source, R.id.include_clean_cache, "field 'mIncludeCleanCache'");
    target.btnExitLogin = Utils.findRequiredViewAsType(source, R.id.btn_exit_login, "field 'btnExitLogin'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLeftBack = null;
    target.mAmendPassword = null;
    target.mWechatBind = null;
    target.mIncludeUserDeal = null;
    target.mIncludeCleanCache = null;
    target.btnExitLogin = null;

    this.target = null;
  }
}
