/*
 * Wraps one GetHealthAndCardList reply. A caller reads code and result alongside message, a list
 * of MorningCheckEntity rows, and week, which is text rather than a number. It has getters only.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of GetHealthAndCardList: code, result text, the check records in message and the week offset they belong to.
 */
public class MorningCheckEntityResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<MorningCheckEntity> message;
	private String week;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<MorningCheckEntity> getMessage() {
		return message;
	}
	public String getWeek() {
		return week;
	}
}
