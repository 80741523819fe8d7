/*
 * Binds DynamicEntity posts to feed rows and lets the user like or unlike a post. getView parses
 * each post's content: every <img src="..."/> tag becomes an image URL shown in a grid of up to
 * nine thumbnails, or as a video cover for type 3, and any "http" left in the text is stored as
 * the video path. A like tap records the row in zanPosition, shows a modal progress dialog and
 * runs InternetService.modeTalkZan on the single-thread pool named REQUESTFOR. The worker posts
 * the result or exception to handler, which closes the dialog and updates the like count and liker
 * names locally. Because zanPosition is one field, each response is applied to the row tapped
 * last.
 */
package com.evravex.yb.dynamic.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.common.activity.ImagePagerActivity;
import com.evravex.yb.video.fragment.VideoPlayActivity;
import com.evravex.yb.dynamic.domain.DynamicEntity;
import com.evravex.yb.personal.domain.result.SetFamilyRelationResult;
import com.evravex.yb.service.InternetService;
import com.evravex.yb.util.AppPerference;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.EmojiUtil;
import com.evravex.yb.util.LogUtils;
import com.evravex.yb.util.ThreadManager;
import com.evravex.yb.util.TimeUtils;
import com.evravex.yb.view.CircleImageView;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpException;

/**
 * 班级动态ListView适配器
 *
 */
public class DynamicAdapter extends BaseAdapter {
	private String TAG = DynamicAdapter.class.getSimpleName();
    private Activity context = null; //上下文
    private List<DynamicEntity> list = null; //存储动态数据
    /**
     * Time of the last accepted like tap, used with TIME_INTERVAL (milliseconds) to drop repeated
     * taps.
     */
    protected long lastClickTime = 0;
    protected final int TIME_INTERVAL = 100;
    private DisplayImageOptions picptions = null; //展示设备里面图片的Options
    private LayoutInflater inflater;
    protected Dialog dialog;
    private LinearLayout dialogLayout;
    /**
     * What codes sent by the worker to handler: a server result, or the exception the request
     * threw.
     */
    private final int REQUEST_FOR = 101;
    private final int REQUEST_FOR_ERROR = 102;
    /**
     * Name of the thread pool that runs like requests; cancelling the dialog shuts this pool down.
     */
    private final String REQUESTFOR = "REQUESTFOR";
    /**
     * Supplies the current user's real name, which is added to or removed from a post's liker
     * list.
     */
    private AppPerference sp;
    private Handler handler;
    public interface OnItemLongClickListener {
		void onItemLongClick(String content);
	}

    /**
     * Receives the URL of a long-pressed image; the constructor sets a no-op default, so it is
     * non-null unless setListener(null) is called.
     */
    private OnItemLongClickListener listener ;
    
    public OnItemLongClickListener getListener() {
		return listener;
	}

	public void setListener(OnItemLongClickListener listener) {
		this.listener = listener;
	}

    /**
     * Nine image view ids in grid order; slot i shows the i-th image URL parsed from a post.
     */
    private int[] imgViews;
    private DisplayImageOptions portraitoptions; //展示用户头像的Options

    /**
     * Row whose like request is in flight; set on tap and read when the response arrives.
     */
    private int zanPosition;

