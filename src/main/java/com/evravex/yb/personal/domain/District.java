/*
 * Read-only entry with no setters: name is for display, and pid, an int, identifies the entry in
 * the follow-up request.
 */
package com.evravex.yb.personal.domain;

import java.io.Serializable;

/**
 * A province or city of GetProvince / GetCityBy; pid is what GetCityBy takes.
 */
public class District implements Serializable {
	private static final long serialVersionUID = 1L;
	private int pid;
	private String name;

	public int getPid() {
		return pid;
	}
	public String getName() {
		return name;
	}
}
