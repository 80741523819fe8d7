/*
 * Pairs a picture identifier with its image value as a serializable bean whose fields stay null
 * until set.
 */
package com.evravex.yb.entity;

import java.io.Serializable;

public class PictureEntity implements Serializable{
	private String Pic_Uid;
	private String Pic_Img;
	
	public String getPic_Uid() {
		return Pic_Uid;
	}
	public void setPic_Uid(String pic_Uid) {
		Pic_Uid = pic_Uid;
	}
	public String getPic_Img() {
		return Pic_Img;
	}
	public void setPic_Img(String pic_Img) {
		Pic_Img = pic_Img;
	}
	
	
	
}
