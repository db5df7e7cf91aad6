/*
 * Hosts the ticket purchase fragment for one party. start() puts the PartyDetailProtocol in the
 * intent as a serializable extra. onCreate() reads it back, runs init() and then adds a
 * BuyTicketFragment whose arguments carry the same object under the same key. onResume() and
 * onActivityResult() pass their calls on to that fragment.
 */
package com.zalnolix.qx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.BaseFragment;
import com.zalnolix.qx.R;
import com.zalnolix.qx.fragment.BuyTicketFragment;
import com.zalnolix.qx.protocol.PartyDetailProtocol;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.ContentView;

@ContentView(R.layout.activity_buy_ticket_layout)
public class BuyTicketActivity extends BaseActivity {
    @BindView(R.id.iv_left_back)
    ImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_top_right)
    TextView mTvTopRight;
    @BindView(R.id.iv_right_menu)
    ImageView mIvRightMenu;
    @BindView(R.id.fl_buy_ticket)
    FrameLayout mFlBuyTicket;

    /**
     * Read from the launch intent in onCreate(). It is null if the extra was absent and goes into
     * the fragment's arguments unchanged.
     */
    private PartyDetailProtocol mProtocol;
    private BuyTicketFragment mFragment;

    public static void start(Context context, PartyDetailProtocol bean) {
        Intent starter = new Intent();
        starter.setClass(context, BuyTicketActivity.class);
        starter.putExtra("mProtocol", bean);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        // Read before addFragment() so that getBaseFragment() can put it into the fragment's
        // arguments.
        mProtocol = (PartyDetailProtocol) getIntent().getSerializableExtra("mProtocol");
        init();
        addFragment(R.id.fl_buy_ticket, getBaseFragment());
    }

    @Override
    protected void initView() {
        super.initView();
        setLeftBack(mIvLeftBack);
        setTopTitle(getResources().getString(R.string.purchase));
        setTopRightImg(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFragment!=null){
            // Calls the fragment's onResume() directly on each activity resume.
            mFragment.onResume();
        }
    }

    public BaseFragment getBaseFragment() {
        // Each call creates a new fragment and overwrites mFragment, so later calls passed on go
        // to the newest one.
        mFragment = BuyTicketFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mProtocol", mProtocol);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from this screen reach the fragment through this call.
        mFragment.onActivityResult(requestCode,resultCode,data);
    }
}
