/*
 * Password change screen with fields for the old, new and repeated new password, eye icons that
 * reveal the two new-password fields, and a confirm button. Three identical watchers enable the
 * button only while all three trimmed fields are non-empty. A tap runs submitConfirmPassword,
 * which checks the network and then each field in turn and shows the first failing message. If
 * every check passes, it hands the old and new password to the presenter. The presenter answers
 * through changePassword or tgtInvalid. A successful change clears the stored login tokens, opens
 * login, posts an EventBus event and closes this screen.
 */
package com.zalnolix.qx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.android.commons.utils.CheckParamsUtils;
import com.zalnolix.android.commons.utils.NetWorkUtils;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.module.login.widget.BaseTextWatcher;
import com.zalnolix.qx.MVPActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.custom.CustomButton;
import com.zalnolix.qx.presenter.AmendPasswordPresenter;
import com.zalnolix.qx.utils.QxToastUtils;
import com.zalnolix.qx.utils.QxUtils;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.AmendPasswordView;
import com.zalnolix.qx.view.ContentView;

import org.simple.eventbus.EventBus;

/**
 * 修改密码
 **/
@ContentView(R.layout.activity_amend_password_layout)
public class AmendPasswordActivity extends MVPActivity<AmendPasswordView, AmendPasswordPresenter> implements AmendPasswordView {
    @BindView(R.id.iv_left_back)        //返回键
    ImageView mLeftBackImage;
    @BindView(R.id.et_input_old_password)    //旧密码
    EditText mInputOldPasswordET;

    @BindView(R.id.et_input_new_password)    //新密码
    EditText mInputNewPasswordET;
    @BindView(R.id.et_input_affirm_new_password)    //确认新密码

    EditText mAffirmNewPasswordIsdisplayPasswordET;
    @BindView(R.id.iv_new_password_isdisplay)        //显示隐藏密码
    ImageView mNewPasswordIsdisplay;
    @BindView(R.id.iv_affirm_new_password_isdisplay)        //显示隐藏密码
    ImageView mAffirmNewPasswordIsdisplayIV;
    @BindView(R.id.cb_new_zalnolix_confirm_password)    //确定密码
    CustomButton mConfirmPasswordCB;
    /**
     * Filled from the trimmed fields on each submit and read only inside submitConfirmPassword,
     * like affirmNewPassword below.
     */
    private String oldPassword;
    private String newPassword;

