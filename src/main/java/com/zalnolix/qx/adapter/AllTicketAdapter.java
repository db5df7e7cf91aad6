/*
 * Feeds a RecyclerView of tickets that also serves as a status screen: one adapter-wide type value
 * decides which layout and binding every row gets. For the loading, no-ticket and failure states,
 * the list shows a single placeholder row: an animated image, an empty message, or a retry button
 * wired to the listener passed in. For the data state, each row shows a ticket's first picture,
 * activity name, count and total price, and a formatted time range, and a tap opens
 * TicketDetailsActivity. setType changes the state and is the only method here that refreshes the
 * rows.
 */
package com.zalnolix.qx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolix.qx.R;
import com.zalnolix.qx.activity.TicketDetailsActivity;
import com.zalnolix.qx.protocol.EntranceTicketProtocol;
import com.zalnolix.qx.utils.GlideUtils;
import com.zalnolix.qx.view.FourRoundedImageView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description: 所有门票Adapter
 */

public class AllTicketAdapter extends RecyclerView.Adapter<AllTicketAdapter.BaseViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private View.OnClickListener mListener;
    /**
     * One shared animation instance is started on the loading row's image. The linear interpolator
     * keeps its rate constant.
     */
    private Animation mAnimation;
    /**
     * Held by reference: the adapter redraws it only after setType triggers a refresh.
     */
    private List<EntranceTicketProtocol.DataBean> mList;
    /**
     * Current state, one of the constants below. It starts at ON_LOADING (0).
     */
    private int type = 0;
    /**
     * These values must match the numeric cases in onBindViewHolder; renumbering them would break
     * binding.
     */
    public int ON_LOADING = 0;//正在加载中
    public int NO_ACTIVITY = 1;//没有门票
    public int ON_FAILURE = 2;//加载失败
    public int ON_DATA = 3;//有数据
    public int UPDATA = 4;//刷新数据
    private int mark;


    public AllTicketAdapter(Context context, List<EntranceTicketProtocol.DataBean> mList, View.OnClickListener listener) {
        this.mContext = context;
        mListener = listener;
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.loding);
        LinearInterpolator lirInterpolator = new LinearInterpolator();
        mAnimation.setInterpolator(lirInterpolator);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View view = null;
        // viewType is ignored and type is used instead; getItemViewType returns type for every
        // position anyway.
        if (type == ON_LOADING) {
            view = mInflater.inflate(R.layout.loading_layout, parent, false);
            holder = new LoadingData(view);
        } else if (type == NO_ACTIVITY) {
            view = mInflater.inflate(R.layout.no_entrance_ticket_layout, parent, false);
            // The no-ticket state reuses DataViewHolder, but binding does nothing for type 1, so
            // its fields are never filled.
            holder = new DataViewHolder(view);
        } else if (type == ON_FAILURE) {
            view = mInflater.inflate(R.layout.base_net_unusual_layout1, parent, false);
            holder = new DataFail(view);
        } else if (type == ON_DATA) {
            view = mInflater.inflate(R.layout.ticket_item_layout, parent, false);
            holder = new DataViewHolder(view);
        } else {
            view = mInflater.inflate(R.layout.ticket_item_layout, parent, false);
            holder = new DataViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int posion) {
        // Each cast relies on onCreateViewHolder having built the holder class that matches the
        // same type value.
        switch (type) {
            case 0:
                LoadingData loadingData = (LoadingData) holder;
                loadingData.ivLoading.startAnimation(mAnimation);
                break;
            case 1:
                break;
            case 2:
                DataFail fail = (DataFail) holder;
                fail.again.setOnClickListener(mListener);
                break;
            case 3:
                DataViewHolder dataHolder = (DataViewHolder) holder;
                // Only the first picture is shown, so each ticket needs a non-empty picture list.
                GlideUtils.displayCircleRound(mContext, mList.get(posion).getPicture().get(0), dataHolder.mIvTicketHead);
                dataHolder.mTvActivityType.setText(mList.get(posion).getActivityName());
                // Builds the price text as count, a space, the localized label, then the total
                // price as delivered. For example, count 2 and total 40 give "2 " + label + "40".
                dataHolder.mTvActivityPrice.setText(mList.get(posion).getCount() + " " + mContext.getString(R.string.entrance_count1)
                        + mList.get(posion).getTotalPrice());
                // One Date is reused for both ends of the range; each end is formatted before the
                // time is reset.
                Date data = new Date();
                data.setTime(mList.get(posion).getBeginTime());
                SimpleDateFormat timeFormat = null;
                // Chinese locales get a month/day pattern with fixed characters. Every other
                // language gets an English short month, e.g. " Mar 05  14:30".
                if (judgeLanguage() == false) {//其他语言
                    timeFormat = new SimpleDateFormat(" MMM dd  HH:mm", Locale.ENGLISH);
                } else {//中文
                    timeFormat = new SimpleDateFormat(" MM\u6708dd\u65e5 HH:mm", Locale.CHINA);
                }
                String timeBegin = timeFormat.format(data);
                data.setTime(mList.get(posion).getEndTime());
                String timeEnd = timeFormat.format(data);

                // The string resource receives the begin and end texts as its two format
                // arguments.
                dataHolder.mTvActivityTime.setText(String.format(mContext.getString(R.string.time_section_text), timeBegin, timeEnd));
                int state = mList.get(posion).getStatus();
                // Status 0 gets one icon; every other status gets the same alternative icon.
                if (state == 0) dataHolder.mIvPresent.setImageResource(R.mipmap.ic_present);
                else if (state == 1) dataHolder.mIvPresent.setImageResource(R.mipmap.ic_present_yet);
                else if (state == 2) dataHolder.mIvPresent.setImageResource(R.mipmap.ic_present_yet);
                else dataHolder.mIvPresent.setImageResource(R.mipmap.ic_present_yet);

                // The icon is shown only when source is 0 and is hidden for every other source.
                if (mList.get(posion).getSource() == 0) dataHolder.mIvPresent.setVisibility(View.VISIBLE);
                else dataHolder.mIvPresent.setVisibility(View.GONE);

                // A fresh listener is attached on each bind. Because posion is final, a click
                // reads the id and activity id of the ticket at the position that was bound.
                dataHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, TicketDetailsActivity.class);
                        intent.putExtra("ticketId", mList.get(posion).getId());
                        intent.putExtra("activity_id", mList.get(posion).getActivityId());
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * 判断当前语言，中文还是其他
     *
     * @return
     */
    private boolean judgeLanguage() {
        boolean isLanguage;
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Checks whether the language code ends with "zh". "zh" gives true; any other code, such
        // as "en", gives false.
        if (language.endsWith("zh")) isLanguage = true;
        else isLanguage = false;
        return isLanguage;
    }


    @Override
    public int getItemCount() {
        // An empty list still yields one row, so a placeholder can show: 0 items give 1 row, and 5
        // items give 5 rows.
        return mList.size() == 0 ? 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so holders are only reused within the current
        // state.
        return type;
    }

    /**
     * Replaces the state and redraws all rows, which makes onCreateViewHolder build holders for
     * the new type.
     */
    public void setType(int mark) {
        type = mark;
        notifyDataSetChanged();
    }

    /**
     * Common base that lets one adapter return loading, failure and ticket holders.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class LoadingData extends BaseViewHolder {
        ImageView ivLoading;

        public LoadingData(View itemView) {
            super(itemView);
            ivLoading = itemView.findViewById(R.id.iv_loading);
        }
    }

    public static class NoData extends BaseViewHolder {

        public NoData(View itemView) {
            super(itemView);
        }
    }

    public static class DataFail extends BaseViewHolder {
        /**
         * Retry button; its click listener is the one passed to the adapter's constructor.
         */
        private Button again;

        public DataFail(View itemView) {
            super(itemView);
            again = itemView.findViewById(R.id.btn_anew_load);
        }
    }

    public static class DataViewHolder extends BaseViewHolder {
        FourRoundedImageView mIvTicketHead;
        ImageView mIvPresent;
        TextView mTvActivityType;
        TextView mTvActivityPrice;
        TextView mTvActivityTime;

        public DataViewHolder(View itemView) {
            super(itemView);
            mIvTicketHead = (FourRoundedImageView) itemView.findViewById(R.id.iv_ticket_head);
            mIvPresent = (ImageView) itemView.findViewById(R.id.iv_present);
            mTvActivityType = (TextView) itemView.findViewById(R.id.tv_activity_type);
            mTvActivityPrice = (TextView) itemView.findViewById(R.id.tv_activity_price);
            mTvActivityTime = (TextView) itemView.findViewById(R.id.tv_activity_time);
        }
    }

    /**
     * Multiplies count by unit price and rounds half up to two decimals. For example, 2 × 1.0625 =
     * 2.125 becomes "2.13". The BigDecimal is built from the double product, so any binary error
     * in that product carries into the rounding.
     */
    private String getMoney(double number, double price) {
        double priceTotal = number * price;
        // 四舍五入保留两位小数
        BigDecimal bg = new BigDecimal(priceTotal);
        return String.valueOf(bg.setScale(2, BigDecimal.ROUND_HALF_UP));
    }
}
