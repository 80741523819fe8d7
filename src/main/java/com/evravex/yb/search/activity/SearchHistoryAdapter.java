/*
 * Binds a list of search strings to rows that each hold a single text view, reusing convertView
 * whenever the list supplies one.
 */
package com.evravex.yb.search.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evravex.yb.R;

import java.util.List;

/**
 * 搜索历史列表（SearchActivity、MainSearchActivity）：每行一条搜索内容。
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater inflater;

	public SearchHistoryAdapter(List<String> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the whole list and redraws. The new list is kept by reference, so later edits to it
	 * need another setData or notify call.
	 */
	public void setData(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching, so the row keeps its layout params.
			// findViewById runs on every bind because no holder is cached.
			convertView = inflater.inflate(R.layout.item_text, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv)).setText(list.get(position));
		return convertView;
	}
}
