package com.evravex.yb.dao;

import android.database.Cursor;

import com.evravex.yb.entity.UserEntity;

/**
 * Local storage operations. Methods that return a Cursor hand it to the caller, who must close it
 * once the rows are read.
 */
public interface DatabaseDao {

	/**
	 * 描述：保存登录成功的帐号到UserTable
	 * 
	 * @param user
	 * @throws Exception
	 */
	public long saveUserLoginInfo(UserEntity user) throws Exception ;

	/**
	 * 描述：获取用户信息
	 */
	public UserEntity getUser();

    /**
     * 描述：获取历史搜索记录
     * 
     * @throws Exception
     */
    public Cursor getHistoryList() throws Exception;
    
    /**
     * 描述：保存搜索记录到数据库
     * 
     * @param content
     * @throws Exception
     */
    public long insertHistory(String content) throws Exception;

    /**
     * 描述：删除历史搜索记录
     * 
     * @param content
     * @throws Exception
     */
    public long delHistory(String content) throws Exception;
    
    /**
     * 描述：获取首页搜索历史记录
     * 
     * @throws Exception
     */
    public Cursor getMainHistoryList() throws Exception;
    
    /**
     * 描述：保存首页搜索记录到数据库
     * 
     * @param content
     * @throws Exception
     */
    public long insertMainHistory(String content) throws Exception;

    /**
     * 描述：删除全部首页搜索记录
     * 
     * @throws Exception
     */
    public long delMainAllHistory() throws Exception;
    
    /**
     * 描述：获取用户信息
     * 
     * @throws Exception
     */
    public Cursor getUserInfo() throws Exception;
    
    /**
     * 描述：更新个人信息
     * 
     * @throws Exception
     */
    public long updataUserInfo(UserEntity user) throws Exception;
 
    /**
     * 描述：获取自动语库列表
     * 
     * @throws Exception
     */
    public Cursor getAutoTextList() throws Exception;
    
    /**
     * 描述：保存自动语库到数据库
     * 
     * @param content
     * @throws Exception
     */
    public long insertAutoText(String content) throws Exception;

}
