/*
 * Getter-only holder; its fields are not set by this class, and Serializable lets it be passed
 * with Java serialization.
 */
package com.evravex.yb.charge.domain.result;

import java.io.Serializable;
import java.util.List;
import com.evravex.yb.entity.UrlEntity;

/**
 * Server reply of PayUrl: code, result text and the pay page address (UrlEntity.url) in message.
 */
public class PayUrlResult implements Serializable {
	/**
	 * Fixed so serialized copies stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<UrlEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<UrlEntity> getMessage() {
		return message;
	}
}
