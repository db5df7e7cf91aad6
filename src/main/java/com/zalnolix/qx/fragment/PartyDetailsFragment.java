/*
 * Shows one event's details, fetched by the "id" argument. getInviteDetail requests the record,
 * parses it into mProtocol and fills the text views, prices and join button, while two WebViews
 * hold the wrapped introduction and content HTML behind two tab switches. The picture list feeds
 * AdPagerAdapter, an endlessly looping pager whose dot row tracks the page and which a main-thread
 * Handler advances every three seconds, except while touched or paused. Scrolling fades the title
 * bar in, and the phone entry opens a confirm dialog that may detour through a permission screen
 * and return through onActivityResult. Most click actions need mProtocol to be non-null, so they
 * only act after a successful load.
 */
package com.zalnolix.qx.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnolix.android.commons.http.CheckLoginCallback;
import com.zalnolix.android.commons.http.ZalnolixHttpUtils;
import com.zalnolix.android.commons.utils.NetWorkUtils;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.qx.MVPFragment;
import com.zalnolix.qx.PermissionsActivity;
import com.zalnolix.qx.QxApplication;
import com.zalnolix.qx.R;
import com.zalnolix.qx.activity.BaseWebActivity;
import com.zalnolix.qx.activity.BuyTicketActivity;
import com.zalnolix.qx.activity.MyMapActivity;
import com.zalnolix.qx.custom.CommonDialog;
import com.zalnolix.qx.custom.DeleteTextViewSingle;
import com.zalnolix.qx.custom.ObservableScrollView;
import com.zalnolix.qx.presenter.PartyDetailsPresenter;
import com.zalnolix.qx.protocol.PartyDetailProtocol;
import com.zalnolix.qx.utils.DisplayUtil;
import com.zalnolix.qx.utils.GlideUtils;
import com.zalnolix.qx.utils.GsonUtils;
import com.zalnolix.qx.utils.IntentUtils;
import com.zalnolix.qx.utils.PermissionsChecker;
import com.zalnolix.qx.utils.QxToastUtils;
import com.zalnolix.qx.utils.ViewStatus;
import com.zalnolix.qx.view.HomeViewPager;
import com.zalnolix.qx.view.PartyDetailsView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 派对详情
 */

