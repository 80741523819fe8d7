/*
 * Wraps one ModeCompanyNews reply. message holds News items beside code and result, with getters
 * only and nothing settable after parsing.
 */
package com.evravex.yb.news.domain.result;

import java.io.Serializable;
import java.util.List;
import com.evravex.yb.news.domain.News;

/**
 * Server reply of ModeCompanyNews: code, result text and the news in message.
 */
public class NewsResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<News> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<News> getMessage() {
		return message;
	}
}
