/*
 * Getter-only holder; nothing here sets its fields, and Serializable lets it be passed between
 * components with Java serialization.
 */
package com.evravex.yb.charge.domain.result;

import java.io.Serializable;
import java.util.List;
import com.evravex.yb.charge.domain.Charge;

/**
 * Server reply of GetNoPaymentList: code, result text and the unpaid items in message.
 */
public class ChargeResult implements Serializable {
	/**
	 * Fixed so serialized copies keep matching while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<Charge> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<Charge> getMessage() {
		return message;
	}
}
