/*
 * Adds three things to PageListView: forwarding of its refresh and load-more callbacks to one
 * IXListViewListener, scroll reports including reaching the end, and routing of touches to the row
 * under the finger. When a row claims the gesture as a sideways slide, the list cancels its own
 * handling. It also remembers the scroll position so a caller can return to it.
 */
package com.evravex.yb.collect.change;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.evravex.yb.widget.PageListView;

/**
 * The collection list: a PageListView (pull-to-refresh header, load-more footer) whose rows,
 * when sliding delete is enabled, are SlidingDeleteSlideViews that a sideways drag slides open.
 */
public class SlidingDeleteListView extends PageListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		/** the first visible position after a scroll */
		void onScrollListener(int position);

		/** the last row came into view */
		void onScrollListenerBottom();
	}

	private IXListViewListener mXListener;
	private boolean mEnableSlidingDelete = false;
	private SlidingDeleteSlideView mFocusedSlideView;
	/** first visible position and its top, kept for setSelectionFromTop() */
	private int mSavedPosition = 0;
	private int mSavedTop = 0;

	public SlidingDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mXListener = listener;
		// Bridges PageListView's own callbacks to the listener; mXListener must be set before a
		// refresh or load-more fires, which this method ensures.
		setPageListViewListener(new PageListViewListener() {
			@Override
			public void onRefresh() {
				mXListener.onRefresh();
			}

			@Override
			public void onLoadMore() {
				mXListener.onLoadMore();
			}
		});
	}

	public void setEnableSlidingDelete(boolean enable) {
		mEnableSlidingDelete = enable;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
		// Null or empty text hides the time line instead of leaving a blank one.
		mHeaderTime.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
	}

	/** Goes back to the position the list was scrolled to, e.g. after setAdapter. */
	public void setSelectionFromTop() {
		setSelectionFromTop(mSavedPosition, mSavedTop);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// With no adapter or no rows there is no first child to measure, so nothing is saved or
		// reported.
		if (getAdapter() == null || getChildCount() == 0) {
			return;
		}
		mSavedPosition = firstVisibleItem;
		// The first row's top is usually zero or negative when it is partly scrolled off, which
		// lets setSelectionFromTop restore the exact offset.
		mSavedTop = getChildAt(0).getTop();
		if (mXListener != null) {
			mXListener.onScrollListener(firstVisibleItem);
			// Example: firstVisibleItem 5 with 6 visible rows and 11 in total gives 11 >= 11, so
			// the bottom is reported; this fires on every scroll callback while the end stays in
			// view.
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				mXListener.onScrollListenerBottom();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mEnableSlidingDelete) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// The row is picked only on ACTION_DOWN and kept for the rest of the gesture. The
				// adapter position is turned into a child index: position 12 with first visible 10
				// gives child 2.
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				mFocusedSlideView = child instanceof SlidingDeleteSlideView ? (SlidingDeleteSlideView) child : null;
			}
			if (mFocusedSlideView != null && mFocusedSlideView.onRequireTouchEvent(ev)) {
				// the row is sliding sideways: the list neither scrolls nor takes it as a click
				MotionEvent cancel = MotionEvent.obtain(ev);
				// The copy becomes a cancel so the list drops any pressed row or half-started
				// scroll; it is recycled because obtain took it from the shared pool.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
