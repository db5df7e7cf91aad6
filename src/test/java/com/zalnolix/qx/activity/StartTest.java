package com.zalnolix.qx.activity;

import android.app.Application;
import android.content.Intent;

import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.QxApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends JobTestBase {

    @Test
    public void launcherGoesFromSplashToGuideOnFreshInstall() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof QxApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());

        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        idle(3000);

        next(GuideActivity.class);
        assertTrue(splash.isFinishing());
    }
}
