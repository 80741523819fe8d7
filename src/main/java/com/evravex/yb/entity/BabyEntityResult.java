/*
 * Getter-only holder; nothing in this class assigns its fields, and Serializable lets it be passed
 * with Java serialization.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of GetBabyInfo: code, result text and the BabyEntity list in message.
 */
public class BabyEntityResult implements Serializable {
	/**
	 * Fixed so stored copies stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<BabyEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<BabyEntity> getMessage() {
		return message;
	}
}
