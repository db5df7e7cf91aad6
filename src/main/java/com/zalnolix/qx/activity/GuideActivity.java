package com.zalnolix.qx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalnolix.android.commons.utils.PreferenceUtils;
import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.utils.QxUtils;
import com.zalnolix.qx.view.ContentView;

/**
 * First-launch guide. Going on records that it was shown (WelcomeActivity.IS_FIRST = false in the
 * "user_info" preferences) and continues as the splash does: main screen when logged in, else login.
 */
@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    /**
     * Takes no extras; everything the guide needs comes from preferences.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, GuideActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findId(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOn();
            }
        });
    }

    private void goOn() {
        // commit() writes before it returns, so the flag is stored before this screen finishes.
        getSharedPreferences("user_info", MODE_PRIVATE).edit().putBoolean(WelcomeActivity.IS_FIRST, false).commit();
        PreferenceUtils.setPrefBoolean(this, "main_flag", false);
        QxUtils.startActivityStateLoginNew(this, MainActivity.class);
        // Finished so that Back from the next screen does not return to the guide.
        finish();
    }
}
