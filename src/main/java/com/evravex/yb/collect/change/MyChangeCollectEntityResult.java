/*
 * Getter-only holder; nothing in this class sets the fields, and Serializable lets it be passed
 * with Java serialization.
 */
package com.evravex.yb.collect.change;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of the course collection list: code, result text and the collected courses in message.
 */
public class MyChangeCollectEntityResult implements Serializable {
	/**
	 * Fixed so serialized copies keep matching while fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<MyChangeCollectEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<MyChangeCollectEntity> getMessage() {
		return message;
	}
}
