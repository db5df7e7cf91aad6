/*
 * Shared constant values: gender codes, page sizes, timing, user messages, and a few URLs and
 * keys.
 */
package com.zalnolix.qx.constants;

import com.zalnolix.qx.QxApplication;
import com.zalnolix.qx.R;

/**
 * 常量类
 *
 */
public class QxConstants {
    /** 是否是女性 */
    public static final int WOMEN = 0;
    public static final int animation_back_alpha = 220;
    /** 时长 */
    public static final int DURATION = 2000;
    /** 是否是男性 */
    public static final int MAN = 1;

    /** 显示图片验证码标志位 */
    public static final String SHOW_IMG_VERIFY_FLAG = "-212401";
    /** 默认的TGT */
    public static final String DEFAULT_TGT = "ZALNOLIX-TGT-INVALID";
    /** 提示用户操作失败 */
    public static final String OPERATE_FAIL = "操作失败";
    /**
     * Built once when the class initializes, so the time query value stays the same for the whole
     * process instead of changing per request.
     */
    public static final String PROTOCOL_URL = QxBaseHttpUrl.CDN_BASE_URL + "/ui/pc/chihiro/H5/agreement/agreement.html?time=" + System.currentTimeMillis();
    /** 分页获取某一页数据数目 */
    public static String PAGE_SIZE = "5";
    /**
     * PAGE_SIZE and PAGE_SIZE_INT are separate fields, and changing one does not update the other;
     * the same holds for the ticket pair and for ANDROID_KEY and ANDROID_KEY_INT.
     */
    public static int PAGE_SIZE_INT = 5;
    /** 没有更多了 */
    public static final String NO_MORE_DATA = "没有更多了";
    public static String TICKET_PAGE_SIZE = "10";
    public static int TICKET_PAGE_SIZE_INT = 10;

    public static final int ANDROID_KEY_INT = 39;
    public static final String ANDROID_KEY = "39";
    /** app名称 */
    public static String APP_NAME = "Qx";
    public static String DATA_PARSE_ERROR = "数据解析错误！";

    public static final String UPGRAD_APK_NAME = "qx1.0.apk";
    static {
        // Runs at class initialization and needs QxApplication's context to be ready. Reading an
        // inlined final constant such as WOMEN does not trigger it, but reading a non-final field
        // such as PAGE_SIZE or DATA_PARSE_ERROR does.
        DATA_PARSE_ERROR = QxApplication.getContext().getString(R.string.data_parsing_errors);
    }
    public static String LOCATION = "116.4321,38.76623";
    public static String imgUrl = "http://i3.qhimg.com/dr/270_500_/t0178fa4c08bbdd07cf.jpg?size=600x420";
    public static final String TOTAL_AMOUNT = "total_amount";
    public static final String TOTAL_PROGRESS_AMOUNT = "total_progress_amount";
}
