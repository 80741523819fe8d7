/*
 * Supplies a WheelView's row count and row texts, where row i shows minValue + i, formatted and
 * then followed by the label.
 */
package com.evravex.yb.view.datepicker;

import android.content.Context;

/**
 * The numbers min..max for a WheelView, each written with an optional String.format pattern and
 * followed by an optional label, e.g. "05月".
 */
public class NumericWheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Both ends are counted, so 1..12 gives 12 rows.
	 */
	int getItemsCount() {
		return maxValue - minValue + 1;
	}

	String getItemText(int index) {
		int value = minValue + index;
		// For example, minValue 1, format "%02d", label "月" and index 4 give "05月". With no format
		// the value is written as plain digits.
		return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
	}
}
