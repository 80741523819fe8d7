package com.evravex.yb.dao;

import org.json.JSONArray;

/**
 * Each call throws on failure and returns a raw JSON array for the caller to parse.
 */
public interface InternetDao {
	 /**
     * 描述：请求登陆
     *
     * @param userName
     * @param password
     */
    public JSONArray userLogin(String userName,String password) throws Exception;
    /**
     * 描述：获取轮番资源列表
     *
     * @param classes_Id     班级classes_Id
     * @throws Exception
     */
    public JSONArray getBinner(String classes_Id) throws Exception;
}
