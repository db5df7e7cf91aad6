/*
 * Shows the details of one ticket order. The fragment reads an order id, an activity id and a
 * parameter from its arguments, sets up click handlers and the load view's retry action, then
 * fetches the order once its activity is created. The reply is parsed into a TicketDetailsProtocol
 * and written into the bound views, with a QR image of the order id and wording and colours chosen
 * by the order status. The reply's coordinates are kept in fields for the map screen.
 * loadDataViewNew goes to START before each request and to SUCCESS or FAILURE when it ends.
 */
package com.zalnolix.qx.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.zalnolix.android.commons.http.CheckLoginCallback;
import com.zalnolix.android.commons.http.ZalnolixHttpUtils;
import com.zalnolix.android.commons.utils.DateUtils;
import com.zalnolix.android.commons.utils.NetWorkUtils;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.qx.MVPLazyFragment;
import com.zalnolix.qx.R;
import com.zalnolix.qx.activity.MyMapActivity;
import com.zalnolix.qx.activity.PartyDetailsActivity;
import com.zalnolix.qx.custom.DeleteTextViewSingle;
import com.zalnolix.qx.custom.ObservableScrollView;
import com.zalnolix.qx.presenter.TicketDetailsPresenter;
import com.zalnolix.qx.protocol.TicketDetailsProtocol;
import com.zalnolix.qx.protocol.TicketListProtocol;
import com.zalnolix.qx.utils.GlideUtils;
import com.zalnolix.qx.utils.GsonUtils;
import com.zalnolix.qx.utils.ViewStatus;
import com.zalnolix.qx.utils.ZxingBitmap;
import com.zalnolix.qx.view.FourRoundedImageView;
import com.zalnolix.qx.view.TicketDetailsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class TicketDetailsFragment extends MVPLazyFragment<TicketDetailsView, TicketDetailsPresenter> implements TicketDetailsView, ObservableScrollView.ScrollViewListener {

    /**
     * Argument keys shared by newInstance and parseIntent; the activity id uses the literal key
     * "activity_id" in both places instead of a constant.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String parameter;
    private String activityId;
    @BindView(R.id.rl_ticket_details)
    RelativeLayout mRelativeLayout;
    /**
     * Order id read from ARG_PARAM2, defaulting to an empty string when the key is absent; it
     * becomes the last path segment of the detail URL.
     */
    private String ticketId;
    @BindView(R.id.iv_ticket_head)
    FourRoundedImageView mIvTicketHead;
    @BindView(R.id.tv_activity_type)
    TextView mTvActivityType;
    @BindView(R.id.tv_activity_price)
    TextView mActivityPrice;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_order_info_time)
    TextView mTvOrderInfoTime;
    @BindView(R.id.tv_site)
    TextView mTvSite;
    @BindView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.tv_get_staff)
    TextView mTvGetStaff;
    @BindView(R.id.tv_linkman)
    TextView mTvLinkman;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.user_time)
    TextView mUserTime;
    @BindView(R.id.tv_yet_order)
    TextView mTvYetOrder;
    @BindView(R.id.tv_no_order)
    TextView mTvNoOrder;
    @BindView(R.id.tv_order_no_number)
    TextView mTvOrderNoNumber;
    @BindView(R.id.tv_yet_time)
    TextView mTvYetTime;
    @BindView(R.id.tv_order_expired_number)
    TextView mTvOrderExpiredNumber;
    @BindView(R.id.iv_no_present)
    ImageView mIvNoPresent;
    @BindView(R.id.iv_yet_present)
    ImageView mIvYetPresent;
    @BindView(R.id.iv_no_scan_code)
    ImageView mIvNoScanCode;
    @BindView(R.id.iv_yet_scan_code)
    ImageView mIvYetScanCode;
    @BindView(R.id.tv_no_use)
    TextView mTvNoUse;
    @BindView(R.id.ll_no_use)
    LinearLayout mLlNoUse;
    @BindView(R.id.tv_yet_use)
    TextView mTvYetUse;
    @BindView(R.id.tv_order_yet_number)
    DeleteTextViewSingle mTvOrderYetNoNumber;
    @BindView(R.id.ll_yet_use)
    LinearLayout mLlYetUse;
    @BindView(R.id.tv_buy_count)
    TextView mTvBuyCount;
    @BindView(R.id.tv_yet_order_number)
    TextView mTvYetOrderNumber;
    @BindView(R.id.rl_ticket_location)
    RelativeLayout mRlTicketLocation;
    @BindView(R.id.ll_unfold)
    LinearLayout llUnfold;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * QR image of the order id, built in the success callback and shown in mIvNoScanCode.
     */
    private Bitmap bitmapCode;
    private Bitmap bitmap;
    /**
     * Set from the most recent successful reply and passed to MyMapActivity; until a reply arrives
     * both stay 0.0.
     */
    private double latitude;
    private double longitude;


    /**
     * Packs its three values into the fragment's arguments, which parseIntent reads back, so the
     * keys here and there must match.
     */
    public static TicketDetailsFragment newInstance(String param1, String param2,String activity_id) {
        TicketDetailsFragment fragment = new TicketDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString("activity_id",activity_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ticket_details_layout;
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // Without arguments all three fields stay null, and requestTicketDetails then builds its
        // URL by appending "null".
        if (getArguments() != null) {
            parameter = getArguments().getString(ARG_PARAM1);
            ticketId = getArguments().getString(ARG_PARAM2,"");
            activityId = getArguments().getString("activity_id");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is started here, once for each activity creation, rather than in lazyLoad,
        // which is empty.
        init();
        requestTicketDetails(ticketId);
    }

    @Override
    protected TicketDetailsPresenter createPresenter() {
        return new TicketDetailsPresenter();
    }

    @Override
    protected void initView() {
        super.initView();

        // The details block starts collapsed; tapping llUnfold shows it and hides the unfold row,
        // and nothing in this class folds it again.
        if (llContent != null) {
            llContent.setVisibility(View.GONE);
        }

        if (llUnfold != null){
            llUnfold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llContent != null) {
                        llContent.setVisibility(View.VISIBLE);
                    }
                    llUnfold.setVisibility(View.GONE);
                }
            });
        }

        ArrayList<TicketListProtocol> listProtocols = new ArrayList<TicketListProtocol>();
        for (int i = 0; i < 10; i++) {
            TicketListProtocol ticketListProtocol = new TicketListProtocol();
            ticketListProtocol.logoText = getResources().getString(R.string.no_use_text);
            listProtocols.add(ticketListProtocol);
        }

        // Tapping the ticket header opens the party page for the activity id taken from the
        // arguments.
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PartyDetailsActivity.start(getActivity(),activityId);
            }
        });

        // Latitude and longitude are read when the row is tapped, not when the listener is set, so
        // the map gets the values from the latest reply, or 0.0 before one.
        mRlTicketLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                intent.setClass(getActivity(), MyMapActivity.class);
                startActivity(intent);
            }
        });

        // Retry from the load view's error state: with no connection it only shows a toast,
        // otherwise it repeats the request with the same ticketId.
        loadDataViewNew.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isConnected(getActivity())) {
                    ToastUtils.showLongToast(getActivity(), getString(R.string.no_network_text));
                } else {
                    requestTicketDetails(ticketId);
                }
            }
        });
        loadDataViewNew.setOnTouchListener(this);
    }

    public void setGlideListener() {

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void ticketDetail(boolean isRequest, String result) {
        // Presenter callback; here it only logs the result and changes no views.
        LogUtils.e("====="+result);
    }


    private void requestTicketDetails(String orderId) {
        // Each callback below moves the load view on from START: tgtInvalid and both failure
        // overloads set FAILURE, and success sets SUCCESS or FAILURE.
        loadDataViewNew.changeStatusView(ViewStatus.START);
        // The order id is appended to the path, and the request sends an empty parameter map.
        ZalnolixHttpUtils.loadAllData(getActivity(), "https://app.ticketing.example/api/order/detail/"+orderId, new HashMap<String, String>(), new CheckLoginCallback() {
            @Override
            public void tgtInvalid(String jsonMessage) {
                loadDataViewNew.changeStatusView(ViewStatus.FAILURE);
                showLoginOther(jsonMessage);
            }

            @Override
            public void success(String jsonMessage) {
                try {
                    // A null parse result ends in FAILURE without a toast. Exceptions thrown
                    // further down, for example from get(0) on an empty picture list or from a
                    // missing data object, go to the catch, which shows a toast and sets FAILURE.
                    TicketDetailsProtocol ticketDetailsProtocol = GsonUtils.from(jsonMessage, TicketDetailsProtocol.class);
                    if (ticketDetailsProtocol == null) {
                        loadDataViewNew.changeStatusView(ViewStatus.FAILURE);
                        return;
                    }
                    GlideUtils.displayCircleRound(getActivity(), ticketDetailsProtocol.getData().getActivityPic().get(0),mIvTicketHead);
                    mTvActivityType.setText(ticketDetailsProtocol.getData().getActivityName());
                    mActivityPrice.setText(String.format(getString(R.string.price_unit_text),String.valueOf(ticketDetailsProtocol.getData().getActivityPrice())));
                    // One Date object serves both times by resetting its value, so timeBegin must
                    // be formatted before the second setTime call.
                    SimpleDateFormat sdf2;
                    Date data = new Date();
                    data.setTime(ticketDetailsProtocol.getData().getBeginTime());
                    // The English month-name pattern is used unless judgeLanguage reports Chinese;
                    // both patterns format the begin and end times the same way.
                    if (!judgeLanguage()){
                        sdf2 = new SimpleDateFormat(" MMM dd  HH:mm", Locale.ENGLISH);
                    }else {
                        sdf2 = new SimpleDateFormat(" MM月dd日 HH:mm", Locale.CHINA);
                    }
                    String timeBegin = sdf2.format(data);
                    data.setTime(ticketDetailsProtocol.getData().getEndTime());
                    String timeEnd = sdf2.format(data);
                    mTvTime.setText(String.format(getActivity().getString(R.string.time_section_text), timeBegin,timeEnd));
                    mTvSite.setText(ticketDetailsProtocol.getData().getAddress());
                    mTvOrderInfoTime.setText(ticketDetailsProtocol.getData().getOrderId());
                    mTvOrderTime.setText(DateUtils.getFormatTimeFromTimestamp(ticketDetailsProtocol.getData().getCrtTime(),"yyyy-MM-dd HH:mm:ss"));
                    // The count, the entrance_count string, the total price and a literal closing
                    // parenthesis are joined in that order.
                    mTvBuyCount.setText(ticketDetailsProtocol.getData().getCount()+getActivity().getString(R.string.entrance_count)+ticketDetailsProtocol.getData().getTotalPrice() + ")");
                    mTvMobile.setText(ticketDetailsProtocol.getData().getMobile());
                    mTvLinkman.setText(ticketDetailsProtocol.getData().getName());
                    // This local shadows the bitmap field; only the local holds the decoded logo
                    // that is handed to createQRImage and later recycled.
                    Bitmap bitmap = null;
                    // Status 0, 1 and 2 each choose the wording, the colours, the logo and the
                    // view that shows the grouped order number. Only status 0 passes true to
                    // createQRImage and keeps mTvGetStaff visible. Any other status skips all
                    // three branches and leaves bitmap null.
                    if (ticketDetailsProtocol.getData().getStatus() == 0){
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_no_scan_logo);
                        mTvNoUse.setTextColor(getActivity().getResources().getColor(R.color.color_f9116c));
                        bitmapCode = ZxingBitmap.createQRImage(getActivity(), ticketDetailsProtocol.getData().getOrderId(), bitmap,true);
                        mTvNoUse.setPadding(0,20,0,0);
                        // getNumber groups the order id in fours; which view shows it depends on
                        // the status: mTvOrderNoNumber here, mTvOrderYetNoNumber for 1,
                        // mTvOrderExpiredNumber for 2.
                        mTvOrderNoNumber.setText(getNumber(ticketDetailsProtocol.getData().getOrderId()));
                        mTvNoUse.setText(getString(R.string.not_use_text) + ticketDetailsProtocol.getData().getCount() + getString(R.string.ticket_number_text));
                        mTvGetStaff.setVisibility(View.VISIBLE);
                    }else if (ticketDetailsProtocol.getData().getStatus() == 1){
                        mTvNoUse.setTextColor(getActivity().getResources().getColor(R.color.color_2c3038));
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_yet_scan_logo);
                        mIvNoPresent.setImageResource(R.mipmap.ic_present_yet);
                        bitmapCode = ZxingBitmap.createQRImage(getActivity(), ticketDetailsProtocol.getData().getOrderId(), bitmap,false);
                        mTvNoOrder.setTextColor(getActivity().getResources().getColor(R.color.color_9b9fa4));
                        mTvOrderYetNoNumber.setText(getNumber(ticketDetailsProtocol.getData().getOrderId()));
                        mTvNoUse.setText(getString(R.string.yet_use_text)+ticketDetailsProtocol.getData().getCount()+getString(R.string.ticket_number_text));
                        mUserTime.setText(DateUtils.getFormatTimeFromTimestamp(ticketDetailsProtocol.getData().getUseTime(),"yyyy-MM-dd HH:mm:ss") + getString(R.string.yet_use_text1));
                        mTvGetStaff.setVisibility(View.GONE);
                    }else if (ticketDetailsProtocol.getData().getStatus() == 2){
                        mTvNoOrder.setTextColor(getActivity().getResources().getColor(R.color.color_9b9fa4));
                        mTvNoUse.setTextColor(getActivity().getResources().getColor(R.color.color_2c3038));
                        mIvNoPresent.setImageResource(R.mipmap.ic_present_yet);
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_yet_scan_logo);
                        bitmapCode = ZxingBitmap.createQRImage(getActivity(), ticketDetailsProtocol.getData().getOrderId(), bitmap,false);
                        mTvOrderExpiredNumber.setText(getNumber(ticketDetailsProtocol.getData().getOrderId()));
                        mTvNoUse.setText(getString(R.string.yet_due_text)+ticketDetailsProtocol.getData().getCount()+getString(R.string.ticket_number_text));
                        mTvGetStaff.setVisibility(View.GONE);
                    }
                    // Source 0 shows the present icon; any other value hides it with INVISIBLE, so
                    // it still takes up its layout space.
                    if (ticketDetailsProtocol.getData().getSource() == 0){
                        mIvNoPresent.setVisibility(View.VISIBLE);
                    }else {
                        mIvNoPresent.setVisibility(View.INVISIBLE);
                    }
                    latitude = ticketDetailsProtocol.getData().getLatitude();
                    longitude = ticketDetailsProtocol.getData().getLongitude();
                    // Set once the order is shown: after SUCCESS the view keeps it, so a refusal or a
                    // bad body above still ends in FAILURE.
                    loadDataViewNew.changeStatusView(ViewStatus.SUCCESS);
                    // bitmap is null only when the status matched no branch; the method then
                    // returns before the QR image is set, and the log call after the try is
                    // skipped as well.
                    if (bitmap==null){
                        return;
                    }
                    // The logo is recycled only after createQRImage has already used it, and
                    // before bitmapCode is placed in the view.
                    bitmap.recycle();
                    mIvNoScanCode.setImageBitmap(bitmapCode);
                } catch (Exception e) {
                    // Also reached after SUCCESS was set if a later step throws, so the status can
                    // still end as FAILURE.
                    ToastUtils.showShortToast(getActivity(),getString(R.string.data_error_text));
                    e.printStackTrace();
                    loadDataViewNew.changeStatusView(ViewStatus.FAILURE);
                }
                // Runs after a normal finish or a caught exception, but not after either early
                // return.
                LogUtils.e("========" + jsonMessage);
            }

            @Override
            public void failure(String errorMessage) {
                // Both failure overloads end the same way: FAILURE status and the error message
                // logged; errorCode is not used.
                loadDataViewNew.changeStatusView(ViewStatus.FAILURE);
                LogUtils.e("========" + errorMessage);
            }

            @Override
            public void failure(String errorCode, String errorMessage) {
                loadDataViewNew.changeStatusView(ViewStatus.FAILURE);
                LogUtils.e("========" + errorMessage);
            }
        });
    }

    private boolean judgeLanguage() {
        // Reads the locale from the activity's current resource configuration, so the result
        // follows the app's configured language.
        Locale locale = getActivity().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Tests the end of the language code: "zh" gives true and "en" gives false, and the method
        // returns exactly that result.
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    private void getTicketDetails(){

    }

    // Splits the number into blocks of four characters separated by spaces
    private String getNumber(String number){
        // Example: "1234567890" has length 10, giving blockCount 2 and rest 2, so the result is
        // "1234 5678 90". A length divisible by 4, such as 8, leaves a trailing space ("1234 5678
        // "), and an empty string gives "". A null number throws, which inside the success
        // callback ends in its catch.
        StringBuffer blocks = new StringBuffer("");
        int blockCount = number.length()/4;
        int rest = number.length()%4;
        for (int i = 0;i<blockCount;i++){
            blocks.append(number.substring(i*4, i*4+4)+" ");
        }
        if (rest > 0){
            // The leftover characters are the last rest characters, which are the same ones the loop
            // stopped before.
            blocks.append(number.substring(number.length()-rest, number.length()));
        }
        return blocks.toString();
    }

}
