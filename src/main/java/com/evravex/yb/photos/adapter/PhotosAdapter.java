/*
 * Shows baby photo groups as rows, each with a date, time and age label above a nested grid of
 * that group's pictures. Every row bind gives the row's grid a new MyGridviewAdapter, and that
 * adapter sizes its square tiles from a grid width taken once at pre-draw and also saved to
 * preferences, so an adapter can use it before it measures its own. A long press on a grid picture
 * writes the chosen picture and group into public static fields and attaches a context menu to
 * that grid. Tapping a picture opens a full-screen pager over all pictures of the same group.
 */
package com.evravex.yb.photos.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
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
import com.evravex.yb.entity.BabyPhotosEntity;
import com.evravex.yb.entity.PictureEntity;
import com.evravex.yb.util.AppPerference;
import com.evravex.yb.util.ScreenTools;
import com.evravex.yb.view.FollowGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝相册
 */
public class PhotosAdapter extends BaseAdapter{
    /**
     * Public statics are shared by every instance and readable from other classes. The grid's item
     * long-click sets saveImagePath, picUid, photosPosition and photosUid. The tile long-click
     * sets picPosition.
     */
    public static String saveImagePath = null;
    public static String picUid = null;
	/**
	 * Index of the picture inside its group's grid, while photosPosition is the index of the group
	 * row.
	 */
	public static int picPosition= 0 ; // 操作相册的下标
    public static String photosUid=null;
    public static int photosPosition=0;
	private LayoutInflater inflater;
	private List<BabyPhotosEntity> photos;
	
	private ImageLoader imageloader;
	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions option;
	
	private Context context;
	/**
	 * Grid width in pixels, 0 until a pre-draw reports a real width or it is read back from
	 * preferences.
	 */
	private int width;
	/**
	 * Once true, no pre-draw listener of this adapter overwrites width again.
	 */
	private boolean hasMeasured = false;
	
	private AppPerference sp ;
	
