/*
 * Wraps a recommended course list reply. message holds CoursesRecomListEntity items beside code
 * and result, all read-only after parsing.
 */
package com.evravex.yb.main.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of the recommended course lists: code, result text and the courses in message.
 */
public class CoursesRecomListEntityResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<CoursesRecomListEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<CoursesRecomListEntity> getMessage() {
		return message;
	}
}
