/*
 * Shows one category page and binds course rows for it. getInstance stores a key under "uid" in
 * the arguments, and onCreateView writes that value into the test TextView before posting a task
 * to BaseActivity.doSomethingInWorkThread under the name "lists". The handler sends messages with
 * what 5 to judgeLoadRecordResult, which reacts to result code 10000. MyCategoryAdapter turns
 * course entries into rows, reusing inflated views through ViewHolder, and loads each picture
 * asynchronously with Universal Image Loader. A click on a row opens VideoPlayActivity for that
 * course's uid.
 */
package com.evravex.yb.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.main.entity.CategoryList;
import com.evravex.yb.service.CategoryDetailsListResult;
import com.evravex.yb.service.InternetService;
import com.evravex.yb.video.fragment.VideoPlayActivity;
import com.evravex.yb.widget.PageListView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends Fragment {

    private View v;

    private int page = 1;
    private int pageSize = 3;
    protected int top_load_failed = 0x03;




    TextView tv;
    PageListView listview;
    private Context context;

    private InternetService internetService;
    private ArrayList<CategoryList.ItemClass> category_list;
    private ImageView img;
    private TextView item_title;
    private TextView item_company;
    private TextView item_price;
    private String courses_Type_Uid;

    private DisplayImageOptions option;
    private ImageLoader loader;
    private ImageLoadingListener animateFirstListener;
    /**
     * The key is stored in the arguments Bundle so onCreateView can read it back, and the
     * framework restores arguments when it re-creates the fragment.
     */
    public static final CategoryListFragment getInstance(String key) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid",key);
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * The Callback runs on the thread that created the fragment. A message with what 5 must carry
     * a CategoryDetailsListResult in obj, or the cast throws ClassCastException. Returning false
     * lets the Handler's own handleMessage run afterwards, which does nothing for a plain Handler.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    CategoryDetailsListResult categoryDetailsListResult= (CategoryDetailsListResult) msg.obj;
                    judgeLoadRecordResult(categoryDetailsListResult);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Only code 10000 produces feedback, as a long toast; any other code is ignored silently, and
     * a null result throws NullPointerException.
     */
    protected   void  judgeLoadRecordResult(CategoryDetailsListResult categoryDetailsListResult){
        if (categoryDetailsListResult.getCode() == 10000) {

            Toast.makeText(getActivity(), "请求成功..",Toast.LENGTH_LONG).show();


        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.item_main_ccategory_list, null);
        TextView test=(TextView)v.findViewById(R.id.test);
        // getArguments() is null unless the fragment came from getInstance (or was given arguments
        // another way), so that is a precondition for this line.
        test.setText(getArguments().getString("uid"));

        getCourseseList();
        return v;
    }

    private void getCourseseList() {
        BaseActivity.doSomethingInWorkThread("lists" , new Runnable() {

            @Override
            public void run() {
            }
        });
    }
    public class MyCategoryAdapter extends BaseAdapter{
        private List<com.evravex.yb.service.CategoryDetailsListResult.CategoryDatailsList> list = new ArrayList<com.evravex.yb.service.CategoryDetailsListResult.CategoryDatailsList>();
        private LayoutInflater inflater;
        private ImageLoader imageloader;
        private Context context;
        private DisplayImageOptions option;

        /**
         * The caller's list is kept by reference, replacing the empty initial list, so later
         * changes to it show after notifyDataSetChanged; a null list makes getCount throw.
         */
        public MyCategoryAdapter(Context context,List<com.evravex.yb.service.CategoryDetailsListResult.CategoryDatailsList> list)
        {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
            this.imageloader = ImageLoader.getInstance();

            // Rows show the default drawable while loading and the error drawable on failure.
            // Images are cached in memory and on disk, and RGB_565 decodes at 2 bytes per pixel
            // instead of 4.
            this.option = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.defaultpic)
                    .showImageOnFail(R.drawable.error_pic)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

        }

        @Override
        public int getCount() {
            // Both branches yield list.size(), so an empty list simply gives 0 rows.
            return list.size() == 0 ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself, so ids change whenever entries shift.
            return position;
        }

        @SuppressLint("InflateParams") @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated and looked up only once. The holder rides in the view's tag, so a
            // recycled convertView skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView= inflater.inflate(R.layout.item_main_courses_list, null);
                holder.title=(TextView) convertView.findViewById(R.id.item_title);
                holder.company=(TextView) convertView.findViewById(R.id.item_company);
                holder.price=(TextView) convertView.findViewById(R.id.item_price);
                holder.picShow=(ImageView) convertView.findViewById(R.id.showImg);
                holder.ll_recommend_onclick = (LinearLayout) convertView.findViewById(R.id.ll_recommend_onclick);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText( list.get(position).getCourses_Name());
            holder.company.setText( list.get(position).getCourses_Company());
            // The price is shown after a yen sign and a tab, e.g. a price of 99 appears as
            // "¥<tab>99".
            holder.price.setText("¥	" + list.get(position).getCourses_Price());
            imageloader.displayImage(list.get(position).getCourses_Pic(),holder.picShow, option);

            // A fresh listener is set on every bind and replaces the one from the row's earlier
            // use, so a click reads the entry at the current position.
            holder.ll_recommend_onclick.setOnClickListener(new View.OnClickListener() {
                private String courses_Uid;
                @Override
                public void onClick(View v) {
                    courses_Uid=list.get(position).getCourses_Uid();
                    // A null or empty uid shows a toast instead of starting playback.
                    if(TextUtils.isEmpty(courses_Uid)){
                        Toast.makeText(context,"courses_Uid不能为空",100).show();
                    } else{
                        // Opens VideoPlayActivity with the course uid under "uid". Starting it from a
                        // non-activity context would also need FLAG_ACTIVITY_NEW_TASK.
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        Bundle bundle = new Bundle();
                        Log.d("xx","xx分类uid="+courses_Uid);
                        bundle.putString("uid",courses_Uid );
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }

            });



            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView company;
            TextView price;
            ImageView picShow;
            LinearLayout ll_recommend_onclick;

        }

    }
}
