/*
 * Full-screen, focusable popup that shows the inflated location layout over a transparent
 * background with the pop animation style, and closes itself when its content root is clicked.
 */
package com.zalnolix.qx.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolix.qx.R;

public class CustomPopWindow extends PopupWindow implements View.OnClickListener{

	private View mView;
	private TextView mCityTv1,mCityTv2,mCityTv3,mNationwideTv;
	
	public CustomPopWindow(Activity context,View.OnClickListener  itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.loaction_select_layout, null);
        // The window listens on the root view, so a tap on any area that no clickable child takes
        // ends in dismiss.
        mView.setOnClickListener(this);
        // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopWindowAnimStyle);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}


}
