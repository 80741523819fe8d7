/*
 * Shows one tab per category from the launch intent above a ViewPager that holds one
 * ServiceTopFragment per category. onCreate fills tv and fragmentlist in the same loop, so tab i,
 * its view id and page i line up. Tab clicks and page changes both rely on that to keep the
 * current tab at alpha 1.0 and the rest at 0.5. The back icon finishes the activity.
 */
package com.evravex.yb.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.main.entity.CategoryList;

import java.util.ArrayList;
import java.util.List;

public class MainTestActivity extends FragmentActivity implements OnClickListener {

	LinearLayout toplayout;
	HorizontalScrollView scrollview;
	private List<String> lists = new ArrayList<String>();
	private ViewPager pager;
	private int itemWith = 0;
	private List<Fragment> fragmentlist;
	private TextView titleName;
	private ImageView back;
	/**
	 * Written only by the tab row's touch listener: 0 on press, 1 once a move passes 2 px within
	 * 100 ms of the press, and -1 on release or cancel.
	 */
	public static int flag;
	int position;
	int default_position = 0;
	float down_x;
	long down_t;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_test);
		toplayout = (LinearLayout) findViewById(R.id.linearLayout1);
		scrollview = (HorizontalScrollView) findViewById(R.id.scrollview);
		pager = (ViewPager) findViewById(R.id.service_top_pager);
		fragmentlist = new ArrayList<Fragment>();
		titleName = (TextView) findViewById(R.id.title_center);
		// The extras carry category_name, position and category. A launch without extras
		// fails on the next line. A missing position reads as 0, a missing category as none.
		Bundle b = getIntent().getExtras();
		String title = b.getString("category_name");
		default_position = b.getInt("position");
		titleName.setText(title);
		back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// An absent category extra becomes an empty list, so the tab and fragment loop runs zero
		// times and the pager has no pages.
		ArrayList<CategoryList.ItemClass> itemsClass = (ArrayList<CategoryList.ItemClass>) getIntent().getExtras().getSerializable("category");
		if (itemsClass == null) {
			itemsClass = new ArrayList<CategoryList.ItemClass>();
		}
		// Tab width: more than three categories gives a quarter of the screen each, and fewer
		// share it evenly, e.g. a 1080 px screen and 3 categories give 360 px; size is above zero
		// here, so the division never sees zero.
		if (itemsClass != null && itemsClass.size() != 0) {
			if (itemsClass.size() > 3) {
				itemWith = wm.getDefaultDisplay().getWidth() / 4;
			} else {
				itemWith = wm.getDefaultDisplay().getWidth() / itemsClass.size();
			}
		}
		tv = new TextView[itemsClass.size()];
		params = new LinearLayout.LayoutParams(itemWith, LinearLayout.LayoutParams.MATCH_PARENT);
		
		for (int i = 0; i < itemsClass.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_text_layout1, null);
			TextView tab = (TextView) view.findViewById(R.id.title);
			tab.setText(itemsClass.get(i).getCourses_Type_Name());
			tab.setLayoutParams(params);
			tab.setTextSize(16);
			tab.setGravity(Gravity.CENTER);
			// The view id equals the loop index, which the click handler uses as the page number.
			tab.setId(i);
			if(i==0){
				tab.setAlpha(1.0f);
			}
			tv[i] = tab;
			toplayout.removeView(view);
			toplayout.addView(view);
			position = i;
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pager.setCurrentItem(tab.getId());
					for(int j=0;j<tv.length;j++){
						tv[j].setAlpha(0.5f);
					}
					tab.setAlpha(1.0f);
				}
			});
			
			ServiceTopFragment myFragment = new ServiceTopFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", itemsClass.get(i));
			myFragment.setArguments(bundle);
			fragmentlist.add(myFragment);
			// Runs on every pass, and each call replaces the previous listener, so only one is
			// active; it dims all tabs and brightens tv[position].
			pager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					for(int j=0;j<tv.length;j++){
						tv[j].setAlpha(0.5f);
					}
					tv[position].setAlpha(1.0f);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
		// Returning false leaves the event unconsumed, so the row still handles it normally after
		// flag is updated.
		toplayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					flag = 0;
					down_x = event.getX();
					down_t = System.currentTimeMillis();
					Log.e("test", "down  "+event.getX());
					break;

				case MotionEvent.ACTION_UP:
					Log.e("test", "up");
					flag = -1;
					break;

				case MotionEvent.ACTION_MOVE:
					// E.g. a press at x=100 followed by a move to x=103 within 50 ms sets flag to
					// 1; the same move after 150 ms leaves it at 0.
					if (Math.abs(event.getX() - down_x) > 2
							&& System.currentTimeMillis()-down_t<=100) {
						flag=1;
					}
					Log.e("test", "move  "+event.getX());
					break;

				case MotionEvent.ACTION_CANCEL:
					if(flag==0||flag==1){flag=-1;}
					Log.e("test", "cancel");
					break;
				}
				return false;
			}
		});
		// Created after the loop because the adapter reads fragmentlist for its count and pages.
		serviceTopPagerAdapter adapter = new serviceTopPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		// With no categories there is no tab to mark.
		pager.setCurrentItem(default_position);
		for(int j=0;j<tv.length;j++){
			tv[j].setAlpha(0.5f);
		}
		// A position past the last tab, e.g. 5 with 3 tabs, leaves every tab dimmed at 0.5.
		if (default_position < tv.length) {
			tv[default_position].setAlpha(1.0f);
		}
	}
	LinearLayout.LayoutParams params;
	TextView[] tv;

	public class serviceTopPagerAdapter extends FragmentPagerAdapter {

		public serviceTopPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			System.out.println("getitme=" + position);
			// Hands out the fragment built in onCreate for that index; FragmentPagerAdapter calls
			// this only when it does not yet hold a fragment for the position.
			return fragmentlist.get(position);
		}

		@Override
		public int getCount() {
			return fragmentlist.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		}
	}

}
