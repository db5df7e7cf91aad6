/*
 * ButterKnife binding for AmendPasswordActivity: the constructor fetches the seven annotated views
 * from source by id and expected type and writes them into the activity's fields. unbind nulls
 * each field and then the target, so these fields no longer hold the views.
 */
package com.zalnolix.qx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnolix.qx.R;
import com.zalnolix.qx.custom.CustomButton;

public class AmendPasswordActivity_ViewBinding<T extends AmendPasswordActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AmendPasswordActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from source, naming the field in the message.
        target.mLeftBackImage = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mLeftBackImage'", ImageView.class);
        target.mInputOldPasswordET = Utils.findRequiredViewAsType(source, R.id.et_input_old_password, "field 'mInputOldPasswordET'", EditText.class);
        target.mInputNewPasswordET = Utils.findRequiredViewAsType(source, R.id.et_input_new_password, "field 'mInputNewPasswordET'", EditText.class);
        target.mAffirmNewPasswordIsdisplayPasswordET = Utils.findRequiredViewAsType(source, R.id.et_input_affirm_new_password, "field 'mAffirmNewPasswordIsdisplayPasswordET'", EditText.class);
        target.mNewPasswordIsdisplay = Utils.findRequiredViewAsType(source, R.id.iv_new_password_isdisplay, "field 'mNewPasswordIsdisplay'", ImageView.class);
        target.mAffirmNewPasswordIsdisplayIV = Utils.findRequiredViewAsType(source, R.id.iv_affirm_new_password_isdisplay, "field 'mAffirmNewPasswordIsdisplayIV'", ImageView.class);
        // Looked up as CustomButton, so the layout's view under this id must be that type or
        // binding fails.
        target.mConfirmPasswordCB = Utils.findRequiredViewAsType(source, R.id.cb_new_zalnolix_confirm_password, "field 'mConfirmPasswordCB'", CustomButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLeftBackImage = null;
        target.mInputOldPasswordET = null;
        target.mInputNewPasswordET = null;
        target.mAffirmNewPasswordIsdisplayPasswordET = null;
        target.mNewPasswordIsdisplay = null;
        target.mAffirmNewPasswordIsdisplayIV = null;
        target.mConfirmPasswordCB = null;

        this.target = null;
    }
}
