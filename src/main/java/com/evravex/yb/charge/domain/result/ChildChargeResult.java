/*
 * Getter-only holder; its fields are never set by code in this class, and Serializable lets it go
 * through Java serialization.
 */
package com.evravex.yb.charge.domain.result;

import java.io.Serializable;
import java.util.List;
import com.evravex.yb.charge.domain.ChildCharge;

/**
 * Server reply of GetPaymentMonthInfoList: code, result text and the month's payments in message.
 */
public class ChildChargeResult implements Serializable {
	/**
	 * Fixed so serialized copies stay compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<ChildCharge> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<ChildCharge> getMessage() {
		return message;
	}
}
