/*
 * Shows a full-screen share popup for an activity. It loads the activity picture, name, time
 * range, address and invite counts from a ShareProtocol, with dates and counts laid out by device
 * language. Taps on the four share icons are passed to the ItemClick held in the public mItemClick
 * field. The close icon runs the caller's listener. Because the share listeners read mItemClick
 * only when a tap happens, the caller can assign it after construction. While it is null, tapping
 * a share icon does nothing.
 */
package com.zalnolix.qx.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolix.qx.R;
import com.zalnolix.qx.protocol.ShareProtocol;
import com.zalnolix.qx.utils.GlideUtils;
import com.zalnolix.qx.view.FourRoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 查看分享的弹窗
 */
public class LookSharePop extends PopupWindow {
    private View mMenuView;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvAddress;
    private TextView mInvited;
    private ImageView mIvClose;
    private FourRoundedImageView mIvTicek;
    private TextView mYetLead;
    private Context mContext;
    private ImageView mIvWechat;//微信
    private ImageView mIvFriendCircle;//朋友圈
    private ImageView mIvQqFriend;//QQ好友
    private ImageView mIvQqSpace;//QQ空间
    private ImageView mIvSina;//新浪微博
    /**
     * Left null by the constructor. The owner assigns it directly, and each share tap reads its
     * current value.
     */
    public ItemClick mItemClick;//点击事件

    @SuppressLint("InflateParams")
    public LookSharePop(Activity context, View.OnClickListener itemsOnClick, ShareProtocol protocol) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.present_free_ticket_layout, null);
        // 活动内容信息
        mIvTicek = (FourRoundedImageView) mMenuView.findViewById(R.id.iv_ticket_head);
        mTvName = (TextView) mMenuView.findViewById(R.id.tv_activity_type);
        mTvTime = (TextView) mMenuView.findViewById(R.id.tv_activity_time);
        mTvAddress = (TextView) mMenuView.findViewById(R.id.tv_activity_site);
        mInvited = (TextView) mMenuView.findViewById(R.id.tv_invited);

        // 分享平台
        mIvWechat = (ImageView) mMenuView.findViewById(R.id.iv_wechat);
        mIvFriendCircle = (ImageView) mMenuView.findViewById(R.id.iv_friend_circle);
        mIvQqFriend = (ImageView) mMenuView.findViewById(R.id.iv_qq_friend);
        mIvQqSpace = (ImageView) mMenuView.findViewById(R.id.iv_qq_space);
        mIvClose = (ImageView) mMenuView.findViewById(R.id.iv_close);

        // initView must run after the four share icons are looked up above, because it attaches
        // listeners to those fields.
        mIvClose.setOnClickListener(itemsOnClick);
        initView();
        if (null != protocol) {
            if (null != mIvTicek) {
                // The protocol's picture and a default mipmap resource are passed to GlideUtils
                // for the rounded header image.
                GlideUtils.displayDefault(inflater.getContext(), protocol.activityPic, mIvTicek, R.mipmap.ic_default1);
            }
            if (null != mTvName) {
                mTvName.setText(protocol.name);
            }
            if (null != mTvTime) {
                // The same Date is set to beginTime, formatted, then reset to endTime. setTime
                // takes epoch milliseconds.
                Date data = new Date();
                data.setTime(protocol.beginTime);
                SimpleDateFormat sdf2;
                String timeBegin;
                String timeEnd;
                // Non-Chinese languages use English month abbreviations, such as " Mar 05  14:30".
                // Chinese uses " 03月05日 14:30".
                if (!judgeLanguage()) {
                    sdf2 = new SimpleDateFormat(" MMM dd  HH:mm", Locale.ENGLISH);
                } else {
                    sdf2 = new SimpleDateFormat(" MM月dd日 HH:mm", Locale.CHINA);

                }
                timeBegin = sdf2.format(data);
                data.setTime(protocol.endTime);
                timeEnd = sdf2.format(data);
                mTvTime.setText(String.format(mContext.getString(R.string.time_section_text), timeBegin, timeEnd));
            }
            if (null != mTvAddress) {
                mTvAddress.setText(protocol.address);
            }
            if (null != mInvited) {
                // In Chinese, acceptCnt and cnt fill the two placeholders. For example, with
                // acceptCnt 3 and cnt 10 both numbers appear. In other languages the first
                // argument is an empty string, so only cnt shows in the second slot.
                mInvited.setText(String.format(mContext.getString(R.string.invite_person_text), judgeLanguage() ? protocol.acceptCnt : "", protocol.cnt));
            }
        }


        this.setContentView(mMenuView);
        // Matching the parent in both directions lets the dimmed backdrop fill the window behind
        // the sheet.
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // Black with alpha 0xb0, about 69% opaque, dims the screen behind the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    /***
     * @return 判断语言
     */
    private boolean judgeLanguage() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Locale codes such as "zh" make this true, and codes such as "en" make it false. It
        // decides both the date pattern and whether acceptCnt is shown.
        return language.endsWith("zh");
    }

    /**
     * 点击事件的接口
     */
    public interface ItemClick {
        /**
         * 分享到微信
         */
        void weChat();

        /**
         * 分享到朋友圈
         */
        void friendCircle();

        /**
         * 分享到QQ好友
         */
        void qqFriend();

        /**
         * 分享到QQ空间
         */
        void qqSpace();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        
        // Each share icon forwards its tap to the matching ItemClick method. The null check guards
        // against taps that arrive before the owner has set mItemClick.
        mIvWechat.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (null != mItemClick) {
                    mItemClick.weChat();
                }
            }
        });
        mIvFriendCircle.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (null != mItemClick) {
                    mItemClick.friendCircle();
                }
            }
        });
        mIvQqFriend.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (null != mItemClick) {
                    mItemClick.qqFriend();
                }
            }
        });
        mIvQqSpace.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (null != mItemClick) {
                    mItemClick.qqSpace();
                }
            }
        });
    }
}
