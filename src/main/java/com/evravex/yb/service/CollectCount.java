/*
 * Carries a single collection count as a String and does no parsing, so callers convert it as
 * needed.
 */
package com.evravex.yb.service;

import java.io.Serializable;

public class CollectCount  implements Serializable {
	private String collectionCount;

	public String getCollectionCount() {
		return collectionCount;
	}

	public void setCollectionCount(String collectionCount) {
		this.collectionCount = collectionCount;
	}
	
}