    /**
     * Launches with no extras; this screen reads none.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AmendPasswordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        init();
    }

    private String affirmNewPassword;

    @Override
    protected void initView() {
        super.initView();
        setLeftBack(mLeftBackImage);
        setTopTitle(getResources().getString(R.string.modify_password));
        // Starts disabled; only the text watchers below turn it on, once all three fields hold
        // non-whitespace text.
        mConfirmPasswordCB.setEnabled(false);
        mConfirmPasswordCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitConfirmPassword();
            }
        });

//      点击小眼睛
        mNewPasswordIsdisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidePassword(mInputNewPasswordET, mNewPasswordIsdisplay);
            }
        });
        // Only the new and confirm fields get an eye toggle; the old-password field has none.
        mAffirmNewPasswordIsdisplayIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidePassword(mAffirmNewPasswordIsdisplayPasswordET, mAffirmNewPasswordIsdisplayIV);
            }
        });
//        判断该页面中确定按钮是否可以点击
        mInputOldPasswordET.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);
                String phoneVaule = mInputOldPasswordET.getText().toString().trim();
                String passwordVaule = mInputNewPasswordET.getText().toString().trim();
                String codeVaule = mAffirmNewPasswordIsdisplayPasswordET.getText().toString().trim();
                // Example: old "a", new "b" and confirm " " trim to a blank confirm value, so the
                // button stays disabled with color_df85d6 text.
                if (!TextUtils.isEmpty(phoneVaule) && !TextUtils.isEmpty(passwordVaule)
                        && !TextUtils.isEmpty(codeVaule)) {
                    mConfirmPasswordCB.setTextColor(getResources().getColor(R.color.white));
                    mConfirmPasswordCB.setEnabled(true);
                } else {
                    mConfirmPasswordCB.setTextColor(getResources().getColor(R.color.color_df85d6));
                    mConfirmPasswordCB.setEnabled(false);
                }
            }
        });
        mInputNewPasswordET.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);
                String phoneVaule = mInputOldPasswordET.getText().toString().trim();
                String passwordVaule = mInputNewPasswordET.getText().toString().trim();
                String codeVaule = mAffirmNewPasswordIsdisplayPasswordET.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneVaule) && !TextUtils.isEmpty(passwordVaule)
                        && !TextUtils.isEmpty(codeVaule)) {
                    mConfirmPasswordCB.setTextColor(getResources().getColor(R.color.white));
                    mConfirmPasswordCB.setEnabled(true);
                } else {
                    mConfirmPasswordCB.setTextColor(getResources().getColor(R.color.color_df85d6));
                    mConfirmPasswordCB.setEnabled(false);
                }
            }
        });
        mAffirmNewPasswordIsdisplayPasswordET.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);
                String phoneVaule = mInputOldPasswordET.getText().toString().trim();
                String passwordVaule = mInputNewPasswordET.getText().toString().trim();
                String codeVaule = mAffirmNewPasswordIsdisplayPasswordET.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneVaule) && !TextUtils.isEmpty(passwordVaule)
                        && !TextUtils.isEmpty(codeVaule)) {
                    mConfirmPasswordCB.setTextColor(getResources().getColor(R.color.white));
                    mConfirmPasswordCB.setEnabled(true);
                } else {
                    mConfirmPasswordCB.setTextColor(getResources().getColor(R.color.color_df85d6));
                    mConfirmPasswordCB.setEnabled(false);
                }
            }
        });
    }

    /**
     * onResume, onPause and onDestroy only call super.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 点击小眼睛切换密码显示或者隐藏
     **/
    private void showOrHidePassword(EditText passwordEditText, ImageView eyeImageView) {
        if (passwordEditText != null && eyeImageView != null) {
            // The cursor end is read before swapping the transformation method and restored
            // afterwards, so toggling keeps the caret where the user left it.
            int index = passwordEditText.getSelectionEnd();
            TransformationMethod mTransformationMethod = passwordEditText.getTransformationMethod();
            // Masked becomes plain with the pressed eye icon, and plain becomes masked with the
            // normal icon; any other method is left as is, though the cursor is still set back to
            // index.
            if (mTransformationMethod instanceof PasswordTransformationMethod) {
//              切换眼睛图标
                eyeImageView.setImageResource(R.mipmap.ic_eye_press);
//              默认显示隐藏，设置成显示
                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else if (mTransformationMethod instanceof HideReturnsTransformationMethod) {
                eyeImageView.setImageResource(R.mipmap.ic_eye_normalcy);
//              默认显示隐藏，设置成隐藏
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordEditText.setSelection(index);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: network, old present, old passes
     * CheckParamsUtils.checkPass, new present, new passes checkPass, confirm present, confirm
     * equals new. Old-password errors use a short ToastUtils toast, the rest QxToastUtils.
     */
    public void submitConfirmPassword() {
        if (!NetWorkUtils.isConnected(this)) {
            ToastUtils.showLongToast(this, getString(R.string.connected_the_network_text));
        } else {
            oldPassword = mInputOldPasswordET.getText().toString().trim();
            newPassword = mInputNewPasswordET.getText().toString().trim();
            affirmNewPassword = mAffirmNewPasswordIsdisplayPasswordET.getText().toString().trim();
            if (TextUtils.isEmpty(oldPassword)) {
                ToastUtils.showShortToast(this, getResources().getString(R.string.qx_input_old_password));
            } else if (!CheckParamsUtils.checkPass(oldPassword)) {
                ToastUtils.showShortToast(this, getResources().getString(R.string.qx_input_error_old_password));
            } else if (TextUtils.isEmpty(newPassword)) {
                QxToastUtils.toast(getString(R.string.please_enter_new_password_text));
            } else if (!CheckParamsUtils.checkPass(newPassword)) {
                QxToastUtils.toast(getString(R.string.password_length_and_cannot_text));
            } else if (TextUtils.isEmpty(affirmNewPassword)) {
                QxToastUtils.toast(getResources().getString(R.string.qx_input_affirm_new_password));
            } else if (!newPassword.equals(affirmNewPassword)) {
                QxToastUtils.toast(getString(R.string.passwords_are_not_consistent_text));
            } else {
                // Reached only when every check passed; the result comes back through
                // changePassword.
                mPresenter.changePassword(this, oldPassword, newPassword);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected AmendPasswordPresenter createPresenter() {
        return new AmendPasswordPresenter();
    }


    @Override
    public void tgtInvalid(String message) {
        showLoginOther(message);
    }

    @Override
    public void changePassword(boolean flag, String msg) {
        if (flag) {
            ToastUtils.showLongToast(this, getResources().getString(R.string.change_password_true));
            DataConstant.saveLocalTGT(this, "");
            DataConstant.clearST();
            QxUtils.startLoginActivity(this);
            EventBus.getDefault().post("ALL", "com.qx.finish.activity.all");
            finish();
        } else {
            // One specific server message first shows the change_password_false string; msg itself
            // is then shown in every failure case, so that message yields two toasts.
            if (msg.toString().equals("账号或密码错误")) {
                ToastUtils.showLongToast(this, getResources().getString(R.string.change_password_false));
            }
            ToastUtils.showLongToast(this, msg);
        }
    }
}
