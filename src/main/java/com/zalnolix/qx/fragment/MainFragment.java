/*
 * Runs the home screen: a paged, pull-to-refresh list of activities for the chosen city, a side
 * drawer whose button turns with the drawer, and a header showing the stored nickname and avatar.
 * Startup is a chain: onActivityCreated builds the adapter and asks whether the user is a manager,
 * and only a successful answer loads the first page and then the user details. The fields offset,
 * limit, toal, isLoadMore and mList are shared by the refresh handler, the city picker, the reload
 * listener and onBottom, and each resets or advances them before calling getMainListData. The
 * right title icon sends managers to a camera scan whose text is checked by a server request, and
 * other users to the ticket screen.
 */
package com.zalnolix.qx.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.android.commons.http.CheckLoginCallback;
import com.zalnolix.android.commons.http.ZalnolixHttpUtils;
import com.zalnolix.android.commons.utils.NetWorkUtils;
import com.zalnolix.android.commons.utils.PreferenceUtils;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.apkfuns.logutils.LogUtils;
import com.zalnolix.qx.MVPFragment;
import com.zalnolix.qx.R;
import com.zalnolix.qx.activity.BaseWebActivity;
import com.zalnolix.qx.activity.EntranceTicketActivity;
import com.zalnolix.qx.activity.InviteFriendActivity;
import com.zalnolix.qx.activity.MessageCentreActivity;
import com.zalnolix.qx.activity.PersonalDataActivity;
import com.zalnolix.qx.activity.SettingActivity;
import com.zalnolix.qx.adapter.MainListAdapter;
import com.zalnolix.qx.camera.CaptureActivity;
import com.zalnolix.qx.custom.BottomRecyclerView;
import com.zalnolix.qx.custom.LookInvitedPop;
import com.zalnolix.qx.custom.PtrClassicRefreshView;
import com.zalnolix.qx.custom.SlidingMenu;
import com.zalnolix.qx.presenter.MainListPresenter;
import com.zalnolix.qx.protocol.InviteInfoProtocol;
import com.zalnolix.qx.protocol.IsMangerProtocol;
import com.zalnolix.qx.protocol.MainListProtocol;
import com.zalnolix.qx.protocol.UserInfoProtocol;
import com.zalnolix.qx.utils.CustomDialogNew;
import com.zalnolix.qx.utils.DialogUtils;
import com.zalnolix.qx.utils.GlideUtils;
import com.zalnolix.qx.utils.GsonUtils;
import com.zalnolix.qx.utils.InviteCodePopWindow;
import com.zalnolix.qx.utils.SelectCityPopupWindow;
import com.zalnolix.qx.view.MainListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 首页Fragment
 */
