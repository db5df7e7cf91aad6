/*
 * Plain Button subclass that adds no behavior; its constructors only pass through to Button, so
 * XML styles and attributes alone decide its look.
 */
package com.zalnolix.qx.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 确认按钮（样式由布局给出）
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
