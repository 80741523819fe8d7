/*
 * Holds one company record as eight strings: id, name, address, province, city and area ids, the
 * member id and a creation date. It has only the default constructor, so fields are null until
 * their setters run, and it is Serializable.
 */
package com.evravex.yb.entity;

import java.io.Serializable;

public class CompanyEntity implements Serializable {
	/**
	 * 园所查询实体类
	 */
	private static final long serialVersionUID = 1L;
	private String Company_Uid;	
	private String Company_Name;	 
	private String Company_Adrees; 
	/**
	 * Location is kept as three separate string ids (province, city and area), and nothing here
	 * checks that they belong together.
	 */
	private String Company_PronviceUid;	
	private String Company_CityUid;
	private String Company_AreaUid;
	private String Company_MemberUid;	
	private String Company_CreatDate;
	public String getCompany_Uid() {
		return Company_Uid;
	}
	public void setCompany_Uid(String company_Uid) {
		Company_Uid = company_Uid;
	}
	public String getCompany_Name() {
		return Company_Name;
	}
	public void setCompany_Name(String company_Name) {
		Company_Name = company_Name;
	}
	public String getCompany_Adrees() {
		return Company_Adrees;
	}
	public void setCompany_Adrees(String company_Adrees) {
		Company_Adrees = company_Adrees;
	}
	public String getCompany_PronviceUid() {
		return Company_PronviceUid;
	}
	public void setCompany_PronviceUid(String company_PronviceUid) {
		Company_PronviceUid = company_PronviceUid;
	}
	public String getCompany_CityUid() {
		return Company_CityUid;
	}
	public void setCompany_CityUid(String company_CityUid) {
		Company_CityUid = company_CityUid;
	}
	public String getCompany_AreaUid() {
		return Company_AreaUid;
	}
	public void setCompany_AreaUid(String company_AreaUid) {
		Company_AreaUid = company_AreaUid;
	}
	public String getCompany_MemberUid() {
		return Company_MemberUid;
	}
	public void setCompany_MemberUid(String company_MemberUid) {
		Company_MemberUid = company_MemberUid;
	}
	public String getCompany_CreatDate() {
		return Company_CreatDate;
	}
	public void setCompany_CreatDate(String company_CreatDate) {
		Company_CreatDate = company_CreatDate;
	}
	

}
