/*
 * Shows classes as grid cells and lets the user pick at most one of them. getView binds each
 * entry's name and check flag to a cell background. Each cell's click handler rewrites the check
 * flags across the whole list and keeps the one chosen entry in the static selectlist. It then
 * calls notifyDataSetChanged so every cell redraws. getClassID reads that static list, so it
 * reports the choice held by the most recently built adapter.
 */
package com.evravex.yb.kindergarten.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.entity.CompanyClassEntity;

import java.util.ArrayList;
import java.util.List;

public class SetClassAdapter extends BaseAdapter {

	private static List<CompanyClassEntity> list;// 储存已添加班级
	/**
	 * Holds zero or one entry; the constructor replaces it with an empty list, so building a new
	 * adapter clears any earlier selection.
	 */
	private static List<CompanyClassEntity> selectlist;// 储存已选择班级
	private int screenWidth;
	private Context context;
	LayoutInflater inflater;

	public SetClassAdapter(Context context, List<CompanyClassEntity> list,
			int screenWidth) {
		this.context = context;
		this.list = list;
		this.screenWidth = screenWidth;
		inflater = LayoutInflater.from(context);
		selectlist = new ArrayList<CompanyClassEntity>();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled views carry their ViewHolder as a tag, so findViewById runs only when a cell is
		// first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_class_by_gridview,
					null);// 加载布局文件
			holder.showText = (TextView) convertView
					.findViewById(R.id.show_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 创建后未应用到任何控件
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 3 - 2, 80);

		holder.showText.setText(list.get(position).getClass_Name());
		if (list.get(position).isCheck()) {
			holder.showText.setBackgroundResource(R.drawable.company_class_style2);
		} else {
			holder.showText.setBackgroundResource(R.drawable.company_class_style1);
		}
		holder.showText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking an unchecked cell clears every flag first, so only one entry is checked
				// at a time; picking the checked cell unchecks it and leaves no selection.
				if (list.get(position).isCheck() == false) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setCheck(false);
					}
					if (selectlist.size() != 0) {
						selectlist.remove(0);
					}
					list.get(position).setCheck(true);
					selectlist.add(list.get(position));

				} else {
					list.get(position).setCheck(false);
					if (selectlist.size() != 0) {
						selectlist.remove(0);
					}
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView showText;
	}

	/**
	 * Returns the uid of the selected class, or null when no adapter has been built or nothing is
	 * selected; a and b are both 1 only when the list exists and is non-empty.
	 */
	public static String getClassID() {
		// 获取班级id
		int a = (selectlist!= null) ? 1 : 0;
		int b = (selectlist == null || selectlist.size() == 0) ? 0 : 1;
		if ((a & b) != 0) {
			return selectlist.get(0).getClass_Uid();
		} else {
			return null;
		}
	}
}
