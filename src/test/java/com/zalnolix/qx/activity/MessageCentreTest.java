/*
 * Checks that the menu's messages row opens the message centre and that MessageListAdapter fills
 * its list with 10 rows.
 */
package com.zalnolix.qx.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnolix.qx.JobTestBase;
import com.zalnolix.qx.R;
import com.zalnolix.qx.adapter.MessageListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageCentreTest extends JobTestBase {

    @Test
    public void menuMessagesRowOpensTheMessageCentreListingItsRows() {
        loginAs(USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_message).performClick();
        MessageCentreActivity centre = next(MessageCentreActivity.class);
        // A short idle lets the new screen lay out its list before its children are read.
        idle(100);

        View root = centre.getWindow().getDecorView();
        assertTrue(shows(root, "Messages"));
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.rv_message_list);
        assertTrue(list.getAdapter() instanceof MessageListAdapter);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
        // The first row's text is matched verbatim.
        assertTrue(shows(list.getChildAt(0), "有糖有糖有糖有糖有糖有糖"));
    }
}
