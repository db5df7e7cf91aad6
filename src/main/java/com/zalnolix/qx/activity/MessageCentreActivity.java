/*
 * Message centre screen: sets the status bar colour, a title from resources and no right-hand icon
 * in the top bar, then places a new MessageCentreFragment in fl_message_centre, which shows the
 * content.
 */
package com.zalnolix.qx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.fragment.MessageCentreFragment;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.ContentView;

/**
 * Message centre: title bar and MessageCentreFragment.
 */
@ContentView(R.layout.activity_message_centre)
public class MessageCentreActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, MessageCentreActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        setTopTitle(getString(R.string.message_centre_title));
        // 0 is Android's null resource id, so no drawable is given for the right-hand icon.
        setTopRightImg(0);
        addFragment(R.id.fl_message_centre, MessageCentreFragment.newInstance());
    }
}