public class PartyDetailsFragment extends MVPFragment<PartyDetailsView, PartyDetailsPresenter> implements PartyDetailsView {
    /**
     * Picture carousel; its dispatch hook lets initAdapter pause auto-advance while the user's
     * finger is down.
     */
    @BindView(R.id.vp_shop_photo)
    HomeViewPager mPhotoVp;
    /**
     * Row of dot views, one per picture, rebuilt by initAdPoint; the enabled dot marks the current
     * picture.
     */
    @BindView(R.id.ll_ad_point)
    LinearLayout adPointLinearLayout;
    @BindView(R.id.tv_activity_type)
    TextView mTvActivityType;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.iv_left_back)
    ImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.party_frame_main)
    View mPartyFrameMain;
    @BindView(R.id.tv_current_price)
    TextView mTvCurrentPrice;
    /**
     * Shows the cost price with the currency label appended once a load succeeds.
     */
    @BindView(R.id.tv_original_price)
    DeleteTextViewSingle mTvOriginalPrice;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_party_type)
    TextView mTvPartyType;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_look_map)
    TextView mTvLookMap;
    @BindView(R.id.rl_location_party)
    RelativeLayout mRlLocationParty;
    /**
     * Shows the introduction HTML; initView turns on JavaScript, file access and zoom for this
     * view only, and the part_show tab reveals it.
     */
    @BindView(R.id.wb_party_addreess)
    WebView mWbPartyAddreess;
    @BindView(R.id.btn_join)
    Button mBtnJoin;
    @BindView(R.id.part_activity)
    LinearLayout mPartActivity;
    @BindView(R.id.part_show)
    LinearLayout mPartShow;
    @BindView(R.id.part_activity_line)
    TextView mPartActivityLine;
    @BindView(R.id.part_show_line)
    TextView mPartShowLine;
    /**
     * Shows the content HTML; the part_activity tab reveals it once data is loaded.
     */
    @BindView(R.id.wb_party_activity)
    WebView mWbPartActivity;
    @BindView(R.id.osv_party_details)
    ObservableScrollView mScroll;
    /**
     * Title bar container whose background alpha follows the scroll position in listenerHeadImage.
     */
    @BindView(R.id.include_title)
    View mIncludeTitle;

    /**
     * Arguments start empty, so the caller has to put an "id" string into them before parseIntent
     * runs; otherwise getInviteDetail stops with a toast.
     */
    public static PartyDetailsFragment newInstance() {
        Bundle args = new Bundle();
        PartyDetailsFragment fragment = new PartyDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picture URLs from successful loads; its size drives the adapter count, the dot count and
     * every modulo that maps endless pager positions to pictures.
     */
    private List<String> mViewList = new ArrayList<>();
    /**
     * Created in initAdapter; a successful load calls initAdapter again, which replaces it.
     */
    private AdPagerAdapter mPagerAdapter;
    /**
     * Parsed response; it stays null until a load succeeds, and the map, site, content tab and
     * join handlers check it before acting.
     */
    private PartyDetailProtocol mProtocol;
    private String id;
    private String number;

    /**
     * Index in mViewList of the dot that is currently enabled; it starts at 0 because initAdPoint
     * leaves only the first dot enabled.
     */
    private int adCurrntPoint = 0;//当前广告点
    private String buyId;
    /**
     * Equatorial radius in metres, used by gps2m to turn the central angle into a distance.
     */
    private final double EARTH_RADIUS = 6378137.0;

    @Override
    public int getLayoutId() {
        return R.layout.party_details_fragment_layout;
    }

    /**
     * Registers the same listeners as initListener; a view keeps one click listener, so doing it
     * again replaces the earlier one rather than adding a second. It also starts the title fade by
     * hiding the title text.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIncludeTitle.setBackgroundColor(getActivity().getResources().getColor(R.color.tou));
        mIvLeftBack.setOnClickListener(this);
        mPartActivity.setOnClickListener(this);
        mPartShow.setOnClickListener(this);
        init();
        listenerHeadImage();

    }

    /**
     * 根据两点算距离，返回单位公里
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle. Example: points 0.01° of latitude apart on one meridian give a ≈
        // 0.0001745 rad, so s ≈ 0.0001745, times 6378137 ≈ 1113 m, returned as about 1.113 km.
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds the distance in metres before dividing by 1000 to get kilometres.
        s = Math.round(s * 10000) / 10000;
        s = s / 1000;
        return s;
    }

    private CommonDialog mCommonDialog;
    //拨打电话
    private void showDialPhoneDialog() {
        // Rebuilds the dialog on every call, so the phone click handler gets a fresh instance and
        // shows it only if it is not already showing.
        mCommonDialog = new CommonDialog.Builder(getActivity())
                .setMessage(getString(R.string.dial_phone_text))
                .setPositiveButton(getString(R.string.confirm_text1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        //根据权限管理判断是否需要申请权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Runtime permissions exist from Android M on; below that the call
                            // starts directly. Request code 104 has to match the check in
                            // onActivityResult, which repeats the phone click when the permission
                            // screen reports a grant.
                            int requestCode = 104;
                            if (PermissionsChecker.lacksPermissions(Manifest.permission.CALL_PHONE)) {
                                PermissionsActivity.startActivityForResult(getActivity(), requestCode, Manifest.permission.CALL_PHONE);
                            } else {
                                IntentUtils.startCallPhone(getActivity(), "13000000000");
                            }
                        } else {
                            IntentUtils.startCallPhone(getActivity(), "13000000000");
                        }

                        // The dialog is dismissed whichever branch ran, including when the
                        // permission screen was launched.
                        mCommonDialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mCommonDialog.dismiss();
                    }
                }).create();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIncludeTitle.setBackgroundColor(getActivity().getResources().getColor(R.color.tou));
        mTvTitle.setText(getString(R.string.event));
        mIvLeftBack.setOnClickListener(this);
        mPartActivity.setOnClickListener(this);
        mPartShow.setOnClickListener(this);
        // Opens the fixed site page in BaseWebActivity; it reads no field of mProtocol and uses
        // its presence only as proof of a successful load.
        mTvLookMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProtocol == null) {
                    ToastUtils.showShortToast(getActivity(),getString(R.string.data_error_text));
                } else {
                    BaseWebActivity.start(getActivity(), getString(R.string.look_site_text), "http://static.example/qx/mobile/site/index.html", "http://static.example/qx/mobile/site/index-01.html");
                }
            }
        });
        // Passes the coordinates saved by the success callback to the map screen; before a load
        // they would still be 0.0, hence the mProtocol check.
        mRlLocationParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProtocol == null) {
                    ToastUtils.showShortToast(getActivity(),getString(R.string.data_error_text));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.setClass(getActivity(), MyMapActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Builds the dialog first, so the null and isShowing checks see the new instance.
        mTvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialPhoneDialog();
                if (mCommonDialog != null && !mCommonDialog.isShowing()) {
                    mCommonDialog.show();
                }
            }
        });
        // Starts the first request as soon as the listeners are set.
        getInviteDetail();

        // Retry from the error view: it checks connectivity first, so an offline tap only shows a
        // toast instead of repeating the request.
        loadDataViewNew.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isConnected(getActivity())) {
                    ToastUtils.showLongToast(getActivity(),getString(R.string.no_network_text));
                } else {
                    getInviteDetail();
                }
            }
        });
        loadDataViewNew.setOnTouchListener(this);
    }
    @Override
    protected void initView() {
        super.initView();
        // Links tapped in the introduction stay inside this WebView because of webViewClient.
        WebSettings webSettings = mWbPartyAddreess.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        mWbPartyAddreess.setWebViewClient(new webViewClient());
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // newInstance always sets a bundle, so getArguments is non-null for fragments made that
        // way; a missing key leaves id null.
        id = getArguments().getString("id");
    }

    @Override
    protected PartyDetailsPresenter createPresenter() {
        return new PartyDetailsPresenter();
    }

    private void listenerHeadImage() {
        // Title text starts fully transparent, and scrolling fades it in.
        mTvTitle.setTextColor(Color.argb(0, 255, 255, 255));
        mScroll.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The scroll offset is used directly as alpha for the first 245 pixels: at y = 100
                // the bar and title are at alpha 100 of 255, about 39% opaque, and beyond 245 both
                // snap to fully opaque. At y ≤ 0 only the background is reset, and the title text
                // keeps its last alpha.
                if (y <= 0) {
                    mIncludeTitle.setBackgroundColor(Color.argb(0, 34, 34, 34));
                } else if (y > 0 && y <= 245) { //滑动过程中标题栏背景和字体颜色透明度渐变
                    mIncludeTitle.setBackgroundColor(Color.argb(y, 34, 34, 34));
                    mTvTitle.setTextColor(Color.argb(y, 255, 255, 255));
                } else {    //滑动到banner下面设置普通颜色
                    mIncludeTitle.setBackgroundColor(Color.argb(255, 34, 34, 34));
                    mTvTitle.setTextColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // A new adapter each call means the pager restarts at position 0, and the dots are rebuilt
        // to match mViewList.
        mPagerAdapter = new AdPagerAdapter();
        mPhotoVp.setAdapter(mPagerAdapter);
        initAdPoint();

        mPhotoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the endless pager position back to a picture: with 3 pictures, position 7
                // gives dot 7 % 3 = 1. The old dot is disabled first, so only the new one is
                // enabled.
                if (null != adPointLinearLayout) {
                    //切换广告点
                    adPointLinearLayout.getChildAt(adCurrntPoint).setEnabled(false);
                    adPointLinearLayout.getChildAt(position % mViewList.size()).setEnabled(true);
                    adCurrntPoint = position % mViewList.size();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mPhotoVp.setMyDispatchTouchEventL(new HomeViewPager.MyDispatchTouchEventL() {
            @Override
            public void myDispatchTouchEvent(MotionEvent ev) {
                // Down and move cancel the pending auto-advance; any other action, such as up or
                // cancel, schedules it again, so the timer does not move the page mid-swipe.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopAnim();
                        break;
                    default:
                        startAnim();
                        break;
                }
            }
        });
    }

    /**
     * 初始化广告栏的点
     */
    private void initAdPoint() {
        // Old dots are removed first, so a reload does not append a second set.
        if (null != adPointLinearLayout) {
            adPointLinearLayout.removeAllViews();
        }
        // With no pictures the dot row is hidden and the loop below adds nothing.
        if (mViewList.size() <= 0) {
            adPointLinearLayout.setVisibility(View.GONE);
        } else {
            adPointLinearLayout.setVisibility(View.VISIBLE);
        }
        // Each dot is a 4 dp square drawn by point_selector; all but the first start disabled,
        // matching adCurrntPoint = 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 4), DisplayUtil.dip2px(getActivity(), 4));
        //每张图片添加一个点
        for (int i = 0; i < mViewList.size(); i++) {
            View pointView = new View(getActivity());
            pointView.setBackgroundResource(R.drawable.point_selector);
            pointView.setLayoutParams(params);
            if (0 != i) {
                pointView.setEnabled(false);
                params.leftMargin = DisplayUtil.dip2px(getActivity(), 3);
            }
            adPointLinearLayout.addView(pointView);
        }
    }

    /**
     * Created with the fragment on the main thread, so the runnable runs there and can move the
     * pager.
     */
    private Handler mainHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Advances one page, then posts itself again three seconds later; removing callbacks
            // first keeps at most one post pending, and isStop ends the chain.
            if (!isStop) {
                nextCurrentItem();
                mainHandler.removeCallbacks(this);
                mainHandler.postDelayed(this, 3000);
            }
        }
    };
    private boolean isStop = false;

    @Override
    public void onResume() {
        super.onResume();
        // Auto-advance runs only while the fragment is resumed; onPause cancels it.
        startAnim();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAnim();
    }

    private void startAnim() {
        // Clearing before posting keeps repeated calls, such as one on every touch-up, from
        // queuing several runnables that would advance faster than every three seconds.
        mainHandler.removeCallbacks(runnable);
        mainHandler.postDelayed(runnable, 3000);
        isStop = false;
    }

    private void stopAnim() {
        mainHandler.removeCallbacks(runnable);
        isStop = true;
    }

    /**
     * 设置当前页为下一页
     */
    public void nextCurrentItem() {
        if (null != mPhotoVp) {
            // Adds one to the current position; while pictures exist the adapter reports
            // Integer.MAX_VALUE pages, so the position keeps growing and the picture choice wraps
            // through the modulo.
            mPhotoVp.setCurrentItem(mPhotoVp.getCurrentItem() + 1);
        }
    }

    @Override
    protected void updateView() {
        super.updateView();
        if (getActivity() == null) {
            return;
        }
        // Redraws the carousel pages after a data change; it is skipped when detached, because
        // pages need the activity to be built.
        mPagerAdapter.notifyDataSetChanged();//重绘页面
    }

    /**
     * btn_join is bound through ButterKnife's annotation and the other three ids through
     * setOnClickListener(this) in the lifecycle methods; all of them land in this switch.
     */
    @OnClick(R.id.btn_join)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back:
                getActivity().finish();
                break;
            case R.id.part_activity:
                // Switches to the content tab by showing its WebView and underline, hiding the
                // introduction and scrolling to 200 px; unlike part_show, it waits for loaded
                // data.
                if (mProtocol != null) {
                    mWbPartActivity.setVisibility(View.VISIBLE);
                    mWbPartyAddreess.setVisibility(View.GONE);
                    mPartActivityLine.setVisibility(View.VISIBLE);
                    mPartShowLine.setVisibility(View.INVISIBLE);
                    mScroll.smoothScrollTo(0, 200);
                }
                break;
            case R.id.part_show:
                mWbPartActivity.setVisibility(View.GONE);
                mWbPartyAddreess.setVisibility(View.VISIBLE);
                mPartActivityLine.setVisibility(View.INVISIBLE);
                mPartShowLine.setVisibility(View.VISIBLE);
                mScroll.smoothScrollTo(0, 200);
                break;
            // Hands the whole parsed record to the ticket screen; before a load, only a toast
            // appears.
            case R.id.btn_join:
                if (mProtocol == null) {
                    ToastUtils.showShortToast(getActivity(),getResources().getString(R.string.data_exception_please_try_again_later));
                } else {
                    BuyTicketActivity.start(getActivity(), mProtocol);
                }
                break;
        }
    }

    @Override
    public void activityDetail(boolean flag, String msg) {
    }

    class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero when there are no pictures, so the pager shows nothing; otherwise a huge count
            // makes swiping appear endless.
            return mViewList.size() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (getActivity() != null) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Position modulo list size picks the picture, for example position 5 with 2
                // pictures loads picture 1; ic_default2 is passed as the default image.
                GlideUtils.displayDefault(getActivity(), mViewList.get(position % mViewList.size()).toString(), imageView, R.mipmap.ic_default2);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() == null) {
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }
            // Without an activity no page is built, and the container itself is returned as the
            // page object.
            return container;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the ImageViews added in instantiateItem, removed by identity when the
            // pager drops them.
            container.removeView((ImageView) object);
        }
    }

    private String data2;
    /**
     * Event coordinates from the last successful load, read by the map click; they are 0.0 until
     * then.
     */
    private double latitude;
    private double longitude;

    /**
     * 获取活动详情
     */
    private void getInviteDetail() {
        // A null id comes from arguments without an "id" key, and no request is made.
        if (id == null) {
            ToastUtils.showShortToast(getActivity(),getResources().getString(R.string.request_was_aborted));
        } else {
            // Shows the loading state; each callback below replaces it with success or failure.
            loadDataViewNew.changeStatusView(ViewStatus.START);
            HashMap<String, String> map = new HashMap<>();
            ZalnolixHttpUtils.loadAllData(getActivity(), "https://api.example/api/activity/detail/" + id, map, new CheckLoginCallback() {

                @Override
                public void tgtInvalid(String message) {
                    // Login ticket rejected: shows the failure view and hands the message to
                    // showLoginOther.
                    loadDataViewNew.changeStatusView(ViewStatus.FAILURE);
                    ToastUtils.showShortToast(getActivity(), message);
                    showLoginOther(message);
                }

                @Override
                public void success(String message) {
                    try {
                        // loadAllData hands over a refusal (unknown id) too: show it as a failure.
                        JSONObject reply = new JSONObject(message);
                        // The success flag is read before Gson parsing, so an unsuccessful reply
                        // goes through the two-argument failure path with its code and msg instead
                        // of being bound as data.
                        if (!reply.optBoolean("success")) {
                            failure(reply.optString("code"), reply.optString("msg"));
                            return;
                        }
                        loadDataViewNew.changeStatusView(ViewStatus.SUCCESS);
                        mProtocol = GsonUtils.from(message, PartyDetailProtocol.class);
                        // Appends to the list rather than replacing it, then initAdapter rebuilds
                        // the adapter and dots from the list.
                        mViewList.addAll(mProtocol.getData().getPic());
                        initAdapter();

                        buyId = mProtocol.getData().getId();
                        mTvActivityType.setText(mProtocol.getData().getName());
                        mTvLocation.setText(mProtocol.getData().getAddress());
                        Date data = new Date();
                        data.setTime(mProtocol.getData().getBeginTime());

                        SimpleDateFormat sdf2;
                        // Begin and end times are epoch millis formatted for the device language,
                        // with an English short month name or Chinese month and day markers; both
                        // strings fill time_section_text.
                        if (!judgeLanguage()) {
                            sdf2 = new SimpleDateFormat(" MMM dd  HH:mm", Locale.ENGLISH);
                        } else {
                            sdf2 = new SimpleDateFormat(" MM月dd日 HH:mm", Locale.CHINA);
                        }
                        String timeBegin = sdf2.format(data);
                        data.setTime(mProtocol.getData().getEndTime());
                        String timeEnd = sdf2.format(data);

                        mTvTime.setText(String.format(getActivity().getString(R.string.time_section_text), timeBegin, timeEnd));

                        // Distance is shown only when the app-wide location is known; gps2m
                        // returns kilometres and "#.#" keeps at most one decimal, so 1.113 becomes
                        // "1.1km".
                        latitude = mProtocol.getData().getLatitude();
                        longitude = mProtocol.getData().getLongitude();
                        if (QxApplication.mLocation != null) {
                            double distance = gps2m(QxApplication.mLocation.getLatitude(), QxApplication.mLocation.getLongitude(), latitude, longitude);
                            DecimalFormat decimalFormat = new DecimalFormat("#.#");
                            System.out.println(decimalFormat.format(distance));
                            mTvDistance.setText(decimalFormat.format(distance) + "km");
                        }

                        mTvCurrentPrice.setText(String.valueOf(mProtocol.getData().getPrice()));
                        mTvOriginalPrice.setText(getResources().getString(R.string.original_cost_text) + mProtocol.getData().getCostPrice() + getResources().getString(R.string.rmb));

                        // Type codes 1 to 5 each pick a label; any other code leaves the text as
                        // the layout set it.
                        if (mProtocol.getData().getTypeName() == 1) {
                            mTvPartyType.setText(R.string.multiplayer_party_text);

                        } else if (mProtocol.getData().getTypeName() == 2) {
                            mTvPartyType.setText(R.string.performances_and_events_text);

                        } else if (mProtocol.getData().getTypeName() == 3) {
                            mTvPartyType.setText(R.string.exhibition_text);

                        } else if (mProtocol.getData().getTypeName() == 4) {
                            mTvPartyType.setText(R.string.sports_text);

                        } else if (mProtocol.getData().getTypeName() == 5) {
                            mTvPartyType.setText(R.string.salon_text);
                        }
                        // Status 2 is checked before sold out; both disable the button with the
                        // partydetails_button_shape background, and only the third branch enables
                        // buying.
                        if (mProtocol.getData().getStatus() == 2) {
                            mBtnJoin.setText(getResources().getString(R.string.end_btn_text));
                            mBtnJoin.setEnabled(false);
                            mBtnJoin.setBackgroundResource(R.drawable.partydetails_button_shape);
                            mBtnJoin.setVisibility(View.VISIBLE);
                        } else if (!mProtocol.getData().isCanBuy()) {
                            mBtnJoin.setText(getResources().getString(R.string.sell_out_text));
                            mBtnJoin.setEnabled(false);
                            mBtnJoin.setVisibility(View.VISIBLE);
                            mBtnJoin.setBackgroundResource(R.drawable.partydetails_button_shape);
                        } else {
                            mBtnJoin.setText(getResources().getString(R.string.want_join_text));
                            mBtnJoin.setEnabled(true);
                            mBtnJoin.setVisibility(View.VISIBLE);
                            mBtnJoin.setBackgroundResource(R.drawable.btn_select_base5);
                        }

                        // Wraps the introduction in a page whose style limits images to full width
                        // and centres them, then loads it with a null base URL.
                        String introHtml = "<html><head><style>.newIndexDetail{margin:.58rem 3%;overflow:hidden;}.newIndexDetail img{max-width:100%;display:block;margin:.5rem auto;}</style></head><body style='background:white;'>" +
                                "<section class='newIndexDetail'>" + mProtocol.getData().getIntroInfo() + "</section></body></html>";
                        mWbPartyAddreess.loadDataWithBaseURL(null, introHtml,
                                "text/html", "utf-8", null);

                        mTvPrice.setText(mProtocol.getData().getPrice() + getResources().getString(R.string.rmb));

                        String contentHtml = "<html><head><style>.newIndexDetail{margin:.58rem 3%;overflow:hidden;}.newIndexDetail img{max-width:100%;display:block;margin:.5rem auto;}</style></head><body style='background:white;'>" +
                                "<section class='newIndexDetail'>" + mProtocol.getData().getContent() + "</section></body></html>";
                        mWbPartActivity.loadDataWithBaseURL(null, contentHtml, "text/html", "utf-8", null);
                    } catch (Exception e) {
                        // Any exception from parsing or binding, such as a null getData() result,
                        // ends in the failure view; setFirstLoad is called before the status
                        // changes.
                        e.printStackTrace();
                        loadDataViewNew.setFirstLoad();
                        loadDataViewNew.changeStatusView(ViewStatus.FAILURE);
                    }
                }

                @Override
                public void failure(String message) {
                    // Both failure forms show the failure view and toast the message; the status
                    // code is not used.
                    loadDataViewNew.changeStatusView(ViewStatus.FAILURE);
                    ToastUtils.showShortToast(getActivity(), message);
                }

                @Override
                public void failure(String statusCode, String message) {
                    loadDataViewNew.changeStatusView(ViewStatus.FAILURE);
                    ToastUtils.showShortToast(getActivity(), message);
                }
            });

        }
    }

    /**
     * Compares only the language code, so a Chinese locale from any region uses the Chinese date
     * format.
     */
    private boolean judgeLanguage() {
        Locale locale = getActivity().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link is loaded inside the same WebView; returning true tells the WebView the
            // navigation was handled here.
            view.loadUrl(url);
            return true;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拨打电话权限申请的返回值
        if (requestCode == 104) {
            // Code 104 matches the request from the call dialog; a grant re-clicks the phone text,
            // which rebuilds and shows the dialog so the user confirms again.
            if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                QxToastUtils.toast("您已取消权限，无法拨打电话");
            } else {
                //重新执行一遍操作
                mTvPhone.performClick();
            }
        }
    }
}
