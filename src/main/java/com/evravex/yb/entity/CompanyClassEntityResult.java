/*
 * Getter-only holder; nothing here sets its fields, and Serializable lets it travel with Java
 * serialization.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of GetClassListBy: code, result text and the classes in message.
 */
public class CompanyClassEntityResult implements Serializable {
	/**
	 * Fixed so serialized copies stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<CompanyClassEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<CompanyClassEntity> getMessage() {
		return message;
	}
}
