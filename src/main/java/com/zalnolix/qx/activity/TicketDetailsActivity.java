/*
 * Hosts one TicketDetailsFragment in fl_ticket_details for the ticket named by the launching
 * intent. parseIntent copies the ticketId and activity_id extras into fields, and getBaseFragment
 * builds the fragment from whatever those fields hold at that moment, so they must be read before
 * onCreate adds it. Activity results are passed on to that fragment.
 */
package com.zalnolix.qx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.BaseFragment;
import com.zalnolix.qx.R;
import com.zalnolix.qx.fragment.TicketDetailsFragment;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.ContentView;

import java.util.ArrayList;

/**
 * 抢票详情
 *
 */
@ContentView(R.layout.activity_ticket_details_layout)
public class TicketDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_left_back)
    ImageView mIvLeftBack;
    @BindView(R.id.iv_right_menu)
    ImageView mIvRightMenu;
    @BindView(R.id.tv_top_right)
    TextView mTvTopRight;
    private String ticketId;
    private String activity_id;

    /**
     * mList is never read anywhere in this class.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private TicketDetailsFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        init();
        addFragment(R.id.fl_ticket_details,getBaseFragment());
    }

    @Override
    protected void initView() {
        super.initView();
        setTopTitle(getResources().getString(R.string.ticket_details));
        setLeftBack(mIvLeftBack);
        setTopRightImg(0);
    }




    public BaseFragment getBaseFragment() {
       // The first argument is always an empty string, and extras that were not read reach the
       // fragment as null.
       mFragment = TicketDetailsFragment.newInstance("",ticketId,activity_id);
       return mFragment;
    }



    @Override
    protected void parseIntent() {
        super.parseIntent();
        // getStringExtra returns null for an absent key, so a missing extra leaves its field null.
        if(getIntent() != null){
           ticketId = getIntent().getStringExtra("ticketId");
           activity_id = getIntent().getStringExtra("activity_id");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand to the fragment. mFragment is null only until
        // getBaseFragment has run.
        if(mFragment != null){
            mFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
