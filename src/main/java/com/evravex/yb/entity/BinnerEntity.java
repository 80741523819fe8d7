/*
 * Holds a link URL, an image path and an id, filled by setters or by the three-argument
 * constructor.
 */
package com.evravex.yb.entity;

public class BinnerEntity {

	private String URL;
	private String imgPath;
	private String binnerUid;


	public BinnerEntity() {

	}

	/**
	 * Arguments go in the order URL, imgPath, binnerUid.
	 */
	public BinnerEntity(String uRL, String imgPath, String binnerUid) {
		super();
		URL = uRL;
		this.imgPath = imgPath;
		this.binnerUid = binnerUid;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getBinnerUid() {
		return binnerUid;
	}

	public void setBinnerUid(String binnerUid) {
		this.binnerUid = binnerUid;
	}

}
