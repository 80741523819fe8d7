/*
 * Persists the app's red-dot flags, push switches and push client id in the private
 * SharedPreferences file "userinfo", one value per key from Constants. Callers normally share one
 * process-wide instance from get(Context). Each setter opens an editor, writes one key and
 * commits, and each getter reads that key with a fixed default: false for red dots, true for the
 * push-show and version-check switches, null for the client id. PushDemoReceiver sets flags here
 * and then broadcasts, so the flag is stored before any listener hears the broadcast. isNumeric is
 * a separate static check of mobile-number format.
 */
package com.evravex.yb.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.regex.Pattern;

public class Informaticon {

	private SharedPreferences sharedPreferences;
	private Context context;
	/**
	 * Shared instance built on the first get call and kept for the life of the process.
	 */
	private static Informaticon mInstance;
	/**
	 * Public, so extra instances can be made; they still read and write the same "userinfo"
	 * preferences, so their values agree with the shared instance.
	 */
	public Informaticon(Context context){
		this.context = context;
		sharedPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two threads calling at once cannot each build an instance; later calls
	 * ignore their context and return the instance built from the first one.
	 */
	public synchronized static Informaticon get(Context context) {
		if (mInstance == null)
			mInstance = new Informaticon(context);
		return mInstance;
	}
	
	
	/**
	 * 用来判断新消息提醒是否存在
	 * @param flag
	 */
	public void setMessageRedDot(boolean flag){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.PUSH_REDDOT_MESSAGE, flag);
		// commit() persists the change before returning, so a broadcast sent right after a setter
		// reaches listeners that can already read the new value; every setter below follows this
		// same edit, put, commit sequence.
		editor.commit();
	}
	public boolean getMessageRedDot() {
		// A missing key counts as no red dot.
		return sharedPreferences.getBoolean(Constants.PUSH_REDDOT_MESSAGE, false);
	}
	/**
	 * 存取clientId
	 */
	public String getClientId() {
		// Returns null until a client id has been stored, so callers must handle null.
		return sharedPreferences.getString(Constants.CLIENT_ID, null);
	}

	public void setClientId(String clientId) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(Constants.CLIENT_ID, clientId);
		editor.commit();
	}
	
	/**
	 * 判断食谱是否有红点
	 */
	public void setCookbookRedDot(boolean flag){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.PUSH_COOKBOOK, flag);
		editor.commit();
	}
	public boolean getCookbookRedDot() {
		return sharedPreferences.getBoolean(Constants.PUSH_COOKBOOK, false);
	}

	/**
	 *
	 * 班级相册
	 */
	public void setClaPhontokRedDot(boolean flag){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.CLA_PHOTO, flag);
		editor.commit();
	}
	public boolean getClaPhontokRedDot() {
		return sharedPreferences.getBoolean(Constants.CLA_PHOTO, false);
	}
	/**
	 *
	 * 班级动态
	 */
	public void setClaDynamicRedDot(boolean flag){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.CLA_DYNA, flag);
		editor.commit();
	}
	public boolean getClaDynamicRedDot() {
		return sharedPreferences.getBoolean(Constants.CLA_DYNA, false);
	}
	/**
	 *
	 * 班级信息
	 */
	public void setClaInfoRedDot(boolean flag){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.CLA_INFO, flag);
		editor.commit();
	}
	public boolean getClaInfoRedDot() {
		return sharedPreferences.getBoolean(Constants.CLA_INFO, false);
	}
	/**
	 *
	 * 教务信息
	 */
	public void setSummaryRedDot(boolean flag){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.SUMMARY, flag);
		editor.commit();
	}
	public boolean getSummaryRedDot() {
		return sharedPreferences.getBoolean(Constants.SUMMARY, false);
	}
	/**
	 *
	 * 缴费信息
	 */
	public void setChargeRedDot(boolean flag){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.CHARGE, flag);
		editor.commit();
	}
	public boolean getChargeRedDot() {
		return sharedPreferences.getBoolean(Constants.CHARGE, false);
	}
	/**
	 *
	 * 晨检信息
	 */
	public void setMorningCheckRedDot(boolean flag){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.MORNING_CHECK, flag);
		editor.commit();
	}
	public boolean getMorningCheckRedDot() {
		return sharedPreferences.getBoolean(Constants.MORNING_CHECK, false);
	}
	/**
	 *
	 * 推送
	 */
	public void setShowPush(boolean flag){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.PUSH_SHOW, flag);
		editor.commit();
	}
	public boolean getShowPush() {
		// Defaults to true, so pushes are shown until this is set to false; PushDemoReceiver
		// checks it before acting on a payload.
		return sharedPreferences.getBoolean(Constants.PUSH_SHOW, true);
	}
	/**
	 *
	 * 推送
	 */
	public void setPushCheckVersion(boolean flag){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.PUSH_CHECK_VERSION, flag);
		editor.commit();
	}
	public boolean getPushCheckVersion() {
		// Also defaults to true when never set.
		return sharedPreferences.getBoolean(Constants.PUSH_CHECK_VERSION, true);
	}
	/**
	 * 设置当班级和班级动态红点消息
	 * @param flag
	 */
	public void setClaAndInfoRedDot(boolean flag) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.PUSH_CLA_AND_INFO, flag);
		editor.commit();		
	}
	public boolean getClaAndInfoRedDot() {
		return sharedPreferences.getBoolean(Constants.PUSH_CLA_AND_INFO, false);
	}
	/**
	 * 设置成长档案红点消息
	 * @param flag
	 */
	public void setMainRedDot(boolean flag) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.PUSH_MAIN, flag);
		editor.commit();		
	}
	public boolean getMainRedDot() {
		// Set by PushDemoReceiver for most message types alongside the feature's own flag.
		return sharedPreferences.getBoolean(Constants.PUSH_MAIN, false);
	}
	/**
	 * 班级相册、晚安、生日红点消息
	 * @param flag
	 */
	public void setMainRightRedDot(boolean flag) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.PUSH_MAIN_RIGHT, flag);
		editor.commit();		
	}
	public boolean getMainRightRedDot() {
		// Set by PushDemoReceiver for message types 10015 and 10017 instead of PUSH_MAIN.
		return sharedPreferences.getBoolean(Constants.PUSH_MAIN_RIGHT, false);
	}

	/**
	 * 我的爱心器、留言器二级页面红点消息
	 * @param flag
	 */
	public void setMyCollectNumber(boolean flag) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.MY_COLLECT_NUM, flag);
		editor.commit();
	}
	public boolean getMyCollectNumber() {
		return sharedPreferences.getBoolean(Constants.MY_COLLECT_NUM, false);
	}
	/**
	 * 我的爱心历史记录
	 * @param flag
	 */
	public void setHistoryNumber(boolean flag) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Constants.HISTORY, flag);
		editor.commit();
	}
	public boolean getHistoryNumber() {
		return sharedPreferences.getBoolean(Constants.HISTORY, false);
	}

	/**
	 * 判断是否是手机
	 * @param phone
	 * @return
	 */
	public static boolean isNumeric(String phone){
		// Accepts exactly 11 digits starting 13, 14, 15 or 18 with any third digit, or 17 with any
		// third digit but 4: "13812345678" matches, "17412345678" and "+8613812345678" do not. The
		// pattern is recompiled on every call, and a null phone makes matcher throw
		// NullPointerException.
		final Pattern pattern=Pattern.compile("^(17[012356789][0-9]{8}|13[0123456789][0-9]{8}|15[0123456789][0-9]{8}|18[0123456789][0-9]{8}|14[0123456789][0-9]{8})$");
		return pattern.matcher(phone).matches();
	}
}
