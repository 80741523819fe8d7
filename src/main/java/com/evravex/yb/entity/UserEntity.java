/*
 * Mutable snapshot of the logged-in member that login, saved preferences and the local user table
 * all map into, and that screens later read back. It can be built empty and filled field by field
 * through setters, or built at once through the full constructor, which takes all seventeen values
 * in declaration order. Every field is a String, including cardStatus and birthday, and the class
 * attaches no meaning to any of their values.
 */
package com.evravex.yb.entity;

/**
 * The logged-in member as the app keeps it: filled from the login reply, the preferences or the
 * local user table (not by Gson).
 */
public class UserEntity {
	private String sex;
	private String userID;
	private String userName;
	private String userEmail;
	private String userCreateTime;
	private String userPhone;
	private String userPwd;
	private String roleName;
	private String companyMemberUid;
	private String classUid;
	private String className;
	private String realName;
	private String memberHeadPath;
	private String companyName;
	private String cardStatus;
	private String birthday;
	private String studentHeadPath;

	/**
	 * Leaves every field null. userEmail and birthday have no setters, so on this path they stay
	 * null for the object's whole life.
	 */
	public UserEntity() {
	}
	/**
	 * Arguments are positional and all String, so swapping two of them still compiles. Keep call
	 * sites in field order, sex first and studentHeadPath last, because this is the only place
	 * where userEmail and birthday can receive a value.
	 */
	public UserEntity(String sex, String userID, String userName,
			String userEmail, String userCreateTime, String userPhone,
			String userPwd, String roleName, String companyMemberUid,
			String classUid, String className, String realName,
			String memberHeadPath, String companyName, String cardStatus,
			String birthday, String studentHeadPath) {
		this.sex = sex;
		this.userID = userID;
		this.userName = userName;
		this.userEmail = userEmail;
		this.userCreateTime = userCreateTime;
		this.userPhone = userPhone;
		this.userPwd = userPwd;
		this.roleName = roleName;
		this.companyMemberUid = companyMemberUid;
		this.classUid = classUid;
		this.className = className;
		this.realName = realName;
		this.memberHeadPath = memberHeadPath;
		this.companyName = companyName;
		this.cardStatus = cardStatus;
		this.birthday = birthday;
		this.studentHeadPath = studentHeadPath;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public String getUserCreateTime() {
		return userCreateTime;
	}
	public void setUserCreateTime(String userCreateTime) {
		this.userCreateTime = userCreateTime;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public String getUserPwd() {
		return userPwd;
	}
	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public String getCompanyMemberUid() {
		return companyMemberUid;
	}
	public void setCompanyMemberUid(String companyMemberUid) {
		this.companyMemberUid = companyMemberUid;
	}
	public String getClassUid() {
		return classUid;
	}
	public void setClassUid(String classUid) {
		this.classUid = classUid;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getMemberHeadPath() {
		return memberHeadPath;
	}
	public void setMemberHeadPath(String memberHeadPath) {
		this.memberHeadPath = memberHeadPath;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCardStatus() {
		return cardStatus;
	}
	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}
	public String getBirthday() {
		return birthday;
	}
	/**
	 * Independent of memberHeadPath: the two head paths are stored separately and neither falls
	 * back to the other.
	 */
	public String getStudentHeadPath() {
		return studentHeadPath;
	}
	public void setStudentHeadPath(String studentHeadPath) {
		this.studentHeadPath = studentHeadPath;
	}
}
