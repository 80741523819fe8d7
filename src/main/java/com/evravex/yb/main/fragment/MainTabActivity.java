/*
 * Builds the launcher screen in code. A SlidingMenu becomes the content view, the menu and content
 * layouts are inflated into it, and two fragments are added into containers inside those layouts.
 * The sliding menu and the menu fragment sit in static fields, so other screens can reach them
 * without holding the activity. Every touch goes first to the static listener list and then
 * through normal dispatch.
 */
package com.evravex.yb.main.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evravex.yb.R;
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.main.view.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: a sliding menu whose menu is PersonCenterFragment and whose content is the home tab
 * (MainFragmentMenu2) under a title bar with the menu button.
 */
public class MainTabActivity extends FragmentActivity {

	public static SlidingMenu sm;
	private static PersonCenterFragment personCenter;
	/**
	 * Static and only ever appended to in this class, so a registration stays in effect for as
	 * long as the class is loaded.
	 */
	private static List<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>();

	/** Receives every touch event of this activity before it is dispatched. */
	public interface MyOnTouchListener {
		boolean onTouch(MotionEvent ev);
	}

	public static void registerMyOnTouchListener(MyOnTouchListener listener) {
		onTouchListeners.add(listener);
	}

	/**
	 * Refreshes the menu header (name, head picture) for the new login state; the callers set
	 * MyApplication.isLogin first, which the header reads.
	 */
	public static void setLoginStatus(boolean isLogin) {
		if (personCenter != null && personCenter.getView() != null) {
			// Reuses the fragment's onActivityResult with request code 1000 as a refresh signal.
			// It is skipped until the fragment has a view, and the isLogin argument is not read.
			personCenter.onActivityResult(1000, 0, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Must come before setContentView, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sm = new SlidingMenu(this);
		setContentView(sm);
		View menu = getLayoutInflater().inflate(R.layout.activity_main_tab_menu, null);
		View content = getLayoutInflater().inflate(R.layout.activity_main_tab, null);
		sm.setMenu(menu);
		sm.setContent(content);
		Button btn = (Button) content.findViewById(R.id.menu_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sm.toggle();
			}
		});
		personCenter = new PersonCenterFragment();
		// The two container ids live inside the layouts just given to sm, so those views must
		// already be attached when this commit runs.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_tab_menu, personCenter)
				.add(R.id.main_tab_content, new MainFragmentMenu2())
				.commit();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyOnTouchListener listener : onTouchListeners) {
			// Return values are ignored, so a listener can observe events but never consume one.
			listener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
