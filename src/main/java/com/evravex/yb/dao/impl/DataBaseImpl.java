/*
 * Stores and reads local app data (search history, home-page search history, autocomplete text and
 * a single logged-in user record) through one shared DatabaseHelper opened on the database named
 * "nobel". Each method builds ContentValues or query arguments and passes them to the helper's
 * insert, query, delete or update, then returns its row id, row count or Cursor unchanged. The
 * user record is kept as one row: saveUserLoginInfo clears the table before inserting, getUser
 * reads it back into a UserEntity, and updataUserInfo changes only its non-null fields. Callers
 * that receive a Cursor own it and must close it.
 */
package com.evravex.yb.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evravex.yb.dao.DatabaseDao;
import com.evravex.yb.db.DatabaseHelper;
import com.evravex.yb.entity.UserEntity;

/**
 * 本地数据库 接口实现
 */
public class DataBaseImpl implements DatabaseDao {
	/**
	 * Shared helper; every method below goes through the single database handle it keeps open.
	 */
	private DatabaseHelper DBHelper = null;
	/**
	 * Set by getInstance, but the constructor is also public, so a direct new makes a second
	 * wrapper around the same shared helper.
	 */
	public static DataBaseImpl mInstance = null;
	private Context mContext = null;

	public DataBaseImpl(Context mContext) {
		super();
		this.mContext = mContext;
		// The name only applies if no helper exists yet; if one was already built under another
		// name, that one is returned and "nobel" is ignored.
		this.DBHelper = DatabaseHelper.getInstance("nobel", mContext);// 初始化数据库
	}

	/**
	 * Only the first call's context is kept; later calls return the existing instance whatever
	 * context they pass.
	 */
	public static synchronized DataBaseImpl getInstance(Context mContext) {
		if (mInstance == null) {
			mInstance = new DataBaseImpl(mContext);
		}

		return mInstance;
	}

	@Override
	public long insertHistory(String content) throws Exception {
		ContentValues contentValus = new ContentValues();
		contentValus.put(DatabaseHelper.history_content, content);
		// Returns the new row id, or -1 if SQLite rejects the insert; history_id is not set here,
		// so it stays null.
		return DBHelper.insert(DatabaseHelper.table_history, contentValus);
	}

	@Override
	public Cursor getHistoryList() throws Exception {
		// Returns all columns of all rows with no ordering, so row order is whatever SQLite
		// yields.
		return DBHelper
				.query(DatabaseHelper.table_history, null, null, null, null);
	}

	@Override
	public long delHistory(String content) throws Exception {
		String[] whereArgs = { content };

		// Removes every row whose content matches exactly, so duplicates go together; returns the
		// number of rows deleted, 0 when none match.
		return DBHelper.delete(DatabaseHelper.table_history, "history_content=?", whereArgs);
	}

	@Override
	public long insertMainHistory(String content) throws Exception {
		ContentValues contentValus = new ContentValues();
		contentValus.put(DatabaseHelper.main_history_content, content);
		return DBHelper.insert(DatabaseHelper.table_main_history, contentValus);
	}

	@Override
	public Cursor getMainHistoryList() throws Exception {
		// Sorted by the autoincrement id ascending, which is insertion order, so entries come back
		// oldest first.
		return DBHelper.query(DatabaseHelper.table_main_history, null, null, null,
				DatabaseHelper.main_history_id);
	}

	@Override
	public long delMainAllHistory() throws Exception {
		// Empties the whole table and returns how many rows were removed.
		return DBHelper.deleteAllData(DatabaseHelper.table_main_history);
	}

	@Override
	public long insertAutoText(String content) throws Exception {
		ContentValues contentValus = new ContentValues();
		contentValus.put(DatabaseHelper.autotext_content, content);
		return DBHelper.insert(DatabaseHelper.table_autotext, contentValus);
	}

	@Override
	public Cursor getAutoTextList() throws Exception {
		return DBHelper.query(DatabaseHelper.table_autotext, null, null, null, null);
	}

	@Override
	public Cursor getUserInfo() throws Exception {
		// After saveUserLoginInfo the table holds at most one row.
		return DBHelper.query(DatabaseHelper.table_user_info, null, null, null, null);
	}

	@Override
	public long saveUserLoginInfo(UserEntity user) throws Exception {
		// Stays 0 when the database is not open; otherwise it becomes the new row id, or -1 if the
		// insert fails.
		long result = 0;
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		
		if (db.isOpen()) {	
			// Clearing first keeps the table at one row; otherwise each login would add a row, and
			// getUser could return an earlier user.
			DBHelper.delete(DatabaseHelper.table_user_info, null, null);
			ContentValues cv = new ContentValues();	
			// The userEmail column is never set here, so it stays null in the saved row.
			cv.put(DatabaseHelper.info_user_sex, user.getSex());
			cv.put(DatabaseHelper.info_user_id, user.getUserID());
			cv.put(DatabaseHelper.info_user_name, user.getUserName());
			cv.put(DatabaseHelper.info_user_create_time,user.getUserCreateTime());
			cv.put(DatabaseHelper.info_user_phone, user.getUserPhone());
			cv.put(DatabaseHelper.info_user_pwd, user.getUserPwd());
			cv.put(DatabaseHelper.info_user_rolename, user.getRoleName());
			cv.put(DatabaseHelper.info_user_company_id,user.getCompanyMemberUid());
			cv.put(DatabaseHelper.info_user_class_id, user.getClassUid());
			cv.put(DatabaseHelper.info_user_class_name,user.getClassName());
			cv.put(DatabaseHelper.info_user_real_name,user.getRealName());
			cv.put(DatabaseHelper.info_user_head_img_path,user.getMemberHeadPath());
			cv.put(DatabaseHelper.info_user_companyName,user.getCompanyName());
			cv.put(DatabaseHelper.info_card_status,user.getCardStatus());
			cv.put(DatabaseHelper.info_user_studnet_head_path,user.getStudentHeadPath());
			
		
			result = DBHelper.insert(DatabaseHelper.table_user_info, cv);		
		}
		
		return result;
	}