	public PhotosAdapter(List<BabyPhotosEntity> photos , Context context){
		this.photos=photos;
		this.context=context;
		if (inflater==null) {
			inflater=LayoutInflater.from(context);
		}
		// A stub image shows while loading and an error image shows for an empty URI or a failed
		// load. Results are cached in memory and on disk.
		option = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultpic)
				.showImageForEmptyUri(
						R.drawable.error_pic)
				.showImageOnFail(R.drawable.error_pic).cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		animateFirstListener = new AnimateFirstDisplayListener();
		imageloader=ImageLoader.getInstance();
		sp = new AppPerference(context);
	}
	
	/**
	 * The new list is stored as given, not copied, and every visible row is rebound.
	 */
	public void setUpdate(List<BabyPhotosEntity> pho){
		 photos=pho;
		 notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids are not stable across setUpdate.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		if (view==null) {
			holder=new ViewHolder();
			view = inflater.inflate(R.layout.item_babyphotos_list, null);
			holder.gridview =(FollowGridView) view.findViewById(R.id.photosGridview);
			holder.bg_line=(ImageView)view.findViewById(R.id.center_bg);
			holder.data=(TextView)view.findViewById(R.id.show_date);
			holder.time=(TextView)view.findViewById(R.id.show_time);
			holder.age=(TextView)view.findViewById(R.id.show_age);
			view.setTag(holder);
		}else {
			holder=(ViewHolder) view.getTag();
		}
		// Pictures of this row's group, which are shared with the row's grid adapter and the
		// long-click handler.
		final List<PictureEntity> list=photos.get(position).getPlist();
		holder.age.setText(photos.get(position).getPic_Member_Date());
		String date = photos.get(position).getTimeDate();
		// The third dash-separated part is shown as the day. A value shaped like yyyy-MM-dd shows
		// dd, and a value with fewer than two dashes throws.
		holder.data.setText(date.split("-")[2]+"日");
		// Drops the last three characters and turns dashes into dots, so yyyy-MM-dd becomes
		// yyyy.MM.
		holder.time.setText(date.substring(0, date.length()-3).replace("-", "."));
		// Moves the centre line image to the top of its parent's drawing order so the other
		// children do not cover it.
		holder.bg_line.bringToFront();
		// Called on every row bind, so listeners accumulate, but hasMeasured lets only the first
		// non-zero width be recorded.
		measureWidth(holder.gridview);
		// A recycled row gets a fresh adapter for the new position's pictures instead of reusing
		// the previous row's.
		MyGridviewAdapter adapter = new MyGridviewAdapter(list, context);
		holder.gridview.setAdapter(adapter);
		
		// A final copy of the grid so the anonymous listener can register the context menu on it.
		final View gridView = holder.gridview;
		holder.gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int picIndex,
                    long id) {
                photosPosition=position;
                saveImagePath=list.get(picIndex).getPic_Img();
                picUid=list.get(picIndex).getPic_Uid();
                photosUid=photos.get(position).getPic_MemberUid();
                
              //其他菜单
                gridView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v,
                            ContextMenu.ContextMenuInfo arg2) {
                        menu.setHeaderTitle("选择操作");
                        menu.add(0, 1, 0, "保存图片");
                        menu.add(0, 2, 0, "删除图片");
                        menu.add(0, 3, 0, "取消");
                    }
                });
                // Returning false leaves the long press unconsumed, so the grid goes on to open
                // its context menu.
                return false;
            }
        });
		return view;
	}
	
    /**
     * Each listener added here stays registered and returns true, so drawing is never cancelled.
     */
    private void measureWidth(final View v) {
        ViewTreeObserver observer = v.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            
            @Override
            public boolean onPreDraw() {
               // The first pre-draw may still report 0, so only a non-zero width is saved for
               // later adapters to fall back on, and a 0 is measured again at the next pre-draw.
               if(!hasMeasured){
                   width=v.getMeasuredWidth();
                   if(width!=0){
                       hasMeasured=true;
                       // Stored under "photoGridWidth" so a later adapter whose own measurement is
                       // still 0 can size tiles.
                       sp.saveInt("photoGridWidth", width);
                   }
               }
                return true;
            }
        });
     }

	/**
	 * A non-static inner class, so it reads the outer adapter's inflater, width, preferences,
	 * image loader and display options.
	 */
	class MyGridviewAdapter extends BaseAdapter{
		
		private Context context;
		private List<PictureEntity> picList;
		
		public MyGridviewAdapter(List<PictureEntity> picList,Context context){
			this.picList=picList;
			this.context=context;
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
		public View getView(final int position, View convertView, ViewGroup group) {
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_gradchild, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.album_pic);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Before this adapter has measured, the width saved by an earlier measurement is used.
			// If reading it throws, width stays 0.
			if(width==0){
			    try {
                    width=sp.getInt("photoGridWidth");
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
			// Three tiles per row, with six 2 dp margins subtracted first. For example, with width
			// 720 and dip2px(2) giving 4, the side is (720 - 24) / 3 = 232.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((width - (ScreenTools.instance(context).dip2px(2)*6))/3, (width - (ScreenTools.instance(context).dip2px(2)*6))/3);
			holder.imageView.setLayoutParams(params);
			// Loads asynchronously, which shows the stub first and then fades in through the
			// listener on the first display.
			imageloader.displayImage(picList.get(position).getPic_Img(), holder.imageView, option, animateFirstListener);
			
			holder.imageView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Opens the pager at the tapped index over this group's URLs. The extra "flag"
                    // is passed as false.
                    Intent intent = new Intent(context,ImagePagerActivity.class);
                    intent.putExtra("image_index", position);
                    // The cast holds because getList always builds an ArrayList.
                    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) getList(picList));
                    intent.putExtra("flag", false);
                    context.startActivity(intent);	
                    ((Activity) context).overridePendingTransition(R.anim.imgenter, R.anim.imgexit);
                }
            });
			
			holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					// Returning false lets the long press continue to the view's context-menu
					// handling.
					picPosition=position;
					return false;
				}
			});
			
			return convertView;
		}
		
		/**
		 * URLs keep the order of picList, so image_index points at the tapped picture.
		 */
		private List<String> getList(List<PictureEntity> picList){
			List<String> urls = new ArrayList<String>();
			for(int i = 0 ;i <picList.size() ; i++){
				urls.add(picList.get(i).getPic_Img());
			}
			return urls;
		}
		

		class ViewHolder{
			ImageView imageView;
		}
		
	}

	
	class ViewHolder{
		FollowGridView gridview;
		ImageView bg_line;
		TextView age;
		TextView data;
		TextView time;
	}
}
