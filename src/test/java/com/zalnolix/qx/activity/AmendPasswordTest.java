/*
 * Drives the change-password screen against the stub backend, reached from settings while logged
 * in as the seeded user. The tests pin when the confirm button is enabled and the order in which
 * the input checks refuse. They also cover the per-field eye toggles, a successful change that
 * logs out and lets the new password log in, and a wrong old password that changes nothing. Each
 * case reads the stored password back to show whether a request reached the backend.
 */
package com.zalnolix.qx.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AmendPasswordTest extends JobTestBase {

    /**
     * Kept so the success test can check that changing the password also closes the settings
     * screen beneath.
     */
    private SettingActivity settings;

    /** Settings, then its change-password row. */
    private AmendPasswordActivity openFromSettings() {
        loginAs(USER);
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The row's click starts the password screen; next() then takes that started intent and
        // builds the activity itself.
        settings.findViewById(R.id.include_amend_password).performClick();
        return next(AmendPasswordActivity.class);
    }

    private static void fill(AmendPasswordActivity screen, String oldPwd, String newPwd, String confirm) {
        ((EditText) screen.findViewById(R.id.et_input_old_password)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.et_input_new_password)).setText(newPwd);
        ((EditText) screen.findViewById(R.id.et_input_affirm_new_password)).setText(confirm);
    }

    /** Fills the form, taps confirm and tells whether exactly this toast came (and nothing was sent). */
    private boolean refuses(AmendPasswordActivity screen, String oldPwd, String newPwd, String confirm, String toast) {
        // Toasts from earlier calls are cleared, so the count of one below refers to this tap
        // only.
        ShadowToast.reset();
        fill(screen, oldPwd, newPwd, confirm);
        screen.findViewById(R.id.cb_new_zalnolix_confirm_password).performClick();
        // 300ms of clock lets the click's posted work and its toast run before the check.
        idle(300);
        return ShadowToast.showedToast(toast) && ShadowToast.shownToastCount() == 1;
    }

    @Test
    public void checksRunInTheCodesOrder() {
        AmendPasswordActivity screen = openFromSettings();
        View confirm = screen.findViewById(R.id.cb_new_zalnolix_confirm_password);
        // old, new and confirmation given: the button stays disabled while any of them is blank
        assertFalse(confirm.isEnabled());
        fill(screen, "", "newpass1", "newpass1");
        assertFalse(confirm.isEnabled());
        // A single space as the new password still leaves the button disabled, so whitespace
        // counts as blank.
        fill(screen, PASSWORD, " ", "newpass1");
        assertFalse(confirm.isEnabled());
        fill(screen, PASSWORD, "newpass1", "");
        assertFalse(confirm.isEnabled());
        fill(screen, PASSWORD, "newpass1", "newpass1");
        assertTrue(confirm.isEnabled());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network even an all-invalid form gets only the network toast, so
        // connectivity is checked before any field.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(refuses(screen, "12345", "abc", "xyz", "Please check your network connection"));
        // The original network info goes back, or every later refusal would stop at the network
        // check.
        shadowOf(cm).setActiveNetworkInfo(network);

        // Each following call lets one more check pass. A short old password fails first, a valid
        // old password with a three-letter new one fails on length, and differing confirmations
        // fail on the mismatch.
        assertTrue(refuses(screen, "12345", "abc", "xyz", "Old password format is invalid"));
        assertTrue(refuses(screen, PASSWORD, "abc", "xyz", "Password must be 6–16 characters with no spaces"));
        assertTrue(refuses(screen, PASSWORD, "newpass1", "newpass2", "The passwords do not match"));
        // The unchanged stored password shows that none of the refusals reached the backend.
        assertEquals(PASSWORD, backend.password(USER));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void eyeIconsShowAndHideTheNewPasswords() {
        AmendPasswordActivity screen = openFromSettings();
        EditText newPwd = (EditText) screen.findViewById(R.id.et_input_new_password);
        EditText confirm = (EditText) screen.findViewById(R.id.et_input_affirm_new_password);
        assertTrue(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        screen.findViewById(R.id.iv_new_password_isdisplay).performClick();
        // Each eye icon switches only its own field: the confirmation stays masked until its own
        // icon is tapped, and a second tap masks the new password again.
        assertTrue(newPwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(confirm.getTransformationMethod() instanceof PasswordTransformationMethod);
        screen.findViewById(R.id.iv_affirm_new_password_isdisplay).performClick();
        assertTrue(confirm.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        screen.findViewById(R.id.iv_new_password_isdisplay).performClick();
        assertTrue(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void changedPasswordLogsOutAndTheNewOneLogsIn() {
        AmendPasswordActivity screen = openFromSettings();
        fill(screen, PASSWORD, "newpass1", "newpass1");
        screen.findViewById(R.id.cb_new_zalnolix_confirm_password).performClick();
        // The screen finishing marks the end of the request round trip.
        waitFor("logout", screen::isFinishing);
        assertTrue(ShadowToast.showedToast("Password changed, please log in again"));
        assertEquals("newpass1", backend.password(USER));
        // The saved login is cleared and settings is closed too, so the app goes back to logging
        // in rather than to the old screens.
        assertTrue(DataConstant.getLocalTGT(screen).isEmpty());
        assertTrue(settings.isFinishing());

        LoginModuleActivity login = next(LoginModuleActivity.class);
        // The login screen's fields are found by their hints and its button by the tag "login".
        // Success closes that screen and starts the main one with a fresh saved login.
        type(login.getWindow().getDecorView(), "Account", USER);
        type(login.getWindow().getDecorView(), "Password", "newpass1");
        login.getWindow().getDecorView().findViewWithTag("login").performClick();
        waitFor("main screen", login::isFinishing);
        next(MainActivity.class);
        assertFalse(DataConstant.getLocalTGT(login).isEmpty());
    }

    @Test
    public void wrongOldPasswordShowsTheRefusal() {
        AmendPasswordActivity screen = openFromSettings();
        fill(screen, "wrongpw1", "newpass1", "newpass1");
        screen.findViewById(R.id.cb_new_zalnolix_confirm_password).performClick();
        // Waits for the backend's refusal message to show as a toast, then checks that the app's
        // own wording was shown as well.
        waitFor("refusal", () -> ShadowToast.showedToast("账号或密码错误"));
        assertTrue(ShadowToast.showedToast("Incorrect old password"));
        assertFalse(screen.isFinishing());
        assertEquals(PASSWORD, backend.password(USER));
        // The password, the saved login and the screen all stay, and no activity is started.
        assertFalse(DataConstant.getLocalTGT(screen).isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

}
