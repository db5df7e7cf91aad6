/*
 * Lets a user whose third-party login has no linked account enter an existing mobile account and
 * password to link it. start() puts the open id, open type and access token in the launch intent,
 * parseIntent() keeps those extras, and bind() checks both fields and the open id before handing
 * everything to the presenter. The view callbacks success() and failure() show a toast where
 * needed and pass the outcome to mBindResult when one is set. Typing in either field runs
 * checkEditText(), so each clear button shows only while its field has text.
 */
package com.zalnolix.qx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalnolix.qx.MVPActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.custom.MyTextWatcher;
import com.zalnolix.qx.presenter.BindingPhonePresenter;
import com.zalnolix.qx.utils.QxToastUtils;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.BindingPhoneView;
import com.zalnolix.qx.view.ContentView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 绑定已存在的手机号
 */
@ContentView(R.layout.activity_binding_phone_layout)
public class BindingPhoneActivity extends MVPActivity<BindingPhoneView,BindingPhonePresenter> implements BindingPhoneView,
        View.OnClickListener{

    /**
     * Intent extra keys. start() writes the first three and bind() reads them back by the same
     * names, so renaming only one side breaks the lookup.
     */
    public static final String KEY_PARAMS_OPEN_ID = "openId";
    public static final String KEY_PARAMS_OPEN_TYPE = "openType";
    public static final String KEY_PARAMS_ACCESS_TOKEN = "accessToken";
    public static final String KEY_PARAMS_UNION_ID = "unionId";

    /** 返回按钮 */
    @BindView(R.id.iv_left_back)
    ImageView mLeftBackImage;
    /** 账号名输入框 */
    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    /** 密码输入框 */
    @BindView(R.id.et_password)
    EditText mEtPassword;
    /** 清除账号按钮 */
    @BindView(R.id.iv_clear_account)
    ImageView mIvClearAccount;
    /** 清除密码按钮 */
    @BindView(R.id.iv_clear_password)
    ImageView mIvClearPassword;
    /** 确定按钮 */
    @BindView(R.id.btn_ok)
    Button mBtnOk;

    /**
     * The launch intent's extras, set in parseIntent(). It is null when the activity was started
     * without extras, and bind() checks for that.
     */
    private Bundle dataBundle;
    /**
     * Optional listener for the bind outcome. While it is null, the outcome is not passed on and
     * only the toasts appear.
     */
    public BindResult mBindResult;

    /**
     * Starts the screen with the open account that bind() sends.
     */
    public static void start(Context context, String openId, int openType, String accessToken) {
        Intent starter = new Intent(context, BindingPhoneActivity.class);
        starter.putExtra(KEY_PARAMS_OPEN_ID, openId);
        starter.putExtra(KEY_PARAMS_OPEN_TYPE, openType);
        starter.putExtra(KEY_PARAMS_ACCESS_TOKEN, accessToken);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        init();
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // getExtras() returns null when the intent carries no extras, so dataBundle can be null
        // here.
        dataBundle = getIntent().getExtras();
    }

    @Override
    protected void initView() {
        super.initView();
        // 点击返回
        setLeftBack(mLeftBackImage);
        /** 设置标题 */
        setTopTitle("绑定手机号");

        mBtnOk.setOnClickListener(this);
        mIvClearAccount.setOnClickListener(this);
        mIvClearPassword.setOnClickListener(this);
        // Both watchers call the same check, so an edit in either field refreshes both clear
        // buttons.
        mEtMobile.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                checkEditText();
            }
        });
        mEtPassword.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                checkEditText();
            }
        });
    }

    /**
     * 根据输入框内容显示或隐藏清除按钮
     */
    private void checkEditText() {
        // Example: with mobile "138" and an empty password, the account clear button shows and the
        // password clear button is hidden.
        mIvClearAccount.setVisibility(TextUtils.isEmpty(mEtMobile.getText()) ? View.GONE : View.VISIBLE);
        mIvClearPassword.setVisibility(TextUtils.isEmpty(mEtPassword.getText()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_clear_account:
                // Setting empty text fires the watcher, which hides this clear button again.
                mEtMobile.setText("");
                mEtMobile.requestFocus();
                break;
            case R.id.iv_clear_password:
                mEtPassword.setText("");
                mEtPassword.requestFocus();
                break;
            case R.id.btn_ok:
                bind();
                break;
        }
    }

    /**
     * 开始绑定
     */
    private void bind(){
        // With no presenter the tap does nothing and shows no toast.
        if(null != mPresenter){
            // The trimmed values are checked and sent, so input made only of spaces counts as
            // empty.
            String mobile = mEtMobile.getText().toString().trim();// 登录账号名
            if (TextUtils.isEmpty(mobile)) {
                QxToastUtils.toast("请填写账号...");
                return;
            }
            String passWord = mEtPassword.getText().toString().trim();// 登录密码
            if (TextUtils.isEmpty(passWord)) {
                QxToastUtils.toast("请填写密码...");
                return;
            }
            // 获取授权开放平台Id
            String openId = "";
            // 获取授权登录类型
            int openType = 1;
            String accessToken = "";
            // Without extras the defaults stay: empty open id, type 1 and empty token. The empty
            // open id then stops the bind below.
            if(null != dataBundle){
                openId = dataBundle.getString(KEY_PARAMS_OPEN_ID, "");
                openType = dataBundle.getInt(KEY_PARAMS_OPEN_TYPE, 1);
                accessToken = dataBundle.getString(KEY_PARAMS_ACCESS_TOKEN, "");
            }

            if(TextUtils.isEmpty(openId)){
                QxToastUtils.toast("未获取到授权登录信息...");
                return;
            }
            // The open type is sent as text; for example, type 2 becomes "2".
            mPresenter.bindAccount(this, "https://passport.example/api/v2/account/bind-open-account", mobile, passWord, openId, Integer.toString(openType), 1, accessToken);
        }
    }

    @Override
    protected BindingPhonePresenter createPresenter() {
        return new BindingPhonePresenter();
    }

    @Override
    public void success(String content) {
        // Only a reply that parses with success true counts as bound; success false adds a toast
        // of its message.
        boolean bound = false;
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A reply with no success key, or text that fails to parse, leaves bound false and
            // shows no toast. For example, {"success":false,"message":"x"} shows a toast of x. If
            // success is false and message is missing, getString throws, the catch runs and bound
            // stays false.
            if(jsonObject.has("success")){
                bound = jsonObject.getBoolean("success");
                if(!bound){
                    QxToastUtils.toast(jsonObject.getString("message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The raw reply is passed on even when parsing failed.
        if(null != mBindResult){
            mBindResult.bindResult(bound, content);
        }
    }

    @Override
    public void failure(String message) {
        // Unlike success(), a failure always shows its message as a toast.
        QxToastUtils.toast(message);
        if(null != mBindResult){
            mBindResult.bindResult(false, message);
        }
    }

    /**
     * Callback for callers that need the bind outcome: the reply's success with the raw reply, or
     * false with the failure message.
     */
    public interface BindResult{
        void bindResult(boolean result, String message);
    }
}
