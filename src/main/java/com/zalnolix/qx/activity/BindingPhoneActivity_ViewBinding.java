/*
 * Butter Knife view binding for BindingPhoneActivity. The constructor finds each annotated view by
 * id in the source view, checks its type and assigns it to the matching field, so a missing id or
 * a wrong view type fails at bind time. unbind() sets those fields back to null.
 */
package com.zalnolix.qx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnolix.qx.R;

public class BindingPhoneActivity_ViewBinding<T extends BindingPhoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BindingPhoneActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLeftBackImage = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mLeftBackImage'", ImageView.class);
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mIvClearAccount = Utils.findRequiredViewAsType(source, R.id.iv_clear_account, "field 'mIvClearAccount'", ImageView.class);
    target.mIvClearPassword = Utils.findRequiredViewAsType(source, R.id.iv_clear_password, "field 'mIvClearPassword'", ImageView.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLeftBackImage = null;
    target.mEtMobile = null;
    target.mEtPassword = null;
    target.mIvClearAccount = null;
    target.mIvClearPassword = null;
    target.mBtnOk = null;

    // Clearing target is what makes a second unbind() fail the check above with
    // IllegalStateException.
    this.target = null;
  }
}
