/*
 * Lays the menu at x 0..menuWidth and the content after it, then shows one or the other by
 * scrolling the group itself rather than moving its children. mMenuShowing is the single piece of
 * state: showMenu and toggle change it and re-scroll, and every layout pass applies the scroll
 * again. Touches are intercepted only when a gesture starts on the visible content strip while the
 * menu shows, and that gesture's ACTION_UP closes the menu.
 */
package com.evravex.yb.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A side menu: the menu view lies left of the content. Hidden, only the content shows; showing,
 * the menu is in view and the content is pushed right by ContentView.MENU_WIDTH. Tapping the
 * content while the menu shows hides it. In a layout the first child is the menu and the
 * second the content.
 */
public class SlidingMenu extends ViewGroup {

	private View mMenu;
	private View mContent;
	private boolean mMenuShowing = false;
	private boolean mTapOnContent = false;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMenu = getChildAt(0);
		mContent = getChildAt(1);
	}

	public void setMenu(View menu) {
		// Removing the old view first keeps exactly one menu child.
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		addView(menu, 0);
	}

	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(content);
	}

	public void showMenu() {
		mMenuShowing = true;
		scrollToState();
	}

	public void toggle() {
		mMenuShowing = !mMenuShowing;
		scrollToState();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	private int menuWidth() {
		// Example: with MENU_WIDTH 0, a view 1080 px wide gives 900. A positive MENU_WIDTH is used
		// unchanged.
		return ContentView.MENU_WIDTH > 0 ? ContentView.MENU_WIDTH : getWidth() * 5 / 6;
	}

	/** The menu sits at x 0..menuWidth and the content right of it; scrolling picks the view. */
	private void scrollToState() {
		// Scroll x 0 shows the menu with the content starting at menuWidth. Scroll x menuWidth
		// puts the content at the left edge and the menu off-screen.
		scrollTo(mMenuShowing ? 0 : menuWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Same rule as menuWidth(), but it uses the spec width because getWidth() is still 0
		// during the first measure.
		int menuWidth = ContentView.MENU_WIDTH > 0 ? ContentView.MENU_WIDTH : width * 5 / 6;
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mMenu != null) {
			mMenu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), exactHeight);
		}
		if (mContent != null) {
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int menuWidth = menuWidth();
		if (mMenu != null) {
			mMenu.layout(0, 0, menuWidth, b - t);
		}
		if (mContent != null) {
			mContent.layout(menuWidth, 0, menuWidth + r - l, b - t);
		}
		// Reapplied on every layout, so a width change also moves the hidden position.
		scrollToState();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Decided once per gesture, on ACTION_DOWN. With the menu showing the scroll is 0, so for
		// menuWidth 900 a tap at x 950 is intercepted and one at x 400 reaches the menu.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// ev.getX() is in this view's coordinates, on screen from 0
			mTapOnContent = mMenuShowing && ev.getX() >= menuWidth();
		}
		return mTapOnContent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Also reached for touches that no child consumed; those are refused here.
		if (!mTapOnContent) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			mTapOnContent = false;
			if (mMenuShowing) {
				// a swipe that the launcher's touch listeners already took as closing leaves it closed
				toggle();
			}
		}
		// Consumes every event of an intercepted gesture, so the content child receives a cancel
		// instead of the tap.
		return true;
	}
}
