/*
 * ButterKnife binding for AmendNicknameActivity: the constructor looks up four views in source by
 * id and expected type and writes them into the activity's fields, and unbind nulls those fields
 * and the target.
 */
package com.zalnolix.qx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnolix.qx.R;

public class AmendNicknameActivity_ViewBinding<T extends AmendNicknameActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AmendNicknameActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or the view is of another type, and
        // names the quoted field in that error.
        target.mLeftBackImage = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mLeftBackImage'", ImageView.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
        target.mInputNickname = Utils.findRequiredViewAsType(source, R.id.et_input_nickname, "field 'mInputNickname'", EditText.class);
        target.mIvNicknameDelete = Utils.findRequiredViewAsType(source, R.id.iv_nickname_delete, "field 'mIvNicknameDelete'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLeftBackImage = null;
        target.mTitleText = null;
        target.mInputNickname = null;
        target.mIvNicknameDelete = null;

        this.target = null;
    }
}
