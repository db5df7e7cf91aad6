/*
 * Shows the user's entrance tickets in four tabs, each an AllTicketFragment for one status filter.
 * initAdapter() builds the titles and fragments in matching order, gives them to an
 * InvestTabAdapter on the ViewPager and links the TabLayout to the pager. A subscriber method
 * takes a tab index sent as text on the ticket page update tag and switches the pager to that tab.
 */
package com.zalnolix.qx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.adapter.InvestTabAdapter;
import com.zalnolix.qx.fragment.AllTicketFragment;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.ContentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@ContentView(R.layout.acticity_entrance_ticket_layout)
public class EntranceTicketActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.iv_left_back)
    ImageView mLeftBackImage;
    @BindView(R.id.iv_right_menu)
    ImageView mIvRightMenu;
    @BindView(R.id.order_content_vp)
    ViewPager mViewPager;
    @BindView(R.id.tb_ticket)
    TabLayout mTbTicket;

    private HashMap<Integer, AllTicketFragment> mFragmentHashMap = new HashMap<>();
    private List<String> mTitleList = new ArrayList<>();
    private int mCurrentItem;

    public static void start(Context context) {
        Intent starter = new Intent(context, EntranceTicketActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        setTopTitle(getResources().getString(R.string.entrance_ticket_text));
        setLeftBack(mLeftBackImage);
        setTopRightImg(0);
        init();
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Titles and fragments must stay in the same order, because tab i shows title i and
        // fragment i. For example, index 1 is the used tab with filter "1".
        List<CharSequence> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.no_use_text));
        titles.add(getResources().getString(R.string.used));
        titles.add(getResources().getString(R.string.expired));
        titles.add(getResources().getString(R.string.all));
        List<Fragment> fragments = new ArrayList<>();
        // The second argument is the status filter. The last fragment passes an empty filter for
        // the all tab.
        fragments.add(AllTicketFragment.newInstance("", "0"));
        fragments.add(AllTicketFragment.newInstance("", "1"));
        fragments.add(AllTicketFragment.newInstance("", "2"));
        fragments.add(AllTicketFragment.newInstance("", ""));

        InvestTabAdapter investTabAdapter = new InvestTabAdapter(getSupportFragmentManager(), titles, fragments);
        mViewPager.setAdapter(investTabAdapter);
        mTbTicket.setupWithViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the first tab, the list of unused tickets.
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
    }

    @Override
    public void initListener() {

    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "com.qx.update_ticket_page")
    public void changePage(String msg){
        // msg must be a decimal tab index; for example, "2" selects the expired tab. Text that is
        // not a number makes parseInt throw NumberFormatException.
        int pos = Integer.parseInt(msg);
        mViewPager.setCurrentItem(pos);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentItem = position;
        mViewPager.setCurrentItem(mCurrentItem);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
