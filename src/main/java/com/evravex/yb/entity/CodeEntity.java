/*
 * Getter-only holder; content is returned as received and never parsed here.
 */
package com.evravex.yb.entity;

/**
 * One message entry of a code reply; content is the SMS text holding the verification code.
 */
public class CodeEntity {
	private String content;

	public String getContent() {
		return content;
	}
}
