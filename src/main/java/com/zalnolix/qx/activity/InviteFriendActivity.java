/*
 * Hosts the invite-friend fragment under a title bar with a back button and no right-hand image.
 * onCreate() colours the status bar, runs init() and adds a new InviteFriendFragment into the
 * fl_invite_friend container. Activity results are passed on to that same fragment.
 */
package com.zalnolix.qx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.BaseFragment;
import com.zalnolix.qx.R;
import com.zalnolix.qx.fragment.InviteFriendFragment;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.ContentView;

@ContentView(R.layout.activity_invite_friend_layout)
public class InviteFriendActivity extends BaseActivity {
    @BindView(R.id.iv_left_back)
    ImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_top_right)
    TextView mTvTopRight;
    @BindView(R.id.iv_right_menu)
    ImageView mIvRightMenu;

    /**
     * Set by getBaseFragment() during onCreate(). onActivityResult() passes results on to it.
     */
    private InviteFriendFragment mFragment;

    public static void start(Context context) {
        Intent starter = new Intent(context, InviteFriendActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        init();
        addFragment(R.id.fl_invite_friend, getBaseFragment());
    }

    @Override
    protected void initView() {
        super.initView();
        setTopTitle(getResources().getString(R.string.my_invitation));
        setLeftBack(mIvLeftBack);
        setTopRightImg(0);
    }

    public BaseFragment getBaseFragment() {
        // Unlike the purchase screen, this fragment gets no arguments.
        mFragment = InviteFriendFragment.newInstance();
        return mFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from this screen reach the fragment only through this
        // call.
        mFragment.onActivityResult(requestCode,resultCode,data);
    }
}
