package com.zalnolix.qx.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.qx.QxApplication;

public class QxToastUtils {

    /** Short toast on the application context; empty text shows nothing. */
    public static void toast(String text) {
        ToastUtils.showShortToast(QxApplication.getContext(), text);
    }

    /** A phone number for display with its middle masked: 13800000000 -> 138****0000. */
    public static String getTelephoneStr(String mobile) {
        if (mobile == null) {
            return "";
        }
        // Text under 7 characters is returned as is. From 7 on, the first 3 and the last 4 are
        // kept around "****".
        if (mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    public static boolean isMethodsCompat(int versionCode) {
        // Compares the running system against an API level (a Build.VERSION_CODES value), not the
        // app's own version.
        return Build.VERSION.SDK_INT >= versionCode;
    }

    /**
     * The "success" flag of a reply envelope. Text without one (the unwrapped data of a request
     * the server already accepted, which may be empty or not an object) counts as a success.
     */
    public static boolean isSuccess(String json) {
        JSONObject object = parse(json);
        // Empty, unparseable or non-object text counts as success. When "success" is present, it
        // alone decides.
        return object == null || !object.containsKey("success") || object.getBooleanValue("success");
    }

    /** The "msg" of a reply envelope, "" when there is none. */
    public static String getMsg(String json) {
        JSONObject object = parse(json);
        String msg = object == null ? null : object.getString("msg");
        return msg == null ? "" : msg;
    }

    /** Drops the saved login: the TGT and the cached ST. */
    public static void logout(Context context) {
        // Saving "" rather than removing the value works because
        // QxUtils.startActivityStateLoginNew treats an empty TGT as logged out.
        DataConstant.saveLocalTGT(context, "");
        DataConstant.clearST();
    }

    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Object value = JSON.parse(json);
            // JSON.parse can also return arrays or plain values; only an object is an envelope.
            return value instanceof JSONObject ? (JSONObject) value : null;
        } catch (Exception e) {
            return null;
        }
    }
}
