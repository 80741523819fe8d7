/*
 * Holds the server endpoints and a process-wide Context, and builds query URLs from a data type
 * and an action. All addresses pass through IPTool, so they follow the yb.server property as it
 * was when these static fields were initialised. getStringData fetches an endpoint through
 * HttpUtil and decodes the body as UTF-8.
 */
package com.evravex.yb.base;

import android.content.Context;

import com.evravex.yb.util.HttpUtil;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.util.EntityUtils;

public class GlobalVariable {

	// 服务器地址化
	/** 客户端和服务器交互接口,地址改过外网 */
	public final static String commandQueryInterface = IPTool.server("http://app.service.example/Common.aspx?command=10000");
	/** 客户端和服务器交互接口,地址改过外网 */
	public final static String commandMultiQueryInterface = IPTool.server("http://app.service.example/Common.aspx?command=10001");

	/**
	 * Built from IPTool.publicnew at class load, so it reflects yb.server only if the property was
	 * set before IPTool loaded.
	 */
	public final static String loginInterface = IPTool.publicnew
			+ "login.aspx";

	public final static String serverAddress = IPTool.publicnew;

	public static final int METHOD_GET = 0x01;
	public static final int METHOD_POST = 0x02;

	public static Context context;
	public static final String isFirstBind = "isFirstBind";

	public static final String newMessageAction = "youzi.activity.ChatActivity";

	/**
	 * Static for the life of the process; getContext returns null until this is called.
	 */
	public static void setContext(Context mContext) {
		context = mContext;
	}

	public static Context getContext() {
		return context;
	}

	public static String getQueryInterface(String dataType, String action) {

		String result = null;
		// dataType and action are appended unchanged, so they must already be valid in a query
		// string.
		result = IPTool.publicnew + "Default.aspx?command=10000&dataType="
				+ dataType + "&action=" + action;

		return result;
	}

	public static String getMultiQueryInterface(String dataType, String action) {

		String result = null;
		result = IPTool.publicnew + "Default.aspx?command=10001&dataType="
				+ dataType + "&action=" + action;

		return result;
	}

	public static String getUploadFile(String dataType, String action) {

		// Here action comes before dataType, the reverse order of the builders above.
		String result = IPTool.server("http://file.video.service.example/Default.aspx?command=10000&action=")
				+ action + "&dataType=" + dataType;
		return result;
	}

	
	public static String getStringData(String uri, List<NameValuePair> params,
			int methodType) throws Exception {
		// Reads the whole entity into a String decoded as UTF-8; exceptions from the request
		// propagate to the caller.
		return EntityUtils.toString(getEntity(uri, params, methodType), "UTF-8");
	}

	public static HttpEntity getEntity(String uri, List<NameValuePair> params,
			int methodType) throws Exception {
		return HttpUtil.getEntity(uri, params, methodType);
	}
}
