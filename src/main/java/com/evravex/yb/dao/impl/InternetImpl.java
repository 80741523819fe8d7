/*
 * Sends requests to the server through HttpUtil and parses each response body as a JSON array.
 * getEntity passes the METHOD_GET or METHOD_POST choice through, and getJSONData reads the
 * returned entity as UTF-8 text and parses it. The two endpoint methods only build their
 * name-value parameters before calling it with POST.
 */
package com.evravex.yb.dao.impl;

import android.content.Context;

import com.evravex.yb.base.IPTool;
import com.evravex.yb.dao.InternetDao;
import com.evravex.yb.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class InternetImpl implements InternetDao {
	
	private Context mContext = null;                                                                                              
	/**
	 * Sent as the "mark" parameter with every login request.
	 */
	public final String mark = "android";
	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;

	public InternetImpl(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	/**
	 * 获取请求实体
	 * @param url
	 * @param params
	 * @param method
	 * @return
	 * @throws Exception
	 */
	public HttpEntity getEntity(String url, List<NameValuePair> params, int method) throws Exception{
		return HttpUtil.getEntity(url, params, method);
	}
	
	/**
	 * 获取JSON数据
	 * @param url
	 * @param params
	 * @param method
	 * @return
	 * @throws Exception
	 */
	public JSONArray getJSONData(String url, List<NameValuePair> params, int method) throws Exception{
		// The whole body is read into one string. A body that is not a JSON array, such as a JSON
		// object or HTML, makes the JSONArray constructor throw JSONException.
		String response = EntityUtils.toString(getEntity(url, params, method), "UTF-8");
		return new JSONArray(response);
	}
	

	@Override
	public JSONArray getBinner(String userID) throws Exception{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberUid", userID));
		return getJSONData(IPTool.server("http://app.sample-host.example/Common.aspx?command=10001&dataType=ModeBanner"), params, METHOD_POST); 
	}
	
	@Override
	public JSONArray userLogin(String loginName, String loginPwd) throws Exception{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginName", loginName));
		params.add(new BasicNameValuePair("pwd", loginPwd));
		params.add(new BasicNameValuePair("mark", mark));
		return getJSONData(IPTool.server("http://app.sample-host.example/"), params, METHOD_POST);
	}



}
