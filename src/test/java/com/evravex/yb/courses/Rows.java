package com.evravex.yb.courses;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evravex.yb.Tests;

/** Test steps for the course and collection screens: logging in from the app's start, and the rows of a list (headers left out), built as its adapter builds them. */
public final class Rows {

	public static ListAdapter data(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The rows the list itself knows of (it learns of new rows only when its adapter tells it). */
	public static int count(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Row i as the adapter builds it (its click listeners set). */
	public static View row(ListView list, int i) {
		return data(list).getView(i, null, list);
	}

	/** The texts of every row, one " | "-joined group per row, rows separated by "\n". */
	public static String texts(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < count(list); i++) {
			b.append(Tests.texts(row(list, i))).append('\n');
		}
		return b.toString();
	}

	/** Starts the app as a phone does, then logs the seeded student in through the login screen. */
	public static void login() {
		// the app keeps one InternetService (with the preferences it was made with) in a static field; a new sandbox app needs a new one
		com.evravex.yb.base.BaseActivity.internetService = null;
		Tests.start(com.evravex.yb.main.fragment.MainTabActivity.class);
		Tests.login(Tests.PHONE, Tests.PWD);
	}

	/** Taps the list's load-more footer, as a user does at the end of the list. */
	public static void loadMore(ListView list) {
		Tests.idle();
		list.findViewById(com.evravex.yb.R.id.pagelistview_footer_content).performClick();
	}
}
