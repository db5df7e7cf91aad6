/*
 * Drives the manager's ticket check-in end to end under Robolectric: log in, open the home screen,
 * tap the right icon, feed the camera synthetic preview frames, then hand the scanner's result
 * back to the home screen and read the popup it shows. The frame helper builds each NV21 frame
 * from a real QR encoding, so the scanner decodes it as it would a camera image. The scan helper
 * holds the shared order of steps, and the tests vary who logs in, whether the camera permission
 * is granted and whether a ticket is scanned twice.
 */
package com.zalnolix.qx.camera;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.R;
import com.zalnolix.qx.activity.EntranceTicketActivity;
import com.zalnolix.qx.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manager check-in from the home screen's right icon: scanner, /api/order/check, result popup. */
public class CaptureTest extends JobTestBase {

    /**
     * The ticket text that is encoded into the QR frame and then looked up in the backend's
     * orders.
     */
    private static final String ALICES_TICKET = "6201000000000001";

    /**
     * Returns the most recent popup, which may still be one shown earlier, so callers compare it
     * with a saved reference.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private MainActivity home(String account) {
        loginAs(account);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen counts as ready once its list holds more than two items, which means the
        // party data has arrived.
        waitFor("party list", () -> ((RecyclerView) main.findViewById(R.id.rv_home_list)).getAdapter().getItemCount() > 2);
        return main;
    }

    /** An NV21 preview frame whose luminance plane holds the QR code of text (chroma neutral). */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // A null text gives a 1x1 matrix with no dark cell, so the frame comes out plain white;
        // otherwise the QR is a height x height square.
        BitMatrix code = text == null ? new BitMatrix(1) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        // Centres the square horizontally, so a 640x480 preview gives left = (640 - 480) / 2 = 80.
        int left = (width - code.getWidth()) / 2;
        // NV21 is a full-size luminance plane followed by interleaved chroma at half resolution,
        // so 640x480 needs 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma; the loop below then overwrites only the luminance plane.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = text != null && x >= left && x < left + code.getWidth() && code.get(x - left, y);
                // Dark modules get luminance 0 and everything else 255, which gives the decoder
                // maximum contrast.
                nv21[y * width + x] = dark ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    /** The manager taps the scan icon, the camera sees the ticket, the scanner's result goes back to the home screen. */
    private PopupWindow scan(MainActivity main, String ticket) throws Exception {
        // Saved so that the wait below can tell a new popup from one left over from an earlier
        // scan.
        PopupWindow before = popup();
        main.findViewById(R.id.iv_base_right).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        // The activity's camera is read by reflection so the test can push frames through that
        // camera's shadow.
        Field field = CaptureActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A frame with no code must not finish the scanner; only the frame that carries the ticket
        // should.
        shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(ticket, size.width, size.height));
        assertTrue(capture.isFinishing());
        Intent result = shadowOf(capture).getResultIntent();
        // The scanner returns the decoded text unchanged under the extra "mJsonElement".
        assertEquals(ticket, result.getStringExtra("mJsonElement"));

        // Passes the scanner's result code and intent to the home screen as if the scanner had
        // returned, which starts the check-in.
        shadowOf(main).receiveResult(started.intent, shadowOf(capture).getResultCode(), result);
        // Compares by reference, so a popup from an earlier scan that is still showing does not
        // satisfy the wait.
        waitFor("check-in result", () -> popup() != before && popup().isShowing());
        return popup();
    }

    @Test
    public void scannedTicketIsUsedAndTheBuyerShown() throws Exception {
        MainActivity main = home(MANAGER);
        // A manager's right icon is the scan image.
        assertEquals(R.mipmap.saoyisao,
                shadowOf(((ImageView) main.findViewById(R.id.iv_base_right)).getDrawable()).getCreatedFromResId());
        // Granting the permission before the tap lets the tap start the scanner directly, without
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        PopupWindow result = scan(main, ALICES_TICKET);

        assertTrue(shows(result.getContentView(), "Ticket checked in"));
        assertTrue(shows(result.getContentView(), "13800000000"));
        // The backend now records the order as used (status 1) with a positive use time.
        assertEquals(1, backend.order(ALICES_TICKET).get("status"));
        assertTrue((Long) backend.order(ALICES_TICKET).get("useTime") > 0);
    }

    @Test
    public void secondScanOfATicketIsRefused() throws Exception {
        MainActivity main = home(MANAGER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The first scan uses up the ticket; dismissing its popup means the second scan must
        // produce a new one.
        scan(main, ALICES_TICKET).dismiss();

        PopupWindow again = scan(main, ALICES_TICKET);

        assertTrue(shows(again.getContentView(), "This ticket cannot be checked in"));
        assertFalse(shows(again.getContentView(), "Ticket checked in"));
    }

    @Test
    public void nonManagerGetsTheTicketsScreenNotTheScanner() {
        MainActivity main = home(USER);

        main.findViewById(R.id.iv_base_right).performClick();

        assertEquals(EntranceTicketActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Nothing else was started, so the scanner was not opened alongside the tickets screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void deniedCameraShowsTheExplanation() {
        MainActivity main = home(MANAGER);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);

        main.findViewById(R.id.iv_base_right).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Drained here so that the final check sees only what is started after the denial.
        shadowOf(main).getNextStartedActivity(); // the system's permission prompt
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Camera permission needed", shadowOf(dialog).getTitle().toString());
        // A denial shows the dialog and does not open the scanner.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