	public DynamicAdapter(Activity context, List<DynamicEntity> list) {
    	// The Handler binds to the looper of the thread running this constructor, so the adapter
    	// must be created on the main thread for these callbacks to update views and show toasts.
    	handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case REQUEST_FOR:
					hideDialog(context);
					SetFamilyRelationResult result=(SetFamilyRelationResult) msg.obj;
					// 10000 adds the user's like and 10001 takes it back, each with the server text;
					// other codes are ignored.
					if (result.getCode()==10000) {
						showMsgShort(result.getResult());
						getItem(zanPosition).setZanCount(getItem(zanPosition).getZanCount()+1);
						if (getItem(zanPosition).getZanUser()!=null) {
							// The newest liker is put in front, so "A" becomes "B,A". getView
							// turns the commas into double spaces for display.
							getItem(zanPosition).setZanUser(sp.getUserInfo().getRealName()+","+getItem(zanPosition).getZanUser());
						}else {
							getItem(zanPosition).setZanUser(sp.getUserInfo().getRealName());
						}
						notifyDataSetChanged();
					}else if (result.getCode()==10001) {
						showMsgShort(result.getResult());
						getItem(zanPosition).setZanCount(getItem(zanPosition).getZanCount()-1);
						// Removes only the first name equal to the user's real name: "B,A" minus
						// "B" gives "A", and removing the only name leaves an empty string.
						List<String> names = new ArrayList<String>(Arrays.asList(getItem(zanPosition).getZanUser().split(",")));
						names.remove(sp.getUserInfo().getRealName());
						getItem(zanPosition).setZanUser(TextUtils.join(",", names));
						notifyDataSetChanged();
					}
					break;
				case REQUEST_FOR_ERROR:
					hideDialog(context);
					// Exceptions thrown by the request are turned into a toast, or only logged, by
					// ErrorNotice.
					ErrorNotice((Exception) msg.obj, context);
					break;
				}
				return false;
			}
		});
        this.context = context;
        this.list = list;
        sp=new AppPerference(context);
        listener=new OnItemLongClickListener() {
			
			@Override
			public void onItemLongClick(String content) {
				
			}
		};
        imgViews = new int[] {R.id.item_dynamic_img1,R.id.item_dynamic_img2,R.id.item_dynamic_img3,
        		R.id.item_dynamic_img4,R.id.item_dynamic_img5,R.id.item_dynamic_img6,R.id.item_dynamic_img7,
        		R.id.item_dynamic_img8,R.id.item_dynamic_img9,};
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        portraitoptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.default_head) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 创建配置过得DisplayImageOption对象
        
        picptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defaultpic)
		.showImageOnFail(R.drawable.defaultpic).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        inflater = LayoutInflater.from(context);
    	// A single dialog and layout are reused for every request this adapter makes.
    	dialog = new Dialog(context, R.style.MyDialogStyle);
		dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog, null);
    }
	
    public void setList(List<DynamicEntity> list) {
		this.list = list;
	}

	@Override
    public int getCount() {
        // A null list is treated as empty; getItem then returns null.
        return list != null ? list.size() : 0;
    }

    @Override
    public DynamicEntity getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
		
		// A row is inflated and its child views looked up only when no recycled view is offered;
		// otherwise the holder is taken from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_class_list, null);
			viewHolder.item_dynamic_head = (CircleImageView) convertView.findViewById(R.id.item_dynamic_head);
			viewHolder.item_dynamic_name = (TextView) convertView.findViewById(R.id.item_dynamic_name);
			viewHolder.item_dynamic_textContent = (TextView) convertView.findViewById(R.id.item_dynamic_textContent);
			viewHolder.item_dynamic_textContent_o = (TextView) convertView.findViewById(R.id.item_dynamic_textContent_o);
			viewHolder.item_dynamic_time = (TextView) convertView.findViewById(R.id.item_dynamic_time);
			viewHolder.item_dynamic_likeCount = (TextView) convertView.findViewById(R.id.item_dynamic_likeCount);
			viewHolder.item_dynamic_like_list = (TextView) convertView.findViewById(R.id.item_dynamic_like_list);
			viewHolder.video_image = (ImageView) convertView.findViewById(R.id.video_image);
			viewHolder.video_relativelayout = (RelativeLayout) convertView.findViewById(R.id.video_relativelayout);
			
			viewHolder.item_dynamic_likeBtn = (LinearLayout) convertView.findViewById(R.id.item_dynamic_likeBtn);
			viewHolder.item_dynamic_like_layout = (LinearLayout) convertView.findViewById(R.id.item_dynamic_like_layout);
			convertView.setTag(viewHolder);

		} else {
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DynamicEntity dynamicEntity = getItem(position);
		// Collects the src URL of each image tag in order; the tags are then removed so only text
		// remains. Example: "Hi<img src=\"a.jpg\"/>" gives temp ["a.jpg"] and text "Hi".
		final ArrayList<String> temp = new ArrayList<String>();
		String content = dynamicEntity.getPublish_Content();
		List<String> result = checkString(dynamicEntity.getPublish_Content());
		for (int i = 0; i < result.size(); i++) {
			temp.add( checkPath(result.get(i)));
		}
		for (int i = 0; i < result.size(); i++) { 
			content=content.replace(result.get(i), "");
		}
		LogUtils.error(TAG, "content1+"+content);
		// 文本中剩余的链接视为视频地址
		if (content.split("http").length>1) {
			dynamicEntity.setVideoPath("http"+content.split("http")[1]);
			content=content.split("http")[0];
		}
		
		System.out.println("ID是"+dynamicEntity.getPublish_Type_Uid());
		// Types 4 and 5 use fixed icons, types 1 to 3 load the member's head image from its URL.
		if (dynamicEntity.getPublish_Type_Uid()==4) {
			viewHolder.item_dynamic_head.setImageResource(R.drawable.inform_icon);
		}else if (dynamicEntity.getPublish_Type_Uid()==5) {
			viewHolder.item_dynamic_head.setImageResource(R.drawable.message_icon);
		}else if (dynamicEntity.getPublish_Type_Uid()==1||dynamicEntity.getPublish_Type_Uid()==2||dynamicEntity.getPublish_Type_Uid()==3) {
			ImageLoader.getInstance().displayImage(dynamicEntity.getMemberHeadImhUrl(), viewHolder.item_dynamic_head, portraitoptions);
		}
		// Type 4 puts its text in the alternate text view and shows the post title where other
		// types show the member's real name.
		if (dynamicEntity.getPublish_Type_Uid()==4) {
			viewHolder.item_dynamic_textContent.setVisibility(View.GONE);
			//通知、消息
			viewHolder.item_dynamic_textContent_o.setVisibility(View.VISIBLE);
			viewHolder.item_dynamic_textContent_o.setText(EmojiUtil.decodeEmoji(content));
			viewHolder.item_dynamic_name.setText(dynamicEntity.getPublish_Title());
		}else {
			viewHolder.item_dynamic_name.setText(dynamicEntity.getMember_Real_Name());
			viewHolder.item_dynamic_textContent_o.setVisibility(View.GONE);
			viewHolder.item_dynamic_textContent.setVisibility(View.VISIBLE);
			viewHolder.item_dynamic_textContent.setText(EmojiUtil.decodeEmoji(content));
		}
		viewHolder.item_dynamic_time.setText(TimeUtils.progressDateB(dynamicEntity.getPublish_CreatDate()));
		// Type 3 hides the image grid and shows a video cover taken from the first image URL;
		// tapping it plays the path stored on the entity.
		if (dynamicEntity.getPublish_Type_Uid()==3) {
			convertView.findViewById(R.id.layout_one).setVisibility(View.GONE);
			convertView.findViewById(R.id.layout_two).setVisibility(View.GONE);
			convertView.findViewById(R.id.layout_three).setVisibility(View.GONE);
			viewHolder.video_relativelayout.setVisibility(View.VISIBLE);
			if(temp.size()>0){
				ImageLoader.getInstance().displayImage(temp.get(0), viewHolder.video_image, picptions);
			}
			viewHolder.video_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtils.error(TAG, "coURL+"+dynamicEntity.getVideoPath());
					Intent intent=new Intent(context,VideoPlayActivity.class);
					intent.putExtra("URL", dynamicEntity.getVideoPath());
					context.startActivity(intent);
				}
			});
		}else {
			viewHolder.video_relativelayout.setVisibility(View.GONE);
			// Exactly nine images fill all three rows and every slot.
			if (temp.size()==9) {
				convertView.findViewById(R.id.layout_one).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.layout_two).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.layout_three).setVisibility(View.VISIBLE);
				for (int i = 0; i < temp.size(); i++) {
					final int index=i;
					 ImageView img=(ImageView)convertView.findViewById(imgViews[i]);
					 img.setVisibility(View.VISIBLE);
					 ImageLoader.getInstance().displayImage(temp.get(i), img, picptions);
					 // Tapping opens the pager at this image's index with the full URL list of the
					 // post.
					 img.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(context,ImagePagerActivity.class);
							intent.putExtra("image_index", index);
							intent.putStringArrayListExtra("image_urls", temp);
							context.startActivity(intent);
							context.overridePendingTransition(R.anim.imgenter, R.anim.imgexit);
						}
					});
					 final String url=temp.get(i);
					 // Long press hands the image URL to listener and returns true so the press is
					 // consumed.
					 img.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							listener.onItemLongClick(url);
							return true;
						}
					});
				}
			}else if (temp.size()<9) {
				// Number of grid rows is the image count divided by three, rounded up: 4 images
				// give 4/3+1 = 2 rows, 3 give 1, 0 give 0.
				int rows=0;
				if (temp.size()%3>0) {
					rows=temp.size()/3+1;
				}else {
					rows=temp.size()/3;
				}
				switch (rows) {
				case 0:
					convertView.findViewById(R.id.layout_one).setVisibility(View.GONE);
					convertView.findViewById(R.id.layout_two).setVisibility(View.GONE);
					convertView.findViewById(R.id.layout_three).setVisibility(View.GONE);
					break;
				case 1:
					convertView.findViewById(R.id.layout_one).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.layout_two).setVisibility(View.GONE);
					convertView.findViewById(R.id.layout_three).setVisibility(View.GONE);
					break;
				case 2:
					convertView.findViewById(R.id.layout_one).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.layout_two).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.layout_three).setVisibility(View.GONE);
					break;
				case 3:
					convertView.findViewById(R.id.layout_one).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.layout_two).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.layout_three).setVisibility(View.VISIBLE);
					break;
				}
				for (int i = 0; i < temp.size(); i++) {
					final int index=i;
					 ImageView img=(ImageView)convertView.findViewById(imgViews[i]);
					 img.setVisibility(View.VISIBLE);
					 ImageLoader.getInstance().displayImage(temp.get(i), img, picptions);
					 img.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(context,ImagePagerActivity.class);
								intent.putExtra("image_index", index);
								intent.putStringArrayListExtra("image_urls", temp);
								context.startActivity(intent);
								context.overridePendingTransition(R.anim.imgenter, R.anim.imgexit);
							}
						});
					 final String url=temp.get(i);
					 img.setOnLongClickListener(new View.OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View v) {
								listener.onItemLongClick(url);
								return true;
							}
						});
				}
				// Slots past the last image are hidden, because a recycled row may still show
				// images from another post; INVISIBLE keeps their layout space.
				for (int i = temp.size(); i < 9; i++) {
					 ImageView img=(ImageView)convertView.findViewById(imgViews[i]);
					 img.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Types 4 and 5 cannot be liked, so the like button is hidden for them.
		if (dynamicEntity.getPublish_Type_Uid()==4||dynamicEntity.getPublish_Type_Uid()==5) {
			viewHolder.item_dynamic_likeBtn.setVisibility(View.GONE);
		}else {
			viewHolder.item_dynamic_likeBtn.setVisibility(View.VISIBLE);
			viewHolder.item_dynamic_likeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Taps less than TIME_INTERVAL after the last accepted one are ignored.
					if (System.currentTimeMillis() - lastClickTime >= TIME_INTERVAL) {
						lastClickTime = System.currentTimeMillis() ;
						// Must be set before the request starts; the handler reads it when the
						// response arrives.
						zanPosition=position;
						modeTalkZan(getItem(position).getPublish_Uid());
					}
					
				}
			});
		}
		
		// With no likes the liker row is hidden; otherwise the commas in the name list are shown
		// as two spaces, so "B,A" becomes "B  A".
		if (dynamicEntity.getZanCount()==0) {
			viewHolder.item_dynamic_like_layout.setVisibility(View.GONE);
			viewHolder.item_dynamic_likeCount.setText("");
		}else {
			viewHolder.item_dynamic_likeCount.setText(""+dynamicEntity.getZanCount());
			viewHolder.item_dynamic_like_layout.setVisibility(View.VISIBLE);
			viewHolder.item_dynamic_like_list.setText(dynamicEntity.getZanUser().replace(",", "  "));
		}
		
		return convertView;
    }

    /**
     * Returns each substring from "<img" to the nearest following "/>", in order of appearance.
     * The dot does not match line breaks, so a tag split across lines is not found. s must be
     * non-null.
     */
    private List<String> checkString(String s) {//检查字符串中的网址
    	List<String> tList = new ArrayList<String>();
        String regex = "<img.*?/>";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);

        while(m.find())
        {
           tList.add(m.group());
        }
        for (String string : tList) {
			LogUtils.error(TAG, string);
		}
        return tList;
    }

    /**
     * Returns the text between <img src=" and "/>. With several matches the last one wins; with
     * none, or a tag written in any other form, the fallback string is returned and ends up in the
     * URL list. Example: <img src="u.png"/> gives u.png.
     */
    public String checkPath(String s) {//检查字符串中的网址
    	String address = "地址未找到";
        String regex = "(?<=<img src=\").*?(?=\"/>)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);

        while(m.find())
        {
        	address = m.group();
        }
        LogUtils.error(TAG, "checkPath+"+address);
        return address;
    }
	static final class ViewHolder {
		CircleImageView item_dynamic_head;
		TextView item_dynamic_name;
		TextView item_dynamic_textContent;
		TextView item_dynamic_textContent_o;
		TextView item_dynamic_time;
		TextView item_dynamic_likeCount;
		TextView  item_dynamic_like_list;
		RelativeLayout video_relativelayout;
		ImageView video_image;
		LinearLayout item_dynamic_likeBtn;
		LinearLayout item_dynamic_like_layout;
	}
	/**点赞
	 * @param publish_Uid
	 */
	private void modeTalkZan(final String publish_Uid) {
		 // Any dialog still open is closed before a new one is shown.
		 hideDialog(context);
			if (CommonUtils.isNetworkAvailable(context)) {// 网络可用

				showDialog(REQUESTFOR, "加载中...");

				// The network call runs off the main thread; its outcome always reaches handler as
				// one message, either REQUEST_FOR with the result or REQUEST_FOR_ERROR with the
				// exception.
				doSomethingInWorkThread(REQUESTFOR, new Runnable() {

					@Override
					public void run() {
						Message message = handler.obtainMessage();
						try {
							SetFamilyRelationResult result = new InternetService(
									context).modeTalkZan(publish_Uid);
							message.what = REQUEST_FOR;
							message.obj = result;
						} catch (Exception e) {
							message.what = REQUEST_FOR_ERROR;
							message.obj = e;
						}
						handler.sendMessage(message);
					}
				});

			} else {
				showNetwrokException();
			}
	}
