/*
 * Describes one entry in a video directory: an identifier, a sequence number, a name, a time value
 * and a section. It has getters and setters and two constructors, one empty and one that sets all
 * five fields.
 */
package com.evravex.yb.entity;

public class VedioDirectoryEntity {
	private String vedioId;				//视频id
	/**
	 * Kept as an int, so an entry built with the empty constructor has number 0 while its string
	 * fields are null.
	 */
	private int vedioNubmer;			//视频序号
	private String vedioName;			//视频名字
	private String vedioTime;			//视频的时间
	private String vedioSection;		//视频的段
	
	public String getVedioId() {
		return vedioId;
	}
	public void setVedioId(String vedioId) {
		this.vedioId = vedioId;
	}
	public int getVedioNubmer() {
		return vedioNubmer;
	}
	public void setVedioNubmer(int vedioNubmer) {
		this.vedioNubmer = vedioNubmer;
	}
	public String getVedioName() {
		return vedioName;
	}
	public void setVedioName(String vedioName) {
		this.vedioName = vedioName;
	}
	public String getVedioTime() {
		return vedioTime;
	}
	public void setVedioTime(String vedioTime) {
		this.vedioTime = vedioTime;
	}
	public String getVedioSection() {
		return vedioSection;
	}
	public void setVedioSection(String vedioSection) {
		this.vedioSection = vedioSection;
	}
	
	public VedioDirectoryEntity() {
		super();
		
	}
	public VedioDirectoryEntity(String vedioId, int vedioNubmer,
			String vedioName, String vedioTime, String vedioSection) {
		super();
		this.vedioId = vedioId;
		this.vedioNubmer = vedioNubmer;
		this.vedioName = vedioName;
		this.vedioTime = vedioTime;
		this.vedioSection = vedioSection;
	}
	
	
	
	
}
