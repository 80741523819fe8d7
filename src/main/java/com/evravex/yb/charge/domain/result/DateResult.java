/*
 * Getter-only holder; no code here assigns its fields, and Serializable lets it travel through
 * Java serialization.
 */
package com.evravex.yb.charge.domain.result;

import java.io.Serializable;
import java.util.List;
import com.evravex.yb.charge.domain.Date;

/**
 * Server reply of GetPaymentMonthList: code, result text and the paid months in message.
 */
public class DateResult implements Serializable {
	/**
	 * Fixed so stored copies keep matching while fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<Date> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<Date> getMessage() {
		return message;
	}
}
