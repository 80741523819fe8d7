/*
 * Getter-only holder; nothing here assigns its fields, and Serializable lets it be passed with
 * Java serialization.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of JoinClass: code, result text and the joined class in message.
 */
public class JoinClassEntityResult implements Serializable {
	/**
	 * Fixed so serialized copies stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<JoinClassEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<JoinClassEntity> getMessage() {
		return message;
	}
}
