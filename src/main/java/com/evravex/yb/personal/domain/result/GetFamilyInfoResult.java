/*
 * Wraps one GetFamilyInfo reply. message is a list of GetFamilyInfo even though it carries the one
 * profile, so callers check it before reading an entry.
 */
package com.evravex.yb.personal.domain.result;

import java.io.Serializable;
import java.util.List;
import com.evravex.yb.personal.domain.GetFamilyInfo;

/**
 * Server reply of GetFamilyInfo: code, result text and the family profile in message.
 */
public class GetFamilyInfoResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<GetFamilyInfo> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<GetFamilyInfo> getMessage() {
		return message;
	}
}
