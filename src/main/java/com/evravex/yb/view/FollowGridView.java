/*
 * Replaces the height constraint with AT_MOST of Integer.MAX_VALUE >> 2, the largest size a
 * MeasureSpec can hold because its top two bits carry the mode, so every row is measured.
 */
package com.evravex.yb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that takes the full height of all its rows, for use inside a list row or a scroll view.
 */
public class FollowGridView extends GridView {

	public FollowGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
