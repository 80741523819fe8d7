/*
 * Set once through the constructor; only path can be read back, and the picker uses it as the
 * address it hands to ImageLoader.
 */
package com.evravex.yb.entity;

/**
 * One image found on the device (util/ImageUtil): its "file:/" address, whether it is selected,
 * and its plain file path.
 */
public class Model {
	private String path;
	/**
	 * Stored by the constructor but not read by any method in this class.
	 */
	private boolean check;
	private String filePath;

	public Model(String path, boolean check, String filePath) {
		this.path = path;
		this.check = check;
		this.filePath = filePath;
	}
	public String getPath() {
		return path;
	}
}
