/*
 * Opens the details of one party: start puts the party id in extra id, and onCreate copies it into
 * a new PartyDetailsFragment's arguments and adds the fragment. Activity results are forwarded to
 * that fragment.
 */
package com.zalnolix.qx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.fragment.PartyDetailsFragment;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.ContentView;

/**
 * Hosts PartyDetailsFragment (which draws its own title bar) for the party in extra "id".
 */
@ContentView(R.layout.activity_party_details)
public class PartyDetailsActivity extends BaseActivity {
    /**
     * Kept so onActivityResult can reach the same fragment instance that was added.
     */
    private PartyDetailsFragment mFragment;

    public static void start(Context context, String activityId) {
        Intent starter = new Intent(context, PartyDetailsActivity.class);
        starter.putExtra("id", activityId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        mFragment = PartyDetailsFragment.newInstance();
        // Needs newInstance to have set an arguments Bundle; the id goes in before the fragment is
        // added, so it is there when the fragment starts.
        mFragment.getArguments().putString("id", getIntent().getStringExtra("id"));
        addFragment(R.id.fl_party_details, mFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment asks for CALL_PHONE through PermissionsActivity started from this activity.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
