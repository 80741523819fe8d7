/*
 * Wraps the first part of ModeStudentGrow. message is typed as a list of GrowthTxtData even though
 * it carries the latest record, so a caller must handle a null or empty list before reading an
 * entry.
 */
package com.evravex.yb.growth.domain.result;

import java.io.Serializable;
import java.util.List;
import com.evravex.yb.growth.domain.GrowthTxtData;

/**
 * First element of the ModeStudentGrow reply: code, result text and the latest growth record in message.
 */
public class GrowthTxtDataResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<GrowthTxtData> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<GrowthTxtData> getMessage() {
		return message;
	}
}
