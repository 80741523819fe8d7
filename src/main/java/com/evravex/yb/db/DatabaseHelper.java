/*
 * Opens one SQLite file named by the first getInstance call plus ".db" and makes sure its four
 * tables exist every time a helper is built. The constructor opens a writable handle, caches it in
 * db, then runs CREATE TABLE IF NOT EXISTS for search history, home-page search history,
 * autocomplete text and user info. onCreate and onUpgrade do nothing, so the schema lives entirely
 * in those create methods. insert, query, delete, update and deleteAllData pass their arguments
 * straight to the cached handle.
 */
package com.evravex.yb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

//数据库创建类                                                        
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper mInstance = null;
	/**
	 * Static so the constructor can read it in its super call. Only the getInstance call that
	 * creates the helper sets it, and a direct constructor call uses whatever value is current.
	 */
	private static String DatabaseName = "defaultName";
	/**
	 * onUpgrade is empty, so raising this number changes no existing table; the constructor only
	 * creates tables that are missing entirely.
	 */
	private static final int version = 102; // 数据库版本

	public static final String history_id = "history_id"; // 搜索
	public static final String history_content = "history_content";
	public static final String table_history = "table_history";
	
	public static final String main_history_id = "main_history_id"; // 首页搜索
	public static final String main_history_content = "main_history_content";
	public static final String table_main_history = "table_main_history";
	
	public static final String autotext_id = "autotext_id"; //自动补全
	public static final String autotext_content = "autotext_content";
	public static final String table_autotext = "table_auto";
	
	public static final String player_id = "player_id"; //播放
	public static final String player_name = "player_name";
	public static final String player_image = "player_image";
	public static final String player_owner = "player_owner";
	public static final String player_date = "player_date";
	public static final String player_status = "player_status";
	public static final String table_player_info = "table_player_info";
	
	public static final String table_user_info = "user_info"; //用户登录信息
	public static final String info_user_sex = "userSex";
	public static final String info_user_id = "userID";
	public static final String info_user_name = "userName";
	public static final String info_user_email = "userEmail";
	public static final String info_user_create_time = "userCreateTime";
	public static final String info_user_phone = "userPhone";
	public static final String info_user_pwd = "userPwd";
	public static final String info_user_rolename = "roleName";
	public static final String info_user_company_id = "CompanyMemberUid";
	public static final String info_user_class_id = "classUid";
	public static final String info_user_class_name = "className";
	public static final String info_user_real_name = "realName";
	public static final String info_user_head_img_path = "memberHeadPath";
	public static final String info_user_companyName = "companyName";
	public static final String info_card_status = "userCardStatus";
	public static final String info_user_studnet_head_path = "studentHeadPath";

	
	/**
	 * Cached writable handle shared by every helper method; set once in the constructor and
	 * returned by the getWritableDatabase override.
	 */
	public SQLiteDatabase db;

	public static synchronized DatabaseHelper getInstance(String DBName,
			Context context) {
		// The name applies only on first creation. Later calls return the existing helper even
		// when they pass a different name, until setNull or closeDB clears mInstance.
		if (mInstance == null) {
			DatabaseName = DBName;
			mInstance = new DatabaseHelper(context);
		}
		return mInstance;
	}

	public static void setNull() {                                            
		mInstance = null;
	}

	public DatabaseHelper(Context context) throws SQLiteException {
		super(context, DatabaseName + ".db", null, version);
		// this.db is still null here, so the override falls through to SQLiteOpenHelper, which
		// creates or opens the file; the create calls below need this handle.
		db = getWritableDatabase();
		System.out.println("创建了" + DatabaseName + ".db");

		createSearchHistoryInfo(); // 创建搜索历史记录标
		createMainSearchHistoryInfo(); // 创建首页搜索历史记录表
		createAutoTextInfo(); //创建自动补全信息来存储
		createUserInfo(); //创建用户登录信息
		
	}


	@Override
	public SQLiteDatabase getWritableDatabase() {
		// Returning the cached handle makes every caller share one connection instead of asking
		// SQLiteOpenHelper again.
		return this.db != null ? this.db : super.getWritableDatabase();
	}

	public void createPlayerHistory() {
	}
	// 创建搜索历史记录表
	public void createSearchHistoryInfo() {

		// history_id is a plain VARCHAR with no key, so rows inserted with content only leave it
		// null, and duplicate contents are kept.
		String createHistory = "CREATE TABLE IF NOT EXISTS " + table_history
				+ "(" + history_id + " VARCHAR," + history_content
				+ " VARCHAR)";
		db.execSQL(createHistory);
	}
	
	// 创建首页搜索历史记录表
	public void createMainSearchHistoryInfo() {

		String createHistory = "CREATE TABLE IF NOT EXISTS " + table_main_history
				+ "(" + main_history_id + " INTEGER PRIMARY KEY AUTOINCREMENT," + main_history_content
				+ " VARCHAR)";
		db.execSQL(createHistory);
	}
	
	// 创建自动补全来存储表
		public void createAutoTextInfo() {

			String createHistory = "CREATE TABLE IF NOT EXISTS " + table_autotext
					+ "(" + autotext_id + " VARCHAR," + autotext_content
					+ " VARCHAR)";
			db.execSQL(createHistory);
		}
	// 创建用户登录信息来存储表
		public void createUserInfo() {

			String createHistory = "CREATE TABLE IF NOT EXISTS " + table_user_info
					+ "(" + info_user_sex + " VARCHAR, " + info_user_id + " VARCHAR, " 
					+ info_user_name + " VARCHAR, " + info_user_email + " VARCHAR, "
					+ info_user_create_time + " VARCHAR, " + info_user_phone + " VARCHAR, "
					+ info_user_pwd + " VARCHAR, " + info_user_rolename + " VARCHAR, "
					+ info_user_company_id + " VARCHAR, " + info_user_class_id + " VARCHAR, "
					+ info_user_class_name + " VARCHAR, " + info_user_head_img_path + " VARCHAR, "
					+ info_user_real_name+ " VARCHAR, " + info_user_companyName + " VARCHAR, " 
					+ info_card_status + " VARCHAR, " + info_user_studnet_head_path + " VARCHAR)";
			db.execSQL(createHistory);
		}
		
		
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long insert(String table, ContentValues value) {
		return db.insert(table, null, value);
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		Log.i("************", "this is query");

		// No groupBy or having. A null columns array returns all columns, and a null orderBy
		// leaves the order to SQLite.
		return db.query(table, columns, selection, selectionArgs, null, null,
				orderBy);
	}

	public long delete(String table, String whereclause, String[] whereStr) {
		// A null where clause removes every row; the number of deleted rows is returned.
		return db.delete(table, whereclause, whereStr);
	}

	public long update(String table, ContentValues values, String whereclause,
			String[] args) {

		return db.update(table, values, whereclause, args);
	}

	
	public long deleteAllData(String tablename) {
		return db.delete(tablename, null, null);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	public void closeDB() {
		if (null != mInstance) {
			try {
				// This returns the cached db handle, so closing it ends the connection the other
				// methods use; clearing mInstance lets the next getInstance build a new helper.
				SQLiteDatabase sdb = mInstance.getWritableDatabase();
				sdb.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mInstance = null;
		}
	}

	

}
