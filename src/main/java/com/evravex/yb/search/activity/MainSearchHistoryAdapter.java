/*
 * Adds nothing to its parent: rows, data replacement and view recycling all come from
 * SearchHistoryAdapter unchanged.
 */
package com.evravex.yb.search.activity;

import android.content.Context;

import java.util.List;

/**
 * MainSearchActivity 的搜索历史列表：与 SearchActivity 的列表相同，每行一条搜索内容。
 */
public class MainSearchHistoryAdapter extends SearchHistoryAdapter {

	public MainSearchHistoryAdapter(List<String> list, Context context) {
		super(list, context);
	}
}
