/*
 * Builds a full-width dialog at the bottom of the screen from the action_sheet layouts and reports
 * the tapped row through a Method.Action1. show inflates one action_sheet_item per string, and
 * each click listener carries its own index. The cancel row and hide dismiss the dialog that the
 * latest show created.
 */
package com.evravex.yb.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.yb.R;

/**
 * A menu that rises from the bottom of the screen: a title, one row per item and "取消".
 * Tapping an item calls back with its index; the caller hides the sheet.
 */
public class ActionSheet {

	private Context context;
	private Dialog dialog;

	public ActionSheet(Context context) {
		this.context = context;
	}

	/**
	 * Each call inflates a new view and creates a new Dialog; dialog then refers only to the
	 * newest one.
	 */
	public void show(String title, String[] items, final Method.Action1<Integer> action) {
		View view = LayoutInflater.from(context).inflate(R.layout.action_sheet, null);
		((TextView) view.findViewById(R.id.action_sheet_title)).setText(title);
		LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.action_sheet_items);
		for (int i = 0; i < items.length; i++) {
			TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.action_sheet_item, itemLayout, false);
			item.setText(items[i]);
			// Copied into a final local so each listener keeps its own row's position.
			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					action.invoke(index);
				}
			});
			itemLayout.addView(item);
		}
		view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});

		dialog = new Dialog(context);
		// Requested before setContentView, as Android requires for window features.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	public void hide() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
