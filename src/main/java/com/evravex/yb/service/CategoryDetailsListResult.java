/*
 * Holds a service result envelope: an integer code, a result string and a list of course records,
 * each record a plain holder of string fields. Both classes are Serializable, and no setter checks
 * or converts its value, so whatever a caller or deserializer stores is read back unchanged.
 */
package com.evravex.yb.service;

import java.io.Serializable;
import java.util.List;

/**
 * Fields start unset: code is 0, and result and message are null until their setters run.
 */
public class CategoryDetailsListResult implements Serializable{
	/**
	 * 类目列表结果实体类(二级类目)
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	/**
	 * setMessage stores the list reference it is given and accepts null, so later changes to that
	 * list show through getMessage.
	 */
	private List<CategoryDatailsList> message;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public List<CategoryDatailsList> getMessage() {
		return message;
	}
	public void setMessage(List<CategoryDatailsList> message) {
		this.message = message;
	}
	/**
	 * Static accessor for the fixed serialization version; keep it at 1 only while the field set
	 * stays compatible with data already serialized.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	/**
	 * Non-static inner class, so every instance keeps a reference to an enclosing
	 * CategoryDetailsListResult and can only be created through one; that outer object is
	 * serialized along with it. Every course attribute, including count, price, status and
	 * creation date, is kept as a String, so any numeric or date handling is left to the code that
	 * reads it.
	 */
	public class CategoryDatailsList implements Serializable{

		/**
		 * 类目列表结果实体类(课程的具体信息)
		 */
		private String Courses_Uid;
		private String Courses_Status;
		private String Courses_Name;
		private String Courses_Content;
		private String Courses_Count;
		private String Courses_Price;
		private String Courses_MemberUid;
		private String Courses_CreatDate;
		private String Courses_Apply;
		private String Courses_Position;
		private String Courses_Type_Uid;
		private String Courses_Pic;
		private String Courses_Teacher_Uid;
		private String Courses_Url;
		private String Courses_Company;
		public String getCourses_Uid() {
			return Courses_Uid;
		}
		public void setCourses_Uid(String courses_Uid) {
			Courses_Uid = courses_Uid;
		}
		public String getCourses_Name() {
			return Courses_Name;
		}
		public void setCourses_Name(String courses_Name) {
			Courses_Name = courses_Name;
		}

		public String getCourses_Content() {
			return Courses_Content;
		}

		public void setCourses_Content(String courses_Content) {
			Courses_Content = courses_Content;
		}

		public String getCourses_Count() {
			return Courses_Count;
		}
		public void setCourses_Count(String courses_Count) {
			Courses_Count = courses_Count;
		}
		public String getCourses_Price() {
			return Courses_Price;
		}
		public void setCourses_Price(String courses_Price) {
			Courses_Price = courses_Price;
		}
		public String getCourses_MemberUid() {
			return Courses_MemberUid;
		}
		public void setCourses_MemberUid(String courses_MemberUid) {
			Courses_MemberUid = courses_MemberUid;
		}
		public String getCourses_CreatDate() {
			return Courses_CreatDate;
		}
		public void setCourses_CreatDate(String courses_CreatDate) {
			Courses_CreatDate = courses_CreatDate;
		}
		public String getCourses_Apply() {
			return Courses_Apply;
		}
		public void setCourses_Apply(String courses_Apply) {
			Courses_Apply = courses_Apply;
		}
		public String getCourses_Status() {
			return Courses_Status;
		}
		public void setCourses_Status(String courses_Status) {
			Courses_Status = courses_Status;
		}
		public String getCourses_Position() {
			return Courses_Position;
		}
		public void setCourses_Position(String courses_Position) {
			Courses_Position = courses_Position;
		}
		public String getCourses_Type_Uid() {
			return Courses_Type_Uid;
		}
		public void setCourses_Type_Uid(String courses_Type_Uid) {
			Courses_Type_Uid = courses_Type_Uid;
		}
		public String getCourses_Teacher_Uid() {
			return Courses_Teacher_Uid;
		}
		public void setCourses_Teacher_Uid(String courses_Teacher_Uid) {
			Courses_Teacher_Uid = courses_Teacher_Uid;
		}
		public String getCourses_Pic() {
			return Courses_Pic;
		}
		public void setCourses_Pic(String courses_Pic) {
			Courses_Pic = courses_Pic;
		}
		public String getCourses_Company() {
			return Courses_Company;
		}
		public void setCourses_Company(String courses_Company) {
			Courses_Company = courses_Company;
		}
		public String getCourses_Url() {
			return Courses_Url;
		}
		public void setCourses_Url(String courses_Url) {
			Courses_Url = courses_Url;
		}
		
		
	}


}
