/*
 * Wraps a GetProvince or GetCityBy reply. message holds District entries beside code and result,
 * and all of them are read-only once parsed.
 */
package com.evravex.yb.personal.domain.result;

import java.io.Serializable;
import java.util.List;
import com.evravex.yb.personal.domain.District;

/**
 * Server reply of GetProvince and GetCityBy: code, result text and the districts in message.
 */
public class DistrictResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<District> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<District> getMessage() {
		return message;
	}
}
