/*
 * Feeds a ListView of kindergartens from a CompanyEntity list and recycles row views through
 * ViewHolder tags. Each row shows the name and an address line that falls back to placeholder text
 * when the address is null or empty. A click starts JioinClassActivity with that CompanyEntity as
 * the "company" extra, which compiles only because CompanyEntity is Parcelable or Serializable.
 */
package com.evravex.yb.kindergarten.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.entity.CompanyEntity;
import com.evravex.yb.kindergarten.JioinClassActivity;

import java.util.List;

/**
 * 园所搜索结果：one row per kindergarten; a tap opens JioinClassActivity with the row as "company".
 */
public class KindergartenAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, and this class never calls notifyDataSetChanged itself.
	 */
	private List<CompanyEntity> list;
	private Context context;
	LayoutInflater inflater;

	public KindergartenAdapter(List<CompanyEntity> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the inflater does not apply the item root's layout
			// params.
			convertView = inflater.inflate(R.layout.item_kindergarten, null);
			holder.name = (TextView) convertView.findViewById(R.id.company_name);
			holder.address = (TextView) convertView.findViewById(R.id.company_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CompanyEntity company = list.get(position);
		holder.name.setText(company.getCompany_Name());
		String address = company.getCompany_Adrees();
		// Example: an address of "" shows 地址：暂无, while "X Road" shows 地址：X Road.
		holder.address.setText("地址：" + (address == null || address.equals("") ? "暂无" : address));
		// A fresh listener replaces the recycled view's old one on every bind. position is
		// captured as final and the list is read again at click time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JioinClassActivity.class);
				intent.putExtra("company", list.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView address;
	}
}
