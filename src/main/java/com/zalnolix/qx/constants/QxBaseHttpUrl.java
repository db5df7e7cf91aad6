/*
 * Chooses server base addresses from two compile-time flags and builds a few full URLs from them.
 * isDev and isTest determine isLive, and each switched base then picks its live, dev or test host
 * from those flags. Every value is a compile-time constant, so references to bases declared
 * further down still resolve to the selected host.
 */
package com.zalnolix.qx.constants;

public class QxBaseHttpUrl {
    /**
     * The private constructor means the class only holds static values and is never instantiated
     * from outside.
     */
    private QxBaseHttpUrl() {
    }

    public static final boolean isDev = false;
    public static final boolean isTest = false;
    /**
     * With both flags false, isLive is true. If both were true, isLive would be false and the
     * selectors would take the dev host, because isDev is tested first.
     */
    public static final boolean isLive = !(isDev || isTest);
    /**
     * Using CDN_BASE_URL before its declaration works only because that field is a constant
     * expression. Otherwise this line would read null during class setup and the URL would start
     * with "null". The caller fills {0}; for example, 42 gives .../userphoto/42_B.jpg.
     */
    public static final String HEAD_BIG_URL = QxBaseHttpUrl.CDN_BASE_URL + "/picture/userphoto/{0}_B.jpg";
    //用户详情
    public static final String USER_DETAIL_URL = QxBaseHttpUrl.ZALNOLIX_BASE_URL + "/v1/user/detail";
    //上传用户头像
    public static final String USER_HEAD_PORTRAIT_URL = QxBaseHttpUrl.ZALNOLIX_BASE_URL + "/v1/user/photo/upload";
    //QX接口地址
    public static final String QX_BASE_URL = "https://app.qx.vendor.example";
    //关于智骑额
    public static final String QX_BASE_ABOUT = "http://xun.test.vendor.example/about.html ";
    //智骑额协议
    public static final String QX_BASE_XIEYI = "http://qx.vendor.example/";

    private static final String ZALNOLIX_API_BASE_URL1 = "https://api.vendor.example";
    private static final String ZALNOLIX_API_BASE_URL2 = "https://api.dev.vendor.example";
    private static final String ZALNOLIX_API_BASE_URL3 = "https://api.test.vendor.example";
    /**
     * Live picks URL1, otherwise dev picks URL2, otherwise test picks URL3; the CDN, open and
     * passport bases below follow the same order.
     */
    public static final String ZALNOLIX_BASE_URL = isLive ? ZALNOLIX_API_BASE_URL1 : (isDev ? ZALNOLIX_API_BASE_URL2 : ZALNOLIX_API_BASE_URL3);
    public static final String QX_API_BASE_URL1 = "https://app.qx.vendor.example";
    public static final String QX_API_BASE_URL2 = "https://app.xun.dev.vendor.example";
    public static final String QX_API_BASE_URL3 = "https://app.xun.test.vendor.example";
    private static final String CDN_BASE_URL1 = "http://cdn1.vendor.example";
    private static final String CDN_BASE_URL2 = "http://cdn1.vendor.example";
    private static final String CDN_BASE_URL3 = "http://cdn1.vendor.example";
    /**
     * All three CDN choices hold the same host, so the flags leave this value unchanged.
     */
    public static final String CDN_BASE_URL = isLive ? CDN_BASE_URL1 : (isDev ? CDN_BASE_URL2 : CDN_BASE_URL3);
    private static final String OPEN_API_BASE_URL1 = "https://open.vendor.example";
    private static final String OPEN_API_BASE_URL2 = "https://open.dev.vendor.example";
    private static final String OPEN_API_BASE_URL3 = "https://open.test.vendor.example";
    public static final String OPEN_BASE_URL = isLive ? OPEN_API_BASE_URL1 : (isDev ? OPEN_API_BASE_URL2 : OPEN_API_BASE_URL3);
    private static final String PASSPORT_API_BASE_URL1 = "https://passport.vendor.example";
    private static final String PASSPORT_API_BASE_URL2 = "https://passport.dev.vendor.example";
    private static final String PASSPORT_API_BASE_URL3 = "https://passport.test.vendor.example";
    public static final String PASSPORT_BASE_URL = isLive ? PASSPORT_API_BASE_URL1 : (isDev ? PASSPORT_API_BASE_URL2 : PASSPORT_API_BASE_URL3);

    // 个人信息绑定
    public static final String ACCOUNT_BIND_URL = "https://passport.vendor.example/api/v2/account/bind-open-account";

    public static final String XIEYI_QX1 = "http://qx.vendor.example/";
    public static final String ABOUT_QX1 = "http://xun.test.vendor.example/about.html ";
    public static final String XIEYI_QX2 = "http://xun.dev.vendor.example/";
    public static final String ABOUT_QX2 = "http://xun.dev.vendor.example/about.html";
    public static final String XIEYI_QX3 = "http://xun.test.vendor.example/";
    public static final String ABOUT_QX3 = "http://xun.test.vendor.example/about.html ";

}
