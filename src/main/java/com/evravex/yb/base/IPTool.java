package com.evravex.yb.base;

public class IPTool {

	// apptest
	/** 公网网关 */
	public final static String interiopYun = "http://apptest.service.example/";
	/** 公网网关 */
	public final static String interiopth = "http://tchtest.service.example/";

	/** 二级服务器地址 */
	public final static String interiorH = "http://192.168.1.50:8017/";
	/** 二级服务器地址内网地址 */
	public final static String interiorIP = "http://192.168.1.50:8092/";

	
	/** 一级服务器地址内测地址测试 */
	public final static String publicIP = "http://192.168.1.50:8005/";
	/** 一级服务器地址外测地址 */
	public final static String publicnew = "http://app.service.example/";

}
