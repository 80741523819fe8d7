/*
 * Wraps the second part of the ModeStudentGrow reply. message lists GrowthData records, and code,
 * result and message are exposed through getters with no way to change them.
 */
package com.evravex.yb.growth.domain.result;

import java.io.Serializable;
import java.util.List;
import com.evravex.yb.growth.domain.GrowthData;

/**
 * Second element of the ModeStudentGrow reply: code, result text and all growth records in message.
 */
public class GrowthDataResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<GrowthData> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<GrowthData> getMessage() {
		return message;
	}
}
