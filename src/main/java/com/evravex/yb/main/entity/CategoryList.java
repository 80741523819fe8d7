/*
 * Holds a course category as a bean that supports Java serialization. It has a type uid, a name
 * and a list of sub-items, and each sub-item carries its own uid, picture and name. The uid is
 * settable only from outside, and the name and list use plain get/set pairs with no checks.
 */
package com.evravex.yb.main.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Courses_Type_Uid;
	private String Courses_Type_Name;

	public void setCourses_Type_Uid(String Courses_Type_Uid) {
		this.Courses_Type_Uid = Courses_Type_Uid;
	}
	public String getCourses_Type_Name() {
		return Courses_Type_Name;
	}

	public void setCourses_Type_Name(String Courses_Type_Name) {
		this.Courses_Type_Name = Courses_Type_Name;
	}

	/**
	 * The list stays null until setItemsClass is called, and the getter returns the stored
	 * reference rather than a copy.
	 */
	private ArrayList<ItemClass> itemsClass;

	/**
	 * This is a non-static inner class, so each ItemClass needs an enclosing CategoryList to be
	 * created, and serializing one also writes out that enclosing instance.
	 */
	public class ItemClass implements Serializable {
		private String Courses_Type_Uid;
		public String getCourses_Type_Uid() {
			return Courses_Type_Uid;
		}

		public void setCourses_Type_Uid(String Courses_Type_Uid) {
			this.Courses_Type_Uid = Courses_Type_Uid;
		}
		public String getCourses_Type_Pic() {
			return Courses_Type_Pic;
		}

		public void setCourses_Type_Pic(String Courses_Type_Pic) {
			this.Courses_Type_Pic = Courses_Type_Pic;
		}

		public String getCourses_Type_Name() {
			return Courses_Type_Name;
		}

		public void setCourses_Type_Name(String Courses_Type_Name) {
			this.Courses_Type_Name = Courses_Type_Name;
		}

		private String Courses_Type_Pic;
		private String Courses_Type_Name;
	}

	public ArrayList<ItemClass> getItemsClass() {
		return itemsClass;
	}

	public void setItemsClass(ArrayList<ItemClass> itemsClass) {
		this.itemsClass = itemsClass;
	}
}
