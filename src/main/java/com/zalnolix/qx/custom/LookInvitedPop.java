/*
 * Shows a full-screen popup with the details of an accepted invitation. It reads the first entry
 * of an InviteInfoProtocol's data list and fills in its name, address and start–end time, with
 * dates formatted for Chinese or English by the device language. The close icon runs the caller's
 * click listener, so the caller decides how the popup is dismissed. The popup takes focus, plays
 * the bottom animation and draws over a dimmed backdrop.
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
import com.zalnolix.qx.protocol.InviteInfoProtocol;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 查看邀约成功的弹窗
 */
public class LookInvitedPop extends PopupWindow {
    private View mMenuView;//布局
    private ImageView mIvClose;//关闭
    private TextView mTvName;//活动名称
    private TextView mTvTime;//活动时间
    private TextView mTvAddress;//活动地点
    private Context mContext;//上下文

    @SuppressLint("InflateParams")
    public LookInvitedPop(Activity context, InviteInfoProtocol protocol, View.OnClickListener itemsOnClick) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated with no parent, which is why the lint warning is suppressed. Its
        // root layout params are therefore ignored, and the popup size comes from the setWidth and
        // setHeight calls below.
        mMenuView = inflater.inflate(R.layout.invited_succeed_hint_layout, null);
        mIvClose = (ImageView) mMenuView.findViewById(R.id.iv_close);
        mTvName = (TextView) mMenuView.findViewById(R.id.tv_invitee_type);
        mTvTime = (TextView) mMenuView.findViewById(R.id.tv_invitee_time);
        mTvAddress = (TextView) mMenuView.findViewById(R.id.tv_invitee_site);

        mIvClose.setOnClickListener(itemsOnClick);
        // Only the first element of getData() is read, so a non-null protocol must carry at least
        // one entry.
        if (null != protocol) {
            if (null != mTvName) {
                mTvName.setText(protocol.getData().get(0).getName());
            }
            if (null != mTvAddress) {
                mTvAddress.setText(protocol.getData().get(0).getAddress());
            }
            if (null != mTvTime) {
                // One Date is reused. It is set to the begin time and formatted, then reset to the
                // end time and formatted again. Both values are epoch milliseconds.
                Date data = new Date();
                data.setTime(protocol.getData().get(0).getBeginTime());
                SimpleDateFormat sdf2;
                String timeBegin;
                String timeEnd;
                // For a start of 14:30 on 5 March, non-Chinese languages show " Mar 05  14:30" and
                // Chinese shows " 03月05日 14:30".
                if (!judgeLanguage()) {
                    sdf2 = new SimpleDateFormat(" MMM dd  HH:mm", Locale.ENGLISH);
                } else {
                    sdf2 = new SimpleDateFormat(" MM月dd日 HH:mm", Locale.CHINA);

                }
                timeBegin = sdf2.format(data);
                data.setTime(protocol.getData().get(0).getEndTiem());
                timeEnd = sdf2.format(data);
                // Both formatted times fill the two placeholders of time_section_text in order,
                // begin then end.
                mTvTime.setText(String.format(mContext.getString(R.string.time_section_text), timeBegin, timeEnd));
            }

        }


        this.setContentView(mMenuView);
        // Both dimensions match the parent, so the translucent backdrop covers the whole window,
        // not just the content.
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // The ARGB value is black with alpha 0xb0 (176 of 255), about 69% opaque.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    /***
     * @return 判断语言
     */
    private boolean judgeLanguage() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // getLanguage() returns a language code such as "zh" or "en", so this is true for Chinese
        // locales.
        return language.endsWith("zh");
    }
}