/**
 * Dismisses the shared dialog if it is showing, but does nothing once the activity is finishing.
 */
public void hideDialog(Context context) {
		
		if (isValidContext(context)) {
			
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	public boolean isValidContext(Context context) {

		// context must be an Activity; any other Context makes this cast throw ClassCastException.
		Activity activity = (Activity) context;

		if (activity.isFinishing()) {

			return false;
		}

		return true;
	}
	/**
	 * Maps the failure type to a short toast. ConnectException is a SocketException, so it has to
	 * be tested before the SocketException branch or it would get that branch's message.
	 */
	public void ErrorNotice(Exception e, Context context) {
		if (e instanceof UnknownHostException
				|| e instanceof ConnectException) {

			// 请检查网络设置
			Toast.makeText(context, "请检查网络设置", Toast.LENGTH_SHORT).show();

		} else if (e instanceof SocketTimeoutException) {

			// 服务器未响应
			Toast.makeText(context, "服务器未响应", Toast.LENGTH_SHORT).show();

		} else if (e instanceof HttpException) {

			// 服务器连接超时
			Toast.makeText(context, "服务器连接超时", Toast.LENGTH_SHORT).show();

		} else if (e instanceof SocketException) {

			// 服务器获取数据超时
			Toast.makeText(context, "服务器获取数据超时", Toast.LENGTH_SHORT).show();

		} else {

			// Exceptions of any other type get no toast, only a log entry.
			LogUtils.error("其它错误");
		}

		// The stack trace is printed for every type, with or without a toast.
		e.printStackTrace();
	}
	/**
	 * 弹出Dialog
	 * @param name
	 * @param msg
	 */
	public void showDialog(final String name,String msg) {

		// The dialog cannot be closed by touching outside it; cancelling it, for example with the
		// back key, shuts down the pool named by name.
		dialog.show();
		dialog.setCanceledOnTouchOutside(false); // 不允许点击区域外关闭
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialogInterface) { //取消弹框的事件

				shutdownByName(name);
			}
		});

		// The content view is set after show, replacing the dialog's own content with the shared
		// progress layout.
		dialog.getWindow().setContentView(dialogLayout);
		TextView message = (TextView) dialogLayout.findViewById(R.id.message_progress);
		message.setText(msg);
	}
	/**
	 * 在名称为name的线程池中执行任务
	 * @param name
	 * @param run
	 */
	public static void doSomethingInWorkThread(String name, Runnable run) {
		// Tasks sharing a name go to the pool ThreadManager returns for that name.
		ThreadManager.getSinglePool(name).execute(run);
	}
	/**
	 * 关闭名称为name的线程池
	 * @param name
	 */
	public void shutdownByName(String name) {

		ThreadManager.getSinglePool(name).shutdown();
	}
	/**
	 * 网络不可用
	 */
	public void showNetwrokException() {

		// Shown when no network is available, in which case no request is started.
		Toast.makeText(context, "网络不可用，请重试", Toast.LENGTH_SHORT).show();;
	}
	/**
	 * 举回short长度的提示语 
	 * @param message
	 */
    public void showMsgShort(final String message) {

    	Toast.makeText(context, message, Toast.LENGTH_SHORT).show();;
	}
    
}
