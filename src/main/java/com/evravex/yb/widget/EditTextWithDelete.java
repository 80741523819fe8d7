/*
 * Keeps a clear icon in the right compound drawable slot only while the field holds text, and
 * empties the field when a tap is released over that icon. onTextChanged toggles the icon on every
 * edit. onTouchEvent compares the tap's x with the icon's width from the right padding.
 */
package com.evravex.yb.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end while it holds text; tapping the button
 * empties the field. The button is the drawableRight set in the layout, or the system's clear
 * icon.
 */
public class EditTextWithDelete extends EditText {

	private Drawable mDelete;

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable, in left, top, right, bottom order.
		mDelete = getCompoundDrawables()[2];
		if (mDelete == null) {
			mDelete = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// setCompoundDrawables uses the bounds as given, so they are set once here.
		mDelete.setBounds(0, 0, mDelete.getIntrinsicWidth(), mDelete.getIntrinsicHeight());
		showDelete(length() > 0);
	}

	private void showDelete(boolean show) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], show ? mDelete : null, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The superclass constructor can call this before mDelete is assigned.
		if (mDelete != null) {
			showDelete(text.length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - mDelete.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
