/*
 * Getter-only holder; no code here sets its fields, and Serializable lets it go through Java
 * serialization.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of GetPicList: code, result text and the photo days in message.
 */
public class BabyPhotosEntityResult implements Serializable {
	/**
	 * Fixed so serialized copies keep matching.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<BabyPhotosEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<BabyPhotosEntity> getMessage() {
		return message;
	}
}
