/*
 * Holds server base addresses and passes each through server(), which lets a yb.server system
 * property redirect them all; each field is resolved once, when the class loads.
 */
package com.evravex.yb.base;

public class IPTool {

	// apptest
	/** 公网网关 */
	public final static String interiopYun = IPTool.server("http://apptest.service.example/");
	/** 公网网关 */
	public final static String interiopth = IPTool.server("http://tchtest.service.example/");

	/** 二级服务器地址 */
	public final static String interiorH = IPTool.server("http://192.168.1.50:8017/");
	/** 二级服务器地址内网地址 */
	public final static String interiorIP = IPTool.server("http://192.168.1.50:8092/");

	
	/** 一级服务器地址内测地址测试 */
	public final static String publicIP = IPTool.server("http://192.168.1.50:8005/");
	/** 一级服务器地址外测地址 */
	public final static String publicnew = IPTool.server("http://app.service.example/");

	/** 服务器设置：系统属性 yb.server（如 http://127.0.0.1:8080）替换地址的协议与主机（主机后重复的斜杠并作一个）；未设置时地址不变 */
	public static String server(String address) {
		String base = System.getProperty("yb.server");
		return base == null ? address : address.replaceFirst("^https?://[^/]+(/(?=/))*", base);
	}

}
