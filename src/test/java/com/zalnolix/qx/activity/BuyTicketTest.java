/*
 * Exercises the ticket purchase screen for party 101, opened as a user would reach it: logged in,
 * from the party's details screen once those load, and after the buy info arrives. The tests cover
 * the quantity limits and the total, and the buyer checks that refuse before any order is made.
 * They also cover an unpaid order that leaves tickets and My Tickets unchanged, and a paid one
 * that opens the success screen. The stub backend's remaining count and order list confirm what
 * was stored.
 */
package com.zalnolix.qx.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuyTicketTest extends JobTestBase {

    /** The buy screen of a party as its details screen's Join opens it, once the buy info arrived. */
    private BuyTicketActivity buy(String id) {
        loginAs(USER);
        PartyDetailsActivity.start(RuntimeEnvironment.getApplication(), id);
        final PartyDetailsActivity details = next(PartyDetailsActivity.class);
        // A non-empty activity type text shows the details request has answered; Join is tapped
        // only after that.
        waitFor("party detail", () -> ((TextView) details.findViewById(R.id.tv_activity_type)).length() > 0);
        tap(details.findViewById(R.id.btn_join));
        final BuyTicketActivity buy = next(BuyTicketActivity.class);
        // Likewise, the remaining-count text marks the buy info as loaded.
        waitFor("buy info", () -> text(buy, R.id.tv_surplus_number).length() > 0);
        return buy;
    }

    private static String text(BuyTicketActivity buy, int id) {
        return ((TextView) buy.findViewById(id)).getText().toString();
    }

    private static void type(BuyTicketActivity buy, int id, String text) {
        ((EditText) buy.findViewById(id)).setText(text);
    }

    private static void confirm(BuyTicketActivity buy) {
        tap(buy.findViewById(R.id.btn_affirm_buy));
    }

    /** Whether My Tickets, opened as the home menu does, shows this text once its list arrived. */
    private static boolean myTicketsShow(String text) {
        EntranceTicketActivity.start(RuntimeEnvironment.getApplication());
        EntranceTicketActivity tickets = next(EntranceTicketActivity.class);
        // The known party title showing means the ticket list has arrived, so a text missing
        // afterwards is truly absent rather than still loading.
        waitFor("my tickets", () -> shows(tickets.getWindow().getDecorView(), "Summer Jazz Night"));
        return shows(tickets.getWindow().getDecorView(), text);
    }

    @Test
    public void countStaysBetweenOneAndTheRemainingAndSetsTheTotal() {
        BuyTicketActivity buy = buy("101");
        assertEquals("98 tickets left", text(buy, R.id.tv_surplus_number));
        assertEquals("Alice", text(buy, R.id.et_call_show));
        assertEquals("13800000000", text(buy, R.id.et_phone_show));
        assertEquals("1", text(buy, R.id.tv_count));
        // The screen starts at one ticket with the name and phone prefilled; each ticket costs
        // ¥88.00.
        assertEquals("Total: ¥88.00", text(buy, R.id.tv_total));

        tap(buy.findViewById(R.id.iv_subtract));
        assertTrue(ShadowToast.showedToast("Quantity must be at least 1"));
        assertEquals("1", text(buy, R.id.tv_count));

        tap(buy.findViewById(R.id.iv_add));
        assertEquals("2", text(buy, R.id.tv_count));
        assertEquals("Total: ¥176.00", text(buy, R.id.tv_total));
        // Far more adds than there are tickets: the count stops at the 98 remaining, giving 98 ×
        // 88 = ¥8624.00.
        for (int i = 0; i < 100; i++) {
            tap(buy.findViewById(R.id.iv_add));
        }
        assertTrue(ShadowToast.showedToast("No more tickets available"));
        assertEquals("98", text(buy, R.id.tv_count));
        assertEquals("Total: ¥8624.00", text(buy, R.id.tv_total));
    }

    @Test
    public void eachBuyerCheckRefusesWithoutAnOrder() {
        BuyTicketActivity buy = buy("101");
        // The checks run in this order: phone empty, then phone format (a number starting 12 is
        // refused), then a name made only of spaces.
        type(buy, R.id.et_phone_show, "");
        confirm(buy);
        assertTrue(ShadowToast.showedToast("Please enter your phone number"));

        type(buy, R.id.et_phone_show, "12800000000");
        confirm(buy);
        assertTrue(ShadowToast.showedToast("Please enter a valid phone number"));

        type(buy, R.id.et_phone_show, "13812345678");
        type(buy, R.id.et_call_show, "  ");
        confirm(buy);
        assertTrue(ShadowToast.showedToast("Please enter the buyer's name"));

        idle(500);
        assertTrue(buy.findViewById(R.id.btn_affirm_buy).isEnabled());
        // Remaining stays 98 and the order count stays at 4, so no refusal created an order, and
        // the button is usable again.
        assertEquals(98, backend.remaining("101"));
        assertEquals(4, backend.orders(USER).size());
    }

    @Test
    public void unpaidOrderGivesNoTicketAndTheButtonComesBack() {
        BuyTicketActivity buy = buy("101");
        tap(buy.findViewById(R.id.iv_add));
        tap(buy.findViewById(R.id.iv_add));
        type(buy, R.id.et_call_show, "Alice Wang");
        // performClick without idling, so the button is seen disabled before the order round trip
        // runs.
        buy.findViewById(R.id.btn_affirm_buy).performClick();
        assertFalse(buy.findViewById(R.id.btn_affirm_buy).isEnabled());

        // No payment status is set in this test, and the app reports the payment as failed.
        waitFor("payment result", () -> ShadowToast.showedToast("Payment failed"));
        assertTrue(buy.findViewById(R.id.btn_affirm_buy).isEnabled());
        assertFalse(buy.isFinishing());
        // An unpaid order takes no tickets: remaining is still 98.
        assertEquals(98, backend.remaining("101"));
        // The order at index 0 carries this purchase: three tickets after two adds, the typed
        // name, the prefilled phone and status 0.
        Map<String, Object> order = backend.orders(USER).get(0);
        assertEquals("101", order.get("activityId"));
        assertEquals(3, order.get("count"));
        assertEquals("Alice Wang", order.get("name"));
        assertEquals("13800000000", order.get("mobile"));
        assertEquals(0, order.get("status"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 3 × 88 = ¥264.0 would be this order's line in My Tickets, and it must not appear.
        assertFalse(myTicketsShow("3 ticket(s), total ¥264.0"));
    }

    @Test
    public void paidOrderOpensTheSuccessScreenAndClosesBuying() {
        BuyTicketActivity buy = buy("101");
        // With this payment status set, the app treats the order as paid.
        PayTask.setNextResultStatus("9000");
        confirm(buy);

        waitFor("payment result", () -> buy.isFinishing());
        PaySucceedActivity paid = next(PaySucceedActivity.class);
        assertEquals("101", paid.getIntent().getStringExtra("id"));
        assertTrue(shows(paid.getWindow().getDecorView(), "Payment successful"));
        assertTrue(shows(paid.getWindow().getDecorView(),
                "Your tickets for event 101 are paid. You will find them in My Tickets."));
        // A paid single ticket lowers remaining from 98 to 97 and shows in My Tickets as one
        // ticket totalling ¥88.0.
        assertEquals(97, backend.remaining("101"));
        assertTrue(myTicketsShow("1 ticket(s), total ¥88.0"));
    }
}
