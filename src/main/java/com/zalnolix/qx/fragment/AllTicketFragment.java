/*
 * Shows the ticket order list for one status in a pull-to-refresh recycler view. The status comes
 * from the fragment arguments under TICKET_NAME. onActivityCreated fires the first request, and
 * both pull-to-refresh and the adapter's retry click call getTicketList with the same status.
 * getTicketList empties mList, posts the status to the order list endpoint and, from the callback,
 * appends the parsed data and switches the adapter into a data, empty or failure state.
 */
package com.zalnolix.qx.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalnolix.android.commons.http.CheckLoginCallback;
import com.zalnolix.android.commons.http.ZalnolixHttpUtils;
import com.zalnolix.android.commons.utils.NetWorkUtils;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.MVPLazyFragment;
import com.zalnolix.qx.R;
import com.zalnolix.qx.adapter.AllTicketAdapter;
import com.zalnolix.qx.custom.BottomRecyclerView;
import com.zalnolix.qx.custom.PtrClassicRefreshView;
import com.zalnolix.qx.presenter.EntranceTicketPresenter;
import com.zalnolix.qx.protocol.EntranceTicketProtocol;
import com.zalnolix.qx.utils.CheckDoubleUtils;
import com.zalnolix.qx.utils.GsonUtils;
import com.zalnolix.qx.utils.QxToastUtils;
import com.zalnolix.qx.view.EntranceTicketView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class AllTicketFragment extends MVPLazyFragment<EntranceTicketView, EntranceTicketPresenter> {
    @BindView(R.id.rv_all_order)
    BottomRecyclerView mXRecyclerView;
    @BindView(R.id.contentLinearLayout)
    LinearLayout contentLinearLayout;
    @BindView(R.id.refresh_list)
    PtrClassicRefreshView mRefreshList;
    /**
     * Argument key under which newInstance stores the status string; parseIntent reads it back
     * with an empty-string default.
     */
    public static String TICKET_NAME = "ticket_name";
    /**
     * Sent to the server as the status parameter; stays null if the fragment has no arguments.
     */
    private String type;
    /**
     * Handed to the adapter when it is built; getTicketList clears and refills this same instance
     * instead of assigning a new one.
     */
    private ArrayList<EntranceTicketProtocol.DataBean> mList = new ArrayList<>();
    private AllTicketAdapter mAdapter;
    private boolean isPrepared;
    private boolean mHasLoadedOnce = true;
    private int offset = 0;
    private int limit = 10;
    private EntranceTicketProtocol ticketProtocol;
    private int toal;
    private long exitTime;

    //创建碎片实例，并把门票种类放入参数中。
    public static AllTicketFragment newInstance(String name, String type) {
        // Only the type argument is stored; keeping it in arguments rather than a field lets
        // Android restore it when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString(TICKET_NAME, type);
        AllTicketFragment fragment = new AllTicketFragment();
        fragment.setArguments(args);  //把相应的关联配置到碎片中
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_ticket_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBaseActivity = (BaseActivity) getActivity();
        isPrepared = true;
        init();
        // The first load runs after init with whatever type holds at this point. Refresh is then
        // disabled, so pulling does nothing until a response parses and success turns it back on.
        getTicketList(type);
        mRefreshList.setEnabled(false);
    }

    @Override
    protected EntranceTicketPresenter createPresenter() {
        return new EntranceTicketPresenter();
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        if (getArguments() != null) {
            type = getArguments().getString(TICKET_NAME, "");
        }
    }


    @Override
    public void getNetData() {
        super.getNetData();
    }

    @Override
    protected void lazyLoad() {

    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "com.qx.update_ticket_list")
    public void refresh(String msg) {
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new AllTicketAdapter(getActivity(), mList, new OnClick());
        mXRecyclerView.setAdapter(mAdapter);

        mRefreshList.setResistance(1.8f);  //设置下拉阻尼系数
        mRefreshList.setRatioOfHeaderHeightToRefresh(1.4f);//设置下拉到多少时松开刷新，越大则需要下拉距离越大
        // Pulling down reloads the whole list for the same type; there is no paging, so each
        // refresh replaces the contents.
        mRefreshList.setPtrHandler(new PtrHandler() {  //设置刷新数据接口
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getTicketList(type);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    //获取门票所有列表
    private void getTicketList(String status) {
        // Cleared before the request, so while it runs and after any failure the list holds
        // nothing from earlier loads.
        mList.clear();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("status", status);
        ZalnolixHttpUtils.loadAllData(getActivity(), "https://app.ticketing.example/api/order/list", map, new CheckLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                // The binding's unbind nulls the view fields, so a callback that arrives after the
                // view is torn down skips the refresh header.
                if (mRefreshList != null) {
                    mRefreshList.refreshComplete();
                }
                mAdapter.setType(mAdapter.ON_FAILURE);
                // An invalid login session shows the failure state and passes the server message
                // to showLoginOther.
                showLoginOther(msg);
            }


            @Override
            public void success(String msg) {
                // If the view is gone, the whole response is ignored, adapter state included.
                if (mRefreshList != null) {
                    try {
                        // Malformed JSON, or any exception from the isSuccess check below, lands
                        // in the catch and shows the failure state.
                        ticketProtocol = GsonUtils.from(msg, EntranceTicketProtocol.class);
                        mRefreshList.refreshComplete();
                        // Pull-to-refresh becomes usable from the first response that parses
                        // without throwing, even one whose isSuccess is false.
                        mRefreshList.setEnabled(true);
                        if (!ticketProtocol.isSuccess()) {
                            mAdapter.setType(mAdapter.ON_FAILURE);
                            return;
                        }
                    } catch (Exception e) {
                        mAdapter.setType(mAdapter.ON_FAILURE);
                        mRefreshList.refreshComplete();
                        e.printStackTrace();
                        return;
                    }
                    // ticketProtocol is null only if the parser returned null.
                    if (ticketProtocol == null) {
                        mAdapter.setType(mAdapter.NO_ACTIVITY);
                    } else if (!ticketProtocol.isSuccess()) {
                        mAdapter.setType(mAdapter.ON_FAILURE);
                    } else {
                        // For example, a reply with three tickets appends them to the emptied
                        // list, giving size 3 and the ON_DATA state; an empty data list shows
                        // NO_ACTIVITY.
                        if (ticketProtocol.getData().size() > 0) {
                            mList.addAll(ticketProtocol.getData());
                            if (mList.size() > 0) mAdapter.setType(mAdapter.ON_DATA);
                            else mAdapter.setType(mAdapter.NO_ACTIVITY);
                        } else {
                            mAdapter.setType(mAdapter.NO_ACTIVITY);
                        }
                    }
                }
            }


            @Override
            public void failure(String msg) {
                // Both failure overloads behave alike, whatever the error number: they end the
                // refresh animation if the view still exists and show the failure state.
                if (mRefreshList != null) {
                    mRefreshList.refreshComplete();
                }
                mAdapter.setType(mAdapter.ON_FAILURE);
            }

            @Override
            public void failure(String errorNo, String msg) {
                if (mRefreshList != null) {
                    mRefreshList.refreshComplete();
                }
                mAdapter.setType(mAdapter.ON_FAILURE);
            }
        });
    }


    /**
     * Retry handler passed to the adapter. It requires a connection, then rejects rapid repeat
     * taps with a toast; it reloads the list of its type ("" for all).
     */
    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            //判断网络是否可用
            if (!NetWorkUtils.isConnected(getActivity())) {
                ToastUtils.showLongToast(getActivity(), getString(R.string.no_network_text));
                return;
            }
            if (CheckDoubleUtils.isFastDoubleClick()) {
                QxToastUtils.toast(getString(R.string.please_try_again_later));
            } else {
                getTicketList(type);
            }
        }
    }
}
