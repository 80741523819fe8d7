/*
 * Calls .NET SOAP services through ksoap2. Each method turns name/value pairs into a SoapObject in
 * the tempuri namespace, sends it in a SOAP 1.1 envelope, and returns the primitive response as a
 * string. The two-argument methods post to Constant.WSUrl, and the three-argument overload posts
 * to the URL it is given. Transport errors and non-primitive responses reach the caller as
 * exceptions.
 */
package com.evravex.yb.util;

import com.evravex.yb.base.IPTool;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

/**
 * 类描述：WS请求方式
 */
public class GetWebService {

	/**
	 * Login service address, resolved through IPTool.server when the class loads.
	 */
	public static String loginUrl = IPTool.server("http://service.example/Login.asmx?");

	/**
	 * Used both as the request element's namespace and as the prefix of the SOAPAction, so it must
	 * match the service's declared namespace.
	 */
	static String namespace = "http://tempuri.org/";

	public static String getResponse(String methodName,
			List<BasicNameValuePair> names) throws Exception {
		String url = Constant.WSUrl;// 服务器地址
		SoapObject soapObject = new SoapObject(namespace, methodName);// 创建一个调用WS的对象

		// names must not be null. Pairs become properties in list order, and that order is the
		// order the parameters are sent in.
		int len = names.size();
		for (int i = 0; i < len; i++) {
			soapObject.addProperty(names.get(i).getName(), names.get(i)
					.getValue());// 设置参数和对应的值
		}

		SoapSerializationEnvelope envoleper = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);// 设置envoleper版本

		// Makes ksoap2 encode the request the way ASMX services expect, with namespace-qualified
		// parameters and no type attributes.
		envoleper.dotNet = true;// 设置是.net框架
		envoleper.setOutputSoapObject(soapObject);// 设置envoleper出口

		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
				url);// 创建http请求封封箱
		androidHttpTransport.call(namespace + methodName, envoleper);// 请求
		// The cast throws ClassCastException if the service returns a complex object instead of a
		// single value.
		SoapPrimitive soapPrimitive = (SoapPrimitive) envoleper.getResponse();
		return soapPrimitive.toString();

	}

	/**
	 * Same steps and endpoint as the two-argument getResponse.
	 */
	public static String getResponseO(String methodName,
			List<BasicNameValuePair> names) throws Exception {
		String url = Constant.WSUrl;// 服务器地址
		SoapObject soapObject = new SoapObject(namespace, methodName);// 创建一个调用WS的对象

		int len = names.size();
		for (int i = 0; i < len; i++) {
			soapObject.addProperty(names.get(i).getName(), names.get(i)
					.getValue());// 设置参数和对应的值
		}

		SoapSerializationEnvelope envoleper = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);// 设置envoleper版本

		envoleper.dotNet = true;// 设置是.net框架
		envoleper.setOutputSoapObject(soapObject);// 设置envoleper出口

		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
				url);// 创建http请求封封箱
		androidHttpTransport.call(namespace + methodName, envoleper);// 请求
		SoapPrimitive soapPrimitive = (SoapPrimitive) envoleper.getResponse();
		return soapPrimitive.toString();

	}

	public static String getResponse(String methodName,
			List<BasicNameValuePair> names, String getUrl) throws Exception {
		// The caller's URL replaces Constant.WSUrl; everything else matches the other methods.
		String url = getUrl;// 服务器地址
		SoapObject soapObject = new SoapObject(namespace, methodName);// 创建一个调用WS的对象

		int len = names.size();
		for (int i = 0; i < len; i++) {
			soapObject.addProperty(names.get(i).getName(), names.get(i)
					.getValue());// 设置参数和对应的值
		}

		SoapSerializationEnvelope envoleper = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);// 设置envoleper版本

		envoleper.dotNet = true;// 设置是.net框架
		envoleper.setOutputSoapObject(soapObject);// 设置envoleper出口

		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
				url);// 创建http请求封封箱
		androidHttpTransport.call(namespace + methodName, envoleper);// 请求
		SoapPrimitive soapPrimitive = (SoapPrimitive) envoleper.getResponse();
		return soapPrimitive.toString();

	}
}
