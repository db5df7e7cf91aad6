/*
 * Robolectric tests of the party details screen, driving it as a user would and checking what it
 * shows and starts. Each test logs in through the base class, reaches the screen from the home
 * list or through open, waits for the asynchronous detail load, then checks views, toasts, dialogs
 * and the intents the shadows record. The Before and After pair pins the default time zone so
 * formatted times stay fixed. Recursive helpers search the view tree for text. startedCall drains
 * the application's started-activity queue, so its order against other reads of that queue
 * matters.
 */
package com.zalnolix.qx.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.PermissionsActivity;
import com.zalnolix.qx.QxApplication;
import com.zalnolix.qx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PartyDetailsTest extends JobTestBase {
    /**
     * The default zone found before each test, put back after it so other test classes keep their
     * own zone.
     */
    private TimeZone mZone;

    @Before
    public void beijingTime() {
        mZone = TimeZone.getDefault();
        // The expected time text, such as 19:30 in the home row test, is fixed in this zone;
        // without it the hours would shift with the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreTime() {
        TimeZone.setDefault(mZone);
    }

    /** The details screen of a party, opened as another screen would, once its detail arrived. */
    private PartyDetailsActivity open(String id) {
        // Starts through the screen's own static entry, so the intent carries the id as callers
        // build it; next then builds the started activity.
        PartyDetailsActivity.start(RuntimeEnvironment.getApplication(), id);
        final PartyDetailsActivity details = next(PartyDetailsActivity.class);
        // Either condition ends the wait: a filled title for a known id, or the not-found toast
        // for an unknown id such as 999, so the helper also serves the failure test.
        waitFor("party detail", () -> ((TextView) details.findViewById(R.id.tv_activity_type)).length() > 0
                || ShadowToast.showedToast("This party does not exist"));
        return details;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The item view of the list row showing text. */
    private static View rowShowing(View root, String text) {
        // Matches only whole text; contentEquals compares by characters, so spans in the
        // TextView's CharSequence do not matter.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View row = root;
            ViewParent parent = row.getParent();
            // Climbs until the parent is the RecyclerView, so row ends as the list's direct child,
            // the item view that takes the tap; the matched text must therefore lie inside a
            // RecyclerView.
            while (!(parent instanceof RecyclerView)) {
                row = (View) parent;
                parent = parent.getParent();
            }
            return row;
        }
        // Depth-first search in child order, so the first match wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = rowShowing(((ViewGroup) root).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Confirms the "call the organizer?" dialog. */
    private static void confirmCall() {
        // Takes the newest dialog, so it must run right after the tap that shows the question.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "Call the organizer?"));
        clickText(dialog.getWindow().getDecorView(), "OK");
    }

    /** The ACTION_CALL intent among the activities started so far, null when none. */
    private static Intent startedCall() {
        Application app = RuntimeEnvironment.getApplication();
        // Each getNextStartedActivity call removes the intent it returns, so this consumes every
        // start up to the match and later calls see only newer ones.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (Intent.ACTION_CALL.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /**
     * Clicks the first view, depth first, whose whole text equals text, and returns performClick's
     * result; false when nothing matched.
     */
    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeRowShowsThePartyWithItsDistanceAndJoinOpensBuying() {
        Application app = RuntimeEnvironment.getApplication();
        // A GPS fix 0.05 degrees south of the venue at 39.9042, 116.4074; on one meridian that is
        // about 0.05 × 111.2 km ≈ 5.56 km, which the row shows as 5.6km.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.8542);
        here.setLongitude(116.4074);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The fix and the grant are both set before the location service starts, so it can find
        // them when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((QxApplication) app).locationService.start();
        loginAs(USER);

        // setup runs create, start and resume, which begins the party list load that the next wait
        // polls for.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("party list", () -> rowShowing(main.getWindow().getDecorView(), "Summer Jazz Night") != null);
        tap(rowShowing(main.getWindow().getDecorView(), "Summer Jazz Night"));
        final PartyDetailsActivity details = next(PartyDetailsActivity.class);
        waitFor("party detail", () -> ((TextView) details.findViewById(R.id.tv_activity_type)).length() > 0);

        assertEquals("Summer Jazz Night", text(details, R.id.tv_activity_type));
        assertEquals("Blue Note Club, Dongcheng", text(details, R.id.tv_location));
        // Start and end each carry a leading space, and the date and hour sit two spaces apart, as
        // the screen formats them in the fixed zone.
        assertEquals(" Jul 01  19:30 – Jul 01  22:30", text(details, R.id.tv_time));
        assertEquals("88.0", text(details, R.id.tv_current_price));
        assertEquals("Original price: 128.0 yuan", text(details, R.id.tv_original_price));
        assertEquals("Performance", text(details, R.id.tv_party_type));
        assertEquals("5.6km", text(details, R.id.tv_distance));
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.ll_ad_point)).getChildCount());
        // The description goes into the WebView as HTML data, so the check reads the last
        // loadDataWithBaseURL call instead of a URL.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.wb_party_addreess)).getLastLoadDataWithBaseURL()
                .data.contains("Summer Jazz Night at Blue Note Club, Dongcheng."));
        View join = details.findViewById(R.id.btn_join);
        assertTrue(join.isEnabled());
        assertEquals("Join Now", ((TextView) join).getText().toString());

        // Joining opens the ticket purchase screen, which shows the party name again.
        tap(join);
        BuyTicketActivity buy = next(BuyTicketActivity.class);
        assertTrue(shows(buy.getWindow().getDecorView(), "Summer Jazz Night"));
    }

    @Test
    public void photosTurnOnlyWhileTheScreenIsShown() {
        loginAs(USER);
        // The intent is taken from the application's queue and built by hand into a controller,
        // unlike open, so the test can pause and resume the screen.
        PartyDetailsActivity.start(RuntimeEnvironment.getApplication(), "101");
        final ActivityController<PartyDetailsActivity> screen = Robolectric.buildActivity(PartyDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor("party detail", () -> ((TextView) screen.get().findViewById(R.id.tv_activity_type)).length() > 0);
        ViewPager photos = (ViewPager) screen.get().findViewById(R.id.vp_shop_photo);
        int first = photos.getCurrentItem();
        // Three seconds of looper time turn the pager by one page, so each 3000 ms step adds one
        // to the index.
        idle(3000);
        assertEquals(first + 1, photos.getCurrentItem());

        // While paused, nine seconds, long enough for three turns, leave the page unchanged; after
        // resume one more turn gives first + 2.
        screen.pause();
        idle(9000);
        assertEquals(first + 1, photos.getCurrentItem());
        screen.resume();
        idle(3000);
        assertEquals(first + 2, photos.getCurrentItem());
    }

    @Test
    public void endedOrSoldOutPartyCannotBeJoined() {
        loginAs(USER);
        // Each of these ids gets the button text of its state and a disabled button, so a tap on
        // it does nothing.
        View join = open("105").findViewById(R.id.btn_join);
        assertEquals("Ended", ((TextView) join).getText().toString());
        assertFalse(join.isEnabled());

        join = open("106").findViewById(R.id.btn_join);
        assertEquals("Sold Out", ((TextView) join).getText().toString());
        assertFalse(join.isEnabled());
    }

    @Test
    public void unknownPartyShowsTheFailureAndTheRefusal() {
        loginAs(USER);
        // open returns as soon as the toast shows, so the page is checked in its failure state: a
        // Loading failed notice and an empty title.
        PartyDetailsActivity details = open("999");
        assertTrue(ShadowToast.showedToast("This party does not exist"));
        assertTrue(shows(details.getWindow().getDecorView(), "Loading failed"));
        assertEquals("", text(details, R.id.tv_activity_type));
    }

    @Test
    public void dialWithoutPermissionAsksAndADenialOnlyToasts() {
        loginAs(USER);
        PartyDetailsActivity details = open("101");
        // Dialling goes through a confirmation first; the permission request starts only after OK.
        tap(details.findViewById(R.id.tv_phone));
        confirmCall();

        // The request is started for result from the details activity, so the shadow of details,
        // not that of the application, holds it.
        ShadowActivity.IntentForResult ask = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(104, ask.requestCode);
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask.intent).setup().get();
        // Calls the result callback directly with a denial, as the system would after its prompt;
        // the activity then finishes with its denied code.
        permissions.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(permissions.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(permissions).getResultCode());
        // Hands that code back to the details screen in place of the system's result delivery; the
        // screen must then show its refusal toast and start no call.
        shadowOf(details).receiveResult(ask.intent, shadowOf(permissions).getResultCode(), null);

        assertTrue(ShadowToast.showedToast("您已取消权限，无法拨打电话"));
        // startedCall drains the queue and finds no ACTION_CALL intent among all starts so far.
        assertNull(startedCall());
    }

    @Test
    public void dialGrantedCallsTheOrganizer() {
        loginAs(USER);
        PartyDetailsActivity details = open("101");
        tap(details.findViewById(R.id.tv_phone));
        confirmCall();

        ShadowActivity.IntentForResult ask = shadowOf(details).getNextStartedActivityForResult();
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask.intent).setup().get();
        // Granted on the application before the result arrives, so the dial step run on that
        // result finds the permission in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        permissions.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(permissions).getResultCode());
        shadowOf(details).receiveResult(ask.intent, shadowOf(permissions).getResultCode(), null);

        // The fragment runs the dial step again: the question, then the call.
        confirmCall();
        Intent call = startedCall();
        assertNotNull(call);
        // The call targets the organizer's number as a tel: URI.
        assertEquals("tel:13000000000", call.getDataString());
    }

    @Test
    public void locationRowShowsTheVenueOnTheMap() {
        loginAs(USER);
        PartyDetailsActivity details = open("101");
        // Tapping the location row opens the map screen for the venue.
        tap(details.findViewById(R.id.rl_location_party));

        MyMapActivity map = next(MyMapActivity.class);
        assertTrue(shows(map.getWindow().getDecorView(), "Venue Location"));
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mv_map)).getMap();
        // The camera target and the single marker both sit on the venue coordinates, compared
        // within 1e-9.
        assertEquals(39.9042, baiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(116.4074, baiduMap.getMapStatus().target.longitude, 1e-9);
        List<Marker> markers = baiduMap.getMarkers();
        assertEquals(1, markers.size());
        assertEquals(39.9042, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(116.4074, markers.get(0).getPosition().longitude, 1e-9);
    }
}
