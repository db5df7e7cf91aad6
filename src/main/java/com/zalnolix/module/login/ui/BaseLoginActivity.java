package com.zalnolix.module.login.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalnolix.android.commons.constants.HttpURLConstant;
import com.zalnolix.android.commons.http.BaseCallback;
import com.zalnolix.android.commons.http.ZalnolixHttpUtils;
import com.zalnolix.android.commons.utils.ToastUtils;

import java.util.HashMap;

/**
 * The login form (account, password, log in button) against the passport. A successful login
 * hands the reply's data ({"tgt":...}) to {@link #loginSuccess}; the subclass stores it and
 * navigates.
 */
public abstract class BaseLoginActivity extends AppCompatActivity {
    protected AutoCompleteTextView mobileAutoCompleteTextView;
    protected EditText passwordEditText;
    protected Button loginButton;
    /** 1 = QQ, 2 = WeChat, 0 = account and password. */
    protected int openType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        loginButton.setTag("login");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        layout.addView(loginButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
    }

    private void login() {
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
        loginButton.setEnabled(false);
        ZalnolixHttpUtils.loadData(this, HttpURLConstant.baseHttpURL.getPassportUrl() + "/api/v1/login", params,
                new BaseCallback() {
                    @Override
                    public void success(String data) {
                        loginButton.setEnabled(true);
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
                        failure(message);
                    }
                });
    }

    /** A successful login: message is the passport reply's data, {"tgt":"TGT-..."}. */
    protected abstract void loginSuccess(String account, String desPassword, String message);
}
