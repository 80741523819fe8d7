/*
 * Holds process-wide state (login flag, current user, live activities) and sets up the image
 * loader once when the process starts. Activities register through addActivity, and exit later
 * finishes all of them in one pass.
 */
package com.evravex.yb.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evravex.yb.entity.UserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用：登录状态、当前用户、已打开的页面（退出时一起关闭），启动时初始化图片加载
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/** 是否已登录 */
	public static boolean isLogin = false;

	private static UserEntity user;

	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * Null until onCreate has run, since that is the only place instance is assigned.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must run before any ImageLoader.getInstance() display call elsewhere, which is why it
		// sits in the application's onCreate.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static void setLogin(boolean login) {
		isLogin = login;
	}

	public static void setUser(UserEntity userEntity) {
		user = userEntity;
	}

	/** 记录打开的页面 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 退出应用：关闭所有打开的页面 */
	public void exit(Context context) {
		// Activities already finishing are skipped so finish is not called twice.
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Drops the references so the finished activities are not held by the application.
		activityList.clear();
	}
}
