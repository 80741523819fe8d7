/*
 * Renders each cookbook or timetable entry as a row with a title, an icon, a week label and a
 * three-column grid of images, and opens ImagePagerActivity when an image is tapped. The row
 * adapter creates a nested grid adapter for every row that has images. Both adapters share the
 * outer image loader, the display options and the measured grid width. That width is read from the
 * first grid before it draws, stored in preferences under "gridWidth" and followed by
 * notifyDataSetChanged so the cells are sized again; until then the stored value is used.
 * checkPath pulls the last image address out of an img tag string.
 */
package com.evravex.yb.cookbooks.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evravex.yb.R;
import com.evravex.yb.base.AnimateFirstDisplayListener;
import com.evravex.yb.common.activity.ImagePagerActivity;
import com.evravex.yb.entity.CookBookEntity;
import com.evravex.yb.util.AppPerference;
import com.evravex.yb.view.FollowGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述:食谱
 */
public class CookbookAdapter extends BaseAdapter {
    private Activity context;
    private List<CookBookEntity> list;
    private LayoutInflater inflater;
    /**
     * Shows a placeholder while loading and an error picture for an empty URI or a failed load,
     * and caches results in memory and on disk.
     */
    private DisplayImageOptions option; // DisplayImageOptions是用于设置图片显示的类
    private ImageLoadingListener animateFirstListener;// 图片加载第一次显示监听器
    private ImageLoader imageloader;// 图片加载器
    public static boolean scrollState = false;// 记录ListView是否属于滚动状态
    /**
     * Flips to true once for the adapter's life. After that, later pre-draw callbacks never touch
     * width, even if the first reading was 0.
     */
    private boolean hasMeasured = false;// 是否已测量gridview的宽度
    /**
     * Shared by every nested grid adapter; 0 means the width is not known yet.
     */
    private int width;// gridimage的宽度
    private AppPerference sp;

