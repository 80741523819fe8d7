/*
 * Names the SharedPreferences keys that AppPerference stores login data, app flags and the cached
 * user profile under. Every call reads or writes the same file, and the keys match AppPerference's
 * own accessors, so both classes see the same values. saveUsertInfo and getUserInfo must use
 * matching keys. Several flags are stored inverted, so the false default for a missing key reads
 * as "yes".
 */
package com.evravex.yb.service;

import android.content.Context;

import com.evravex.yb.entity.UserEntity;
import com.evravex.yb.util.AppPerference;

/**
 * 类描述：SharedPreferences服务
 */
public class SharedpreferencesService {

	/**
	 * A new AppPerference per service; all instances still read and write one shared preferences
	 * file.
	 */
	private AppPerference handler;
	private Context mContext;
	public UserEntity user = null;

	public SharedpreferencesService(Context context) {
		mContext = context;
		handler = new AppPerference(mContext);
	}

	/** 是否记住密码 */
	public final String isRememberPwd = "isRememberPwd";
	/** 是否自动登录 */
	public final String isAutoLogin = "isAutoLogin";
	/** 是否是第一次登陆应用 */
	public final String isFirstOpen = "firstopen";

	public String getPwd() {
		return handler.getString("pwd");
	}

	/**
	 * The login name itself is the key, so each account keeps its own head path. The result is
	 * null for a name never set.
	 */
	public String getUserHeadByLoginName(String loginName) {
		String result = handler.getString(loginName);
		return result;
	}

	public void setUserHead(String loginName, String headPath) {
		handler.saveText(loginName, headPath);
	}

	/**
	 * Stored as text under "pwd", the same key AppPerference.savePwd uses.
	 */
	public void savePwd(String pwd) {
		handler.saveText("pwd", pwd);
	}

	public String getName() {
		return handler.getString("name");
	}

	public void saveName(String name) {
		handler.saveText("name", name);
	}

	/**
	 * False until setRememberPwdStatus(true) runs, because a missing key reads as false.
	 */
	public boolean isRememberPwd() {
		return handler.getBoolean(isRememberPwd);
	}

	public boolean isFirstOpen() {
		// Inverted storage: on a fresh install the key is missing and reads false, so this returns
		// true. setFirstOpen(false) stores true, and from then on this returns false.
		return !(handler.getBoolean(isFirstOpen));
	}

	public void setFirstOpen(boolean is) {
		// Stores the negation so it pairs with the inverted read above.
		handler.saveBoolean(isFirstOpen, !is);
	}

	public boolean isNeedRefreshService() {
		// Same inversion as isFirstOpen: refresh is reported as needed until
		// setNeedRefreshService(false) is called.
		return !(handler.getBoolean("needrefresh"));
	}

	public void setNeedRefreshService(boolean is) {
		handler.saveBoolean("needrefresh", !is);
	}

	public boolean isAutoLogin() {
		return handler.getBoolean(isAutoLogin);
	}

	public void setRememberPwdStatus(boolean status) {
		handler.saveBoolean(isRememberPwd, status);
	}

	public void setAutoLoginStatus(boolean status) {
		handler.saveBoolean(isAutoLogin, status);
	}

	public String getCid() {
		return handler.getString("cid");
	}

	public void saveCid(String cid) {
		handler.saveText("cid", cid);
	}

	public boolean isFirstRun() {
		// Key "firstrun" is shared with AppPerference.isFirstRun and uses the same inverted rule.
		return !(handler.getBoolean("firstrun"));
	}

	public void setFirstRun(boolean isFirstRun) {
		handler.saveBoolean("firstrun", !isFirstRun);
	}

	public boolean isCardPush() {
		return handler.getBoolean("cardpush");
	}

	public void setCardPush(boolean status) {
		handler.saveBoolean("cardpush", status);
	}

	public void setForMe(boolean status) {
		handler.saveBoolean("for", status);
	}

	public boolean getForMe() {
		return handler.getBoolean("for");
	}

	public void setClassMsg(String count) {
		// The count is kept as a string, so callers parse it themselves.
		handler.saveText("ClassMsg", count);
	}

	public String getClassMsg() {
		return handler.getString("ClassMsg");
	}

	public String getRoleName() {
		return handler.getString("roleName");
	}

	public String getRealName() {
		return handler.getString("realName");
	}

	public String getUserHeadUrl() {
		return handler.getString("userHeadUrl");
	}

	public String getClassName() {
		return handler.getString("className");
	}

	public String getClassUid() {
		return handler.getString("classUid");
	}

	public String getCompanyMemberUid() {
		return handler.getString("companyMemberUid");
	}

	public String getCompanyName() {
		return handler.getString("companyName");
	}

	public String getUserUid() {
		return handler.getString("userUid");
	}

	public String getUserName() {
		return handler.getString("userName");
	}

	public String getSex() {
		return handler.getString("sex");
	}

	public String getUserEmain() {
		return handler.getString("userEmain");
	}

	public String getUserPhone() {
		return handler.getString("userPhone");
	}

	public String getCardStatus() {
		return handler.getString("cardStatus");
	}

	public String getBirthday() {
		return handler.getString("birthday");
	}

	public String getStudentHead() {
		return handler.getString("studentHeadPath");
	}

	public void saveUsertInfo(UserEntity user) {
		// Writes fifteen keys, each with its own commit. A null user writes nothing. "userHeadUrl"
		// holds getMemberHeadPath and "userUid" holds getUserID.
		if (user != null) {
			handler.saveText("roleName", user.getRoleName());
			handler.saveText("userHeadUrl", user.getMemberHeadPath());
			handler.saveText("realName", user.getRealName());
			handler.saveText("className", user.getClassName());
			handler.saveText("classUid", user.getClassUid());
			handler.saveText("companyMemberUid", user.getCompanyMemberUid());
			handler.saveText("companyName", user.getCompanyName());
			handler.saveText("sex", user.getSex());
			handler.saveText("userUid", user.getUserID());
			handler.saveText("userName", user.getUserName());
			handler.saveText("userEmain", user.getUserEmail());
			handler.saveText("userPhone", user.getUserPhone());
			handler.saveText("cardStatus", user.getCardStatus());
			handler.saveText("birthday", user.getBirthday());
			handler.saveText("studentHeadPath", user.getStudentHeadPath());
		}
	}

	public UserEntity getUserInfo() {
		UserEntity user = null;
		try {
			// Rebuilds the user from the keys saveUsertInfo writes, in the constructor's argument
			// order. The two "" arguments have no stored key. A field never saved comes back null.
			// Any exception is printed and null is returned.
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
