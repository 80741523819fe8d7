/*
 * Adds nothing to ScrollView beyond the layout constructor; it also declares OnTurnListener, a
 * callback with one no-argument method.
 */
package com.evravex.yb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The side menu's scroll view; OnTurnListener is the callback its users implement.
 */
public class PullScrollView extends ScrollView {

	public interface OnTurnListener {
		void onTurn();
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
