/*
 * Getter-only holder; its fields are not set by this class, and Serializable lets it be passed
 * with Java serialization.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of GetCompanyList: code, result text and the kindergartens in message.
 */
public class CompanyEntityResult implements Serializable {
	/**
	 * Fixed so stored copies keep matching.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<CompanyEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<CompanyEntity> getMessage() {
		return message;
	}
}
