/*
 * Holds server addresses passed through IPTool.server, plus result and request codes shared across
 * screens. Every value is computed when the class first loads.
 */
package com.evravex.yb.util;

import com.evravex.yb.base.IPTool;

/**
 * 类描述：Constant
 */
public class Constant {

	public static String localWUrlIp = IPTool.server("http://192.168.1.50:8092/");

	public static String WSUrlIp = IPTool.server("http://service.example/");// 公共webservice地址

	/**
	 * Built once from WSUrlIp at class load, so assigning WSUrlIp later does not change WSUrl.
	 */
	public static String WSUrl = WSUrlIp + "default.asmx?";

	/** 错误通知码 */
	public static final int runException = 999;
	/**
	 * Numeric request outcomes, next to runException for a run error.
	 */
	public static final int request_success = 1;
	public static final int request_fail = 0;

	/** 请求时的WebService返回 */
	public static final String requestSuccess = "success";

	/** 登录请求码 */
	public static final int login_requestCode = 1000;

	public static final String ROOT_PATH = "/Finansir/";
	/** 公共图片服务器上传地址 */
	public static final String publicPicTest = IPTool.server("http://pic.example/UploadImageBase64.aspx?");

	/** 本地图片服务器测试地址 */
	public static final String localPicUrl = IPTool.server("http://192.168.1.33:8094/UploadImageBase64.aspx?");

	/** 页面跳转传值记息交流 */
	public static int REQUESTCODE = 1010;
	/**
	 * REQUESTCODE and RESULTCODE are not final, so any code can reassign them for every screen.
	 */
	public static int RESULTCODE = 1011;

}
