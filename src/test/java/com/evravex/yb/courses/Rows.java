/*
 * Test helpers that read a ListView's data rows. `data` unwraps a `HeaderViewListAdapter` to the
 * adapter beneath it. `count` leaves header and footer views out of the list's own count. `row`
 * asks that data adapter for a view at data position i. `texts` joins the rows' texts one line per
 * row.
 */
package com.evravex.yb.courses;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evravex.yb.Tests;

/** Test steps for the course and collection screens: the rows of a list (headers left out), built as its adapter builds them. */
public final class Rows {

	public static ListAdapter data(ListView list) {
		ListAdapter a = list.getAdapter();
		// Without headers or footers the list holds the data adapter itself, so it is returned
		// unchanged and data positions still start at 0.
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
			// `count(list)` is read again on every pass, so the loop follows the list's count and
			// not the adapter's, which matters when the adapter has rows the list has not yet been
			// told of.
			b.append(Tests.texts(row(list, i))).append('\n');
		}
		return b.toString();
	}
}
