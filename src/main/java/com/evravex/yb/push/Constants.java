/*
 * Holds the string keys under which the push code saves per-feature flags and the client id in
 * SharedPreferences, and the action strings it broadcasts when a push arrives, plus two integer
 * codes.
 */
package com.evravex.yb.push;

/**
 * Every member is static and read by name; the key strings must stay unchanged, because they index
 * values already saved on the device, and renaming one would reset that flag to its default.
 */
public class Constants {
	public final static int CATEGORY = 100;
	public static int CATEGORY_ERROR = 101;
	//消息
	public static final String PUSH_REDDOT_MESSAGE = "push_reddot_message";
	/**
	 * Key for the push client id, which reads as null until PushDemoReceiver saves the first id
	 * the push SDK reports.
	 */
	public static final String CLIENT_ID = "client_id";
	//食谱
	public static final String PUSH_COOKBOOK = "push_cook_book";
	//班级相册
	public static final String PUSH_MAIN_RIGHT = "push_main_ght";
	//班级和班级动态
	public static final String PUSH_CLA_AND_INFO = "push_cla_info";
	//成长档案
	public static final String PUSH_MAIN = "push_main";
	//生日晚安
	public static final String PUSH_SILIDING_MENU = "push_silding_menu";
	//是否显示推送
	public static final String PUSH_SHOW = "push_show";
	//检测版本
	public static final String PUSH_CHECK_VERSION = "push_check";

	//班级相册
	public static final String CLA_PHOTO = "cla_phonto";
	//班级动态
	public static final String CLA_DYNA = "cla_dyna";
	//班级信息
	public static final String CLA_INFO = "cla_info";
	//教务信息
	public static final String SUMMARY = "summary";
	//缴费信息
	public static final String CHARGE = "charge";
	//晨检
	public static final String MORNING_CHECK = "morning_check";
	//友班
	public static final String ACTION_KINDER_NET = "kinder_net";
	//消息
	public static final String ACTION_GROTH_TREDDOT = "groth_red_dot";
	//食谱
	public static final String ACTION_COOK_BOOK = "cook_book";
	//班级相册 班级动态 班级信息
	public static final String ACTION_MAIN_RED = "action_main_red";
	//班级动态
	public static final String ACTION_CLA_DYNC = "cla_dync";
	//班级信息
	public static final String ACTION_CLA_INFO = "cla_info";
	//班级相册
	public static final String ACTION_CLA_PHONTO = "cla_info";
	//幼教信息
	public static final String ACTION_BABY_PHONE = "baby_phonto";
	//交费信息
	public static final String ACTION_CHARGE = "charge";
	//晨检
	public static final String ACTION_MORING_CHECK = "moring_check";
	//检测版本
	public static final String ACTION_CHECK_VERSION = "check_version";
	//查看爱心数,评论数
	public static final String MY_COLLECT_NUM = "my_colllect_num";
	//访问留言历史页面
	public static final String HISTORY = "history";
}
