/*
 * Exercises the My Invitations screen. It covers the invite list with accepted/total counts,
 * expanding a row into the friends who accepted, failures of those detail requests, the share
 * popup and its outcomes, the empty and failed-load views, and a pull-to-refresh without network.
 * row finds a laid-out list row by party name, and invite taps that row's button and returns the
 * popup it opened. Each test follows the same order: open, wait for the first row, then act on
 * rows.
 */
package com.zalnolix.qx.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.umeng.socialize.ShareAction;
import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteFriendTest extends JobTestBase {

    /** Opens My Invitations through its start method, as the home menu does. */
    private static InviteFriendActivity open() {
        InviteFriendActivity.start(RuntimeEnvironment.getApplication());
        return next(InviteFriendActivity.class);
    }

    /** The list row showing this party name, or null. */
    private static View row(InviteFriendActivity activity, String name) {
        // Only laid-out rows are children of the list, so this returns null for the rest; callers
        // wait for a non-null row before using it.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_invite_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String takenAt(long millis) {
        // Builds the expected taken-at line: "At", the date formatted in English with the leading
        // space and two trailing spaces that sit inside the pattern, then "took the ticket". The
        // date is formatted in the JVM's default time zone.
        return "At" + new SimpleDateFormat(" d MMM yyyy HH:mm  ", Locale.ENGLISH).format(new Date(millis)) + "took the ticket";
    }

    /** Taps the invite button of the row and waits for the share popup. */
    private static PopupWindow invite(InviteFriendActivity activity, String name, PopupWindow before) {
        // Throws a NullPointerException if the named row is not laid out.
        row(activity, name).findViewById(R.id.btn_invitee).performClick();
        waitFor("share popup", () -> {
            // Comparing with before stops a popup left over from an earlier invite from passing
            // for the new one. The first call passes null, so any showing popup counts.
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop != before && pop.isShowing();
        });
        // Reads the latest popup again after the wait, which is the one the condition accepted.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theListShowsEachInviteWithItsCounts() {
        loginAs(USER);
        InviteFriendActivity invites = open();
        waitFor("invite list", () -> row(invites, "Summer Jazz Night") != null);

        assertTrue(shows(invites.getWindow().getDecorView(), "My Invitations"));
        // The item count covers all three invites, whether or not each is laid out.
        assertEquals(3, ((RecyclerView) invites.findViewById(R.id.rv_invite_list)).getAdapter().getItemCount());
        // The brackets read accepted/total: 2 of 3 friends have taken this party's ticket.
        assertTrue(shows(row(invites, "Summer Jazz Night"), "Invited friends(2/3)"));
        assertTrue(shows(row(invites, "Rooftop Film Evening"), "Invited friends(0/2)"));
        assertTrue(shows(row(invites, "Craft Beer Tasting"), "Invited friends(1/1)"));
        assertEquals(View.VISIBLE, row(invites, "Summer Jazz Night").findViewById(R.id.btn_invitee).getVisibility());
        // all taken: no invite button
        assertEquals(View.INVISIBLE, row(invites, "Craft Beer Tasting").findViewById(R.id.btn_invitee).getVisibility());
    }

    @Test
    public void aRowShowsItsAcceptedFriendsAndCollapsesOnTheNextTap() {
        loginAs(USER);
        InviteFriendActivity invites = open();
        waitFor("invite list", () -> row(invites, "Summer Jazz Night") != null);
        View jazz = row(invites, "Summer Jazz Night");

        // The first tap expands the row and loads its accepted friends; the wait ends when the
        // first phone number appears.
        jazz.findViewById(R.id.invite_layout).performClick();
        waitFor("accepted friends", () -> shows(jazz, "13700000000"));
        // Each accepted friend shows a phone number followed by a taken-at line.
        assertTrue(shows(jazz, takenAt(1777683600000L)));
        assertTrue(shows(jazz, "13600000000"));
        assertTrue(shows(jazz, takenAt(1777770000000L)));

        // The assertion follows with no wait, so the collapse takes effect within the click
        // itself.
        jazz.findViewById(R.id.invite_layout).performClick();
        assertFalse(shows(jazz, "13700000000"));
        assertEquals(Collections.emptyList(), backend.cleartextTickets());
    }

    @Test
    public void aRowWhoseDetailFailsShowsWhyAndClosesItsDialog() {
        loginAs(USER);
        InviteFriendActivity invites = open();
        waitFor("invite list", () -> row(invites, "Summer Jazz Night") != null);
        // Expiring the tickets after the list has loaded means only the detail request meets the
        // refused login.
        backend.expireTickets();

        row(invites, "Summer Jazz Night").findViewById(R.id.invite_layout).performClick();
        // The progress dialog is already showing right after the tap, and it must be dismissed
        // once the failure is reported.
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        waitFor("expired-login toast", () -> ShadowToast.showedToast("Your login has expired, please log in again"));
        assertFalse(expired.isShowing());
        // After the expired-login toast the screen itself stays open.
        assertFalse(invites.isFinishing());

        // no server: the failure's message is plain text, not JSON
        backend.stop();
        // The unreachable-server message has no fixed wording, so the test records the toast count
        // and waits for any new toast.
        int toasts = ShadowToast.shownToastCount();
        row(invites, "Summer Jazz Night").findViewById(R.id.invite_layout).performClick();
        Dialog unreachable = ShadowDialog.getLatestDialog();
        assertTrue(unreachable.isShowing());
        waitFor("failure toast", () -> ShadowToast.shownToastCount() > toasts);
        assertFalse(unreachable.isShowing());
    }

    @Test
    public void aRowWithoutAcceptedFriendsSaysSoAndAnotherRowStillOpens() {
        loginAs(USER);
        InviteFriendActivity invites = open();
        waitFor("invite list", () -> row(invites, "Rooftop Film Evening") != null);

        row(invites, "Rooftop Film Evening").findViewById(R.id.invite_layout).performClick();
        // This row has 0 accepted friends, so its tap ends in a toast and its detail layout stays
        // GONE.
        waitFor("no friend toast", () -> ShadowToast.showedToast("No friends have accepted yet"));
        assertEquals(View.GONE, row(invites, "Rooftop Film Evening").findViewById(R.id.ls_inviteDetail_layout).getVisibility());

        // A later row still expands after the empty one, so that first tap left nothing blocking
        // other rows.
        View beer = row(invites, "Craft Beer Tasting");
        beer.findViewById(R.id.invite_layout).performClick();
        waitFor("accepted friend", () -> shows(beer, "13500000000"));
    }

    @Test
    public void anInviteIsSharedThroughThePopupAndItsOutcomeShown() {
        loginAs(USER);
        InviteFriendActivity invites = open();
        waitFor("invite list", () -> row(invites, "Summer Jazz Night") != null);

        PopupWindow share = invite(invites, "Summer Jazz Night", null);
        View pop = share.getContentView();
        // The popup repeats the tapped row's party name, place and invite limit.
        assertTrue(shows(pop, "Summer Jazz Night"));
        assertTrue(shows(pop, "Blue Note Club, Dongcheng"));
        assertTrue(shows(pop, "Invite up to 3 friends"));

        // the share SDK reports a cancel unless told otherwise
        pop.findViewById(R.id.iv_wechat).performClick();
        waitFor("cancel toast", () -> ShadowToast.showedToast("WEIXIN share cancelled"));
        assertFalse(share.isShowing());

        // Passing the earlier popup makes invite wait for a new one, and assertNotSame confirms
        // each tap builds a fresh popup.
        PopupWindow again = invite(invites, "Summer Jazz Night", share);
        assertNotSame(share, again);
        // setNextResult sets the outcome the next share reports, so it is set just before the QQ
        // tap.
        ShareAction.setNextResult(ShareAction.Result.SUCCESS);
        again.getContentView().findViewById(R.id.iv_qq_friend).performClick();
        waitFor("success toast", () -> ShadowToast.showedToast("QQ shared successfully"));
        assertFalse(again.isShowing());
    }

    @Test
    public void aUserWithoutInvitesSeesTheEmptyView() {
        loginAs("13700000000");
        InviteFriendActivity invites = open();
        // For an account with no invites, the empty view shows and the adapter holds no items.
        waitFor("empty view", () -> shows(invites.getWindow().getDecorView(), "Nothing here yet"));
        assertEquals(0, ((RecyclerView) invites.findViewById(R.id.rv_invite_list)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadOffersARetryThatReloads() {
        loginAs(USER);
        // Stopping the backend before the screen opens sends the first load into the failure view.
        backend.stop();
        InviteFriendActivity invites = open();
        waitFor("failure view", () -> shows(invites.getWindow().getDecorView(), "Loading failed"));

        backend = Backend.start();
        loginAs(USER);
        // The retry button is looked up through the whole window rather than the list.
        View retry = invites.getWindow().getDecorView().findViewById(R.id.btn_anew_load);
        retry.performClick();
        waitFor("invite list after retry", () -> row(invites, "Summer Jazz Night") != null);
        assertFalse(shows(invites.getWindow().getDecorView(), "Loading failed"));
    }

    @Test
    public void aPullWithoutNetworkKeepsTheListAndEndsTheRefresh() {
        loginAs(USER);
        InviteFriendActivity invites = open();
        waitFor("invite list", () -> row(invites, "Summer Jazz Night") != null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the pull is expected to end in the no-network toast while the
        // loaded rows stay.
        shadowOf(cm).setActiveNetworkInfo(null);

        PtrFrameLayout frame = (PtrFrameLayout) invites.findViewById(R.id.invite_refresh_list);
        long t = SystemClock.uptimeMillis();
        // The drag goes down at y=100, makes twenty moves of 20 px every 10 ms to y=500, and lifts
        // at 250 ms: a 400 px pull.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 20; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + i * 20, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, 500, 0));
        // ultra-ptr's scroller reposts itself until the clock moves: run it task by task
        for (int i = 0; i < 300; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(ShadowToast.showedToast("No network connection"));
        // The refresh header must have closed again, with the earlier rows still shown.
        assertFalse(frame.isRefreshing());
        assertTrue(shows(invites.getWindow().getDecorView(), "Summer Jazz Night"));
    }
}
