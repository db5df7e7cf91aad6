/*
 * Shared key strings. A value stored under one of these keys can be read back only with the
 * identical string, so both the writing and the reading side should use the constant rather than a
 * literal.
 */
package com.zalnolix.qx.constants;

public class IntentConstants {
	public static final String ADDHEADER = "addheader";
	public static final String POSTURL = "posturl";
	/**
	 * TYPE, amount, certifyStatus and NICK_NAME are not final, so reassigning one changes the key
	 * for every later write and read that goes through it.
	 */
	public static String TYPE = "type";
	public static String amount = "amount";
	/** 跳转碎片类型 */
	public static final String SHOW_FRAGMENT_TYPE = "show_fragment_type";
	public static final String ADDRESS_PROTOCOL = "address_protocol";
	/** 地址类型 */
	public static final String ADDRESS_TYPE = "address_type";
	public static final String IMAGE_UUID = "image_uuid";
	/** 认证状态 */
	public static String certifyStatus = "certifyStatus";
	/** 添加分享 */
	public static final String ADD_SHARE = "add_share";
	/** 密码 */
	public static final String PASSWORD = "password";
	/** 账号 */
	public static final String ACCOUNT = "account";
	/** token */
	public static final String KEY_PARAMS_ACCESS_TOKEN = "accessToken";
	/** 开放平台类型 */
	public static final String KEY_PARAMS_OPEN_TYPE = "openType";
	/** 开放平台unionId */
	public static final String KEY_PARAMS_UNION_ID = "unionId";
	/** 开放平台openId */
	public static final String KEY_PARAMS_OPEN_ID = "openId";
	/** 标题 */
	public static final String TITLE = "title";

	public static String NICK_NAME = "nick_name";
	/** 位置 */
	public static final String POSITION = "position";
	// 订单id
	public static final String DETAILS_ID = "details_id";
	public static final String PARTY_ID = "party_id";
	public static final String VERIFY_IMG_CODE = "verify_img_code";
	/**
	 * Key for a list value; the writer and the reader must both use this constant for the value to
	 * be found.
	 */
	public static final String LIST_ENTITY = "list_entity";
}
