/*
 * Shows a ticket-purchase screen for one activity, whose details must be in the arguments under
 * "mProtocol". onActivityCreated reads them, calls getCount to load the remaining count, time
 * range, address and default buyer details, and then calls init. The subtract and add buttons keep
 * the quantity in mTvCount between 1 and the remaining count held in number, and recompute the
 * total with getMoney each time. Confirm validates the quantity, phone and name, then posts the
 * order through getBuyContext. A successful order string goes to pay, which runs the Alipay
 * PayTask on a worker thread and hands its result to mHandler, which opens PaySucceedActivity or
 * shows a failure toast.
 */
package com.zalnolix.qx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.apkfuns.logutils.LogUtils;
import com.zalnolix.android.commons.http.CheckLoginCallback;
import com.zalnolix.android.commons.http.ZalnolixHttpUtils;
import com.zalnolix.android.commons.utils.CheckParamsUtils;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.qx.MVPFragment;
import com.zalnolix.qx.R;
import com.zalnolix.qx.activity.PaySucceedActivity;
import com.zalnolix.qx.custom.ObservableScrollView;
import com.zalnolix.qx.presenter.BuyTicketPresenter;
import com.zalnolix.qx.protocol.BuyTicketProtocol;
import com.zalnolix.qx.protocol.PartyDetailProtocol;
import com.zalnolix.qx.utils.AuthResult;
import com.zalnolix.qx.utils.GlideUtils;
import com.zalnolix.qx.utils.GsonUtils;
import com.zalnolix.qx.utils.PayResult;
import com.zalnolix.qx.utils.ViewStatus;
import com.zalnolix.qx.view.BuyTicketView;
import com.zalnolix.qx.view.FourRoundedImageView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:报名
 */
