/*
 * Holds one class-join application as plain String properties that are set and read through
 * getters and setters. JoinClassStatusActivity reads the company and class names to show the
 * application and the class uid to cancel it.
 */
package com.evravex.yb.entity;

public class JoinClassStatusEntity {
	private String Message_Uid;
	private String Message_Content;
	/**
	 * Shown after the company name, separated by a tab, in the activity's status text.
	 */
	private String Message_ClassName;
	private String Message_CompanyName;
	/**
	 * Passed as the argument to the cancel request when the user taps the cancel button.
	 */
	private String Message_ClassUid;
	private String Message_Status;
	public String getMessage_Uid() {
		return Message_Uid;
	}
	public void setMessage_Uid(String message_Uid) {
		Message_Uid = message_Uid;
	}
	public String getMessage_Content() {
		return Message_Content;
	}
	public void setMessage_Content(String message_Content) {
		Message_Content = message_Content;
	}
	public String getMessage_ClassName() {
		return Message_ClassName;
	}
	public void setMessage_ClassName(String message_ClassName) {
		Message_ClassName = message_ClassName;
	}
	public String getMessage_CompanyName() {
		return Message_CompanyName;
	}
	public void setMessage_CompanyName(String message_CompanyName) {
		Message_CompanyName = message_CompanyName;
	}
	public String getMessage_ClassUid() {
		return Message_ClassUid;
	}
	public void setMessage_ClassUid(String message_ClassUid) {
		Message_ClassUid = message_ClassUid;
	}
	public String getMessage_Status() {
		return Message_Status;
	}
	public void setMessage_Status(String message_Status) {
		Message_Status = message_Status;
	}
	
}
