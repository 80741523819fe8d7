/*
 * Getter-only holder; nothing in this class sets its fields, and Serializable lets it be passed
 * with Java serialization.
 */
package com.evravex.yb.dynamic.domain.result;

import java.io.Serializable;
import java.util.List;
import com.evravex.yb.dynamic.domain.DynamicEntity;

/**
 * Server reply of GetModeTalkPublish(System): code, result text and the posts in message.
 */
public class DynamicEntityResult implements Serializable {
	/**
	 * Fixed so serialized copies stay readable while fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<DynamicEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<DynamicEntity> getMessage() {
		return message;
	}
}
