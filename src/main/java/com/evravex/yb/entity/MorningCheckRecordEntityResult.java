/*
 * Wraps one StatisticsHealthAndCard reply. message holds MorningCheckRecordEntity rows, each
 * covering one month of one type, and there are no setters, so only reply parsing fills it.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of StatisticsHealthAndCard: code, result text and the monthly statistics in message.
 */
public class MorningCheckRecordEntityResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<MorningCheckRecordEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<MorningCheckRecordEntity> getMessage() {
		return message;
	}
}
