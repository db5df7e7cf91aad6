/*
 * Robolectric tests of the personal data screen, reached from the home screen's menu head,
 * covering the photo upload and the nickname edit. openFromMenu logs in, builds the home screen
 * into the main field, opens personal data from the started intent and pauses home, so tests can
 * later resume either screen to check that both refresh. Photo tests hand a file back as the image
 * picker's result, then wait for the upload to settle in preferences, in the backend and in the
 * view. Nickname tests drive the edit screen and check what the backend stores.
 */
package com.zalnolix.qx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zalnolix.android.commons.utils.PreferenceUtils;
import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalDataTest extends JobTestBase {

    /**
     * Kept as a field so a test can resume the home screen after personal data is paused, as the
     * nickname test does.
     */
    private ActivityController<MainActivity> main;

    /** The home screen, then the menu head: personal data, as a controller so it can pause and resume. */
    private ActivityController<PersonalDataActivity> openFromMenu() {
        loginAs(USER);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the menu shows the user's name, so the head is tapped only once home shows
        // the user.
        waitFor("user name in the menu", () -> shows(main.get().findViewById(R.id.tv_user_name), "Alice"));
        main.get().findViewById(R.id.rl_head).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalDataActivity.class.getName(), started.getComponent().getClassName());
        // Pauses home as the platform would when another screen covers it, leaving it ready for a
        // later resume.
        main.pause();
        ActivityController<PersonalDataActivity> data = Robolectric.buildActivity(PersonalDataActivity.class, started).setup();
        assertTrue(shows(data.get().findViewById(R.id.tv_personal_nickname), "Alice"));
        return data;
    }

    @Test
    public void pickedImageIsUploadedSavedAndShown() throws Exception {
        PersonalDataActivity data = openFromMenu().get();
        data.findViewById(R.id.rl_personal_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // A 40 by 30 image with one red pixel; written as PNG, its bytes are what the upload must
        // carry unchanged.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff0000);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ImageIO.write(image, "png", picked);
        // Returns the file URI as the picker's OK result, which starts the upload.
        shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // 1001 is the photo id before the upload, as the refusal test shows; the wait ends once
        // the screen saves a new id.
        waitFor("photo id saved", () -> !"1001".equals(PreferenceUtils.getPrefString(data, "basic_user_photo", "")));
        String id = PreferenceUtils.getPrefString(data, "basic_user_photo", "");
        assertEquals(id, backend.user(USER).get("photo"));
        // The picture fetched from the image service under that id must equal the picked file byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), fetch("http://img.service.example/picture/userphoto/" + id + "_B.jpg"));

        ImageView photo = (ImageView) data.findViewById(R.id.iv_personal_photo);
        waitFor("photo shown", () -> loaded(photo) != null);
        assertEquals(30, loaded(photo).getBitmap().getWidth()); // the picked 40x30 image cut to a circle
    }

    @Test
    public void refusedUploadShowsItsMessage() throws Exception {
        PersonalDataActivity data = openFromMenu().get();
        // An empty file gets the upload refused; the saved id and the backend's photo both stay
        // 1001.
        pickEmptyFile(data);
        waitFor("refusal", () -> ShadowToast.showedToast("No photo was uploaded"));
        assertEquals("1001", PreferenceUtils.getPrefString(data, "basic_user_photo", ""));
        assertEquals("1001", backend.user(USER).get("photo"));
    }

    @Test
    public void uploadWithAnExpiredLoginClosesTheProgressAndSaysSo() throws Exception {
        PersonalDataActivity data = openFromMenu().get();
        // Expiring tickets before the pick makes the upload fail on the login instead of on the
        // file.
        backend.expireTickets();
        pickEmptyFile(data);
        // Read right after the pick, before any idling, so this is the progress dialog shown while
        // the upload runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor("expired-login dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Once the expired-login alert is up, the progress dialog must already be dismissed.
        assertFalse(progress.isShowing());
    }

    /** Taps the photo row and picks an empty file. */
    private static void pickEmptyFile(PersonalDataActivity data) throws Exception {
        data.findViewById(R.id.rl_personal_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.png");
        // createNewFile leaves a zero-length file; a file left from an earlier run stays as it is.
        empty.createNewFile();
        shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
    }

    /** The picture Glide put into the view (after its cross-fade), or null while there is none. */
    private static GlideBitmapDrawable loaded(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Glide cross-fades by wrapping the old and new drawables in a TransitionDrawable; its
        // last layer is the new picture, and getCurrent unwraps any state drawable around it.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(((TransitionDrawable) drawable).getNumberOfLayers() - 1).getCurrent();
        }
        // Anything else, such as a placeholder, counts as not loaded yet.
        return drawable instanceof GlideBitmapDrawable ? (GlideBitmapDrawable) drawable : null;
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole response in 8192-byte chunks until read returns -1; the stream is closed
        // in finally even when reading throws.
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Test
    public void changedNicknameIsSavedAndShown() {
        ActivityController<PersonalDataActivity> data = openFromMenu();
        data.get().findViewById(R.id.rl_personal_nickname).performClick();
        AmendNicknameActivity amend = next(AmendNicknameActivity.class);
        // Personal data is paused while the edit screen covers it, so resuming it later checks its
        // refresh on return.
        data.pause();
        assertTrue(shows(amend.getWindow().getDecorView(), "Edit Nickname"));
        ((EditText) amend.findViewById(R.id.et_input_nickname)).setText("Alice Wong");
        // The top right text saves; the wait ends when the edit screen finishes, after which the
        // backend must hold the new name.
        amend.findViewById(R.id.tv_top_right).performClick();
        waitFor("nickname saved", amend::isFinishing);
        assertEquals("Alice Wong", backend.user(USER).get("name"));

        // Resuming each screen in turn, as going back would, must show the new name on both.
        data.resume();
        assertTrue(shows(data.get().findViewById(R.id.tv_personal_nickname), "Alice Wong"));
        data.pause();
        main.resume();
        assertTrue(shows(main.get().findViewById(R.id.tv_user_name), "Alice Wong"));
        // The backend must have seen no ticket sent in cleartext during the edit.
        assertEquals(Collections.emptyList(), backend.cleartextTickets());
    }

    @Test
    public void emptyNicknameIsRefused() {
        ActivityController<PersonalDataActivity> data = openFromMenu();
        data.get().findViewById(R.id.rl_personal_nickname).performClick();
        AmendNicknameActivity amend = next(AmendNicknameActivity.class);
        EditText field = (EditText) amend.findViewById(R.id.et_input_nickname);
        View delete = amend.findViewById(R.id.iv_nickname_delete);
        field.setText("Bob");
        // The delete icon shows while the field has text and hides once it has cleared it.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("", field.getText().toString());
        assertFalse(delete.getVisibility() == View.VISIBLE);

        // Spaces only count as empty, so saving is refused with a toast.
        field.setText("   ");
        amend.findViewById(R.id.tv_top_right).performClick();
        assertTrue(ShadowToast.showedToast("Please enter a nickname"));
        // Half a second lets any save that did start run; the screen must still be open and the
        // backend must keep Alice.
        idle(500);
        assertFalse(amend.isFinishing());
        assertEquals("Alice", backend.user(USER).get("name"));
    }
}
