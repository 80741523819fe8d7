/*
 * Gives screens search history, home-page search history, autocomplete text and the stored user,
 * all through the single DatabaseDao returned by DataBaseImpl.getInstance. Writes pass straight to
 * the DAO and return its result. Reads copy every Cursor row into a list and then remove
 * duplicates: the two history readers walk the rows from last to first and keep five distinct
 * values, while getAutoText keeps distinct values in cursor order.
 */
package com.evravex.yb.service;

import android.content.Context;
import android.database.Cursor;

import com.evravex.yb.dao.DatabaseDao;
import com.evravex.yb.dao.impl.DataBaseImpl;
import com.evravex.yb.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：逻辑判断服务
 */
public class DataBaseService {

	/**
	 * The shared instance from DataBaseImpl.getInstance; every method here goes through it, and
	 * none adds its own locking.
	 */
	private DatabaseDao handler;

	/**
	 * 类描述：构造方法,用于获得DatabaseDao实例化对象
	 */
	public DataBaseService(Context mContext) {
		handler = DataBaseImpl.getInstance(mContext);
	}

	public long insertSearchContent(String content) throws Exception {
		return handler.insertHistory(content);
	}

	public List<String> getSearchHistory() throws Exception {

		// 获得数据库的指针
		Cursor c;
		// 历史记录列表
		List<String> list = new ArrayList<String>();
		List<String> realList = new ArrayList<String>();
		try {
			// If the query or a row read throws, the exception is printed and swallowed, so the
			// caller gets whatever rows were read before the failure, or an empty list.
			c = handler.getHistoryList();
			while (c.moveToNext()) {
				list.add(c.getString(c.getColumnIndex("history_content")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 控制list数量
		int count = 0;
		// Walks from the last row back and skips values already kept. count grows for every new
		// distinct value but only the first five are added. For example, rows [A, B, A, C] give
		// [C, A, B].
		for (int i = list.size()-1; i >= 0; i--) {
			if (!realList.contains(list.get(i))) {
				if (count < 5) {
					realList.add(list.get(i));
				}
				count++;
			}
		}
		return realList;
	}

	public long delHistoryByTitle(String title) throws Exception {
		return handler.delHistory(title);
	}

	public long insertMainSearchContent(String content) throws Exception {
		return handler.insertMainHistory(content);
	}

	/** 首页搜索历史：最新的在前，去重，最多 5 条 */
	public List<String> getMainSearchHistory() throws Exception {
		List<String> list = new ArrayList<String>();
		List<String> realList = new ArrayList<String>();
		// Unlike getSearchHistory, a failing query propagates to the caller, and finally closes
		// the cursor even if reading a row throws.
		Cursor c = handler.getMainHistoryList();
		try {
			while (c.moveToNext()) {
				list.add(c.getString(c.getColumnIndex("main_history_content")));
			}
		} finally {
			c.close();
		}
		// Stops as soon as five distinct values are held, so with rows [A, B, C, D, E, F, G] it
		// returns [G, F, E, D, C] without reading A or B.
		for (int i = list.size() - 1; i >= 0 && realList.size() < 5; i--) {
			if (!realList.contains(list.get(i))) {
				realList.add(list.get(i));
			}
		}
		return realList;
	}

	public long delMainAllHistory() throws Exception {
		return handler.delMainAllHistory();
	}

	public long insertAutoTextContent(String content) throws Exception {
		return handler.insertAutoText(content);
	}

	public String[] getAutoText() throws Exception {
		// 获得数据库的指针
		Cursor c;
		// 自动提示记录列表
		List<String> list = new ArrayList<String>();
		List<String> realList = new ArrayList<String>();
		try {
			c = handler.getAutoTextList();
			while (c.moveToNext()) {
				list.add(c.getString(c.getColumnIndex("autotext_content")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String[] autoText = null;

		// Returns null, not an empty array, when there were no rows or the query failed. Otherwise
		// it returns distinct values in first-seen order, so rows [x, y, x] give {x, y}.
		if (list != null & list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (!realList.contains(list.get(i))) {
					realList.add(list.get(i));
				}
			}
			autoText = new String[realList.size()];
			for (int i = 0; i < autoText.length; i++) {
				autoText[i] = realList.get(i);
			}
			return autoText;
		}

		return autoText;
	}

	public boolean saveUserInfo(UserEntity user) throws Exception {
		boolean flag = false;
		if (user != null) {
			// True only when the DAO reports exactly 1; a null user or any other count gives
			// false.
			if (handler.saveUserLoginInfo(user) == 1) {
				flag = true;
			}
		}
		return flag;
	}

	public UserEntity getUser() {
		return handler.getUser();
	}

	public void updataUsserInfo(UserEntity entity) throws Exception {
		if (entity != null) {
			// A null entity is ignored, and the DAO's result is only printed, never returned.
			System.out.println("用户数据更新：" + handler.updataUserInfo(entity));
		}

	}

}
