/*
 * Getter-only holder; its fields are never set by this class, and Serializable lets it travel with
 * Java serialization.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of the join-class query: code, result text and the applications in message.
 */
public class JoinClassStatusEntityResult implements Serializable {
	/**
	 * Fixed so stored copies keep matching.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<JoinClassStatusEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<JoinClassStatusEntity> getMessage() {
		return message;
	}
}
