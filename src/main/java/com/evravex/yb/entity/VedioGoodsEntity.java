/*
 * Describes a video sold as goods, with its name, its labels packed into one string, its price and
 * how many people bought it; getLables splits the label string into a list.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VedioGoodsEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String vedio_name; // 视频商品名字
	private String vedio_label; // 视频的标签，多个标签，使用逗号分隔
	private double vedio_price; // 视频商品价格
	private int total_buy; // 购买人数
	private List<String> getList;

	public String getVedio_name() {
		return vedio_name;
	}

	public void setVedio_name(String vedio_name) {
		this.vedio_name = vedio_name;
	}

	public String getVedio_label() {
		return vedio_label;
	}

	public void setVedio_label(String vedio_label) {
		this.vedio_label = vedio_label;
	}

	public double getVedio_price() {
		return vedio_price;
	}

	public void setVedio_price(double vedio_price) {
		this.vedio_price = vedio_price;
	}

	public int getTotal_buy() {
		return total_buy;
	}

	public void setTotal_buy(int total_buy) {
		this.total_buy = total_buy;
	}

	public VedioGoodsEntity(String vedio_name, String vedio_label,
			double vedio_price, int total_buy) {
		super();
		this.vedio_name = vedio_name;
		this.vedio_label = vedio_label;
		this.vedio_price = vedio_price;
		this.total_buy = total_buy;
	}

	public VedioGoodsEntity() {
		super();

	}
	/**
	 * Returns a new list on each call, and an empty label string gives an empty list. Otherwise
	 * the string is split on the full-width comma character, so "a，b" gives two entries.
	 * vedio_label must be set before calling, because equals is called on it.
	 */
	public List<String> getLables(){
		List<String> li=new ArrayList<>();
		if(!vedio_label.equals("")){
			 String[] str=vedio_label.split("，");
			for (int i = 0; i < str.length; i++) {
				li.add(str[i]);
			}
		 return li;
		}else{
			return li;
		}
		
	}

}
