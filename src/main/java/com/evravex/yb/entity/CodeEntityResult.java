/*
 * Unlike the other reply holders, code and result can be changed after the object exists, while
 * message stays read-only; Serializable lets it pass through Java serialization.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply: code (10000 = success), result text and the CodeEntity list in message.
 */
public class CodeEntityResult implements Serializable {
	/**
	 * Fixed so serialized copies stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<CodeEntity> message;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public List<CodeEntity> getMessage() {
		return message;
	}
}
