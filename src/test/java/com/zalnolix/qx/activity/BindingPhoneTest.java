/*
 * Covers binding a WeChat sign-in to an existing account. A sign-in from the login screen, fed a
 * canned authorisation result, opens the binding screen for an open id tied to no account. The
 * tests bind with the right and the wrong password, send a request whose signed parameters were
 * changed after signing, and open the screen with no open id. The stub backend's binding record
 * for the user and open type "2" tells whether anything was stored.
 */
package com.zalnolix.qx.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;
import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.android.commons.utils.GenerateSignDemo;
import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.QxBaseCallBack;
import com.zalnolix.qx.R;
import com.zalnolix.qx.utils.AppNetUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindingPhoneTest extends JobTestBase {

    private static final String BIND_URL = "https://passport.example/api/v2/account/bind-open-account";
    /**
     * The open id given in the canned authorisation; signing in with it leads to the binding
     * screen until it is bound.
     */
    private static final String OPEN_ID = "WX-OPENID-NEW";

    /** The binding screen as the login screen's WeChat button opens it for an open id bound to no account. */
    private static BindingPhoneActivity openForWeChat() {
        // An unbound sign-in leaves the login screen open and starts the binding screen.
        assertFalse(signInWithWeChat().isFinishing());
        return next(BindingPhoneActivity.class);
    }

    private static LoginModuleActivity signInWithWeChat() {
        HashMap<String, String> auth = new HashMap<>();
        auth.put("openid", OPEN_ID);
        auth.put("access_token", "wx-token");
        // Sets what the share SDK's next authorisation returns, so the tap below needs no real
        // WeChat app.
        UMShareAPI.setNextAuthResult(auth);
        LoginModuleActivity login = Robolectric.buildActivity(LoginModuleActivity.class).setup().get();
        tap(login.getWindow().getDecorView().findViewWithTag("wechat"));
        // peek leaves the started intent in place, so openForWeChat can still take it with next().
        waitFor("sign-in answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return login;
    }

    private static void bindWith(BindingPhoneActivity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void boundWeChatSignsInAndShowsInTheSettingsBindingState() {
        BindingPhoneActivity screen = openForWeChat();
        bindWith(screen, USER, PASSWORD);
        // "2" is the open type the request sends for this sign-in; the backend's record changes
        // from "0" to the open id once the binding is stored.
        waitFor("binding", () -> OPEN_ID.equals(backend.bindingOf(USER, "2")));

        // Signing in again with the same open id now finishes the login screen and reaches the
        // main screen with a saved login.
        assertTrue(signInWithWeChat().isFinishing());
        next(MainActivity.class);
        assertFalse(DataConstant.getLocalTGT(RuntimeEnvironment.getApplication()).isEmpty());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView wechat = (TextView) settings.findViewById(R.id.include_wechat).findViewById(R.id.tv_text_base2);
        // The settings row fills in its state text only after a request answers, hence the wait
        // for "Linked".
        waitFor("binding state", () -> "Linked".contentEquals(wechat.getText()));
    }

    @Test
    public void wrongPasswordIsRefused() {
        BindingPhoneActivity screen = openForWeChat();
        bindWith(screen, USER, "wrong-pass");
        waitFor("refusal", () -> ShadowToast.showedToast("Wrong account or password"));
        // The binding record stays "0", so a refused password stores nothing.
        assertEquals("0", backend.bindingOf(USER, "2"));
    }

    @Test
    public void requestWithATamperedSignIsRefused() {
        // The screen signs what it sends, so the request is made on the app's own path and altered after signing.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", USER);
        params.put("password", PASSWORD);
        params.put("openId", OPEN_ID);
        params.put("openType", "2");
        params.put("deviceType", "1");
        params.put("accessToken", "wx-token");
        long time = System.currentTimeMillis();
        // The sign covers the parameters as they stand here, before time and sign are added.
        // Replacing openId afterwards makes the sent values differ from the signed ones.
        params.put("sign", GenerateSignDemo.generateCommonSign(time, params));
        params.put("time", Long.toString(time));
        params.put("openId", "WX-OPENID-OTHER");
        final String[] reply = new String[1];
        // Either callback stores its text, so the wait below ends on success or failure alike.
        AppNetUtils.postAll(RuntimeEnvironment.getApplication(), BIND_URL, params, new QxBaseCallBack() {
            @Override
            public void success(String data) {
                reply[0] = data;
            }

            @Override
            public void failure(String code, String msg) {
                reply[0] = msg;
            }
        });
        waitFor("reply", () -> reply[0] != null);
        JSONObject body = JSON.parseObject(reply[0]);
        assertFalse(body.getBooleanValue("success"));
        assertEquals("Invalid sign", body.getString("message"));
        assertEquals("0", backend.bindingOf(USER, "2"));
    }

    @Test
    public void aScreenWithoutAnOpenIdSendsNothing() {
        BindingPhoneActivity screen = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
        bindWith(screen, USER, PASSWORD);
        // The toast comes straight from the click with no wait, and half a second later the
        // backend still holds no binding.
        assertTrue(ShadowToast.showedToast("未获取到授权登录信息..."));
        idle(500);
        assertEquals("0", backend.bindingOf(USER, "2"));
    }
}
