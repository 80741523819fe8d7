/*
 * Shows one feed entry without a title bar. The entry arrives serialized in the launching Intent,
 * is wrapped in a one-element list and handed to DetailDynamicAdapter, which draws its text,
 * images, video and likes into the ListView.
 */
package com.evravex.yb.dynamic.activity;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.dynamic.adapter.DetailDynamicAdapter;
import com.evravex.yb.dynamic.domain.DynamicEntity;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailActivity extends BaseActivity {
	private ListView detail;
	/**
	 * Holds at most the one entry read in initDate; the adapter gets this same list reference.
	 */
	private List<DynamicEntity> newsList = new ArrayList<DynamicEntity>();
	private TextView titleName;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must come after the title-bar request above, because Android rejects window feature
		// requests once content has been set.
		setContentView(R.layout.activity_dynamic_detail);
		initDate();
	}

	private void initDate() {
		detail = (ListView) findViewById(R.id.detail);
		titleName = (TextView) findViewById(R.id.title_center);
		back = (ImageView) findViewById(R.id.left_back);
		titleName.setText("详情");
		back.setOnClickListener(this);
		DynamicEntity dynamic = (DynamicEntity) this.getIntent()
				.getSerializableExtra("detail");
		// With no "detail" extra, no adapter is attached and the list stays empty.
		if (dynamic != null) {
			newsList.add(dynamic);
			detail.setAdapter(new DetailDynamicAdapter(DynamicDetailActivity.this,
					newsList));
		}
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		super.onActionModeFinished(mode);
	}
}
