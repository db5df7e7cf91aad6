/*
 * Login screen built on the login module's BaseLoginActivity. It prefills the account saved at the
 * last login. In loginSuccess() it stores the reply's tgt value, posts a login-success event,
 * saves the account name, then opens MainActivity and closes. openIdUnbound() opens
 * BindingPhoneActivity with the open id, type and token. It registers with the event bus in
 * onCreate() and unregisters in onDestroy(), so the exit event it posts on back is also received
 * by exitApp() here.
 */
package com.zalnolix.qx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.android.commons.utils.PreferenceUtils;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.module.login.ui.BaseLoginActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.utils.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Description : 登陆管理页面
 */
public class LoginModuleActivity extends BaseLoginActivity {
    private String userAccount;

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginModuleActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.color_222222);
        EventBus.getDefault().register(this);

        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Reads the account that loginSuccess() saved. If none was saved, focus goes to the
        // account field; otherwise the account is filled in and focus goes to the password field.
        userAccount = PreferenceUtils.getPrefString(this, "user_account", "");
        if (TextUtils.isEmpty(userAccount)) {
            mobileAutoCompleteTextView.requestFocus();
        }else{
            mobileAutoCompleteTextView.setText(userAccount);
            passwordEditText.requestFocus();
        }
    }


    @Override
    protected void loginSuccess(String account, String desPassword, String message) {

        // A reply without tgt, or one that fails to parse, stores nothing and shows no toast, but
        // the steps below still run.
        try {
            JSONObject jsonObject = new JSONObject(message);
            if(jsonObject.has("tgt")){
                DataConstant.saveLocalTGT(this, jsonObject.getString("tgt"));
                ToastUtils.showLongToast(this, getResources().getString(R.string.login_success));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty account skips both the event and the save, so the account saved earlier stays.
        if (!TextUtils.isEmpty(account)) {
            EventBus.getDefault().post("success", "com.zalnolix.qx.LoginSuccess");
            PreferenceUtils.setPrefString(this, "user_account", account);
        }
        if (passwordEditText != null) {
            passwordEditText.setText("");
        }
        // openType comes from the base class. Both branches open MainActivity and then finish this
        // screen.
        if (openType == 1 || openType == 2) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            MainActivity.start(this);
            finish();
        }
    }

    @Override
    protected void openIdUnbound(String openId, int openType, String accessToken) {
        BindingPhoneActivity.start(this, openId, openType, accessToken);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The exit event goes to every subscriber of this tag, including exitApp() here.
        // super.onKeyDown() then handles back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post("ALL", "exit_app_receiver");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "exit_app_receiver")
    public void exitApp(String string) {
        // Only the text "ALL" finishes the screen; any other text on this tag is ignored.
        if (string.equals("ALL")) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate(). Without it, the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
