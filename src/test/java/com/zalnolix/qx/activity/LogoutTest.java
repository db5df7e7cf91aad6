/*
 * home() logs in, builds MainActivity and waits for its first answers, so that an ST is cached
 * under the saved TGT. Each test then opens settings from the menu and ends the login through the
 * confirm dialog or the expired-login dialog. assertLoggedOut checks both stores and that the
 * login screen was started. The cancel test checks that nothing changes.
 */
package com.zalnolix.qx.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logout, a changed password and an expired login: TGT/ST gone, login opens, every screen closes. */
public class LogoutTest extends JobTestBase {

    /**
     * Holds the TGT saved at login. After logout the stored TGT is empty, and the ST check still
     * needs the old key.
     */
    private String tgt;

    /** The logged-in home screen after its first requests have been answered (an ST is cached). */
    private MainActivity home() {
        loginAs(USER);
        tgt = DataConstant.getLocalTGT(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Waiting for both the list and the user name means the home screen's requests have
        // answered, which is when the ST is expected in the cache.
        waitFor("home list and user name", () -> shows(root, "Summer Jazz Night") && shows(root, "Alice"));
        assertNotNull(DataConstant.getST(tgt));
        return main;
    }

    private static SettingActivity settingsFrom(MainActivity main) {
        main.findViewById(R.id.rl_setting).performClick();
        return next(SettingActivity.class);
    }

    /**
     * Depth-first search for a Button whose text matches exactly; it returns the first match in
     * child order, or null.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void assertLoggedOut() {
        // Logout leaves an empty string, not null, as the stored TGT.
        assertEquals("", DataConstant.getLocalTGT(RuntimeEnvironment.getApplication()));
        assertNull(DataConstant.getST(tgt));
        // next requires the login screen to be the next started activity.
        next(LoginModuleActivity.class);
    }

    @Test
    public void logoutFromSettingsAsksThenOpensLoginAndClosesEveryScreen() {
        MainActivity main = home();
        SettingActivity settings = settingsFrom(main);

        settings.findViewById(R.id.btn_exit_login).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(shows(confirm.getWindow().getDecorView(), "Are you sure you want to log out?"));
        button(confirm.getWindow().getDecorView(), "OK").performClick();

        assertLoggedOut();
        // Both the settings screen and the home screen behind it must be finishing.
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancellingTheLogoutKeepsTheLogin() {
        MainActivity main = home();
        SettingActivity settings = settingsFrom(main);

        settings.findViewById(R.id.btn_exit_login).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        button(confirm.getWindow().getDecorView(), "Cancel").performClick();

        // The stored TGT must still equal the one saved at login.
        assertEquals(tgt, DataConstant.getLocalTGT(settings));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(confirm.isShowing());
        assertFalse(settings.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void refusedServiceTicketShowsTheExpiredLoginDialogWhoseOkLogsOut() {
        MainActivity main = home();
        // Expiring after home() keeps the home screen loaded, so the request refused is the one
        // that follows when settings opens.
        backend.expireTickets();

        SettingActivity settings = settingsFrom(main);
        waitFor("expired-login dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your login has expired, please log in again", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the logout started by the OK button finish before the checks.
        idle(100);

        assertLoggedOut();
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }
}
