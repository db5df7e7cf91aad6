/*
 * Robolectric tests of app start from the launcher: the splash screen, the one-time guide and the
 * choice between home and login. Each launch builds the splash from the package's launch intent
 * and idles three seconds for its delay, then next takes the screen it started. Whether the guide
 * shows depends on the IS_FIRST flag in the user_info preferences, which guideSeen sets to false
 * and the guide's start button sets as well. The login state set through the base class decides
 * between home and login, and an expired login comes to light only once home is up.
 */
package com.zalnolix.qx.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.QxApplication;
import com.zalnolix.qx.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends JobTestBase {

    /** Opens the app from the launcher and lets the splash fade run out. */
    private static WelcomeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // Three seconds of looper time cover the splash delay before it starts the next screen.
        idle(3000);
        return splash;
    }

    /** The state a device is in after the guide was once shown. */
    private static void guideSeen() {
        // commit writes synchronously, so the flag is stored before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .edit().putBoolean(WelcomeActivity.IS_FIRST, false).commit();
    }

    @Test
    public void launcherGoesFromSplashToGuideOnFreshInstall() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof QxApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry must lead to the splash.
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());

        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        idle(3000);

        next(GuideActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void guideRecordsItWasShownAndGoesOnToLogin() {
        launch();
        GuideActivity guide = next(GuideActivity.class);
        assertTrue(shows(guide.getWindow().getDecorView(), guide.getString(R.string.guide_title)));

        guide.findViewById(R.id.btn_guide_start).performClick();

        // The default is true, so the assertion holds only if the guide wrote false.
        assertFalse(guide.getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .getBoolean(WelcomeActivity.IS_FIRST, true));
        next(LoginModuleActivity.class);
        assertTrue(guide.isFinishing());
        // The next launch skips the guide.
        launch();
        next(LoginModuleActivity.class);
    }

    @Test
    public void laterLaunchWithASavedLoginOpensTheMainScreen() {
        guideSeen();
        loginAs(USER);
        WelcomeActivity splash = launch();
        next(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchWithAnExpiredLoginAsksToLogInAgain() {
        guideSeen();
        loginAs(USER);
        // Tickets expire after login, so the saved TGT is still on the device but the backend
        // refuses it.
        backend.expireTickets();
        launch();
        MainActivity main = next(MainActivity.class);

        // The passport refuses an ST for the saved TGT: the home screen shows the expired-login dialog.
        waitFor("expired-login dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your login has expired, please log in again", shadowOf(dialog).getMessage().toString());
        // The positive button clears the saved TGT to an empty string and replaces home with
        // login; the idle lets that run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);

        assertEquals("", DataConstant.getLocalTGT(main));
        next(LoginModuleActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterLaunchWithoutALoginOpensLoginEvenWithoutADeviceId() {
        guideSeen();
        WelcomeActivity splash = launch();
        // READ_PHONE_STATE is not granted: the device id is missing, which only shows a toast.
        assertTrue(ShadowToast.showedToast("Unable to read the device ID"));
        next(LoginModuleActivity.class);
        assertTrue(splash.isFinishing());
    }
}
