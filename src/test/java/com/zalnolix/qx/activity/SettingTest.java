/*
 * Robolectric tests of the settings screen: the third-party account binding rows, the user
 * agreement row and the cache clearing row. Each test logs in, builds the screen and reads row
 * state from the text views inside the included row layouts. Binding tests queue the result the
 * next social sign-in returns through UMShareAPI.setNextAuthResult, tap a row and wait for the
 * backend call to change its label. Two local recursive helpers walk the view tree, one to find a
 * WebView and one to click every view with given text.
 */
package com.zalnolix.qx.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zalnolix.android.commons.utils.PreferenceUtils;
import com.zalnolix.module.login.ui.WebActivity;
import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends JobTestBase {

    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String state(SettingActivity settings, int row) {
        // Each row is an included layout, so the state label is looked up inside the row, not
        // across the whole screen.
        return ((TextView) settings.findViewById(row).findViewById(R.id.tv_text_base2)).getText().toString();
    }

    @Test
    public void bindingRowsShowTheStateAndAnUnboundRowBinds() {
        loginAs(USER);
        // The mobile row reads the account from this preference and shows the number with its
        // middle digits masked.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "user_account", USER);
        SettingActivity settings = openSettings();
        assertTrue(shows(settings.findViewById(R.id.include_mobile), "138****0000"));
        waitFor("binding state", () -> !state(settings, R.id.include_qq).isEmpty());
        assertEquals("Linked", state(settings, R.id.include_qq));
        assertEquals("Not linked", state(settings, R.id.include_wechat));
        // A linked row has no click listener, so it cannot be bound a second time.
        assertFalse(settings.findViewById(R.id.include_qq).hasOnClickListeners());

        Map<String, String> auth = new HashMap<>();
        auth.put("openid", "WX-OPENID-ALICE");
        auth.put("access_token", "wx-token");
        // Without a queued result the sign-in fails, as the cancelled test shows, so the result
        // must be set before the tap.
        UMShareAPI.setNextAuthResult(auth);
        settings.findViewById(R.id.include_wechat).performClick();
        waitFor("bound row", () -> state(settings, R.id.include_wechat).equals("Linked"));
        // The openid from the sign-in is what the backend now holds for this user.
        assertEquals("WX-OPENID-ALICE", backend.bindingOf(USER, "2"));
        assertTrue(ShadowToast.showedToast("Linked successfully"));
        assertFalse(settings.findViewById(R.id.include_wechat).hasOnClickListeners());
    }

    @Test
    public void aRefusedQqBindingCanBeTriedAgain() {
        loginAs(MANAGER);
        SettingActivity settings = openSettings();
        // The manager starts with QQ not linked.
        waitFor("binding state", () -> state(settings, R.id.include_qq).equals("Not linked"));
        Map<String, String> auth = new HashMap<>();
        auth.put("openid", "QQ-OPENID-ALICE");
        auth.put("access_token", "qq-token");
        UMShareAPI.setNextAuthResult(auth);
        settings.findViewById(R.id.include_qq).performClick();
        // The first openid is refused as bound elsewhere; the row keeps its listener, so the same
        // row is tapped again.
        waitFor("refusal", () -> ShadowToast.showedToast("This third-party account is bound to another account"));

        // Only the openid changes; the same map is queued again for the second sign-in.
        auth.put("openid", "QQ-OPENID-BOB");
        UMShareAPI.setNextAuthResult(auth);
        settings.findViewById(R.id.include_qq).performClick();
        waitFor("bound row", () -> state(settings, R.id.include_qq).equals("Linked"));
        assertEquals("QQ-OPENID-BOB", backend.bindingOf(MANAGER, "1"));
    }

    @Test
    public void cancelledSignInBindsNothingAndSaysSo() {
        loginAs(USER);
        SettingActivity settings = openSettings();
        waitFor("binding state", () -> !state(settings, R.id.include_wechat).isEmpty());
        // No result is queued, so the sign-in ends as failed.
        settings.findViewById(R.id.include_wechat).performClick();
        idle(500);
        assertTrue(ShadowToast.showedToast("Authorization failed"));
        assertFalse(ShadowToast.showedToast("Authorization succeeded"));
        assertEquals("Not linked", state(settings, R.id.include_wechat));
        // The backend keeps 0 for the WeChat binding, so nothing was bound.
        assertEquals("0", backend.bindingOf(USER, "2"));
    }

    @Test
    public void agreementRowOpensTheAgreementPage() {
        loginAs(USER);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.include_user_deal).performClick();
        WebActivity page = next(WebActivity.class);
        assertTrue(shows(page.getWindow().getDecorView(), "User Agreement"));
        WebView web = findWebView(page.getWindow().getDecorView());
        // The agreement page loads by URL, so the shadow's last loaded URL shows which page
        // opened.
        assertEquals("http://terms.example/english-agreement.html", ((ShadowWebView) shadowOf(web)).getLastLoadedUrl());
    }

    /**
     * Depth-first; returns the first WebView found, or null when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsZero() throws IOException {
        loginAs(USER);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/cached.bin");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        // 5 × 1024 × 1024 bytes, which the row labels 5MB.
        out.write(new byte[5 * 1024 * 1024]);
        out.close();
        SettingActivity settings = openSettings();
        TextView size = (TextView) settings.findViewById(R.id.include_clean_cache).findViewById(R.id.tv_text_label2);
        assertEquals("5MB", size.getText().toString());

        settings.findViewById(R.id.include_clean_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "Clear 5MB of cached data?"));
        // Confirming deletes the cache files, relabels the row and closes the dialog.
        clickText(dialog.getWindow().getDecorView(), "OK");

        assertFalse(cached.exists());
        assertEquals("0KB", size.getText().toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Clicks every view whose whole text equals text, not only the first, and reports nothing.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
