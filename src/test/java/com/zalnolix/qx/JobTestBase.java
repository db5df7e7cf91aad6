package com.zalnolix.qx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.android.commons.http.ZalnolixHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each job test against a freshly seeded backend replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    /**
     * On a fresh backend PASSWORD is USER's password; AmendPasswordTest relies on that.
     */
    protected static final String USER = "13800000000";
    protected static final String MANAGER = "13900000000";
    protected static final String PASSWORD = "qx123456";

    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        // Runs before every test so nothing DataConstant holds carries from one test into the
        // next.
        DataConstant.clearST();
    }

    /**
     * Runs what the last clicks posted (ButterKnife's click debouncing re-enables all clicks through
     * a posted task), as a device would before the next test's taps.
     */
    @After
    public void idleAfterTest() throws Exception {
        // The app's requests still in flight, and those their answers make, answer now: in the next
        // test's looper an old screen would show that test their dialogs.
        Field field = ZalnolixHttpUtils.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(null);
        BooleanSupplier busy = () -> requests.getActiveCount() > 0 || !requests.getQueue().isEmpty();
        // Up to 10 rounds. Each waits up to 15s (1500 × 10ms) for requests to drain, then runs up
        // to 200 main-looper tasks, since answers post tasks and tasks can send new requests.
        for (int round = 0; round < 10; round++) {
            for (int i = 0; i < 1500 && busy.getAsBoolean(); i++) {
                Thread.sleep(10);
            }
            // Bounded: a pull-to-refresh scroller re-posts itself without end.
            for (int i = 0; i < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // Stop once nothing is running or queued after the looper ran; otherwise another
            // round.
            if (!busy.getAsBoolean()) {
                break;
            }
        }
    }

    /** A tap: the click, then the main looper runs what it posted. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a login for the account, as a successful login would. */
    protected void loginAs(String account) {
        DataConstant.saveLocalTGT(RuntimeEnvironment.getApplication(), backend.loginTgt(account));
    }

    /** Runs the main looper (the worker threads answer through it) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // 15s in all. Each turn advances the looper clock by 50ms and sleeps 10ms of real time so
        // worker threads can answer.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored; the loop still waits for the condition or the
                // timeout.
                Thread.currentThread().interrupt();
            }
        }
        // Runs what the last change posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run, e.g. through an animation. */
    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The next activity the app started, created and resumed as the system would. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Names must match exactly, so a subclass of type fails.
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + type.getName());
        }
        // setup() takes the activity through create, start, resume and visible with the started
        // intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into the field under root that shows this hint, as a user reads it. */
    protected static void type(View root, String hint, String text) {
        // Every EditText with this hint is filled, not only the first.
        if (root instanceof EditText && hint.contentEquals(((EditText) root).getHint())) {
            ((EditText) root).setText(text);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                type(((ViewGroup) root).getChildAt(i), hint, text);
            }
        }
    }

    /** Whether a visible view under root shows exactly this text. */
    protected static boolean shows(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Whole-text match, and an EditText counts as a TextView. A hidden or gone ancestor hides
        // its whole subtree.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
