/*
 * Pull-up works by scrolling this layout's own content: the footer sits just past the bottom edge,
 * and scrolling by up to its height brings it into view. onInterceptTouchEvent takes over a
 * gesture only when it moves up past the touch slop, no refresh is running, and isContentAtBottom
 * agrees. onTouchEvent then tracks the finger and, on release, either springs back or enters the
 * refreshing state. While refreshing, all touches are swallowed until the caller calls
 * onFooterRefreshComplete.
 */
package com.evravex.yb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evravex.yb.R;

/**
 * Wraps a list or grid and adds a footer below its bottom edge. When the list is scrolled to its
 * end, pulling up reveals the footer; releasing it fully revealed calls onFooterRefresh, and
 * onFooterRefreshComplete() hides it again.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnFooterRefreshListener mListener;
	private View mFooter;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private int mFooterHeight;
	private int mTouchSlop;
	private float mLastY;
	private boolean mRefreshing = false;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// This is 60 dp in pixels, for example 120 px at density 2; it is both the footer height
		// and the pull needed to trigger a refresh.
		mFooterHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFooter = LayoutInflater.from(context).inflate(R.layout.pulltorefresh_footer, this, false);
		mFooterHint = (TextView) mFooter.findViewById(R.id.pulltorefresh_footer_hint);
		mFooterProgress = (ProgressBar) mFooter.findViewById(R.id.pulltorefresh_footer_progress);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added here, after the XML children are inflated, so the footer is always the last child.
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The footer is placed after the normal layout, so its position overrides wherever
		// LinearLayout put it.
		super.onLayout(changed, l, t, r, b);
		// the footer waits just below the bottom edge; pulling scrolls it into view
		mFooter.layout(0, getHeight(), getWidth(), getHeight() + mFooterHeight);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mListener = listener;
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		scrollTo(0, 0);
		mFooterHint.setText("上拉加载更多");
		mFooterProgress.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw Y is screen-relative, so this view's own scrolling doesn't skew the distance; a
			// positive difference means the finger moved up.
			if (!mRefreshing && mLastY - ev.getRawY() > mTouchSlop && isContentAtBottom()) {
				mLastY = ev.getRawY();
				// Returning true takes the rest of the gesture away from the list.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			// Consumes every touch so the pinned footer can't be dragged during a refresh.
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// the footer follows half the finger's travel
			int scrollY = getScrollY() + (int) ((mLastY - ev.getRawY()) / 2);
			mLastY = ev.getRawY();
			// Clamped at 0 so pulling down never scrolls above the content; with a 120 px footer,
			// a 300 px upward drag scrolls 150 px and shows the release hint.
			scrollTo(0, Math.max(0, scrollY));
			mFooterHint.setText(getScrollY() >= mFooterHeight ? "松开加载更多" : "上拉加载更多");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getScrollY() >= mFooterHeight) {
				mRefreshing = true;
				// Snaps to exactly the footer height, even when the footer was pulled further.
				scrollTo(0, mFooterHeight);
				mFooterHint.setText("加载中...");
				mFooterProgress.setVisibility(View.VISIBLE);
				if (mListener != null) {
					mListener.onFooterRefresh(this);
				}
			} else {
				scrollTo(0, 0);
			}
			break;
		}
		return true;
	}

	/** True when the wrapped list shows its last row in full (or is empty). */
	private boolean isContentAtBottom() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child;
				if (list.getCount() == 0) {
					return true;
				}
				// The last attached row must end inside the list's bottom padding edge; being only
				// partly visible is not enough.
				View last = list.getChildAt(list.getChildCount() - 1);
				return list.getLastVisiblePosition() == list.getCount() - 1 && last != null
						&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
			}
		}
		// With no AdapterView child, a pull is always allowed.
		return true;
	}
}