public class MainFragment extends MVPFragment<MainListView, MainListPresenter> implements MainListView, BottomRecyclerView.OnBottomListener {
    /**
     * 菜单按钮
     */
    @BindView(R.id.iv_base_left)
    ImageView mIvBaseLeft;
    /**
     * 扫一扫
     */
    @BindView(R.id.iv_base_right)
    ImageView mIvBaseRight;
    /**
     * 城市
     */
    @BindView(R.id.tv_city_cut)
    TextView mCityCutTv;
    /**
     * 城市箭头
     */
    @BindView(R.id.iv_city_arrows)
    ImageView mIvCityArrows;
    /**
     * 展示RecyclerView
     */
    @BindView(R.id.rv_home_list)
    BottomRecyclerView mRecyclerView;
    /**
     * 自定义下拉刷新控件
     */
    @BindView(R.id.refresh_list)
    PtrClassicRefreshView mRefreshList;
    /**
     * 选择城市按钮
     */
    @BindView(R.id.rl_city_select)
    RelativeLayout mRelativeLayout;
    /**
     * 滑动的布局
     */
    private SlidingMenu mMenu;
    /**
     * 首页展示的Adapter
     */
    private MainListAdapter mAdapter;
    /**
     * 实体类的集合
     */
    private ArrayList<MainListProtocol.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * 加载更多
     */
    private boolean isLoadMore = false;
    /**
     * 消息中心按钮
     */
    @BindView(R.id.rl_message)
    RelativeLayout mRlMessage;
    /**
     * 入场券按钮
     */
    @BindView(R.id.rl_ticket)
    RelativeLayout mRlTicket;
    /**
     * 邀请好友按钮
     */
    @BindView(R.id.rl_invite_friend)
    RelativeLayout mRlInviteFriend;
    /**
     * 关于琴心按钮
     */
    @BindView(R.id.rl_about_qx)
    RelativeLayout mRlAboutQx;
    /**
     * 设置按钮
     */
    @BindView(R.id.rl_setting)
    RelativeLayout mRlSetting;
    /**
     * 城市选择弹窗
     */
    private SelectCityPopupWindow mSelectCityPopupWindow;
    /**
     * 二维码的相机请求
     */
    private static final int GET_CAMERA_PERMISSIONS = 2;
    /**
     * 二维码展示Dialog
     */
    private InviteCodePopWindow mInviteCodePopWindow;
    /**
     * 管理员判断的实体类
     */
    private IsMangerProtocol mIsMangerProtocol;
    /**
     * 是否是管理员
     */
    private boolean isManger = false;
    /**
     * 入场券弹窗
     */
    private LookInvitedPop mInvitedPop;
    private boolean isMark = true;
    private boolean mark = true;
    /**
     * 上拉加载更多
     * 开始位置
     * 获取多少数据
     * 数据总数
     */
    private int offset = 0;
    /**
     * Page window sent with each list request; the first page always asks for offset 0 and limit
     * 10, and onBottom moves both forward.
     */
    private int limit = 10;
    /**
     * Total row count from the last parsed list response; onBottom compares it with mList.size()
     * to decide whether another page exists.
     */
    private int toal;
    /*********
     * 展示列表  点击view方法
     **********/
    private View.OnClickListener mCityItemOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turning to 360 degrees looks the same as 0, so this puts the arrow back to its
            // closed pose, undoing the 180 set when the popup opened.
            if (mIvCityArrows != null)
                mIvCityArrows.setRotation(360);
            mSelectCityPopupWindow.dismiss();
            if (!mCityCutTv.getText().toString().trim().equals(v.getTag().toString()))//相同不请求
            {
                // A new city starts over from the first page, and isLoadMore false makes the
                // success callback replace rows instead of appending them.
                toal = 0;
                offset = 0;
                limit = 10;
                isLoadMore = false;
                mCityCutTv.setText(v.getTag().toString());
                // Rows are cleared before the request so the adapter shows its loading state
                // instead of the previous city's activities.
                mList.clear();
                mAdapter.setType(mAdapter.ON_LOADING);
                getMainListData(v.getTag().toString(), offset, limit);
            }
        }
    };
    /**
     * 展示点击弹窗  点击事件
     */
    private View.OnClickListener mLookItemOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mInvitedPop.dismiss();
        }
    };
    /**
     * 城市弹窗消失
     */
    private SelectCityPopupWindow.CityPopupWindowListen mPopupWindowDismiss = new SelectCityPopupWindow.CityPopupWindowListen() {
        @Override
        public void cityPopupWindowListen() {
            // Runs on any dismissal of the city popup, so the arrow is reset even when the user
            // closes it without picking a city.
            if (mIvCityArrows != null)
                mIvCityArrows.setRotation(360);
        }
    };

    /**
     * 初始化Fragment
     */
    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取初始化ContentView
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration lets the drawer's "rotation" events reach roration; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The same drawer is used by the adapter, by the left button toggle and by onStop.
        mMenu = findId(R.id.id_menu);
        init();
        // The adapter is built around mList; the fragment edits that list and then calls setType
        // to pick the state shown. MainNetWorkListener is given to the adapter to reload the first
        // page.
        mAdapter = new MainListAdapter(getActivity(), mList, new MainNetWorkListener(), mMenu);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshList.setEnabled(false);//加载完毕之后再开启刷新功能
        //判断是否是管理员
        getIsManger();
    }

    @Override
    protected MainListPresenter createPresenter() {
        return new MainListPresenter();
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mRefreshList.setResistance(1.8f);
        mRefreshList.setRatioOfHeaderHeightToRefresh(1.4f);
        mRefreshList.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets the window to offset 0 and limit 10 and clears toal; with
                // isLoadMore false the success callback clears mList before adding the new rows,
                // so the old rows stay visible while the request runs.
                toal = 0;
                offset = 0;
                limit = 10;
                isLoadMore = false;//刷新无需加载更多
                getMainListData(mCityCutTv.getText().toString().trim(), offset, limit);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The library's default check lets a pull start only when the list is already
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * 订阅事件接受抽屉移动的参数
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "rotation")
    public void roration(float scale) {
        // Maps the drawer scale onto the button angle: scale 0 gives 90 degrees, 0.5 gives 45, and
        // 1 gives 0.
        mIvBaseLeft.setRotation(90f - (90f * scale));
    }

    @Override
    protected void initView() {
        super.initView();
        // The bottom listener is set before the activity check, so paging works even when the
        // click handlers below are not installed.
        mRecyclerView.setOnBottomListener(this);
        if (getActivity() == null) {
            return;
        }
        //开关侧滑按钮
        mIvBaseLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before toggle() flips it: a closed drawer animates the button
                // from 0 to 90 degrees, an open one from 90 back to 0, over 300 ms.
                if (!mMenu.getToggle()) {
                    ObjectAnimator.ofFloat(mIvBaseLeft, "rotation", 0, 90).setDuration(300).start();
                } else {
                    ObjectAnimator.ofFloat(mIvBaseLeft, "rotation", 90, 0).setDuration(300).start();
                }
                mMenu.toggle();
            }
        });
        //二维码
        mIvBaseRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty ticket string means there is no login, and the tap does nothing; the
                // log line prints only a mask, never the value.
                String tgt = DataConstant.getLocalTGT(getActivity());
                LogUtils.e("====" + (tgt.isEmpty() ? "" : "****"));
                if (tgt.isEmpty()) {//未登录
                    return;
                } else {//已登录
                    // isManger stays false until getIsManger succeeds, so a tap before that answer
                    // opens the ticket screen even for a manager.
                    if (isManger) {
                        //校验管理员权限
                        getPermission();
                    } else {
                        EntranceTicketActivity.start(getActivity());
                    }
                }
            }
        });
        //城市选择
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends any refresh still running so the header does not stay open behind the
                // popup.
                mRefreshList.refreshComplete();
                if (!NetWorkUtils.isConnected(getActivity())) {
                    ToastUtils.showLongToast(getActivity(), getString(R.string.no_network_text));
                } else {
                    // The city list is fetched only once the home list holds at least one row;
                    // with no rows the tap does nothing.
                    if (mList.size() > 0)
                        getCityData();
                }
            }
        });
    }

    /**
     * 钢琴入场券弹窗展示
     */
    private void showDialogLayout(InviteInfoProtocol message) {
        // The popup appears only when the response has at least one entry; a null response, null
        // data or an empty list shows nothing.
        if (message != null && message.getData() != null && message.getData().size() > 0) {
            mInvitedPop = new LookInvitedPop(getActivity(), message, mLookItemOnClick);
            // The popup is centered on the drawer layout found in the host activity.
            mInvitedPop.showAtLocation((View) getActivity().findViewById(R.id.id_menu), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    @OnClick({R.id.rl_head, R.id.rl_ticket, R.id.rl_invite_friend, R.id.rl_about_qx, R.id.rl_message, R.id.rl_setting})
    public void onClick(View view) {
        // Every menu target first needs an activity and a network connection; offline taps only
        // show a toast.
        if (getActivity() == null)
            return;
        if (!NetWorkUtils.isConnected(getActivity())) {
            ToastUtils.showLongToast(getActivity(), getString(R.string.no_network_text));
        } else {
            switch (view.getId()) {
                case R.id.rl_head:
                    PersonalDataActivity.start(getActivity());
                    break;
                case R.id.rl_ticket:
                    EntranceTicketActivity.start(getActivity());
                    break;
                case R.id.rl_invite_friend:
                    InviteFriendActivity.start(getActivity());
                    break;
                case R.id.rl_about_qx:
                    // The about page opens with a title string and two fixed page addresses passed
                    // to BaseWebActivity.
                    BaseWebActivity.start(view.getContext(),
                            getString(R.string.about_qx_text)
                            , "http://cdn.service.example/mobile/piano/index.html", "http://cdn.service.example/mobile/piano/index-1.html");
                    break;
                case R.id.rl_message:
                    MessageCentreActivity.start(getActivity());
                    break;
                case R.id.rl_setting:
                    SettingActivity.start(getActivity());
                    break;
            }
        }
    }

    @Override
    public void findActivity(boolean isSuccess, String msg, List<MainListProtocol> protocol) {

    }

    @Override
    public void cityList(boolean isSuccess, String msg) {

    }

    /**
     * 获取二维码权限
     */
    private void getPermission() {
        // Below Android 6.0 the camera permission is granted at install, so the scanner opens at
        // once. Request code 100 is matched again in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, GET_CAMERA_PERMISSIONS);
            } else {
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 100);
            }
        } else {
            startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case GET_CAMERA_PERMISSIONS:
                // grantResults can be empty when the request is interrupted, so a length check
                // comes before reading the first entry; a denial shows the CustomDialogNew dialog
                // instead of the scanner.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//获取到权限,打开扫码页面
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 100);
                } else {
                    CustomDialogNew.dialog(getActivity());
                }
                break;
        }
    }

    /**
     * 页面跳转的时候数据校验
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("=====resultCode" + resultCode + "======requestCode" + requestCode);
        // Both the scanner's result code and request code 100 must match; any other result is
        // ignored.
        if (resultCode == CaptureActivity.RESULT_CODE_SCANNED && requestCode == 100) {
            // A null or empty scan text shows an error toast; otherwise the loading dialog opened
            // here is closed by each getQrCode callback.
            if (data.getStringExtra(CaptureActivity.EXTRA_RESULT) != null && !data.getStringExtra(CaptureActivity.EXTRA_RESULT).equals("")) {
                DialogUtils.showLoading(getActivity());
                getQrCode(data.getStringExtra(CaptureActivity.EXTRA_RESULT));
            } else {
                ToastUtils.showShortToast(getActivity(), getString(R.string.qr_code_error_text));
            }
        }
    }

    /**
     * 取消订阅事件
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Activity停止或者跳转
     */
    @Override
    public void onStop() {
        super.onStop();
        // A drawer left open is closed when the screen stops, so the user does not return to an
        // open menu.
        if (mMenu.getToggle()) {
            mMenu.toggle();
        }
    }

    /**
     * 登录成功事件订阅
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.zalnolix.qx.LoginSuccess")
    public void getDetails(String empModel) {
    }

    /**
     * 判断钢琴入场券弹窗
     */
    private void getNotActivateTicket() {
        // Runs on every onResume; a parsed response goes to showDialogLayout, parse errors are
        // only printed, and the two-argument failure does nothing.
        ZalnolixHttpUtils.loadAllData(getContext(), "https://app.service.example/api/order/un-activation",
                new HashMap<String, String>(),
                new CheckLoginCallback() {
                    @Override
                    public void tgtInvalid(String message) {
                        showLoginOther(message);
                    }

                    @Override
                    public void success(String message) {
                        try {
                            InviteInfoProtocol inviteInfoProtocol = GsonUtils.from(message, InviteInfoProtocol.class);
                            showDialogLayout(inviteInfoProtocol);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(String message) {
                        ToastUtils.showShortToast(getActivity(), message);
                    }

                    @Override
                    public void failure(String statusCode, String message) {


                    }
                });
    }

    /**
     * 获取首页数据
     */
    private void getMainListData(String city, int offset, int limit) {
        // The server receives the city name and the window numbers as strings, for example offset
        // "10" and limit "20" for the second page.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("city", city);
        hashMap.put("offset", offset + "");
        hashMap.put("limit", limit + "");
        ZalnolixHttpUtils.loadAllData(getActivity(), "https://app.service.example/api/activity/list", hashMap, new CheckLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                // On an invalid login, rows already shown stay on screen with a toast, and an
                // empty list switches to the failure state before the login prompt is shown.
                if (mList.size() > 0) {
                    MainFragment.this.limit = mList.size();// the next bottom asks from the rows held
                    ToastUtils.showShortToast(getActivity(), getString(R.string.get_data_fails_text));
                    mAdapter.setType(mAdapter.ON_DATA);
                } else {
                    mAdapter.setType(mAdapter.ON_FAILURE);
                }
                mRefreshList.refreshComplete();
                showLoginOther(message);
            }

            @Override
            public void success(String message) {
                // When isLoadMore is false this response is a first page, so earlier rows are
                // dropped here; when true the new rows are appended after the existing ones.
                if (!isLoadMore) {
                    mList.clear();
                }
                mRefreshList.refreshComplete();
                try {
                    MainListProtocol mainListProtocol = GsonUtils.from(message, MainListProtocol.class);
                    // A response with no data object throws here, and the catch below shows the
                    // failure state.
                    toal = mainListProtocol.getData().getTotal();
                    mList.addAll(mainListProtocol.getData().getRows());
                    // The success flag is checked only after the rows are added; a false flag
                    // still switches the adapter to its failure state.
                    if (!mainListProtocol.isSuccess()) {
                        mAdapter.setType(mAdapter.ON_FAILURE);
                    } else {
                        // An empty list after a successful response shows the no-activity state
                        // instead of plain data.
                        if (mList.size() == 0) {
                            mAdapter.setType(mAdapter.NO_ACTIVITY);
                        } else {
                            mAdapter.setType(mAdapter.ON_DATA);
                        }
                        // Pull-to-refresh stays disabled from onActivityCreated until the first
                        // successful page, so a pull cannot start before any list is loaded.
                        mRefreshList.setEnabled(true);//列表数据加载完成,开启刷新功能
                    }
                } catch (Exception e) {
                    mAdapter.setType(mAdapter.ON_FAILURE);
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {
                // Same rule as an invalid login: rows in hand stay visible and only an empty list
                // shows failure; the server message is toasted as well as the generic one.
                if (mList.size() > 0) {
                    MainFragment.this.limit = mList.size();// the next bottom asks from the rows held
                    mAdapter.setType(mAdapter.ON_DATA);
                    ToastUtils.showShortToast(getActivity(), getString(R.string.get_data_fails_text));
                } else {
                    mAdapter.setType(mAdapter.ON_FAILURE);
                }
                ToastUtils.showShortToast(getActivity(), message);
                mRefreshList.refreshComplete();
            }

            @Override
            public void failure(String statusCode, String message) {
                if (mList.size() > 0) {
                    MainFragment.this.limit = mList.size();// the next bottom asks from the rows held
                    mAdapter.setType(mAdapter.ON_DATA);
                    ToastUtils.showShortToast(getActivity(), getString(R.string.get_data_fails_text));
                } else {
                    mAdapter.setType(mAdapter.ON_FAILURE);
                }
                ToastUtils.showShortToast(getActivity(), message);
                mRefreshList.refreshComplete();
            }
        });
    }

    /**
     * 所有城市数据集合
     */
    private void getCityData() {
        // The loading dialog opened here is closed first in each of the four callbacks.
        DialogUtils.showLoading(getActivity());
        ZalnolixHttpUtils.loadAllData(getActivity(), "https://app.service.example/api/city/list", new HashMap<String, String>(), new CheckLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                DialogUtils.closeDialog();
                showLoginOther(message);
            }

            @Override
            public void success(String message) {
                DialogUtils.closeDialog();
                try {
                    // The popup is built from the raw response and the city now shown; any
                    // exception while building or showing it becomes a toast with the exception's
                    // message.
                    mSelectCityPopupWindow = new SelectCityPopupWindow(getActivity(), mCityItemOnClick,
                            message,
                            mCityCutTv.getText().toString().trim(), mPopupWindowDismiss);
                    mSelectCityPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.id_menu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // The arrow points up only while the popup is really showing; mCityItemOnClick
                    // and mPopupWindowDismiss turn it back.
                    if (mSelectCityPopupWindow.isShowing()) {
                        mIvCityArrows.setRotation(180f);
                    }
                } catch (Exception e) {
                    ToastUtils.showShortToast(getActivity(), e.getMessage());
                }
            }

            @Override
            public void failure(String message) {
                DialogUtils.closeDialog();
                ToastUtils.showShortToast(getActivity(), message);
            }

            @Override
            public void failure(String statusCode, String message) {
                DialogUtils.closeDialog();
                ToastUtils.showShortToast(getActivity(), message);
            }
        });
    }

    /**
     * 获取二维码
     */
    private void getQrCode(String number) {
        // Uri.encode escapes the scanned text, so characters such as "/" or "?" stay inside one
        // path segment instead of changing the request path.
        ZalnolixHttpUtils.loadAllData(getActivity(), "https://app.service.example/api/order/check/" + Uri.encode(number), new HashMap<String,
                String>(), new CheckLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                DialogUtils.closeDialog();
                showLoginOther(message);
            }

            @Override
            public void success(String message) {
                DialogUtils.closeDialog();
                // The raw response text is handed to the popup, centered on the drawer layout.
                mInviteCodePopWindow = new InviteCodePopWindow(getActivity(), message);
                mInviteCodePopWindow.showAtLocation((View) getActivity().findViewById(R.id.id_menu), Gravity.CENTER, 0, 0);
            }

            @Override
            public void failure(String message) {
                DialogUtils.closeDialog();
                ToastUtils.showShortToast(getActivity(), message);
            }

            @Override
            public void failure(String statusCode, String message) {
                DialogUtils.closeDialog();
                ToastUtils.showShortToast(getActivity(), message);
            }
        });
    }

    /**
     * 判断是否用户为管理员
     */
    private void getIsManger() {
        ZalnolixHttpUtils.loadAllData(getActivity(), "https://app.service.example/api/is-manager", new HashMap<String, String>(), new CheckLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                // An invalid login clears the manager flag and shows the list's failure state,
                // since the list load that follows a success will not run.
                isManger = false;
                mAdapter.setType(mAdapter.ON_FAILURE);
                showLoginOther(message);
            }

            @Override
            public void success(String message) {
                try {
                    IsMangerProtocol manger = GsonUtils.from(message, IsMangerProtocol.class);
                    // The response's data flag decides the right icon: the scan icon for managers,
                    // the ticket icon for everyone else.
                    isManger = manger.isData();
                    if (isManger)
                        mIvBaseRight.setImageResource(R.mipmap.saoyisao);
                    else
                        mIvBaseRight.setImageResource(R.mipmap.ic_entrance_ticket);
                } catch (Exception e) {
                    // A response that cannot be parsed counts as a non-manager, but the list and
                    // user details are still loaded below.
                    isManger = false;
                    e.printStackTrace();
                }
                isLoadMore = false;
                // The first page is always requested with 0 and 10; the fields offset and limit
                // hold the same starting values at this point.
                getMainListData(mCityCutTv.getText().toString().trim(), 0, 10);
                // User details are requested only after the manager check succeeds, so the header
                // keeps the stored values until then.
                getUserDetailsInfo();
            }

            @Override
            public void failure(String message) {
                // On failure no list request is made; the adapter's failure state and
                // MainNetWorkListener are left as the way to load the list.
                mAdapter.setType(mAdapter.ON_FAILURE);
                isManger = false;
            }

            @Override
            public void failure(String statusCode, String message) {
                mAdapter.setType(mAdapter.ON_FAILURE);
                isManger = false;
            }
        });
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onBottom() {
        // The window moves forward by one page: after the first page (offset 0, limit 10) a bottom
        // event asks for offset 10 and limit 20, then 20 and 30. After a failed request with 15
        // rows held, limit is 15, so the next call asks for offset 15 and limit 25.
        offset = limit;
        limit += 10;
        // When every row in the total is already held, no request is made and the user only sees
        // the no-more toast.
        if (toal == mList.size()) {
            ToastUtils.showShortToast(getActivity(), getString(R.string.there_no_more_text));
        } else {
            // The adapter shows its loading-more state, and isLoadMore true makes the success
            // callback append instead of clear.
            mAdapter.setType(mAdapter.UPDATA);
            isLoadMore = true;
            getMainListData(mCityCutTv.getText().toString().trim(), offset, limit);
        }
    }

    /**
     * 展示使用的头像
     */
    @BindView(R.id.iv_user_head)
    ImageView mIvUserHead;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.rl_head)
    RelativeLayout mRlHead;

    /**
     * 获取用户信息并保存昵称和头像
     */
    private void getUserDetailsInfo() {

        ZalnolixHttpUtils.loadData(getActivity(), "https://api.service.example/v1/user/detail", new HashMap<String, String>(), new CheckLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                showLoginOther(message);
            }

            @Override
            public void success(String message) {
                System.out.println("commons--userInfo--->" + message);
                UserInfoProtocol userInfoProtocol = null;
                try {
                    // Parsing uses the shared library's Gson; a parse error leaves the result
                    // null, and nothing is stored.
                    userInfoProtocol = com.zalnolix.android.commons.utils.GsonUtils.getGson()
                            .fromJson(message, UserInfoProtocol.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userInfoProtocol != null) {
                    // Name and photo are saved under the keys that setTitleHead reads, so the
                    // header updates now and on every later onResume.
                    PreferenceUtils.setPrefString(getActivity(), "basic_user_name", userInfoProtocol.name);
                    PreferenceUtils.setPrefString(getActivity(), "basic_user_photo", userInfoProtocol.photo);

                    setTitleHead();
                }
            }

            @Override
            public void failure(String message) {
                ToastUtils.showLongToast(getActivity(), message);
            }

            @Override
            public void failure(String statusCode, String message) {
                failure(message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is drawn from stored values on each resume, and the ticket check runs again
        // every time the screen comes back.
        setTitleHead();
        getNotActivateTicket();
    }

    /**
     * 展示用户昵称和头像
     */
    private void setTitleHead() {
        // Both views are checked for null so the call is harmless when it runs before binding or
        // after the views are released.
        if (mTvUserName != null) {
            String name = PreferenceUtils.getPrefString(getActivity(), "basic_user_name", "");
            mTvUserName.setText(name);
        }
        if (mIvUserHead != null) {
            String head = PreferenceUtils.getPrefString(getActivity(), "basic_user_photo", "");
            // An empty photo value or "default" leaves the current image in place.
            if (mIvUserHead != null && !TextUtils.isEmpty(head) && !head.equalsIgnoreCase("default")) {
                String showPhoto;
                // Full http or https addresses are used as given; any other value fills the {0}
                // slot of the fixed image path, so "abc" becomes a path ending in abc_B.jpg.
                if (head.startsWith("http://") || head.startsWith("https://")) {
                    showPhoto = head;
                } else {
                    showPhoto = MessageFormat.format("http://img.service.example/picture/userphoto/{0}_B.jpg", head);
                }
                // The photo is drawn as a circle, with the default head image as its placeholder.
                GlideUtils.displayCircle(getActivity(), showPhoto, mIvUserHead, R.mipmap.ic_user_default_head);
            }
        }
    }


    /**
     * 点击异常加载按钮的操作
     */
    class MainNetWorkListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Offline taps only show a toast; otherwise the list is cleared, the loading state is
            // shown, and a fresh first page with offset 0 and limit 10 is requested for the city
            // shown.
            if (!NetWorkUtils.isConnected(getActivity())) {
                ToastUtils.showLongToast(getActivity(), getString(R.string.no_network_text));
            } else {
                mList.clear();
                mAdapter.setType(mAdapter.ON_LOADING);
                isLoadMore = false;
                getMainListData(mCityCutTv.getText().toString().trim(), 0, 10);
            }
        }
    }

}
