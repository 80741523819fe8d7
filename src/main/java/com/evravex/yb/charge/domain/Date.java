/*
 * Getter-only holder; the bill adapter prints timeDate as a group heading.
 */
package com.evravex.yb.charge.domain;

/**
 * One paid month of GetPaymentMonthList; timeDate is "yyyy-MM".
 */
public class Date {
	private String timeDate;

	public String getTimeDate() {
		return timeDate;
	}
}
