/*
 * Wraps one GetFamilyList reply. message holds FamilyMembers entries beside code and result, and
 * nothing here can change them after parsing.
 */
package com.evravex.yb.personal.domain.result;

import java.io.Serializable;
import java.util.List;
import com.evravex.yb.personal.domain.FamilyMembers;

/**
 * Server reply of GetFamilyList: code, result text and the family members in message.
 */
public class FamilyMembersResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<FamilyMembers> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<FamilyMembers> getMessage() {
		return message;
	}
}
