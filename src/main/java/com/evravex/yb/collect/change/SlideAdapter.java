/*
 * Feeds a list of course collection entries into a ListView whose rows slide open to show a delete
 * button. Each row is a SlidingDeleteSlideView that wraps an inflated item layout, with a
 * ViewHolder stored as its tag so recycled rows skip repeated view lookups. The adapter keeps the
 * caller's list by reference, so removals the owner makes appear after notifyDataSetChanged. Slide
 * events go to the caller's OnSlideListener, and a tap on a row's delete button is reported
 * through OnDeleteListener with the row position.
 */
package com.evravex.yb.collect.change;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.yb.R;

import java.util.List;

public class SlideAdapter extends BaseAdapter {
    private Context context;

    /**
     * Shared with the activity rather than copied. getCount and getView read it directly, so its
     * size must match what the list view was last notified about.
     */
    private List<MyChangeCollectEntity> mMessageItems;
    private LayoutInflater mInflater;
    private SlidingDeleteSlideView.OnSlideListener onSlideListener;
    private OnDeleteListener onDeleteListen;

    public SlideAdapter(Context context, List<MyChangeCollectEntity> mList, LayoutInflater inflater, SlidingDeleteSlideView.OnSlideListener slideListen, OnDeleteListener deleteListen) {
        this.context = context;
        this.mInflater = inflater;
        this.mMessageItems = mList;
        this.onSlideListener = slideListen;
        this.onDeleteListen = deleteListen;
    }

    @Override
    public int getCount() {
        return mMessageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift down by one for every entry after a removed
        // one.
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	 // Recycled views are cast to SlidingDeleteSlideView, which holds because this adapter
    	 // only ever returns such views.
    	 SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
         ViewHolder holder;
         if (slideView == null) {
             // Inflated with a null parent because the layout becomes the content of the slide
             // view, not a direct child of the list.
             View itemView = mInflater.inflate(R.layout.item_collect_list_change, null);
             slideView = new SlidingDeleteSlideView(context);
             slideView.setContentView(itemView);
             holder = new ViewHolder(slideView);
             // The slide listener and holder are attached only when the row is created, since
             // neither depends on the position.
             slideView.setOnSlideListener(onSlideListener);
             slideView.setTag(holder);
         }else{
        	 holder=(ViewHolder) slideView.getTag();
         }
         
         // The row's 删除 button: the row closes and the activity removes the item.
         final SlidingDeleteSlideView row = slideView;
         // The click listener is replaced on every bind, because a recycled row now stands for a
         // new position and the captured index must follow it.
         slideView.findViewById(R.id.slide_view_delete).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 row.shrink();
                 onDeleteListen.onDelete(v, position);
             }
         });
         MyChangeCollectEntity changeCollectEntity=mMessageItems.get(position);
        // An empty or null name clears the title a recycled row showed before.
        if(!TextUtils.isEmpty(mMessageItems.get(position).getCourses_Name())){
        	holder.tv_collect_titile.setText(mMessageItems.get(position).getCourses_Name());
        	Log.d("hh", "收藏视频title="+mMessageItems.get(position).getCourses_Name());
        }else{
        	holder.tv_collect_titile.setText("");
        }
        if(!TextUtils.isEmpty(mMessageItems.get(position).getCourses_CreatDate())){
        	// The date is cut at the first "T". For "xTy" only "x" is shown. An empty or null date
        	// clears the old text.
        	holder.tv_collect_show_time.setText(mMessageItems.get(position).getCourses_CreatDate().split("T")[0]);
        	Log.d("hh", "收藏时间="+mMessageItems.get(position).getCourses_CreatDate().split("T")[0]);
        }else{
        	holder.tv_collect_show_time.setText("");
        }
        
        return slideView;
    }

    public interface OnDeleteListener {
        void onDelete(View view, int position);
    }

    /**
     * Caches the child views, looked up once for each created row; getView writes only the title
     * and time.
     */
    private static class ViewHolder {//优化
        /**
		 * 课程图片缩略图
		 */
        ImageView iv_collect_img;
        /**
		 * 收藏课程title
		 */
        TextView tv_collect_titile;
        /**
		 * 收藏课程更新时间
		 */
        TextView tv_collect_show_time;
        /**
		 * 选择项
		 */
        ImageView check_select;
        /**
		 * 选择项布局
		 */
        RelativeLayout rl_is_check;
        /**
         * 收藏课程管理中心
         */
        LinearLayout ll_collect_web_view;
        /**
         * Lookups run on the slide view, so ids inside the wrapped content are found through it.
         */
        ViewHolder(View view) {
        	iv_collect_img = (ImageView) view.findViewById(R.id.iv_collect_img);
        	tv_collect_titile = (TextView) view.findViewById(R.id.tv_collect_titile);
        	tv_collect_show_time = (TextView) view.findViewById(R.id.tv_collect_show_time);
        	check_select = (ImageView) view.findViewById(R.id.check_select);
            rl_is_check=(RelativeLayout) view.findViewById(R.id.rl_is_check);
            ll_collect_web_view=(LinearLayout) view.findViewById(R.id.collect_web_view);

        }
    }
}
