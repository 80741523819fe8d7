/*
 * Getter-only holder; the shown code never sets its fields, and being Serializable it can be
 * stored or passed with Java serialization.
 */
package com.evravex.yb.charge.domain.result;

import java.io.Serializable;
import java.util.List;
import com.evravex.yb.charge.domain.ChargeDetails;

/**
 * Server reply of GetPaymentInfo: code, result text and the item details in message.
 */
public class ChargeDetailsResult implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<ChargeDetails> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<ChargeDetails> getMessage() {
		return message;
	}
}
