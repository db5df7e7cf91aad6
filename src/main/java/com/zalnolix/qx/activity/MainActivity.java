/*
 * Home screen that only sets the dark status bar colour and puts a new MainFragment into the
 * fl_main container; start opens it with a plain intent that carries no extras.
 */
package com.zalnolix.qx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.fragment.MainFragment;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.ContentView;

/**
 * Home screen: hosts MainFragment (party list, city popup, sliding menu).
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        addFragment(R.id.fl_main, MainFragment.newInstance());
    }
}
