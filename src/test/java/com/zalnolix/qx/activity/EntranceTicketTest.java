/*
 * Drives the My Tickets screen against the stub backend under Robolectric. It checks that each of
 * the four pager tabs lists the tickets of one state, that an empty tab and a failed load show
 * their own views, and that a late expired-login answer arriving after the screen is destroyed is
 * dropped. The helpers chain together: open starts the activity, tab clicks a tab and idles, page
 * gets the fragment view behind that tab, and row and rows read its RecyclerView. Each test logs
 * in first, because the list requests run under that login.
 */
package com.zalnolix.qx.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolix.android.commons.http.ZalnolixHttpUtils;
import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.R;
import com.zalnolix.qx.adapter.InvestTabAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import stubserver.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EntranceTicketTest extends JobTestBase {

    /** Opens My Tickets through its start method, as the home menu does. */
    private static EntranceTicketActivity open() {
        EntranceTicketActivity.start(RuntimeEnvironment.getApplication());
        return next(EntranceTicketActivity.class);
    }

    /** Taps the tab at position i, as the user does. */
    private static void tab(EntranceTicketActivity activity, int i) {
        // The tab bar's first child holds one view per tab, so clicking child i selects tab i.
        // Idling then lets the pager move and the page's request start.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tb_ticket)).getChildAt(0);
        strip.getChildAt(i).performClick();
        idle(500);
    }

    /** The view of the tab's page. */
    private static View page(EntranceTicketActivity activity, int i) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.order_content_vp);
        // The fragment's view stays null until the pager has built that page, so the waits for
        // tabs 2 and 3 check for null before looking for a row.
        return ((InvestTabAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The list row showing this party name, or null. */
    private static View row(View page, String name) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_all_order);
        // Only rows the RecyclerView has laid out are its children, so a row further down returns
        // null here even though rows still counts it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int rows(View page) {
        return ((RecyclerView) page.findViewById(R.id.rv_all_order)).getAdapter().getItemCount();
    }

    @Test
    public void eachTabListsTheTicketsOfItsState() {
        loginAs(USER);
        EntranceTicketActivity tickets = open();
        assertTrue(shows(tickets.getWindow().getDecorView(), "My Tickets"));

        // The page can exist before its request has answered, so the test waits for a named row
        // before it checks the count.
        waitFor("unused tickets", () -> row(page(tickets, 0), "Summer Jazz Night") != null);
        View unused = page(tickets, 0);
        assertEquals(2, rows(unused));
        assertTrue(shows(row(unused, "Summer Jazz Night"), "2 ticket(s), total ¥176.0"));
        // the gift icon marks a ticket given by a friend (source 0)
        assertEquals(View.GONE, row(unused, "Summer Jazz Night").findViewById(R.id.iv_present).getVisibility());
        assertEquals(View.VISIBLE, row(unused, "Rooftop Film Evening").findViewById(R.id.iv_present).getVisibility());

        tab(tickets, 1);
        waitFor("used tickets", () -> row(page(tickets, 1), "Craft Beer Tasting") != null);
        assertEquals(1, rows(page(tickets, 1)));

        tab(tickets, 2);
        waitFor("expired tickets", () -> page(tickets, 2) != null && row(page(tickets, 2), "Spring Lantern Fair") != null);
        assertEquals(1, rows(page(tickets, 2)));
        assertTrue(shows(row(page(tickets, 2), "Spring Lantern Fair"), "3 ticket(s), total ¥90.0"));

        tab(tickets, 3);
        waitFor("all tickets", () -> page(tickets, 3) != null && row(page(tickets, 3), "Craft Beer Tasting") != null);
        // The all tab holds the other three together: 2 unused, 1 used and 1 expired make 4.
        assertEquals(4, rows(page(tickets, 3)));
        assertEquals(Collections.emptyList(), backend.cleartextTickets());
    }

    @Test
    public void aTabWithoutTicketsShowsTheEmptyView() {
        loginAs("13700000000");
        EntranceTicketActivity tickets = open();
        // This account gets no tickets on the used tab, so the empty text shows and no party row
        // does.
        waitFor("used tab answered", () -> shows(page(tickets, 1), "You have no tickets yet"));
        assertFalse(shows(page(tickets, 1), "Rooftop Film Evening"));
    }

    @Test
    public void aFailedLoadOffersARetryThatReloads() {
        loginAs(USER);
        // Stopping the backend before the screen opens makes the first load fail, and the failure
        // row is then checked on the all tab.
        backend.stop();
        EntranceTicketActivity tickets = open();
        tab(tickets, 3);
        waitFor("failure row", () -> page(tickets, 3) != null && shows(page(tickets, 3), "Loading failed"));

        // A new backend is started, and logging in again gives the retry a login against it.
        backend = Backend.start();
        loginAs(USER);
        page(tickets, 3).findViewById(R.id.btn_anew_load).performClick();
        waitFor("all tickets after retry", () -> row(page(tickets, 3), "Craft Beer Tasting") != null);
        assertEquals(4, rows(page(tickets, 3)));
    }

    @Test
    public void anExpiredLoginAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        loginAs(USER);
        backend.expireTickets();
        EntranceTicketActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The passport's answer waits for the service-ticket lock: it arrives after the list's
        // views are unbound.
        Field lock = ZalnolixHttpUtils.class.getDeclaredField("ST_LOCK");
        lock.setAccessible(true);
        // get(null) reads the static lock object. Holding its monitor while the activity runs its
        // whole lifecycle to destroy keeps the answer blocked until the views are gone.
        synchronized (lock.get(null)) {
            Robolectric.buildActivity(EntranceTicketActivity.class, intent).setup().pause().stop().destroy();
        }
        // The test has no assertion: it passes as long as handling the late answer after destroy
        // throws nothing.
        idleAfterTest();
    }
}