public class BuyTicketFragment extends MVPFragment<BuyTicketView, BuyTicketPresenter> implements BuyTicketView, ObservableScrollView.ScrollViewListener {
    /**
     * Disabled while an order request is in flight. Every callback of getBuyContext enables it
     * again, and so does the pay-result branch of mHandler.
     */
    @BindView(R.id.btn_affirm_buy)
    Button mBtnAffirmBuy;
    @BindView(R.id.iv_subtract)
    ImageView mIvSubtract;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    /**
     * Holds the chosen quantity as text. onClick parses it back with Integer.valueOf, so it must
     * always hold a plain integer.
     */
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.et_phone_show)
    EditText mEtPhoneShow;
    @BindView(R.id.et_call_show)
    EditText mTvCallShow;
    @BindView(R.id.tv_show_site)
    TextView mTvShowSite;
    @BindView(R.id.tv_surplus_number)
    TextView mTvSurplusNumber;
    @BindView(R.id.tv_show_time)
    TextView mTvShowTime;
    @BindView(R.id.tv_activity_price)
    TextView mTvActivityPrice;
    @BindView(R.id.tv_activity_type)
    TextView mTvActivityType;
    @BindView(R.id.iv_ticket_head)
    FourRoundedImageView mIvTicketHead;
    @BindView(R.id.rl_alipay)
    RelativeLayout mRlAlipay;
    private BuyTicketPresenter mBuyTicketPresenter;
    /**
     * Activity details taken from the arguments. Its data id and price feed the count request,
     * every total and the order request.
     */
    private PartyDetailProtocol mProtocol;


    /**
     * Message codes that mHandler switches on. In this class only pay sends SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @BindView(R.id.iv_phone_clean)
    ImageView ivPhoneClean;
    @BindView(R.id.iv_name_clean)
    ImageView ivNameClean;

    //创建BuyTicketFragment实例
    public static BuyTicketFragment newInstance() {
        Bundle args = new Bundle();
        BuyTicketFragment fragment = new BuyTicketFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_ticket_layout;
    }


    /**
     * Quantity changes work on the text in mTvCount rather than on a field. Each change rewrites
     * the total, for example from 2 to 3 tickets at a price of 10 gives getMoney(3, 10) = 30.00.
     */
    @Override
    @OnClick({R.id.btn_affirm_buy, R.id.iv_subtract, R.id.iv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_subtract: {
                //自减
                if (number == 0) {
                    ToastUtils.showShortToast(getActivity(), getString(R.string.there_are_no_tickets_text));
                    return;
                }
                int newnumber_sub = Integer.valueOf(mTvCount.getText().toString());
                // The quantity never goes below 1. A value of 1 only shows the toast and stays
                // unchanged.
                if (newnumber_sub == 1) {
                    ToastUtils.showShortToast(getActivity(), getString(R.string.greater_than_zero_text));
                    return;
                }
                int mynumber_sub = newnumber_sub - 1;

                mTvCount.setText(mynumber_sub + ""); //画面-1
                mTvTotal.setText(String.format(getResources().getString(R.string.entrance_count_price), getMoney(mynumber_sub, mProtocol.getData().getPrice())));
                break;
            }
            case R.id.iv_add: {
//               自加
                if (number == 0) {
                    ToastUtils.showShortToast(getActivity(), getString(R.string.there_are_no_tickets_text));
                    return;
                }
                int newnumber_add = Integer.valueOf(mTvCount.getText().toString());
                // The upper bound is the remaining count. With number = 3, a shown 3 is refused,
                // while a shown 2 becomes 3.
                if (number <= newnumber_add) {
                    ToastUtils.showShortToast(getActivity(), getString(R.string.available_for_that_much_text));
                    return;
                }
                int mynumber = newnumber_add + 1;
                mTvCount.setText(mynumber + ""); //画面+1
                mTvTotal.setText(String.format(getResources().getString(R.string.entrance_count_price), getMoney(mynumber, mProtocol.getData().getPrice())));
                break;
            }
            case R.id.btn_affirm_buy:
                //确认购票
                if (Integer.valueOf(mTvCount.getText().toString().trim()) <= 0) {
                    ToastUtils.showShortToast(getActivity(), getString(R.string.greater_than_zero_text));
                    return;
                }
                if (TextUtils.isEmpty(mEtPhoneShow.getText().toString())) {
                    ToastUtils.showShortToast(getActivity(), getString(R.string.enter_your_phone_number));
                    return;
                }
                if (!CheckParamsUtils.checkMobile(mEtPhoneShow.getText().toString())) {
                    ToastUtils.showShortToast(getActivity(), getString(R.string.enter_phone_number_text));
                    return;
                }
                if (mTvCallShow.getText().toString().trim().equals("")) {
                    ToastUtils.showShortToast(getActivity(), getString(R.string.please_enter_title_text));
                    return;
                }

                // The button is disabled before the request so repeated taps cannot submit the
                // same order twice; the request callbacks enable it again.
                mBtnAffirmBuy.setEnabled(false);
                getBuyContext(mTvCallShow.getText().toString().trim(), mProtocol.getData().getId(), mTvCount.getText().toString().trim(), mEtPhoneShow.getText().toString().trim());

                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mProtocol = (PartyDetailProtocol) getArguments().getSerializable("mProtocol");
        if (mProtocol == null) {
            ToastUtils.showShortToast(getActivity(), getString(R.string.data_error_text));
        } else {
            getCount(mProtocol.getData().getId());
            init();
        }

    }

    @Override
    protected BuyTicketPresenter createPresenter() {
        return new BuyTicketPresenter();
    }

    private int minNum = 0;
    private int maxNum;
    private String name;
    private String phone;

    /**
     * Fills the header from mProtocol: first picture, name, unit price, and the total for one
     * ticket. mProtocol must already be set, and its picture list must have at least one entry.
     */
    @Override
    protected void initView() {
        super.initView();
        String imageUrl = mProtocol.getData().getPic().get(0);
        GlideUtils.displayCircleRound(getActivity(), imageUrl, mIvTicketHead);
        mTvActivityType.setText(mProtocol.getData().getName());
        mTvActivityPrice.setText(mProtocol.getData().getPrice() + getResources().getString(R.string.rmb));
        mTvTotal.setText(String.format(getResources().getString(R.string.entrance_count_price), getMoney(1, mProtocol.getData().getPrice())));

        //手机号输入
        if (mEtPhoneShow != null) {
            // Each watcher shows its clear icon while its field has text and hides it when the
            // field is empty.
            mEtPhoneShow.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    //输入完成后，显示✖删除按钮
                    if (!TextUtils.isEmpty(s)) {
                        if (ivPhoneClean != null) {
                            ivPhoneClean.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (ivPhoneClean != null) {
                            ivPhoneClean.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        //购票人输入
        if (mTvCallShow != null) {
            mTvCallShow.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s)) {
                        if (ivNameClean != null) {
                            ivNameClean.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (ivNameClean != null) {
                            ivNameClean.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        //清除手机号输入
        if (ivPhoneClean != null) {
            // Setting the text to empty fires afterTextChanged, which also hides the clear icon.
            ivPhoneClean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEtPhoneShow.setText("");
                }
            });
        }
        //清除姓名输入
        if (ivNameClean != null) {
            ivNameClean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvCallShow.setText("");
                }
            });
        }


    }


    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

    }

    @Override
    public void commitOrder(boolean flag, String msg) {
        LogUtils.e("=====" + msg);
    }

    @Override
    public void SuccessOrder(boolean flag, String msg) {
        LogUtils.e("=====" + msg);
    }


    /**
     * 计算金额
     *
     * @param number 数量
     * @param pice   单价
     * @return
     */
    private String getMoney(double number, double pice) {
        // The product is taken of the decimal values, so no binary rounding error reaches the
        // half-up step to two decimals.
        BigDecimal decimal = BigDecimal.valueOf(number).multiply(BigDecimal.valueOf(pice));
        // setScale keeps exactly two places, so the text always has two decimals. For example, 3
        // tickets at 19.9 give 59.7, which is returned as 59.70.
        return String.valueOf(decimal.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Shows the loading state and posts the name, activity id, count and mobile number. Whatever
     * the outcome, each callback restores the view status and the confirm button before acting on
     * the result.
     */
    private void getBuyContext(String name, String activityId, String count, String mobile) {
        loadDataViewNew.changeStatusView(ViewStatus.START);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name",name);
        hashMap.put("activityId",activityId);
        hashMap.put("count",count);
        hashMap.put("mobile",mobile);

        String url = "https://api.ticketshop.example/api/order/commit-order";

        ZalnolixHttpUtils.loadAllData(getActivity(), url,hashMap, new CheckLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                loadDataViewNew.changeStatusView(ViewStatus.SUCCESS);
                mBtnAffirmBuy.setEnabled(true);
                // An invalid login ticket leads to the login prompt instead of the payment step.
                showLoginOther(msg);
            }

            @Override
            public void success(String s) {
                mBtnAffirmBuy.setEnabled(true);
                loadDataViewNew.changeStatusView(ViewStatus.SUCCESS);

                // The body must be JSON with a boolean "success". When it is true, the "data"
                // string is the order string passed to pay. A false value, a missing key or a
                // non-JSON body all end in the same data-error toast.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        pay(jsonObject.getString("data"));
                    } else {
                        ToastUtils.showShortToast(getActivity(), getString(R.string.the_data_wrong_text));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(getActivity(), getString(R.string.the_data_wrong_text));
                }


            }

            @Override
            public void failure(String msg) {
                loadDataViewNew.changeStatusView(ViewStatus.SUCCESS);
                mBtnAffirmBuy.setEnabled(true);
                LogUtils.e("====" + msg);
            }

            @Override
            public void failure(String statusCode, String msg) {
                loadDataViewNew.changeStatusView(ViewStatus.SUCCESS);
                mBtnAffirmBuy.setEnabled(true);
                LogUtils.e("====" + msg);
            }
        });
    }

    private void pay(final String data) {
        // payV2 blocks until the payment UI finishes, so it runs on a new thread. The result map
        // is then posted to mHandler so that the view work happens on the handler's thread.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(data, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with no-argument Handler, so it runs on the looper of the thread that constructs the
     * fragment. That is where the payment thread's results are handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The button is enabled again whatever the payment outcome.
                    mBtnAffirmBuy.setEnabled(true);
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        Intent intent = new Intent();
                        intent.putExtra("id", mProtocol.getData().getId());
                        intent.setClass(getActivity(), PaySucceedActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        Toast.makeText(getActivity(), R.string.payment_success_text, Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), R.string.payment_failed_text, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Authorization counts as successful only when both the status and the result code
                // match. Either way, the toast shows the auth code.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getActivity(), getString(R.string.authorization_success_text)
                                        + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getActivity(), getString(R.string.authorization_failure_text)
                                        + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Remaining ticket count from getCount. It is the upper bound for the quantity, and 0 blocks
     * both quantity buttons.
     */
    private int number;

    /**
     * Fetches buy info for the activity id, which is placed in the URL path with an empty
     * parameter map. The failure callbacks only clear the loading state, so the remaining count
     * stays 0.
     */
    private void getCount(String id) {
        loadDataViewNew.changeStatusView(ViewStatus.START);
        HashMap<String, String> map = new HashMap<>();

        String url = "https://api.ticketshop.example/api/ticket/buy-info/" + id;
        if (mProtocol == null) {
            ToastUtils.showShortToast(getActivity(), getString(R.string.the_data_wrong_text));
            return;
        }
        ZalnolixHttpUtils.loadAllData(getActivity(), url, map, new CheckLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                loadDataViewNew.changeStatusView(ViewStatus.SUCCESS);
                showLoginOther(msg);
            }

            @Override
            public void success(String s) {

                loadDataViewNew.changeStatusView(ViewStatus.SUCCESS);
                try {
                    // A null parse result gets the data-error toast. Otherwise the response fills
                    // the remaining count, the time range, the address and the prefilled buyer
                    // fields.
                    BuyTicketProtocol buyTicketProtocol = GsonUtils.from(s, BuyTicketProtocol.class);
                    if (buyTicketProtocol == null) {
                        ToastUtils.showShortToast(getActivity(), getString(R.string.the_data_wrong_text));
                    } else {
                        //剩余张数
                        number = buyTicketProtocol.getData().getLastCnt();
                        mTvSurplusNumber.setText(String.format(getResources().getString(R.string.surplus_numbber_text), String.valueOf(buyTicketProtocol.getData().getLastCnt())));
                        //设置时间
                        Date data = new Date();
                        data.setTime(buyTicketProtocol.getData().getBeginTime());
                        SimpleDateFormat sdf2;
                        // judgeLanguage picks the pattern: a Chinese-language locale gets the
                        // month/day pattern in the CHINA locale, and any other locale gets the
                        // abbreviated English month.
                        if (!judgeLanguage()) {//英文
                            sdf2 = new SimpleDateFormat(" MMM dd  HH:mm", Locale.ENGLISH);
                        } else {
                            sdf2 = new SimpleDateFormat(" MM月dd日 HH:mm", Locale.CHINA);
                        }
                        String timeBegin = sdf2.format(data);
                        data.setTime(buyTicketProtocol.getData().getEndTime());
                        String timeEnd = sdf2.format(data);
                        mTvShowTime.setText(String.format(getActivity().getString(R.string.time_section_text), timeBegin, timeEnd));

                        //设置地点
                        mTvShowSite.setText(buyTicketProtocol.getData().getAddress());

                        //设置购买人信息
                        mTvCallShow.setText(buyTicketProtocol.getData().getName());
                        mEtPhoneShow.setText(buyTicketProtocol.getData().getMobile());
                    }
                } catch (Exception e) {
                }


            }

            @Override
            public void failure(String msg) {
                loadDataViewNew.changeStatusView(ViewStatus.SUCCESS);
            }

            @Override
            public void failure(String statusCode, String msg) {
                loadDataViewNew.changeStatusView(ViewStatus.SUCCESS);
            }
        });
    }

    //判断系统语言
    private boolean judgeLanguage() {
        // Returns true when the configuration locale's language code ends with "zh", for example
        // "zh" gives true and "en" gives false.
        Locale locale = getActivity().getResources().getConfiguration().locale;


        //通过getLanguage 方法可以获取到当前系统的语言
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }
}
