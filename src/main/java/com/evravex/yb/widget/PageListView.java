/*
 * Adds refresh and load-more to a ListView through a header and a footer that it adds itself.
 * Pull-to-refresh works by changing the layout height of the header's content in onTouchEvent.
 * Load-more starts from onScroll or from a footer tap. mPullRefreshing and mPullLoading block a
 * second request while one runs, and only stopRefresh and stopLoadMore clear them. The listener's
 * owner must call these when its work ends, or the list never asks again.
 */
package com.evravex.yb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evravex.yb.R;

/**
 * 分页列表: a ListView whose row 0 is a pull-to-refresh header and whose last row is a
 * load-more footer. Pulling the header down past its height, or startRefresh(), calls
 * onRefresh; dragging or flinging to the footer, or tapping it, calls onLoadMore while loading is enabled.
 */
public class PageListView extends ListView implements AbsListView.OnScrollListener {

	public interface PageListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Receives onRefresh and onLoadMore; with none set, the list still shows its busy state.
	 */
	private PageListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	protected TextView mHeaderTime;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/** full height of the header, also the pull needed to refresh */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	/**
	 * -1 means no touch is being tracked; the next event then becomes the starting point.
	 */
	private float mLastY = -1;
	private int mScrollState = SCROLL_STATE_IDLE;

	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.pagelistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.pagelistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.pagelistview_header_hint);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.pagelistview_header_progress);
		mHeaderTime = (TextView) header.findViewById(R.id.pagelistview_header_time);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.pagelistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.pagelistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.pagelistview_footer_hint);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.pagelistview_footer_progress);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same guards as onScroll: no load while loading is disabled, a load is
				// running or a refresh is running.
				if (mEnablePullLoad && !mPullLoading && !mPullRefreshing) {
					startLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);

		// The list listens to its own scrolling. A later setOnScrollListener call replaces this,
		// leaving only the footer tap to load more.
		super.setOnScrollListener(this);
	}

	public void setPageListViewListener(PageListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Shows the header as refreshing and calls onRefresh. */
	public void startRefresh() {
		mPullRefreshing = true;
		// Holds the header open at its full height while the refresh runs.
		setHeaderHeight(mHeaderHeight);
		mHeaderHint.setText("正在刷新...");
		mHeaderProgress.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
		mHeaderHint.setText("下拉刷新");
		mHeaderProgress.setVisibility(View.GONE);
	}

	private void startLoadMore() {
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText("查看更多");
		mFooterProgress.setVisibility(View.GONE);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights from an upward drag are clamped to 0.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeaderContent.getLayoutParams().height;
			// Pulling applies only at the top of the list. Once the header is open, upward moves
			// shrink it again.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (height > 0 || deltaY > 0)) {
				// the header grows at a little over half the finger's travel
				height += (int) (deltaY / 1.8f);
				// For example, with a 120 px header (60 dp at density 2), a 90 px pull adds 50 px.
				// Past 120 px the hint switches to "松开刷新".
				setHeaderHeight(height);
				mHeaderHint.setText(height > mHeaderHeight ? "松开刷新" : "下拉刷新");
				// Keeps the list scrolled to row 0 so the growing header stays in view.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// A release with the header open starts the refresh if the header is past full height,
			// or closes it otherwise. During a refresh the header is left as it is.
			if (!mPullRefreshing && mHeaderContent.getLayoutParams().height > 0) {
				if (mEnablePullRefresh && mHeaderContent.getLayoutParams().height > mHeaderHeight) {
					startRefresh();
				} else {
					stopRefresh();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Remembered so onScroll can tell a user's scroll from a relayout.
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only the user's drag or fling loads more, not a relayout or a refresh of a list that shows its footer.
		if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount
				&& mEnablePullLoad && !mPullLoading && !mPullRefreshing) {
			// The footer is the last row, so first plus visible reaching total means it is on
			// screen. For example, 22 rows (header, 20 items, footer) with first 15 and 7 visible
			// gives 22.
			startLoadMore();
		}
	}
}
