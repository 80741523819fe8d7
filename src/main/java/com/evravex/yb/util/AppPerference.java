/*
 * Opens one private SharedPreferences file and offers typed save and read helpers for strings,
 * booleans and ints, plus named accessors for settings and the cached user profile. Every save
 * builds its own editor and commits synchronously, returning commit's success flag. Reads fall
 * back to null, false or 0 for a missing key. The key names match SharedpreferencesService, so
 * both classes work on the same stored state.
 */
package com.evravex.yb.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evravex.yb.entity.UserEntity;

/**
 * 类描述：应用缓存
 * SharedPreference
 */
public class AppPerference {

	private SharedPreferences sp;
	/**
	 * The preferences file name; renaming it would leave all previously saved values unreachable.
	 */
	private final String sp_name = "tongxuncache";
	private Context mContext;

	public AppPerference(Context context) {
		mContext = context;
		// MODE_PRIVATE keeps the file readable only by this app's uid.
		sp = mContext.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
	}

	public boolean saveText(String key, String value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes to disk on the calling thread before returning, so many saves in a row
		// each block for their own write.
		return editor.commit();
	}

	public String getString(String key) {
		// Null when the key was never written, so callers must handle null.
		return sp.getString(key, null);
	}

	public boolean saveBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public boolean getBoolean(String key) {
		// The false default is what the inverted flags such as isFirstRun rely on.
		return sp.getBoolean(key, false);
	}

	public boolean saveInt(String key, int value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public int getInt(String key) {
		// 0 when the key is absent, which cannot be told apart from a stored 0.
		return sp.getInt(key, 0);
	}

	public void saveUsertInfo(UserEntity user) {
		// Same key mapping as SharedpreferencesService.saveUsertInfo. Each field commits on its
		// own, so a failure partway leaves a mix of old and new values.
		if (user != null) {
			saveText("roleName", user.getRoleName());
			saveText("userHeadUrl", user.getMemberHeadPath());
			saveText("realName", user.getRealName());
			saveText("className", user.getClassName());
			saveText("classUid", user.getClassUid());
			saveText("companyMemberUid", user.getCompanyMemberUid());
			saveText("companyName", user.getCompanyName());
			saveText("sex", user.getSex());
			saveText("userUid", user.getUserID());
			saveText("userName", user.getUserName());
			saveText("userEmain", user.getUserEmail());
			saveText("userPhone", user.getUserPhone());
			saveText("cardStatus", user.getCardStatus());
			saveText("birthday", user.getBirthday());
			saveText("studentHeadPath", user.getStudentHeadPath());
		}
	}

	public void savePwd(String pwd) {
		saveText("pwd", pwd);
	}

	public String getName() {
		return this.getString("name");
	}

	public void saveName(String name) {
		saveText("name", name);
	}

	public String getCid() {
		return getString("cid");
	}

	public void saveCid(String cid) {
		saveText("cid", cid);
	}

	public boolean isFirstRun() {
		// Missing key → false → returns true, so the app counts as on its first run until
		// setFirstRun(false) stores true.
		return !(getBoolean("firstrun"));
	}

	public void setFirstRun(boolean isFirstRun) {
		saveBoolean("firstrun", !isFirstRun);
	}

	public boolean isCardPush() {
		return getBoolean("cardpush");
	}

	public void setCardPush(boolean status) {
		saveBoolean("cardpush", status);
	}

	public void setForMe(boolean status) {
		saveBoolean("for", status);
	}

	public boolean getForMe() {
		return getBoolean("for");
	}

	/** 设置：移动网络下是否加载图片 */
	public boolean getLoadStatus() {
		return getBoolean("loadStatus");
	}

	public void setLoadStatus(boolean status) {
		saveBoolean("loadStatus", status);
	}

	/** 设置：true 表示关闭推送（默认 false，推送开启） */
	public boolean getPushStatus() {
		return getBoolean("pushStatus");
	}

	public void setPushStatus(boolean status) {
		saveBoolean("pushStatus", status);
	}

	public void setClassMsg(String count) {
		saveText("ClassMsg", count);
	}

	public String getClassMsg() {
		return getString("ClassMsg");
	}

	public String getRoleName() {
		return getString("roleName");
	}

	public String getRealName() {
		return getString("realName");
	}

	public String getUserHeadUrl() {
		return getString("userHeadUrl");
	}

	public String getClassName() {
		return getString("className");
	}

	public String getClassUid() {
		return getString("classUid");
	}

	public String getCompanyMemberUid() {
		return getString("companyMemberUid");
	}

	public String getCompanyName() {
		return getString("companyName");
	}

	public String getUserUid() {
		return getString("userUid");
	}

	public String getUserName() {
		return getString("userName");
	}

	public String getSex() {
		return getString("sex");
	}

	public String getUserEmain() {
		return getString("userEmain");
	}

	public String getUserPhone() {
		return getString("userPhone");
	}

	public String getCardStatus() {
		return getString("cardStatus");
	}

	public String getBirthday() {
		return getString("birthday");
	}

	public String getStudentHead() {
		return getString("studentHeadPath");
	}

	public void setStudenttHead(String path) {
		// Writes the same key getStudentHead reads, and saveUsertInfo overwrites it with
		// getStudentHeadPath.
		saveText("studentHeadPath", path);
	}

	public UserEntity getUserInfo() {
		UserEntity user = null;
		try {
			// Mirrors SharedpreferencesService.getUserInfo: built from stored keys, with "" for
			// the two unsaved positions, and null if construction throws.
			user = new UserEntity(getSex(), getUserUid(), getUserName(),
					getUserEmain(), "", getUserPhone(), "", getRoleName(),
					getCompanyMemberUid(), getClassUid(), getClassName(),
					getRealName(), getUserHeadUrl(), getCompanyName(),
					getCardStatus(), getBirthday(), getStudentHead());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return user;
	}
}
