/*
 * Action strings for broadcasts, all under the com.qx. prefix; a receiver gets a broadcast only
 * when its filter lists exactly the same string.
 */
package com.zalnolix.qx.constants;

/**
 * 智骑额广播
 */

public class QXReceiverAction {
	
	// 显示验证码广播
	public static final String SHOW_VERIFY_IMG = "com.qx.show.verify.img";
	/** 更新体测身体数据 */
	public static final String UPDATE_BODY_DATA = "com.qx.update_body_data";
	/** 更新保存图片状态 */
	public static final String UPDATE_SAVE_PICTURE_STATUS = "com.qx.update_save_picture_status";
	/**
	 * Head info and nickname updates use separate actions, so a receiver registered for one is not
	 * triggered by the other.
	 */
	public static final String UPDATE_HEAD_INFO = "com.qx.update_head_info";
	public static final String UPDATE_NICK_NAME = "com.qx.update_nick_name";
	/** 退出应用广播 */
	public static final String FINISH_ACTIVITY_ALL = "com.qx.finish.activity.all";
	/**
	 * Differs from FINISH_ACTIVITY_ALL only by the .all suffix; action matching is exact, so
	 * neither action matches a filter for the other.
	 */
	public static final String FINISH_ACTIVITY = "com.qx.finish.activity";
	  
	/** 更新门票个数 */
	public static final String UPDATE_TICKET_COUNT= "com.qx.update_ticket_count";
	/** 更新个人中心侧滑菜单数据 */
	public static final String UPDATE_LEFT_MENU_INFO = "com.qx.left.menu.info";
	/** 更新竞拍列表 */
	public static final String UPDATE_BIDDING_LIST = "com.qx.update_bidding_list";
	/** 更新定位城市信息 */
	public static final String UPDATE_LOCATION = "com.qx.update_location";
	
	/** 刷新收藏列表 */
	public static final String REFRESH_FAVORITE_LIST = "com.qx.favorite.list";
	
	/** 更新门票列表 */
	public static final String UPDATE_TICKET_LIST = "com.qx.update_ticket_list";
	/** 更新门票页数 */
	public static final String UPDATE_TICKET_PAGE = "com.qx.update_ticket_page";
}
