/*
 * Dialog whose only content is an indeterminate ProgressBar on a transparent window, built fully
 * in the constructor.
 */
package com.zalnolix.qx.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框：透明窗口里的一个转圈
 */
public class LoadingProgress extends Dialog {

    public LoadingProgress(Context context) {
        super(context);
        // Must run before setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
