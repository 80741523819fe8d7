/*
 * A row that can be scrolled sideways inside itself. The list passes it every touch event. Once a
 * move is mostly horizontal and beyond the touch slop, the row scrolls its own content by the
 * finger's movement, between zero and the delete view's width. On release it snaps fully open or
 * fully closed, and each change is reported through OnSlideListener.
 */
package com.evravex.yb.collect.change;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evravex.yb.R;

/**
 * One row of SlidingDeleteListView: the row's own view with a "删除" button beyond its right
 * edge. Dragging the row left slides the button into view; the status passed to
 * OnSlideListener is 0 closed, 1 sliding, 2 open.
 */
public class SlidingDeleteSlideView extends LinearLayout {

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private static final int SLIDE_STATUS_OFF = 0;
	private static final int SLIDE_STATUS_START_SCROLL = 1;
	private static final int SLIDE_STATUS_ON = 2;

	private FrameLayout mContent;
	private View mDelete;
	private OnSlideListener mListener;
	/**
	 * The system's minimum movement before a drag counts, so small jitters stay taps.
	 */
	private int mTouchSlop;
	private float mDownX, mDownY, mLastX;
	private boolean mSliding;

	public SlidingDeleteSlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		// The merged layout supplies the content frame and the delete view that sit side by side
		// in this horizontal layout.
		inflate(context, R.layout.slide_view_merge, this);
		mContent = (FrameLayout) findViewById(R.id.slide_view_content);
		mDelete = findViewById(R.id.slide_view_delete);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		mContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mListener = listener;
	}

	/** Closes the row. */
	public void shrink() {
		// Reports closed only when the row was actually scrolled, so closed rows send no extra
		// notice.
		if (getScrollX() != 0) {
			scrollTo(0, 0);
			notifySlide(SLIDE_STATUS_OFF);
		}
	}

	/**
	 * Touch events handed on by the list. Returns true while the row is being slid sideways.
	 */
	boolean onRequireTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = ev.getY();
			mLastX = x;
			// Each gesture starts as not sliding; ACTION_DOWN is never claimed, so the list still
			// sees the press.
			mSliding = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			// The drag must pass the slop and be more horizontal than vertical, so vertical list
			// scrolling keeps working.
			if (!mSliding && Math.abs(x - mDownX) > mTouchSlop
					&& Math.abs(x - mDownX) > Math.abs(ev.getY() - mDownY)) {
				mSliding = true;
				notifySlide(SLIDE_STATUS_START_SCROLL);
			}
			if (mSliding) {
				// mLastX - x is positive when the finger moves left, which scrolls the content
				// left. With a 200 px delete view, scrollX 150 and an 80 px leftward move gives
				// 230, clamped to 200.
				int scrollX = getScrollX() + (int) (mLastX - x);
				scrollTo(Math.max(0, Math.min(scrollX, mDelete.getWidth())), 0);
			}
			mLastX = x;
			return mSliding;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mSliding) {
				return false;
			}
			mSliding = false;
			// Snaps by the halfway point: with a 200 px delete view, scrollX 120 opens the row and
			// 90 closes it.
			if (getScrollX() > mDelete.getWidth() / 2) {
				scrollTo(mDelete.getWidth(), 0);
				notifySlide(SLIDE_STATUS_ON);
			} else {
				scrollTo(0, 0);
				notifySlide(SLIDE_STATUS_OFF);
			}
			return true;
		}
		return false;
	}

	private void notifySlide(int status) {
		if (mListener != null) {
			mListener.onSlide(this, status);
		}
	}
}
