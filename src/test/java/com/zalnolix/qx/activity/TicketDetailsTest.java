/*
 * Robolectric tests of the ticket details screen, reached from the My Tickets list or from a
 * hand-built intent. Native graphics mode makes bitmaps hold real pixels, so scan can decode the
 * shown QR code with the ZXing reader and darkColour can read its colour. openFromList taps a tab,
 * polls that tab's fragment list until a row shows the party and taps the row. Expected times are
 * formatted here in the default zone with an English locale, so the expected text follows the
 * machine's zone.
 */
package com.zalnolix.qx.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.R;
import com.zalnolix.qx.adapter.InvestTabAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketDetailsTest extends JobTestBase {

    /** Opens My Tickets, goes to the tab and taps the row of the party: the details screen it opens. */
    private static TicketDetailsActivity openFromList(int tab, String party) {
        EntranceTicketActivity.start(RuntimeEnvironment.getApplication());
        EntranceTicketActivity tickets = next(EntranceTicketActivity.class);
        ((ViewGroup) ((ViewGroup) tickets.findViewById(R.id.tb_ticket)).getChildAt(0)).getChildAt(tab).performClick();
        ViewPager pager = (ViewPager) tickets.findViewById(R.id.order_content_vp);
        // A one-slot holder, since the lambda can capture only effectively final locals yet must
        // hand the row out.
        View[] row = new View[1];
        waitFor("row of " + party, () -> {
            // The fragment's view is null until the pager has created that page, so the poll
            // treats that as not ready.
            View page = ((InvestTabAdapter) pager.getAdapter()).getItem(tab).getView();
            RecyclerView list = page == null ? null : (RecyclerView) page.findViewById(R.id.rv_all_order);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                // No break: when several rows show the party, the last one wins.
                if (shows(list.getChildAt(i), party)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
        return next(TicketDetailsActivity.class);
    }

    /** Reads the QR code the screen shows, as a scanner would. */
    private static String scan(ImageView code) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // ARGB pixels, row by row with a stride equal to the width, as RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white; decode throws when no code is
        // found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The colour of the code's first dark pixel on its diagonal (a finder pattern's corner). */
    private static int darkColour(ImageView code) {
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        for (int i = 0; i < bitmap.getWidth(); i++) {
            // Walks the diagonal from the top-left; the first non-white pixel lies in the top-left
            // finder pattern, so its colour is the code's dark colour. White is returned when the
            // diagonal has none.
            if (bitmap.getPixel(i, i) != 0xFFFFFFFF) return bitmap.getPixel(i, i);
        }
        return 0xFFFFFFFF;
    }

    private static String time(String pattern, long millis) {
        // Formats in the JVM default zone with English month names.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    @Test
    public void anUnusedTicketShowsItsOrderAndAQrCodeOfItsOrderNumber() throws Exception {
        loginAs(USER);
        TicketDetailsActivity details = openFromList(0, "Summer Jazz Night");
        View screen = details.getWindow().getDecorView();
        waitFor("ticket details", () -> shows(screen, "Unused: 2 ticket(s)"));

        assertTrue(shows(screen, "Ticket Details"));
        assertTrue(shows(screen, "Summer Jazz Night"));
        assertTrue(shows(screen, "¥88.0"));
        // Same layout as the details screen: each time has a leading space and its parts sit two
        // spaces apart.
        assertTrue(shows(screen, time(" MMM dd  HH:mm", 1909135800000L) + " –" + time(" MMM dd  HH:mm", 1909146600000L)));
        assertTrue(shows(screen, "Blue Note Club, Dongcheng"));
        // The 16-digit order number is shown in groups of four, each followed by a space, while
        // the QR code holds the plain digits.
        assertTrue(shows(screen, "6201 0000 0000 0001 "));
        ImageView code = (ImageView) details.findViewById(R.id.iv_no_scan_code);
        assertEquals("6201000000000001", scan(code));
        assertEquals(0xFF000000, darkColour(code));

        // the order's details show once unfolded
        assertFalse(shows(screen, "Alice"));
        details.findViewById(R.id.ll_unfold).performClick();
        assertTrue(shows(screen, "6201000000000001"));
        assertTrue(shows(screen, time("yyyy-MM-dd HH:mm:ss", 1777600800000L)));
        // Two tickets at 88.0 each give the total of 176.0.
        assertTrue(shows(screen, "2 ticket(s) (total ¥176.0)"));
        assertTrue(shows(screen, "Alice"));
        assertTrue(shows(screen, "13800000000"));

        details.findViewById(R.id.rl_ticket_details).performClick();
        Intent party = shadowOf(details).getNextStartedActivity();
        assertEquals(PartyDetailsActivity.class.getName(), party.getComponent().getClassName());
        // The party row passes the party's id as the extra named id.
        assertEquals("101", party.getStringExtra("id"));

        details.findViewById(R.id.rl_ticket_location).performClick();
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(MyMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(39.9042, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(116.4074, map.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void aUsedTicketShowsAGreyedQrCodeThatStillScans() throws Exception {
        loginAs(USER);
        TicketDetailsActivity details = openFromList(1, "Craft Beer Tasting");
        View screen = details.getWindow().getDecorView();
        waitFor("ticket details", () -> shows(screen, "Used: 1 ticket(s)"));

        ImageView code = (ImageView) details.findViewById(R.id.iv_no_scan_code);
        assertEquals("6201000000000003", scan(code));
        // A used ticket's code is drawn in grey instead of black and still decodes.
        assertEquals(0xFF666666, darkColour(code));
        assertTrue(shows(screen, "6201 0000 0000 0003 "));
    }

    @Test
    public void anotherUsersOrderIsRefused() {
        loginAs(USER);
        // as a row of the list opens it, with the id of the manager's order
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailsActivity.class);
        // Order 5005 of party 106 belongs to another account, so the screen must refuse it.
        intent.putExtra("ticketId", "5005");
        intent.putExtra("activity_id", "106");
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        TicketDetailsActivity details = next(TicketDetailsActivity.class);
        View screen = details.getWindow().getDecorView();

        waitFor("refusal", () -> shows(screen, "Loading failed"));
        assertTrue(ShadowToast.showedToast("Data error"));
        assertFalse(shows(screen, "Piano Recital"));
        // isShown is false when the QR view or any of its parents is not visible.
        assertFalse(details.findViewById(R.id.iv_no_scan_code).isShown());
    }
}