	@Override
	public synchronized UserEntity getUser() {
		// A new UserEntity is returned even when the table is empty or the database is closed; its
		// fields are then left unset.
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		UserEntity user = new UserEntity();
		if (db.isOpen()) {
			Cursor cursor;

			cursor = db.rawQuery("select * from user_info", null);

			// Each row overwrites the same object, so with several rows the last one read wins.
			while (cursor.moveToNext()) {
				// Each column is found by name; a name missing from the table gives index -1.
				String info_user_sex = cursor.getString(cursor
						.getColumnIndex(DatabaseHelper.info_user_sex));
				String info_user_id = cursor.getString(cursor
						.getColumnIndex(DatabaseHelper.info_user_id));
				String info_user_name = cursor.getString(cursor
						.getColumnIndex(DatabaseHelper.info_user_name));
				String info_user_create_time = cursor
						.getString(cursor
								.getColumnIndex(DatabaseHelper.info_user_create_time));
				String info_user_phone = cursor.getString(cursor
						.getColumnIndex(DatabaseHelper.info_user_phone));
				String info_user_pwd = cursor.getString(cursor
						.getColumnIndex(DatabaseHelper.info_user_pwd));
				String info_user_rolename = cursor.getString(cursor
						.getColumnIndex(DatabaseHelper.info_user_rolename));
				String info_user_company_id = cursor.getString(cursor
						.getColumnIndex(DatabaseHelper.info_user_company_id));
				String info_user_class_id = cursor.getString(cursor
						.getColumnIndex(DatabaseHelper.info_user_class_id));
				String info_user_class_name = cursor
						.getString(cursor
								.getColumnIndex(DatabaseHelper.info_user_class_name));
				String info_user_real_name = cursor
						.getString(cursor
								.getColumnIndex(DatabaseHelper.info_user_real_name));		
				String info_user_head_img_path = cursor
						.getString(cursor
								.getColumnIndex(DatabaseHelper.info_user_head_img_path));
				String info_user_companyName = cursor
						.getString(cursor
								.getColumnIndex(DatabaseHelper.info_user_companyName));
				String info_card_status =  cursor
						.getString(cursor
								.getColumnIndex(DatabaseHelper.info_card_status));
				String info_user_student_head_path = 	 cursor
						.getString(cursor
								.getColumnIndex(DatabaseHelper.info_user_studnet_head_path));
				 			
				user.setSex(info_user_sex);
				user.setUserID(info_user_id);
				user.setUserName(info_user_name);
				user.setUserCreateTime(info_user_create_time);
				user.setUserPhone(info_user_phone);
				user.setUserPwd(info_user_pwd);
				user.setRoleName(info_user_rolename);
				user.setCompanyMemberUid(info_user_company_id);
				user.setClassUid(info_user_class_id);
				user.setClassName(info_user_class_name);
				user.setRealName(info_user_real_name);
				user.setMemberHeadPath(info_user_head_img_path);
				user.setCompanyName(info_user_companyName);
				user.setCardStatus(info_card_status);
				user.setStudentHeadPath(info_user_student_head_path);

			}
			// Closed here because this Cursor never leaves the method.
			cursor.close();

		}
		return  user;
	}

	@Override
	public long updataUserInfo(UserEntity user) throws Exception {
		  ContentValues values = new ContentValues();  		  
		 // Only non-null fields are written, so a partial UserEntity changes just those columns
		 // and leaves the rest as saved.
		 if(user.getClassUid() != null){		
			 values.put(DatabaseHelper.info_user_class_id, user.getClassUid());
		 }
		 if(user.getCompanyMemberUid() != null){
			 values.put(DatabaseHelper.info_user_company_id, user.getCompanyMemberUid());
		 }
		 if(user.getRealName() != null){
			 values.put(DatabaseHelper.info_user_real_name, user.getRealName());	
		 }	
	
		 if(user.getMemberHeadPath() != null){
			 values.put(DatabaseHelper.info_user_head_img_path, user.getMemberHeadPath());
		 }
		 
		 if(user.getStudentHeadPath() != null){
			 values.put(DatabaseHelper.info_user_studnet_head_path, user.getStudentHeadPath());
		 }
		// A null where clause updates every row, which is the single saved user, and the count of
		// changed rows is returned. If all five checked fields are null, values is empty and
		// SQLiteDatabase.update throws IllegalArgumentException.
		return DBHelper.update(DatabaseHelper.table_user_info, values, null, null);

	}

}
