/*
 * Key names under which user, account and status values are stored and read back; a value is found
 * only under the exact string it was written with. Final keys are fixed. The non-final ones can be
 * reassigned at runtime, which moves every later read and write to the new key.
 */
package com.zalnolix.qx.constants;

public class QxPreference {
    //实名认证状态
    public static String realAuth = "realAuth";
    //验证实名时使用
    public static String realAuth_status = "realAuth_status";
    //证件号码
    public static String certype_number = "certype_number";
    public static String real_name = "real_name";
    public static final String EXIT_APP_RECEIVER = "exit_app_receiver";
    /**
     * genderText and gender are separate keys, so each value is stored and read on its own.
     */
    public static String genderText = "genderText";
    /** 性别 */
    public static String gender = "gender";
    public static final String USER_INFO_DATA = "user_info_data";
    /**
     * The value "user_account" differs from ACCOUNT's "account", so these two keys never share an
     * entry.
     */
    public static final String KEY_BASIC_ACCOUNT_NAME = "user_account";
    /** 用户密码 */
    public static final String KEY_BASIC_ACCOUNT_PASSWORD = "user_password";
    // 主页面对应每个界面标志
    public static final String KEY_MAIN_FLAG = "main_flag";
    public static final String KEY_OPINION_FEEDBACK = "OpinionFeedback";
    public static final String KEY_REFRESHTIME11 = "listview_refresh11";
    public static String nickName = "nickName";
    /** 用户TGT */
    public static final String KEY_BASIC_ACCOUNT_TGT = "user_tgt";

    public static String ACCOUNT = "account";
    public static String phone = "phone";
    /**
     * There are three name keys: "name" here, nickName, and KEY_BASIC_USER_NAME. Each one
     * addresses its own entry.
     */
    public static final String USER_NAME = "name";
    public static String height = "height";
    public static String weight = "weight";
    public static String hasBodyData = "hasBodyData";
    /** ST */
    public static final String KEY_BASIC_ST = "basic_st";
    /**
     * Distinct from user_id, whose value is "user_id", so the two never share a value.
     */
    public static final String KEY_BASIC_USER_ID = "basic_user_id";
    public static final String KEY_BASIC_USER_PHOTO = "basic_user_photo";
    /** TGT */
    public static final String KEY_BASIC_TGT = "basic_tgt";
    /**
     * These keys carry the qx_ prefix and are separate from KEY_BASIC_TGT and KEY_BASIC_ST, so
     * entries under them are stored apart from those.
     */
    public static final String KEY_BASIC_TGT_RESET = "qx_tgt_invalid";
    public static final String KEY_BASIC_ST_RESET = "qx_st_invalid";
    /** 用户邮箱 */
    public static final String KEY_BASIC_USER_EMAIL = "basic_user_email";
    /** 用户昵称 */
    public static final String KEY_BASIC_USER_NAME = "basic_user_name";
    /** 用户头像地址 */
    public static final String HEAD_URL = "head_img";
    // 支付绑定
    public static String payBind = "payBind";
    //qq绑定
    public static String qqBind = "qqBind";
    //微信绑定
    public static String weixinBind = "weixinBind";
    //地址数量
    public static String addressCount = "addressCount";

    /** 电话 */
    public static String telephone = "telephone";
    /** 服务电话 */
    public static String service_telephone = "service_telephone";

    //bindModel
    public static String bind = "bind";
    public static String mobBind = "mobBind";
    public static String re_bind = "re_bind"; //重新绑定
    public static String user_id = "user_id";
    public static String bind_time = "bind_time";
    public static String data_change = "data_change";
    /**
     * Four separate keys, each holding its own value.
     */
    public static String wait_pay_count = "wait_pay_count";
    public static String yet_pay_count = "yet_pay_count";
    public static String wait_receiver = "wait_receiver";
    public static String wait_evaluate = "wait_evaluate";
}
