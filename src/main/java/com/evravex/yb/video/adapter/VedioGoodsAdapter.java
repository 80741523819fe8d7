/*
 * Binds a list of VedioGoodsEntity items to rows of item_vedio_goods, showing title, price with a
 * ¥ prefix, buyer count and a block of coloured label chips. getView reuses recycled rows through
 * a ViewHolder kept as the view tag. It then rebuilds the label block from scratch on every bind:
 * up to four labels share one row, and from five on, the first four take one row and the rest a
 * second.
 */
package com.evravex.yb.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.entity.VedioGoodsEntity;
import com.evravex.yb.util.ScreenTools;

import java.util.ArrayList;
import java.util.List;

public class VedioGoodsAdapter extends BaseAdapter {
	/**
	 * Assigned as given, not copied; getCount, getItem and getView read it on each call.
	 */
	private List<VedioGoodsEntity> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Set later by each row's layout listener to the label block width less dip2px(30); one field
	 * for all rows, so it holds the value from whichever row laid out last.
	 */
	private int width;
	/**
	 * Replaced by the current item's label list on each getView call, so the initial empty list is
	 * overwritten before any read.
	 */
	private List<String> lables = new ArrayList<String>();
	/**
	 * Label i takes colour clo[i % 8]: the colours repeat from the ninth label on.
	 */
	public int[] clo = new int[] {-10298526, -11491877, -12550016, -1528519, -38277,
			-7225199, -13408074, -12550069 };

	/**
	 * Caches the child views found when a row is first inflated, so binding a recycled row needs
	 * no findViewById.
	 */
	class ViewHolder {
		TextView title;
		TextView price;
		ImageView vedioPic;
		TextView buyCount;
		RatingBar rating;
		LinearLayout layout;
	}

	public VedioGoodsAdapter(List<VedioGoodsEntity> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no row is free for reuse: inflate one and attach a new holder
		// as its tag; otherwise fetch back the holder stored at that earlier inflate.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.item_vedio_goods, null);
			holder.price=(TextView)convertView.findViewById(R.id.price);
			holder.title=(TextView)convertView.findViewById(R.id.title);
			holder.buyCount=(TextView)convertView.findViewById(R.id.buyCount);
			holder.vedioPic=(ImageView)convertView.findViewById(R.id.vedioPic);
			holder.layout=(LinearLayout)convertView.findViewById(R.id.lableLayout);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();		
		}		
		holder.title.setText(list.get(position).getVedio_name());
		holder.price.setText("¥" + list.get(position).getVedio_price());
		holder.buyCount.setText(list.get(position).getTotal_buy() + "人购买");
		// Final copy so the anonymous listener below can reach the layout.
		final LinearLayout layout=holder.layout;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.MATCH_PARENT);
		holder.layout.setLayoutParams(lp);
		holder.layout.setPaddingRelative(0, context.getResources().getDimensionPixelSize(R.dimen.padding_relative), 0, 0);
		// A recycled row still carries the previous item's chips, so they are cleared before
		// rebuilding.
		holder.layout.removeAllViews();
		ViewTreeObserver vto = holder.layout.getViewTreeObserver();
		// Fires after the next layout pass, when getWidth is no longer zero, and unregisters
		// itself so it runs once; removeOnGlobalLayoutListener exists only from API 16, hence the
		// older call below that.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT < 16) {
					layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				// For example, if the block is 720px wide and dip2px(30) returns 90, width becomes
				// 630.
				width=layout.getWidth()-ScreenTools.instance(context).dip2px(30);
			}
		});	
		
		int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_grid);
		// One params object is shared by every chip: 120px wide, as tall as its text, with
		// padding_grid on all four sides.
		LinearLayout.LayoutParams tvLayout = new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvLayout.setMargins(padding, padding, padding, padding);
		lables=list.get(position).getLables();
		// With 0 to 4 labels, i stays at or below 3, so clo[i] is in range; an empty list adds an
		// empty row.
		if (lables.size()<5) {
			LinearLayout linear=new LinearLayout(context);
			for (int i = 0; i < lables.size(); i++) {
				TextView tv=new TextView(context);
				tv.setText(lables.get(i));
				tv.setTextSize(12);
				tv.setBackgroundColor(clo[i]);
				tv.setGravity(Gravity.CENTER);
				tv.setLayoutParams(tvLayout);
				linear.addView(tv);			
			}
			holder.layout.addView(linear);
		}else {
			// labels beyond the fourth go into a second row
			LinearLayout firstRow=new LinearLayout(context);
			LinearLayout secondRow=new LinearLayout(context);
			// Reached only with five or more labels, so indexes 0 to 3 exist.
			for (int i = 0; i < 4; i++) {				
				TextView tv=new TextView(context);
				tv.setText(lables.get(i));
				tv.setTextSize(12);
				tv.setLayoutParams(tvLayout);
				tv.setBackgroundColor(clo[i]);
				tv.setGravity(Gravity.CENTER);
				firstRow.addView(tv);
				System.out.println(lables.get(i));
			}
			// Every label past the fourth lands here however many there are; e.g. seven labels put
			// indexes 4, 5 and 6 in this row with clo[4] to clo[6].
			for (int i = 4; i < lables.size(); i++) {
				TextView tv=new TextView(context);
				tv.setTextSize(12);
				tv.setLayoutParams(tvLayout);
				tv.setGravity(Gravity.CENTER);				
				tv.setText(lables.get(i));
				tv.setBackgroundColor(clo[i % clo.length]);
				secondRow.addView(tv);
				System.out.println(lables.get(i));
			}
			holder.layout.addView(firstRow);
			holder.layout.addView(secondRow);

		}
		
		return convertView;
	}

}
