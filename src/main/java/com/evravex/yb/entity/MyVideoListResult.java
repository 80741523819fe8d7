/*
 * Wraps the watched video reply. code and result accompany message, a list of MyVideoList items,
 * and with no setters only reply parsing fills them.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of the watched video list: code, result text and the courses in message.
 */
public class MyVideoListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<MyVideoList> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<MyVideoList> getMessage() {
		return message;
	}
}
