/*
 * Wraps a list of DynamicEntityResult objects under a single result property, so the list can be
 * passed around or serialized as one object.
 */
package com.evravex.yb.dynamic.domain.result;

import java.io.Serializable;
import java.util.List;

public class DynamicEntityResultArray implements Serializable {
	/**
	 * 动态实体类
	 */
	private static final long serialVersionUID = 1L;
	private List<DynamicEntityResult>  result;
	public List<DynamicEntityResult> getResult() {
		return result;
	}
	public void setResult(List<DynamicEntityResult> result) {
		this.result = result;
	}

	

}
