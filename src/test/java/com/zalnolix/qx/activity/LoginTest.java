/*
 * Checks the login screen. A good login stores a TGT and opens the main screen, the last account
 * is prefilled next time, a wrong or empty password is refused, and a cancelled QQ sign-in stays
 * on the screen. loginWith builds the activity, fills both fields and taps the view tagged
 * "login"; the tests then read toasts, started activities and the stored TGT.
 */
package com.zalnolix.qx.activity;

import android.view.View;
import android.widget.EditText;

import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.qx.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends JobTestBase {

    private static LoginModuleActivity loginWith(String account, String password) {
        // setup() takes the activity through create, start and resume, so its views can take
        // input.
        LoginModuleActivity login = Robolectric.buildActivity(LoginModuleActivity.class).setup().get();
        type(login.getWindow().getDecorView(), "Account", account);
        type(login.getWindow().getDecorView(), "Password", password);
        login.getWindow().getDecorView().findViewWithTag("login").performClick();
        return login;
    }

    @Test
    public void loginSavesTheTicketAndOpensTheMainScreen() {
        LoginModuleActivity login = loginWith(USER, PASSWORD);
        // The login screen finishing marks success, and next then requires a MainActivity to have
        // been started.
        waitFor("main screen", () -> login.isFinishing());
        next(MainActivity.class);
        assertFalse(DataConstant.getLocalTGT(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void theLastAccountIsPrefilledNextTimeWithFocusOnThePassword() {
        LoginModuleActivity login = loginWith(USER, PASSWORD);
        waitFor("main screen", () -> login.isFinishing());

        // A fresh instance picks up the saved account, and focus sits on the field whose hint is
        // Password.
        LoginModuleActivity again = Robolectric.buildActivity(LoginModuleActivity.class).setup().get();
        View focus = again.getWindow().getDecorView().findFocus();
        assertTrue(shows(again.getWindow().getDecorView(), USER));
        assertTrue(focus instanceof EditText && "Password".contentEquals(((EditText) focus).getHint()));
    }

    @Test
    public void wrongPasswordShowsTheRefusal() {
        LoginModuleActivity login = loginWith(USER, "wrong-pass");
        waitFor("refusal", () -> ShadowToast.showedToast("Wrong account or password"));
        assertFalse(login.isFinishing());
        assertTrue(DataConstant.getLocalTGT(login).isEmpty());
    }

    @Test
    public void emptyPasswordIsRefusedWithoutARequest() {
        LoginModuleActivity login = loginWith(USER, "");
        // There is no wait before this assertion, so the empty-password refusal is shown during
        // the click itself.
        assertTrue(ShadowToast.showedToast("Please enter your password"));
        // Idling gives any request time to answer; no started activity confirms the login went
        // nowhere.
        idle(500);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void cancelledQqSignInShowsTheFailureAndStaysOnTheLoginScreen() {
        LoginModuleActivity login = Robolectric.buildActivity(LoginModuleActivity.class).setup().get();
        tap(login.getWindow().getDecorView().findViewWithTag("qq"));
        assertTrue(ShadowToast.showedToast("Authorization failed"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