    public CookbookAdapter(Activity context, List<CookBookEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        option = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.defaultpic) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.error_pic) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.error_pic) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 是否緩存都內存中
                .cacheOnDisk(true) // 是否緩存到sd卡上
                .build();
        animateFirstListener = new AnimateFirstDisplayListener();
        imageloader = ImageLoader.getInstance();
        sp = new AppPerference(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public static void setScrollState(boolean scrollState) {
        CookbookAdapter.scrollState = scrollState;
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
        ViewHolder vh;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_cookbook_list, null);
            vh.cookbook = (FollowGridView) convertView
                    .findViewById(R.id.gridview);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.date = (TextView) convertView.findViewById(R.id.date);
            vh.icon = (ImageView) convertView.findViewById(R.id.head);
            vh.line = (TextView) convertView.findViewById(R.id.line);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        List<String> imgList = list.get(position).getImgList();
        // A new grid adapter is made on every bind. With three columns each cell is width / 3 on a
        // side.
        if (imgList != null) {
            vh.cookbook.setNumColumns(3);

            vh.cookbook.setAdapter(new MyGridviewAdapter(imgList, context, 3));
        } else {
            vh.cookbook.setAdapter(null); // a recycled row drops the images of the item it showed before
        }

        // State 1 marks a cookbook entry; any other value is shown as a timetable, with its own
        // title and icon.
        if (list.get(position).getCookbook_State() == 1) {
            vh.title.setText("食谱");
            vh.icon.setImageResource(R.drawable.cookbook_cook_icon);
        } else {
            vh.title.setText("课程表");
            vh.icon.setImageResource(R.drawable.cookbook_edu_icon);
        }
        // Example: week 5 with date "x" gives 第5周(x); a null or empty date drops the brackets.
        if (!TextUtils.isEmpty(list.get(position).getCookbook_Date())) {
            vh.date.setText("第" + list.get(position).getCookbook_Number() + "周"
                    + "(" + list.get(position).getCookbook_Date() + ")");
        } else {
            vh.date.setText("第" + list.get(position).getCookbook_Number()
                    + "周");
        }

        // Only the first row of each week shows the week label, as flagged by CookBooksActivity;
        // the other rows show a divider line instead.
        if (list.get(position).isShowNumber()) {
            vh.date.setVisibility(View.VISIBLE);
            vh.line.setVisibility(View.GONE);
        } else {
            vh.date.setVisibility(View.GONE);
            vh.line.setVisibility(View.VISIBLE);
        }
        //计算width的大小
        measureWidth(vh.cookbook);

        return convertView;
    }


    //获取显示的宽度
    private void measureWidth(final View v) {
        // A new listener is added on each call. Only the first callback that finds hasMeasured
        // false records a width.
        ViewTreeObserver observer = v.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    width = v.getMeasuredWidth(); // 获取宽度
                    hasMeasured = true; // 标记已测量
                    // A zero width, seen when the view has not been laid out yet, is neither saved
                    // nor followed by a refresh.
                    if (width != 0) {
                        sp.saveInt("gridWidth", width);
                        // Rebinds every row so the grid cells are rebuilt with the measured width.
                        notifyDataSetChanged();
                    }
                }
                // Returning true lets the current draw go ahead.
                return true;
            }
        });

    }

    class MyGridviewAdapter extends BaseAdapter {
        private List<String> picList;// gridview数据源 图片路径
        private Activity context;
        /**
         * The number of columns; every grid built in this file passes 3.
         */
        private int count;// gridview的列数

        public MyGridviewAdapter(List<String> picList, Activity context,
                                 int count) {
            this.picList = picList;
            this.context = context;
            this.count = count;
        }

        @Override
        public int getCount() {

            return picList.size();
        }

        @Override
        public Object getItem(int position) {

            return picList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_gradchild, null);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.album_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 尚未测量时使用保存的宽度
            if(width==0){
                // Used when no measurement has arrived yet. If the read fails, the error is
                // printed and width stays 0, which makes the cells 0 by 0.
                try {
                    width = sp.getInt("gridWidth");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            android.widget.LinearLayout.LayoutParams params;
            // Example: width 900 with count 3 gives cells of 300 by 300. Count 1 would let the
            // image size itself instead.
            if (count == 1) {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LinearLayout.LayoutParams(width / count, width
                        / count);
            }

            holder.imageView.setLayoutParams(params);
            // The shared options and listener apply to every cell.
            imageloader.displayImage(picList.get(position), holder.imageView,
                    option, animateFirstListener);
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ImagePagerActivity:图片具体查看的Activity
                    Intent intent = new Intent(context,
                            ImagePagerActivity.class);
                    // The pager receives the tapped index and the whole row's list. The cast
                    // succeeds only when picList is an ArrayList at runtime, which listPath
                    // provides.
                    intent.putExtra("image_index", position);
                    intent.putStringArrayListExtra("image_urls",
                            (ArrayList<String>) picList);
                    context.startActivity(intent);
                    // Replaces the default transition with the image enter and exit animations.
                    context.overridePendingTransition(
                            com.evravex.yb.R.anim.imgenter,
                            com.evravex.yb.R.anim.imgexit);
                }
            });

            return convertView;
        }

        class ViewHolder {
            public ImageView imageView;
        }

    }

    class ViewHolder {
        FollowGridView cookbook;
        TextView date;
        ImageView icon;
        TextView title;
        TextView line;
    }

    /**
     * 描述：获取地址
     *
     * @param checkString
     * @return 最后一个图片地址
     */
    public static String checkPath(String checkString) {
        // Returned unchanged when no img tag matches.
        String result = "地址未找到";
        // The lookbehind and lookahead keep only the text between <img src=" and "/>. The lazy .*?
        // stops at the first closing quote and slash, and a space before /> prevents any match.
        Pattern p = Pattern.compile("(?<=<img src=\").*?(?=\"/>)"); // 提取 <img src=""/> 中的地址
        Matcher m = p.matcher(checkString);
        // Each match overwrites result, so the last one wins: "<img src=\"a.jpg\"/><img
        // src=\"b.jpg\"/>" yields b.jpg.
        while (m.find()) {
            result = m.group();
        }
        return result;
    }
}
