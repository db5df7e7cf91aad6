/*
 * Drives the home RecyclerView, which shows either one state screen (loading, no activity, request
 * failure) or the activity rows followed by a single footer. setType stores the page state and
 * refreshes. getItemViewType turns that state and the position into a view type and also saves it
 * in mark, and onBindViewHolder switches on mark to cast the holder and fill it. A data row shows
 * the name, the end date formatted for the device language, the address, the price, the first
 * picture and a status label. Tapping a row either toggles the sliding menu or opens the detail
 * screen for that row's id.
 */
package com.zalnolix.qx.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalnolix.qx.R;
import com.zalnolix.qx.activity.PartyDetailsActivity;
import com.zalnolix.qx.custom.SlidingMenu;
import com.zalnolix.qx.protocol.MainListProtocol;
import com.zalnolix.qx.utils.GlideUtils;
import com.zalnolix.qx.view.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.BaseViewHolder> {
    private Context mContext;
    private ArrayList<MainListProtocol.DataBean.RowsBean> mList;
    private LayoutInflater inflater;
    private Animation mAnimation;
    private View.OnClickListener mListener;
    /**
     * The view type last returned by getItemViewType, which onBindViewHolder reads instead of the
     * holder's own type, so its casts hold only while the two agree.
     */
    private int mark;
    private SlidingMenu menu;
    /**
     * Page state chosen through setType; it starts at ON_LOADING, so the spinner shows before any
     * data arrives.
     */
    private int type = 0;                     //0  加载页面
    /**
     * These codes serve both as setType arguments and as the view types given to RecyclerView;
     * they are public instance fields, not constants.
     */
    public int ON_LOADING = 0;                //0  加载页面
    public int NO_ACTIVITY = 1;               //1  没有数据页面
    public int ON_FAILURE = 2;                //2  请求错误
    public int ON_DATA = 3;                   //3  有数据
    public int QX_VIEW = 4;                   //4  服务协议
    /**
     * With this state, rows show as usual and the extra last position becomes a spinner footer.
     */
    public int UPDATA = 5;                   //5   上拉加载

    public MainListAdapter(Context context, ArrayList<MainListProtocol.DataBean.RowsBean> list, View.OnClickListener mListener, SlidingMenu menu) {
        mContext = context;
        this.menu = menu;
        mList = list;
        inflater = LayoutInflater.from(context);
        this.mListener = mListener;
        // One Animation instance is shared by every spinner view; the linear interpolator keeps
        // its rate even from start to end.
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.loding);
        mAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        BaseViewHolder holder = null;
        if (viewType == ON_LOADING) {      //数据在加载
            itemView = inflater.inflate(R.layout.loading_layout, parent, false);
            holder = new LoadingMainData(itemView);
        } else if (viewType == NO_ACTIVITY) {
            itemView = inflater.inflate(R.layout.no_activity_layout, parent, false);    //没有数据
            // This empty-state holder is a DataViewHolder, but case 1 of the bind switch touches
            // none of its fields.
            holder = new DataViewHolder(itemView);
        } else if(viewType == ON_FAILURE){
            itemView = inflater.inflate(R.layout.base_net_unusual_layout1, parent, false);
            holder = new DataFail(itemView);
        }
        else if (viewType == ON_DATA) {
            itemView = inflater.inflate(R.layout.home_page_item_layout, parent, false);
            holder = new DataViewHolder(itemView);
        } else if (viewType == QX_VIEW) {
            itemView = inflater.inflate(R.layout.item_main_qxview, parent, false);
            holder = new XunView(itemView);
        } else if (viewType == UPDATA) {
            itemView = inflater.inflate(R.layout.item_updata, parent, false);
            holder = new UpData(itemView);
        } else {
            itemView = inflater.inflate(R.layout.home_page_item_layout, parent, false);
            holder = new XunView(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // For example, while loading, every bind starts the shared animation on that holder's
        // spinner; on failure, only the retry button gets the listener passed to the constructor.
        switch (mark) {
            case 0:
                LoadingMainData loadingMainData = (LoadingMainData) holder;
                loadingMainData.ivLoading.startAnimation(mAnimation);
                break;
            case 1:
                break;
            case 2:
                DataFail datafail = (DataFail) holder;
                datafail.againBtn.setOnClickListener(mListener);
                break;
            case 3:
                DataViewHolder dataHolder = (DataViewHolder) holder;
                dataHolder.mName.setText(mList.get(position).getName());
                // Date.setTime takes milliseconds, so getEndTime is read as epoch milliseconds.
                long time = mList.get(position).getEndTime();
                Date date = new Date();
                date.setTime(time);
                SimpleDateFormat sdf2;
                String timeData;
                // English gives the abbreviated month and a two-digit day with padding spaces;
                // Chinese gives month and day with 月 and 日.
                if (!judgeLanguage()) {
                    sdf2 = new SimpleDateFormat(" MMM dd  ", Locale.ENGLISH);
                    timeData = sdf2.format(date);
                } else {
                    sdf2 = new SimpleDateFormat(" MM月dd日", Locale.CHINA);
                    timeData = sdf2.format(date);
                }
                // end_text receives the address as its first argument and the formatted date as
                // its second.
                dataHolder.mAddress.setText(String.format(mContext.getString(R.string.end_text), mList.get(position).getAddress(), timeData));
                dataHolder.mPrice.setText(String.format(mContext.getString(R.string.price_unit_text), String.valueOf(mList.get(position).getPrice())));
                // Only the first picture is shown, and get(0) needs the row's picture list to hold
                // at least one entry.
                GlideUtils.displayDefault(mContext, mList.get(position).getPic().get(0), dataHolder.mIvHomeIcon, R.mipmap.ic_default2);
                int status = mList.get(position).getStatus();
                // Only statuses 0, 1 and 2 set the label; any other value leaves the text from the
                // layout or from the row this view last showed.
                if (status == 0) {
                    dataHolder.mTvActivityState.setText(mContext.getResources().getString(R.string.presale));
                } else if (status == 1) {
                    dataHolder.mTvActivityState.setText(mContext.getResources().getString(R.string.hot));
                } else if (status == 2) {
                    dataHolder.mTvActivityState.setText(mContext.getResources().getString(R.string.group_buy_activity));
                }
                dataHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While getToggle() reports true, a tap only calls toggle() on the menu
                        // and no detail screen opens.
                        if (menu.getToggle()) {
                            menu.toggle();
                        } else {
                            Intent intent = new Intent();
                            // The detail activity receives the row's id under the key "id".
                            intent.putExtra("id",mList.get(position).getId());
                            intent.setClass(mContext, PartyDetailsActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case 4:
                break;
            case 5:
                UpData upData = (UpData) holder;
                upData.ivLoading.startAnimation(mAnimation);
                break;
            default:
                break;
        }
    }



    /**
     * 判断当前语言
     */
    private boolean judgeLanguage() {
        Configuration sysConfig = mContext.getResources().getConfiguration();
        Locale locale = sysConfig.locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {        //中文语言(通过zh语言码判断当前用户手机是否切换了中文)
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // The extra position holds the footer after the rows, or the single state view when the
        // list is empty; in the loading, empty or failure states a non-empty list gives size + 1
        // copies of that state view.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // In the loading state every position reports ON_LOADING.
        if (type == ON_LOADING) {
            if (mList.size() == 0) {
                mark = ON_LOADING;
                return ON_LOADING;
            } else {
                mark = ON_LOADING;
                return ON_LOADING;
            }
        } else if (type == NO_ACTIVITY) {
            mark = NO_ACTIVITY;
            return NO_ACTIVITY;
        } else if (type == ON_FAILURE) {
            mark = ON_FAILURE;
            return ON_FAILURE;
        } else if (type == UPDATA && mList.size() > 0) {
            if (position >= mList.size()) {
                mark = UPDATA;
                return UPDATA;
            } else {
                mark = ON_DATA;
                return ON_DATA;
            }
        } else if (type == ON_DATA && mList.size() > 0) {
            if (position >= mList.size()) {
                mark = QX_VIEW;
                return QX_VIEW;
            } else {
                mark = ON_DATA;
                return ON_DATA;
            }
        } else {
            mark = NO_ACTIVITY;
            return NO_ACTIVITY;
        }
    }

    /**
     * notifyDataSetChanged rebinds every position, so the new state reaches all visible items at
     * once.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public static class UpData extends BaseViewHolder {
        ImageView ivLoading;

        public UpData(View itemView) {
            super(itemView);
            ivLoading = (ImageView) itemView.findViewById(R.id.iv_loading);
        }
    }


    public static class QxView extends BaseViewHolder {
        private Button againBtn;

        public QxView(View itemView) {
            super(itemView);
        }
    }

    public static class NoData extends BaseViewHolder {
        public NoData(View itemView) {
            super(itemView);
        }
    }

    /**
     * A holder with no fields, used for the QX_VIEW footer and for unknown types.
     */
    public static class XunView extends BaseViewHolder {
        public XunView(View itemView) {
            super(itemView);
        }
    }

    public static class DataViewHolder extends BaseViewHolder {
        private RoundedImageView mIvHomeIcon;
        private TextView mAddress;        //地址
        private TextView mName;
        private TextView mPrice;
        private TextView mTvActivityState;

        public DataViewHolder(View itemView) {
            super(itemView);
            mIvHomeIcon = (RoundedImageView) itemView.findViewById(R.id.iv_home_icon);
            mName = (TextView) itemView.findViewById(R.id.tv_activity_type);
            mAddress = (TextView) itemView.findViewById(R.id.tv_activity_location);
            mPrice = (TextView) itemView.findViewById(R.id.tv_activity_price);
            mTvActivityState = (TextView) itemView.findViewById(R.id.tv_activity_state);
        }
    }

    /**
     * Holds the retry button of the failure layout, which binding wires to the constructor's click
     * listener.
     */
    public static class DataFail extends BaseViewHolder {
        private Button againBtn;

        public DataFail(View itemView) {
            super(itemView);
            againBtn = (Button) itemView.findViewById(R.id.btn_anew_load);
        }
    }
    public static class LoadingMainData extends BaseViewHolder {
        ImageView ivLoading;
        public LoadingMainData(View itemView) {
            super(itemView);
            ivLoading = (ImageView) itemView.findViewById(R.id.iv_loading);
        }
    }

    /**
     * Common holder type that lets one adapter return every layout kind.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void showProgressiveJPEGs(SimpleDraweeView mIvHomeIcon)
    {
        //图片资源可以从网络获得
        Uri uri = Uri.parse("http://img05.tooopen.com/images/20140604/sy_62331342149.jpg");

        // Progressive rendering lets Fresco show a JPEG in stages while it downloads.
        ImageRequest request = ImageRequestBuilder
             .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();

        // Passing the view's current controller lets Fresco reuse it rather than build one from
        // scratch.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mIvHomeIcon.getController())
                .build();

        mIvHomeIcon.setController(controller);
    }
}
