/*
 * Full endpoint addresses, each built by appending a path to a base host from QxBaseHttpUrl. Only
 * the ZALNOLIX and passport bases follow the environment flags; QX_BASE_URL and the cdn page links
 * stay fixed. Paths containing {0} are filled in by the caller, while paths ending in / expect an
 * id to be appended. With id 7, both TICKET_DETAIL and GET_CHANGE_ORDER end in
 * /api/order/detail/7. Several entries hold identical strings, such as CITY_LIST and
 * GET_City_LIST, or FIND_ACTIVITY and GET_ACTIVITY_LIST.
 */
package com.zalnolix.qx.constants;

/**
 * Every field is a compile-time constant, so callers embed the value itself and must be recompiled
 * after a change here.
 */
public class QxHttpRequestUrl {

    // 城市列表
    public static final String GET_City_LIST = QxBaseHttpUrl.QX_BASE_URL + "/api/city/list";
    // 门票列表
    public static final String TICKET_LIST = QxBaseHttpUrl.QX_BASE_URL + "/api/order/list";
    // 根据城市id获取赛事列表
    public static final String GET_ACTIVITY_LIST = QxBaseHttpUrl.QX_BASE_URL + "/api/activity/list";
    // 门票详情
    public static final String TICKET_DETAIL = QxBaseHttpUrl.QX_BASE_URL + "/api/order/detail/{0}";
    // 活动详情
    public static final String ACTIVITY_DETAIL = QxBaseHttpUrl.QX_BASE_URL + "/api/activity/detail/{0}";
    // 用户购票信息
    public static final String GET_USER_BUY_INFO = QxBaseHttpUrl.QX_BASE_URL + "/api/ticket/buy-info/";
    // 修改昵称
    public static final String AMEND_NAME_URL = QxBaseHttpUrl.ZALNOLIX_BASE_URL + "/v2/user/update-nick-name";
    // 是否管理员
    public static final String IS_MANAGER = QxBaseHttpUrl.QX_BASE_URL + "/api/is-manager";
    // 校验订单
    public static final String ORDER_CODE = QxBaseHttpUrl.QX_BASE_URL + "/api/order/check/";
    // 订单详情
    public static final String GET_CHANGE_ORDER = QxBaseHttpUrl.QX_BASE_URL + "/api/order/detail/";
    // 获取城市列表
    public static final String CITY_LIST = QxBaseHttpUrl.QX_BASE_URL + "/api/city/list";
    // 获取赛事及活动数据
    public static final String FIND_ACTIVITY = QxBaseHttpUrl.QX_BASE_URL + "/api/activity/list";
    // 活动报名
    public static final String COMMIT_ORDER = QxBaseHttpUrl.QX_BASE_URL + "/api/order/commit-order";
    // 获取短信验证码
    public static final String GET_SMS_CODE = QxBaseHttpUrl.ZALNOLIX_BASE_URL + "/v2/user/send-code";
    // 首次绑定手机号
    public static final String FIRST_BINDING_PHONE = QxBaseHttpUrl.ZALNOLIX_BASE_URL + "/v2/user/bind-mobile";
    // 绑定状态
    public static final String BINDING_STATE_URL = QxBaseHttpUrl.ZALNOLIX_BASE_URL + "/v2/user/open-account-info";
    // 第三方账号绑定
    public static final String BINDING_URL = QxBaseHttpUrl.ZALNOLIX_BASE_URL + "/v2/user/open-account-bind";
    // 修改密码
    public static final String CHANGE_PASSWORD = QxBaseHttpUrl.PASSPORT_BASE_URL + "/app/v1/update-pwd";
    // 邀请分享
    public static final String INVITE_SHARE = QxBaseHttpUrl.QX_BASE_URL + "/api/invite/share/";
    // 邀请 详情
    public static final String INVITE_DETAIL = QxBaseHttpUrl.QX_BASE_URL + "/api/invite/detail/";
    // 邀请活动详情
    public static final String INVITE_ACTIVITY_DETAIL = QxBaseHttpUrl.QX_BASE_URL + "/api/activity/detail/";
    // 邀请 列表
    public static final String INVITE_LIST = QxBaseHttpUrl.QX_BASE_URL + "/api/invite/list";
    // 获取未激活订单
    public static final String GET_UN_ACTIVATION = QxBaseHttpUrl.QX_BASE_URL + "/api/order/un-activation";

    // 场地分享url
    public static final String CHANG_DI_SHARE_URL = "http://cdn.vendor.example/qx/mobile/site/index-01.html";
    // 场地url
    public static final String CHANG_DI_URL = "http://cdn.vendor.example/qx/mobile/site/index.html";
    // 关于qx的url
    public static final String ABOUT_QX_URL = "http://cdn.vendor.example/qx/mobile/piano/index-1.html";
    // 关于ui的qx的详情
    public static final String ABOUT_UI_QX_URL = "http://cdn.vendor.example/qx/mobile/piano/index.html";

    /**
     * Uses the same base and path as QxBaseHttpUrl.USER_HEAD_PORTRAIT_URL but is a separate field,
     * so editing one leaves the other unchanged.
     */
    public static final String USER_HEAD_PORTRAIT_URL = QxBaseHttpUrl.ZALNOLIX_BASE_URL + "/v1/user/photo/upload";

}
