/*
 * Tests the home screen. It covers the city's party list and row clicks, paging at the bottom,
 * pull-to-refresh, city switching, load failure with retry, the sliding menu's icon, and the popup
 * for an unactivated ticket. open logs in, builds MainActivity and waits for the first rows. list,
 * rows and row read the RecyclerView, and popup reads the most recently created PopupWindow.
 */
package com.zalnolix.qx.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.R;
import com.zalnolix.qx.custom.SlidingMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stubserver.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends JobTestBase {

    /**
     * The account whose login brings up the unactivated-ticket popup.
     */
    private static final String CAROL = "13700000000";

    private static RecyclerView list(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.rv_home_list);
    }

    /** Party rows in the list (it always holds one status or footer row more). */
    private static int rows(MainActivity main) {
        // For example, after a first page of 10 parties the adapter holds 11 items. After a failed
        // first load it holds only the retry row, so this returns 0.
        return list(main).getAdapter().getItemCount() - 1;
    }

    private static View row(MainActivity main, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // works only for visible positions such as 0.
        return list(main).findViewHolderForAdapterPosition(position).itemView;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private MainActivity open(String account) {
        loginAs(account);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("party list", () -> rows(main) > 0);
        return main;
    }

    private static PopupWindow cityPopup(MainActivity main) {
        PopupWindow before = popup();
        main.findViewById(R.id.rl_city_select).performClick();
        // Comparing with the popup from before the tap rejects one left over from an earlier open.
        waitFor("city popup", () -> popup() != before && popup().isShowing());
        return popup();
    }

    @Test
    public void listShowsTheCityPartiesAndARowOpensItsDetails() {
        MainActivity main = open(USER);
        waitFor("user name", () -> shows(main.findViewById(R.id.rl_head), "Alice"));

        // The right title icon is checked through the resource it was created from.
        assertEquals(R.mipmap.ic_entrance_ticket,
                shadowOf(((ImageView) main.findViewById(R.id.iv_base_right)).getDrawable()).getCreatedFromResId());
        assertTrue(shows(main.findViewById(R.id.tv_city_cut), "Beijing"));
        assertEquals(10, rows(main));
        View first = row(main, 0);
        assertTrue(shows(first, "Summer Jazz Night"));
        assertTrue(shows(first, "Hot"));
        assertTrue(shows(first, "¥88.0"));
        assertTrue(((TextView) first.findViewById(R.id.tv_activity_location)).getText().toString()
                .startsWith("Blue Note Club, Dongcheng · Ends"));

        first.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(PartyDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row's party id is passed in the "id" extra.
        assertEquals("101", details.getStringExtra("id"));
        assertEquals(Collections.emptyList(), backend.cleartextTickets());
    }

    @Test
    public void bottomLoadsTheNextPageUntilNoMoreAndPullingRefreshesTheFirstPage() {
        MainActivity main = open(USER);

        // Scrolling far past the end reaches the bottom, which loads page two: 10 + 6 = 16
        // parties.
        list(main).scrollBy(0, 100000);
        waitFor("second page", () -> rows(main) == 16);

        // Leaving and reaching the bottom again finds no further page, so only a toast appears and
        // the count stays at 16.
        list(main).scrollBy(0, -100000);
        list(main).scrollBy(0, 100000);
        idle(500);
        assertTrue(ShadowToast.showedToast("No more events"));
        assertEquals(16, rows(main));
        assertTrue(shows(list(main), "Hackathon Weekend"));

        list(main).scrollBy(0, -100000);
        View frame = main.findViewById(R.id.refresh_list);
        long t = SystemClock.uptimeMillis();
        // The same drag as a user's pull: 400 px down over 250 ms from the top of the list.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 20; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + i * 20, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, 500, 0));
        // ultra-ptr's scroller reposts itself at once until the clock moves: run it task by task
        long end = System.currentTimeMillis() + 15000;
        // The loop ends when the list is back to the first page's 10 rows, the refresh has ended
        // and the list sits at top 0. A 15 s real-time limit stops a stuck loop.
        while (rows(main) != 10 || ((PtrFrameLayout) frame).isRefreshing() || list(main).getTop() != 0) {
            assertTrue("timed out waiting for the first page again", System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void aFailedPageIsAskedForAgainAtTheNextBottom() {
        MainActivity main = open(USER);
        backend.stop();
        list(main).scrollBy(0, 100000);
        // The failed page leaves the first 10 rows in place.
        waitFor("failure toast", () -> ShadowToast.showedToast("Failed to load data"));
        assertEquals(10, rows(main));

        backend = Backend.start();
        loginAs(USER);
        // Leaving the bottom and coming back asks for the same page again, and this time it is
        // answered.
        list(main).scrollBy(0, -100000);
        list(main).scrollBy(0, 100000);
        waitFor("second page", () -> rows(main) == 16);
    }

    @Test
    public void pickingAnotherCityReloadsTheListTheSameCityNothing() {
        MainActivity main = open(USER);
        ImageView arrow = (ImageView) main.findViewById(R.id.iv_city_arrows);

        PopupWindow cities = cityPopup(main);
        // The arrow turns to 180 while the popup is open and on to 360 after a pick.
        assertEquals(180f, arrow.getRotation(), 0f);
        // Picking the city already shown closes the popup, and the count checked right after is
        // still 10.
        cities.getContentView().findViewWithTag("Beijing").performClick();
        assertFalse(cities.isShowing());
        assertEquals(360f, arrow.getRotation(), 0f);
        assertEquals(10, rows(main));

        cityPopup(main).getContentView().findViewWithTag("Shanghai").performClick();
        assertTrue(shows(main.findViewById(R.id.tv_city_cut), "Shanghai"));
        // Shanghai lists 6 parties, none of them Beijing's.
        waitFor("Shanghai parties", () -> shows(list(main), "Bund Night Cruise"));
        assertEquals(6, rows(main));
        assertFalse(shows(list(main), "Summer Jazz Night"));
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsAgain() {
        loginAs(USER);
        backend.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("retry row", () -> shows(list(main), "Retry"));
        // With the first load failed, only the retry row is in the adapter, so rows returns 0.
        assertEquals(0, rows(main));

        backend = Backend.start();
        loginAs(USER);
        main.findViewById(R.id.btn_anew_load).performClick();
        waitFor("party list", () -> shows(list(main), "Summer Jazz Night"));
        assertEquals(10, rows(main));
    }

    @Test
    public void menuToggleTurnsTheIconAndAnOpenMenuClosesOnARowTap() {
        MainActivity main = open(USER);
        SlidingMenu menu = (SlidingMenu) main.findViewById(R.id.id_menu);
        View icon = main.findViewById(R.id.iv_base_left);

        icon.performClick();
        idle(500);
        // getToggle is true while the menu is open; the icon is turned 90 when open and 0 when
        // closed.
        assertTrue(menu.getToggle());
        assertEquals(90f, icon.getRotation(), 0.5f);
        icon.performClick();
        idle(500);
        assertFalse(menu.getToggle());
        assertEquals(0f, icon.getRotation(), 0.5f);

        // swiped open by hand: only the menu's posted scale turns the icon
        long t = SystemClock.uptimeMillis();
        // The swipe goes from x=50 to x=450 in ten 40 px steps over 200 ms.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int i = 1; i <= 10; i++) {
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50 + i * 40, 300, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 450, 300, 0));
        idle(500);
        assertTrue(menu.getToggle());
        assertEquals(90f, icon.getRotation(), 0.5f);

        // With the menu open, a row tap closes the menu instead of opening the party, so no
        // activity starts.
        row(main, 0).performClick();
        idle(500);
        assertFalse(menu.getToggle());
        assertEquals(0f, icon.getRotation(), 0.5f);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unactivatedTicketPopsUpWithItsPartyAndTimes() {
        open(CAROL);
        waitFor("ticket popup", () -> popup() != null && popup().isShowing());
        View pop = popup().getContentView();
        assertTrue(shows(pop, "Indie Rock Live"));
        assertTrue(shows(pop, "Yugong Yishan, Dongcheng"));
        SimpleDateFormat format = new SimpleDateFormat(" MMM dd  HH:mm", Locale.ENGLISH);
        // The expected text formats the start and end times in English with the same pattern and
        // joins them with " –".
        assertTrue(shows(pop, format.format(new Date(1909395000000L)) + " –" + format.format(new Date(1909405800000L))));

        // The close icon dismisses the popup.
        pop.findViewById(R.id.iv_close).performClick();
        assertFalse(popup().isShowing());
    }
}
