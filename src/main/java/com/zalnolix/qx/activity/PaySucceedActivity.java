/*
 * Confirmation screen after payment: sets the status bar colour and the title, gives no right-hand
 * icon, and shows a resource message with the party id from extra id filled in.
 */
package com.zalnolix.qx.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.ContentView;

/**
 * Shown after a paid order for the party in extra "id".
 */
@ContentView(R.layout.activity_pay_succeed)
public class PaySucceedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        setTopTitle(getString(R.string.payment_success_text));
        setTopRightImg(0);
        TextView message = findId(R.id.tv_pay_succeed);
        // The id is the format argument of pay_succeed_message; with no start helper here, callers
        // must put extra id in the intent themselves.
        message.setText(getString(R.string.pay_succeed_message, getIntent().getStringExtra("id")));
    }
}
