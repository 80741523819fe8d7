/*
 * Carries a single history count as a String, serializable with a fixed version number of 1.
 */
package com.evravex.yb.service;

import java.io.Serializable;

public class HistoryCount implements Serializable {

	private static final long serialVersionUID = 1L;
	private String historyCount;

	public String getHistoryCount() {
		return historyCount;
	}

	public void setHistoryCount(String historyCount) {
		this.historyCount = historyCount;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
