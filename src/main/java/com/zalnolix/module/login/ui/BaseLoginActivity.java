/*
 * Builds the login screen in code and sends both kinds of login to the passport through
 * ZalnolixHttpUtils.loadData, whose callbacks arrive on the main thread. Account login posts the
 * username and password. QQ or WeChat login first runs the share API's authorization; then
 * OpenAuthListener posts the open id, openType and access token. Both routes end in the subclass's
 * loginSuccess. An open id the passport reports as unbound goes to openIdUnbound instead.
 * onActivityResult forwards results to the share API, which it needs to finish the QQ
 * authorization.
 */
package com.zalnolix.module.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalnolix.android.commons.constants.HttpURLConstant;
import com.zalnolix.android.commons.http.BaseCallback;
import com.zalnolix.android.commons.http.ZalnolixHttpUtils;
import com.zalnolix.android.commons.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The login form (account, password, log in button) against the passport. A successful login
 * hands the reply's data ({"tgt":...}) to {@link #loginSuccess}; the subclass stores it and
 * navigates. QQ and WeChat sign in through the passport's open-account login; an open id bound to no
 * account goes to {@link #openIdUnbound}.
 */
public abstract class BaseLoginActivity extends AppCompatActivity {
    /**
     * The three views are created in onCreate and are null before it runs.
     */
    protected AutoCompleteTextView mobileAutoCompleteTextView;
    protected EditText passwordEditText;
    protected Button loginButton;
    /** 1 = QQ, 2 = WeChat, 0 = account and password. */
    protected int openType;
    /** The passport's refusal of an open id that is bound to no account. */
    private static final String CODE_OPEN_ID_UNBOUND = "100012";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp in pixels; the top padding is four times that, 64 dp.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding * 4, padding, padding);

        mobileAutoCompleteTextView = new AutoCompleteTextView(this);
        mobileAutoCompleteTextView.setHint("Account");
        mobileAutoCompleteTextView.setSingleLine(true);
        layout.addView(mobileAutoCompleteTextView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        passwordEditText = new EditText(this);
        passwordEditText.setHint("Password");
        passwordEditText.setSingleLine(true);
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(passwordEditText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        loginButton = new Button(this);
        loginButton.setText("Log in");
        // Tags identify the buttons, since the views are built in code and have no resource ids.
        loginButton.setTag("login");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        layout.addView(loginButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The two open-login buttons are tagged "qq" and "wechat".
        addOpenLoginButton(layout, "QQ", "qq", SHARE_MEDIA.QQ);
        addOpenLoginButton(layout, "WeChat", "wechat", SHARE_MEDIA.WEIXIN);
        setContentView(layout);
    }

    private void addOpenLoginButton(LinearLayout layout, String text, String tag, final SHARE_MEDIA platform) {
        Button button = new Button(this);
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share API starts the platform's authorization; the new OpenAuthListener
                // receives its outcome.
                UMShareAPI.get(BaseLoginActivity.this).doOauthVerify(BaseLoginActivity.this, platform, new OpenAuthListener());
            }
        });
        layout.addView(button, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void login() {
        // The account is trimmed, but the password is sent exactly as typed, spaces included.
        final String account = mobileAutoCompleteTextView.getText().toString().trim();
        final String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShortToast(this, "Please enter your account");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(this, "Please enter your password");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("password", password);
        // Disabled until a callback arrives, so repeated taps send no second login; every callback
        // path enables it again.
        loginButton.setEnabled(false);
        ZalnolixHttpUtils.loadData(this, HttpURLConstant.baseHttpURL.getPassportUrl() + "/api/v1/login", params,
                new BaseCallback() {
                    @Override
                    public void success(String data) {
                        loginButton.setEnabled(true);
                        // The activity may have been closed while the request ran; in that case
                        // the result is dropped.
                        if (!isFinishing()) {
                            loginSuccess(account, password, data);
                        }
                    }

                    @Override
                    public void failure(String message) {
                        loginButton.setEnabled(true);
                        ToastUtils.showShortToast(BaseLoginActivity.this, message);
                    }

                    @Override
                    public void failure(String code, String message) {
                        // Server refusals are shown like transport errors: only the msg is
                        // toasted.
                        failure(message);
                    }
                });
    }

    /** Signs in with the platform's open id: a bound one logs in its account, an unbound one is handed on. */
    private class OpenAuthListener implements UMAuthListener {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            // Only QQ and WeChat buttons exist, so any platform other than QQ is taken as WeChat.
            openType = platform == SHARE_MEDIA.QQ ? 1 : 2;
            // Either value may be null if the platform omits it; the form encoder then sends it as
            // an empty value.
            final String openId = map.get("openid");
            final String accessToken = map.get("access_token");
            HashMap<String, String> params = new HashMap<>();
            params.put("openId", openId);
            params.put("openType", String.valueOf(openType));
            params.put("accessToken", accessToken);
            ZalnolixHttpUtils.loadData(BaseLoginActivity.this, HttpURLConstant.baseHttpURL.getPassportUrl() + "/api/v1/open-login", params,
                    new BaseCallback() {
                        @Override
                        public void success(String data) {
                            if (!isFinishing()) {
                                String account = "";
                                try {
                                    // data is the reply's data member as text; when it is not a
                                    // JSON object, account stays "".
                                    account = new JSONObject(data).optString("account");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // An open login has no password, so "" is passed as the second
                                // argument.
                                loginSuccess(account, "", data);
                            }
                        }

                        @Override
                        public void failure(String message) {
                            ToastUtils.showShortToast(BaseLoginActivity.this, message);
                        }

                        @Override
                        public void failure(String code, String message) {
                            // Only this code hands the open id on; any other refusal is toasted.
                            if (CODE_OPEN_ID_UNBOUND.equals(code)) {
                                openIdUnbound(openId, openType, accessToken);
                            } else {
                                failure(message);
                            }
                        }
                    });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            ToastUtils.showShortToast(BaseLoginActivity.this, "Authorization failed");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling is reported the same way as an error.
            ToastUtils.showShortToast(BaseLoginActivity.this, "Authorization failed");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ's authorization result comes back to this activity; the share API needs it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /** The open id is bound to no account yet: the subclass may offer to bind one. */
    protected void openIdUnbound(String openId, int openType, String accessToken) {
    }

    /** A successful login: message is the passport reply's data, {"tgt":"TGT-..."}. */
    protected abstract void loginSuccess(String account, String desPassword, String message);
}
