/*
 * Getter-only holder; no code in this class sets its fields, and Serializable lets it go through
 * Java serialization.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of GetStudentGrowList: code, result text and the growth records in message.
 */
public class HightEntityResult implements Serializable {
	/**
	 * Fixed so serialized copies stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<HightRecordEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<HightRecordEntity> getMessage() {
		return message;
	}
}
