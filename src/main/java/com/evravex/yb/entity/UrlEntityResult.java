/*
 * Wraps a GetHelp or ModeApk reply. message is a list, so a caller picks the UrlEntity it needs
 * from it after reading code.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of GetHelp and ModeApk: code, result text and the UrlEntity list in message.
 */
public class UrlEntityResult implements Serializable {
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
