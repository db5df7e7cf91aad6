/*
 * Builds a dialog that cannot be cancelled and whose only button signs the user out and sends them
 * to the login screen.
 */
package com.zalnolix.qx.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.qx.R;
import com.zalnolix.qx.utils.EventBusUtils;
import com.zalnolix.qx.utils.QxToastUtils;
import com.zalnolix.qx.utils.QxUtils;

/**
 * 操作 登录失效时需要提示用户重新登录
 */

public class LoginInvalidDialog extends AlertDialog.Builder {
    /**
     * 自定义AlertDialog
     */
    public LoginInvalidDialog(final Context context) {
        super(context, R.style.dialogTheme);
        //标题
        setTitle("身份令牌过期");
        // With cancelling disabled, back presses and outside touches do not close it, so the user
        // leaves it only through the confirm button below.
        setCancelable(false);
        setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击确定时需要退出登录
                //通知APP需要退出登录
                EventBusUtils.noticeExit();
                //退出登陆
                QxToastUtils.logout(context);
                // 跳转到登录
                QxUtils.startLoginActivity(context);
                // 清空token st
                DataConstant.saveLocalTGT(context, "");
                // The local TGT is overwritten with an empty string and the ST is cleared, after
                // the exit notice, logout and login screen launch have run.
                DataConstant.clearST();
            }
        });
    }
}
