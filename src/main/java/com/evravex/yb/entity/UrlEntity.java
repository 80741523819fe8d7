/*
 * Read-only pair with no setters; which field a caller uses depends on the reply that carried it.
 */
package com.evravex.yb.entity;

/**
 * One message entry of GetHelp, ModeApk and PayUrl: a page address (url) and the update notes (content).
 */
public class UrlEntity {
	private String url;
	private String content;

	public String getUrl() {
		return url;
	}
	public String getContent() {
		return content;
	}
}
