/*
 * Carries one evaluation of a video: the evaluation and video identifiers, the text and time, who
 * published it with their head image and nickname, and a star rating. Fields are set either all at
 * once by the full constructor or one by one after the no-argument constructor. Matching getters
 * read them back with no validation.
 */
package com.evravex.yb.entity;

/**
 * 
 * 评价列表的实体类
 * ClassName: EvaluationEntity 
 */
public class EvaluationEntity {
	private String evaluationId;				//评价id
	private String viewId;					//视频id
	private String content;					//评价内容
	private String time;					//评价时间
	private String publishMemberUid;			//评价人的uid
	private String publishHeadPaht;			//评价人的头像
	private String publishNikeName;			//评价的昵称
	/**
	 * Held as an int, so an unset rating reads as 0 rather than null; nothing here limits its
	 * range.
	 */
	private int start;						//评价的星级
	
	
	public String getEvaluationId() {
		return evaluationId;
	}
	public void setEvaluationId(String evaluationId) {
		this.evaluationId = evaluationId;
	}
	public String getViewId() {
		return viewId;
	}
	public void setViewId(String viewId) {
		this.viewId = viewId;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPublishMemberUid() {
		return publishMemberUid;
	}
	public void setPublishMemberUid(String publishMemberUid) {
		this.publishMemberUid = publishMemberUid;
	}
	public String getPublishHeadPaht() {
		return publishHeadPaht;
	}
	public void setPublishHeadPaht(String publishHeadPaht) {
		this.publishHeadPaht = publishHeadPaht;
	}
	public String getPublishNikeName() {
		return publishNikeName;
	}
	public void setPublishNikeName(String publishNikeName) {
		this.publishNikeName = publishNikeName;
	}
	
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	/**
	 * Assigns the eight values in parameter order, and text fields are stored as given, including
	 * null.
	 */
	public EvaluationEntity(String evaluationId, String viewId,
			String content, String time, String publishMemberUid,
			String publishHeadPaht, String publishNikeName, int start) {
		super();
		this.evaluationId = evaluationId;
		this.viewId = viewId;
		this.content = content;
		this.time = time;
		this.publishMemberUid = publishMemberUid;
		this.publishHeadPaht = publishHeadPaht;
		this.publishNikeName = publishNikeName;
		this.start = start;
	}
	public EvaluationEntity(){
		
	}
	
}
