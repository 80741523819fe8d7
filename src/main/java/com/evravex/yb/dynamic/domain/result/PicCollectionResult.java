/*
 * Getter-only holder; its fields are never set by code shown here, and Serializable lets it travel
 * through Java serialization.
 */
package com.evravex.yb.dynamic.domain.result;

import java.io.Serializable;
import java.util.List;
import com.evravex.yb.entity.PictureEntity;

/**
 * Server reply of PicCollection: code, result text and the saved picture in message.
 */
public class PicCollectionResult implements Serializable {
	/**
	 * Fixed so serialized copies keep matching while fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String result;
	private List<PictureEntity> message;

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public List<PictureEntity> getMessage() {
		return message;
	}
}
