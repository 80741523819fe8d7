/*
 * Wraps a subject's course list reply. message holds SubjectCoursesEntity items beside code and
 * result, all read-only after parsing.
 */
package com.evravex.yb.main.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of a subject's course list: code, result text and the courses in message.
 */
public class SubjectCoursesEntityResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<SubjectCoursesEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<SubjectCoursesEntity> getMessage() {
		return message;
	}
}
