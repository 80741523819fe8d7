/*
 * Adapter that shows category rows in a list. Each row is a title plus up to four circular
 * icon-and-label slots, filled from the row's ItemClass list. getView inflates or recycles a row,
 * binds it through a ViewHolder kept as the view's tag, loads icons asynchronously through the
 * shared ImageLoader and hides unused slots. Tapping an icon or the row itself starts
 * MainTestActivity with three extras: the row's whole item list, the row's type name and the
 * selected slot index.
 */
package com.evravex.yb.main.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.main.entity.CategoryList;
import com.evravex.yb.test.MainTestActivity;
import com.evravex.yb.view.CircleImageView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

@SuppressLint("ShowToast")
public class CategoryListAdapter extends BaseAdapter{

    /**
     * Replaced by the list passed to the constructor; the reference itself is kept, so later
     * changes by the caller are what getCount and getView read.
     */
    private ArrayList<CategoryList> pageList = new ArrayList<CategoryList>();

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private String courses_Type_Name;
    /**
     * A shared instance field rather than a local: getView overwrites it on every call, so it only
     * holds the holder of the row currently being bound.
     */
    ViewHolder holder = null;
    private Context context;


    public CategoryListAdapter(Context context,ArrayList<CategoryList> pageList) {
        this.context = context;
        this.pageList = pageList;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // Shows a default picture while loading and an error picture on failure, caches in memory
        // and on disk, and decodes as RGB_565 (2 bytes per pixel, no alpha) to cut memory per
        // icon.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultpic).showImageOnFail(R.drawable.error_pic).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        Log.d("Amy","CategoryListAdapter()");
    }

    @Override
    public int getCount() {
        Log.d("Amy","getview"+((pageList != null) ? pageList.size() : 0));
        // A null list is treated as empty, so the list shows no rows instead of throwing.
        return (pageList != null) ? pageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        Log.d("Amy","getItem"+String.valueOf(pageList.get(position)));
        return pageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        Log.d("Amy","getItemId"+position);
        // Ids are just positions, so an id follows the slot and not the item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows are inflated and their child views looked up once. Recycled rows reuse the
        // ViewHolder stored in their tag, which avoids findViewById on every scroll.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_category_item, null);
            holder.rl_category_title = (RelativeLayout)convertView.findViewById(R.id.rl_category_title);
            holder.ll_category_one = (LinearLayout)convertView.findViewById(R.id.ll_category_one);
            holder.ll_category_two = (LinearLayout)convertView.findViewById(R.id.ll_category_two);
            holder.ll_category_three = (LinearLayout)convertView.findViewById(R.id.ll_category_three);
            holder.ll_category_four = (LinearLayout)convertView.findViewById(R.id.ll_category_four);
            holder.im_category_imgbtn_one = (CircleImageView)convertView.findViewById(R.id.im_category_imgbtn_one);
            holder.im_category_imgbtn_two = (CircleImageView)convertView.findViewById(R.id.im_category_imgbtn_two);
            holder.im_category_imgbtn_three = (CircleImageView)convertView.findViewById(R.id.im_category_imgbtn_three);
            holder.im_category_imgbtn_four = (CircleImageView)convertView.findViewById(R.id.im_category_imgbtn_four);
            holder.tv_category_content_one = (TextView)convertView.findViewById(R.id.tv_category_content_one);
            holder.tv_category_content_two = (TextView)convertView.findViewById(R.id.tv_category_content_two);
            holder.tv_category_content_three = (TextView)convertView.findViewById(R.id.tv_category_content_three);
            holder.tv_category_content_four = (TextView)convertView.findViewById(R.id.tv_category_content_four);
            holder.tv_category_title = (TextView)convertView.findViewById(R.id.tv_category_title);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // The title is only written when the type name has text; an empty or null name leaves the
        // view's current text in place.
        if(!TextUtils.isEmpty(pageList.get(position).getCourses_Type_Name())){
            holder.tv_category_title.setText(pageList.get(position).getCourses_Type_Name());
        }

        final ArrayList<CategoryList.ItemClass> itemsClass = pageList.get(position).getItemsClass();
        // Only its length is used, fixing the number of slots at four.
        int[] arrCount = new int[4];
        final TextView[] buttons = new TextView[4];
        buttons[0] = holder.tv_category_content_one;
        buttons[1] = holder.tv_category_content_two;
        buttons[2] = holder.tv_category_content_three;
        buttons[3] = holder.tv_category_content_four;
        final ImageView[] imageView = new ImageView[4];
        imageView[0] = holder.im_category_imgbtn_one;
        imageView[1] = holder.im_category_imgbtn_two;
        imageView[2] = holder.im_category_imgbtn_three;
        imageView[3] = holder.im_category_imgbtn_four;
        // Slot i is shown when the row has an item i and hidden otherwise. Example: with 2 items,
        // slots 0 and 1 get text, an icon and a click listener, and slots 2 and 3 become GONE.
        // With 6 items only the first four are shown.
        for (int i=0;i<arrCount.length;i++){
            if(i<=itemsClass.size()-1){
                buttons[i].setVisibility(View.VISIBLE);
                imageView[i].setVisibility(View.VISIBLE);
                final String courses_Type_Name = itemsClass.get(i).getCourses_Type_Name();
                String Courses_Type_Pic = itemsClass.get(i).getCourses_Type_Pic();
                buttons[i].setText(itemsClass.get(i).getCourses_Type_Name());
                imageLoader.displayImage(itemsClass.get(i).getCourses_Type_Pic(), imageView[i], options);
                // Copied into a final local because the anonymous listener can only capture
                // effectively final values, and i changes on each pass.
                final int itemIndex = i;
                // Listeners are set again on every bind because a recycled row may still carry
                // another position's listener.
                imageView[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        System.out.println(buttons[itemIndex].getText());
                        Intent intent = new Intent();
                        intent.setClass(context, MainTestActivity.class);
                        Bundle bundle = new Bundle();
                        // Passes the whole item list plus the tapped slot index, so the opened
                        // screen can pick out the item itself.
                        bundle.putSerializable("category", itemsClass);
                        bundle.putString("category_name",pageList.get(position).getCourses_Type_Name());
                        bundle.putInt("position",itemIndex);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }else {
                buttons[i].setVisibility(View.GONE);
                imageView[i].setVisibility(View.GONE);
            }
        }
        // Tapping anywhere else on the row opens the same screen with index 0, the row's first
        // item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(context, MainTestActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("category", itemsClass);
                bundle.putString("category_name",pageList.get(position).getCourses_Type_Name());
                bundle.putInt("position",0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views once per inflated row; getView stores it as the row's tag.
     */
    class ViewHolder {
        RelativeLayout rl_category_title;
        LinearLayout ll_category_one;
        LinearLayout ll_category_two;
        LinearLayout ll_category_three;
        LinearLayout ll_category_four;
        CircleImageView im_category_imgbtn_one;
        CircleImageView im_category_imgbtn_two;
        CircleImageView im_category_imgbtn_three;
        CircleImageView im_category_imgbtn_four;
        TextView tv_category_title;
        TextView tv_category_content_one;
        TextView tv_category_content_two;
        TextView tv_category_content_three;
        TextView tv_category_content_four;
    }
}
