/*
 * Full-screen popup that reports the outcome of an invite-code submission. The constructor parses
 * the server's JSON reply and records in mark which of three outcomes applies. It then inflates
 * the matching layout: the inviter's number and photo on success, or a fixed notice on refusal.
 * When the reply cannot be read it shows a toast and sets no content. Callers build it from the
 * raw response and then show it; each close button only dismisses.
 */
package com.zalnolix.qx.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.qx.R;
import com.zalnolix.qx.protocol.CodeData;
import com.zalnolix.qx.protocol.CodeDataTrueProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码结果弹窗
 */
public class InviteCodePopWindow extends PopupWindow {
    private View mMenuView;
    private TextView mTvNumber;
    private SimpleDraweeView mSimpleDraweeView;
    private CodeDataTrueProtocol mDataTrueProtocol;
    private CodeData mCodeData;
    /**
     * -1 means the reply could not be read, 1 a successful reply and 2 a refused one. It stays -1
     * unless parsing reaches the success flag.
     */
    private int mark = -1;

    public InviteCodePopWindow(Activity context, String result) {
        super(context);
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            JSONObject o = new JSONObject(result);
            // getBoolean throws JSONException when success is missing or not readable as a
            // boolean; that lands in the catch and leaves mark at -1.
            if (o.getBoolean("success")) {
                mark = 1;
                // The same string is parsed again through GsonUtils into the typed holder that the
                // success layout reads.
                mDataTrueProtocol = GsonUtils.from(result, CodeDataTrueProtocol.class);
            } else {
                mark = 2;
                mCodeData = GsonUtils.from(result, CodeData.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mark = -1;
        }

        switch (mark){

            // No content on this path, so the caller's showAtLocation shows nothing.
            case -1:
                ToastUtils.showShortToast(context, context.getString(R.string.data_error_text));
                dismiss();
                break;
            case 1:
                mMenuView = inflater.inflate(R.layout.invite_code_hint_true, null);
                mTvNumber = (TextView) mMenuView.findViewById(R.id.invite_code_true_number);
                mSimpleDraweeView = (SimpleDraweeView) mMenuView.findViewById(R.id.invite_code_true_head);
                // The mobile number and the photo URI both come from the parsed reply's data
                // object.
                mTvNumber.setText(mDataTrueProtocol.getData().getMobile());
                mSimpleDraweeView.setImageURI(Uri.parse(mDataTrueProtocol.getData().getPhoto()));
                mMenuView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                break;
            case 2:
                mMenuView = inflater.inflate(R.layout.invited_code_hint_layout, null);
                mMenuView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                break;
        }

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }


}
