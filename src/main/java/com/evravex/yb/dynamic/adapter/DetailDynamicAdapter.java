/*
 * Renders feed entries as ListView rows and sends like requests for them. getView parses each
 * entry's content on every call: img tags become image URLs for a grid of up to nine cells or a
 * video thumbnail, and any text from the first "http" onward becomes the video path. Tapping like
 * stores the row in zanPosition, shows a modal loading dialog and runs modeTalkZan on the pool
 * ThreadManager returns for REQUESTFOR. The worker posts the result to handler, which closes the
 * dialog, updates that row's like count and names, and refreshes the list.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpException;

public class DetailDynamicAdapter extends BaseAdapter {
	private String TAG = DetailDynamicAdapter.class.getSimpleName();

	private Activity context = null;
	private List<DynamicEntity> list = null;
	private LayoutInflater inflater;
	/**
	 * Time of the last accepted like tap, in milliseconds; it is shared by every row, so a tap on
	 * any row within TIME_INTERVAL (100 ms) of it is ignored.
	 */
	protected long lastClickTime = 0;
	protected final int TIME_INTERVAL = 100;
	private DisplayImageOptions portraitoptions;
	private DisplayImageOptions picptions = null;
	/**
	 * Message.what codes: REQUEST_FOR carries a SetFamilyRelationResult, REQUEST_FOR_ERROR the
	 * Exception caught by the worker.
	 */
	private final int REQUEST_FOR = 101;
	private final int REQUEST_FOR_ERROR = 102;

	private AppPerference sp;
	/**
	 * Names both the worker pool and the pool shut down when the loading dialog is cancelled.
	 */
	private final String REQUESTFOR = "REQUESTFOR";
	/**
	 * Row whose like request is in flight; written on tap before the request starts and read by
	 * handler when the reply arrives, so a tap on another row before then replaces it.
	 */
	private int zanPosition;
	private OnItemLongClickListener listener;

	public OnItemLongClickListener getListener() {
		return listener;
	}

	public void setListener(OnItemLongClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Built without an explicit Looper, so it binds to the constructing thread, which is the UI
	 * thread when DynamicDetailActivity creates the adapter in onCreate; handleMessage can
	 * therefore touch views and the dialog.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_FOR:
				hideDialog(context);
				SetFamilyRelationResult result = (SetFamilyRelationResult) msg.obj;
				// Code 10000 is success: the count rises by one and the current user's real name
				// is prepended to the comma-separated liker list, so "A,B" becomes "Me,A,B".
				if (result.getCode() == 10000) {
					showMsgShort(result.getResult());
					getItem(zanPosition).setZanCount(getItem(zanPosition)
							.getZanCount() + 1);
					if (getItem(zanPosition).getZanUser() != null) {
						getItem(zanPosition).setZanUser(
								sp.getUserInfo().getRealName()
										+ ","
										+ getItem(zanPosition).getZanUser());
					} else {
						getItem(zanPosition).setZanUser(
								sp.getUserInfo().getRealName());
					}
					notifyDataSetChanged();
				} else {
					// 10001 only shows the server's message; any other code just closes the
					// dialog.
					if (result.getCode() == 10001) {
						showMsgShort(result.getResult());
						return false;
					}
				}
				break;
			case REQUEST_FOR_ERROR:
				hideDialog(context);
				ErrorNotice((Exception) msg.obj, context);
				break;
			}
			return false;
		}
	});

	/**
	 * Receives the image URL of a long-pressed grid cell.
	 */
	public interface OnItemLongClickListener {
		public abstract void onItemLongClick(String url);
	}

	public DetailDynamicAdapter(Activity context, List<DynamicEntity> list) {
		this.context = context;
		this.list = list;
		sp = new AppPerference(context);///初始化获取个人信息的sp
		// No-op default, so getView can call listener on long-press before setListener supplies a
		// real one.
		listener = new OnItemLongClickListener() {
			
			@Override
			public void onItemLongClick(String url) {
				
			}
		};
		// Nine grid ImageView ids; imgViews[i] shows the i-th extracted image URL.
		imgViews = new int[] { R.id.item_dynamic_img1, R.id.item_dynamic_img2,
				R.id.item_dynamic_img3, R.id.item_dynamic_img4,
				R.id.item_dynamic_img5, R.id.item_dynamic_img6,
				R.id.item_dynamic_img7, R.id.item_dynamic_img8,
				R.id.item_dynamic_img9 };
		// Portraits and pictures each use one placeholder for both loading and failure, cache in
		// memory and on disk, and decode as RGB_565 to halve bitmap memory.
		this.portraitoptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.weidenglu)
				.showImageOnFail(R.drawable.weidenglu).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		picptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultpic)
				.showImageOnFail(R.drawable.defaultpic).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		inflater = LayoutInflater.from(context);
		// One dialog and layout are reused for every request; showDialog swaps dialogLayout in as
		// the window content.
		dialog = new Dialog(context, R.style.MyDialogStyle);
		dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog, null);
	}
	
	/**
	 * Swaps the backing list without a redraw; the ListView updates only after
	 * notifyDataSetChanged.
	 */
	public void setList(List<DynamicEntity> list){
		this.list=list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public DynamicEntity getItem(int position) {
		// Returns null when no list is set; an out-of-range position throws from List.get.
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

	private int[] imgViews;

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when no recycled view is offered; its child views are looked
		// up once and kept in a ViewHolder tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_dynamic_class_detail, null);
			viewHolder.item_dynamic_head = (CircleImageView) view
					.findViewById(R.id.item_dynamic_head);// 用户头像
			viewHolder.item_dynamic_name = (TextView) view
					.findViewById(R.id.item_dynamic_name);// 用户名称
			viewHolder.item_dynamic_textContent = (TextView) view
					.findViewById(R.id.item_dynamic_textContent);// 用户动态描述正常
			viewHolder.item_dynamic_textContent_o = (TextView) view
					.findViewById(R.id.item_dynamic_textContent_o);// 用户动态描述（s抬头）
			viewHolder.item_dynamic_time = (TextView) view
					.findViewById(R.id.item_dynamic_time);// 动态创建时间create_time
			viewHolder.item_dynamic_likeCount = (TextView) view
					.findViewById(R.id.item_dynamic_likeCount);// 点赞数量
			viewHolder.item_dynamic_like_list = (TextView) view
					.findViewById(R.id.item_dynamic_like_list);// 用户点赞列表
			viewHolder.video_image = (ImageView) view
					.findViewById(R.id.video_image);
			viewHolder.video_relativelayout = (RelativeLayout) view
					.findViewById(R.id.video_relativelayout);
			viewHolder.item_dynamic_likeBtn = (LinearLayout) view
					.findViewById(R.id.item_dynamic_likeBtn);// 点赞图标
			viewHolder.item_dynamic_like_layout = (LinearLayout) view
					.findViewById(R.id.item_dynamic_like_layout);// 点赞用户栏
			view.setTag(viewHolder);
			convertView = view;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// temp and the video path are rebuilt from the raw content on each call, so this work
		// repeats whenever the row scrolls back into view.
		final DynamicEntity dynamicEntity = getItem(position);
		final List<String> temp = new ArrayList<String>();
		String content = dynamicEntity.getPublish_Content();
		// For "hi<img src="a.jpg"/>" this finds the whole tag, temp gets "a.jpg", and the replace
		// loop below leaves content as "hi".
		List<String> checkResult = checkString(dynamicEntity.getPublish_Content());
		for (int i = 0; i < checkResult.size(); i++) {
			temp.add(checkPath(checkResult.get(i)));
		}
		for (int i = 0; i < checkResult.size(); i++) {
			content = content.replace(checkResult.get(i), "");
		}
		LogUtils.error(TAG,"content1+"+content);
		if(content.split("http").length>1){
			dynamicEntity.setVideoPath("http"+content.split("http")[1]);
			content=content.split("http")[0];
		}
		System.out.println("ID是"+dynamicEntity.getPublish_Type_Uid());
		// Types 4 and 5 use fixed icons and types 1 to 3 load the member portrait; any other type
		// leaves whatever image the recycled view held.
		if (dynamicEntity.getPublish_Type_Uid() == 4) {
			viewHolder.item_dynamic_head.setImageResource(R.drawable.inform_icon);
		}else if(dynamicEntity.getPublish_Type_Uid()==5){
			viewHolder.item_dynamic_head.setImageResource(R.drawable.message_icon);
		}else if (dynamicEntity.getPublish_Type_Uid() == 1 || dynamicEntity.getPublish_Type_Uid() == 2 || dynamicEntity.getPublish_Type_Uid() == 3) {
			ImageLoader.getInstance().displayImage(
				dynamicEntity.getMemberHeadImhUrl(),
				viewHolder.item_dynamic_head, portraitoptions);
		}
		// Type 4 shows its title in the name slot and its text in the alternate text view; all
		// other types show the member name and the normal text view.
		if (dynamicEntity.getPublish_Type_Uid() == 4) {
			viewHolder.item_dynamic_textContent.setVisibility(View.GONE);
			viewHolder.item_dynamic_textContent_o.setVisibility(View.VISIBLE);
			viewHolder.item_dynamic_textContent_o.setText(EmojiUtil
					.decodeEmoji(content));// 用户动态描述
			viewHolder.item_dynamic_name
				.setText(dynamicEntity.getPublish_Title());// 用户名称
		} else {
			viewHolder.item_dynamic_name
				.setText(dynamicEntity.getMember_Real_Name());// 用户名称
				viewHolder.item_dynamic_textContent_o.setVisibility(View.GONE);
				viewHolder.item_dynamic_textContent.setVisibility(View.VISIBLE);
				viewHolder.item_dynamic_textContent.setText(EmojiUtil
				.decodeEmoji(content));// 用户动态描述
		}

		viewHolder.item_dynamic_time.setText(TimeUtils
				.progressDateB(dynamicEntity.getPublish_CreatDate()));// 动态创建时间createTime
		// Type 3 hides all three grid rows and shows the first image as a thumbnail that opens the
		// video player with the path parsed above.
		if(dynamicEntity.getPublish_Type_Uid() == 3){
			convertView.findViewById(R.id.layout_one).setVisibility(View.GONE);
			convertView.findViewById(R.id.layout_two).setVisibility(View.GONE);
			convertView.findViewById(R.id.layout_three).setVisibility(View.GONE);
			viewHolder.video_relativelayout.setVisibility(View.VISIBLE);
			if(temp.size()>0){
			ImageLoader.getInstance().displayImage(temp.get(0),
				viewHolder.video_image, picptions);
			}
			viewHolder.video_image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtils.error(TAG,"coURL+"+dynamicEntity.getVideoPath());
					Intent intent=new Intent(context,VideoPlayActivity.class);
					intent.putExtra("URL", dynamicEntity.getVideoPath());
					context.startActivity(intent);
				}
			});
		}else{
			viewHolder.video_relativelayout.setVisibility(View.GONE);
				// Exactly nine images fill every row; more than nine match neither branch, so grid
				// visibility is left as it was.
				if (temp.size() == 9) {
					convertView.findViewById(R.id.layout_one).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.layout_two).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.layout_three)
							.setVisibility(View.VISIBLE);
					for (int i = 0; i < temp.size(); i++) {
						ImageView img = (ImageView) convertView
								.findViewById(imgViews[i]);
						img.setVisibility(View.VISIBLE);
						ImageLoader.getInstance()
								.displayImage(temp.get(i), img, picptions);
						final int index = i;
						img.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								// index lets the pager open on the tapped image out of the full
								// temp list.
								intent.putExtra("image_index", index);
								// The cast holds because temp is created as an ArrayList.
								intent.putStringArrayListExtra("image_urls",
										(ArrayList<String>) temp);
								context.startActivity(intent);
								context.overridePendingTransition(R.anim.imgenter,R.anim.imgexit);
							}
						});
						final String url=temp.get(i);
						img.setOnLongClickListener(new OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View v) {
								listener.onItemLongClick(url);
								return true;
							}
						});
					}
				} else if (temp.size() < 9) {
					int rows;
					// Rows round up: 4 images give 4/3+1 = 2 rows, 6 give 2 exactly, and 0 gives 0
					// so every row is hidden.
					if (temp.size() % 3 > 0) {
						rows = temp.size() / 3 + 1;
					} else {
						rows = temp.size() / 3;
					}
					switch (rows) {
					case 0:
						convertView.findViewById(R.id.layout_one).setVisibility(
								View.GONE);
						convertView.findViewById(R.id.layout_two).setVisibility(
								View.GONE);
						convertView.findViewById(R.id.layout_three)
								.setVisibility(View.GONE);
						break;
					case 1:
						convertView.findViewById(R.id.layout_one).setVisibility(
								View.VISIBLE);
						convertView.findViewById(R.id.layout_two).setVisibility(
								View.GONE);
						convertView.findViewById(R.id.layout_three)
								.setVisibility(View.GONE);
						break;
					case 2:
						convertView.findViewById(R.id.layout_one).setVisibility(
								View.VISIBLE);
						convertView.findViewById(R.id.layout_two).setVisibility(
								View.VISIBLE);
						convertView.findViewById(R.id.layout_three)
								.setVisibility(View.GONE);
						break;
					case 3:
						convertView.findViewById(R.id.layout_one).setVisibility(
								View.VISIBLE);
						convertView.findViewById(R.id.layout_two).setVisibility(
								View.VISIBLE);
						convertView.findViewById(R.id.layout_three)
								.setVisibility(View.VISIBLE);
						break;
					}
					for (int i = 0; i < temp.size(); i++) {
						ImageView img = (ImageView) convertView
								.findViewById(imgViews[i]);
						img.setVisibility(View.VISIBLE);
						ImageLoader.getInstance()
								.displayImage(temp.get(i), img, picptions);
						final int index = i;
						img.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent( context, ImagePagerActivity.class);
								intent.putExtra("image_index", index);
								intent.putStringArrayListExtra("image_urls",
										(ArrayList<String>) temp);
								context.startActivity(intent);
								context.overridePendingTransition(R.anim.imgenter,R.anim.imgexit);
							}
						});
						final String url=temp.get(i);
						img.setOnLongClickListener(new OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View v) {
								listener.onItemLongClick(url);
								return true;
							}
						});
					}
					// Unused cells become INVISIBLE rather than GONE, so a partly filled row keeps
					// its cell spacing, and recycled images from earlier rows are hidden.
					for (int i = temp.size(); i < 9; i++) {
						ImageView img = (ImageView) convertView
								.findViewById(imgViews[i]);
						img.setVisibility(View.INVISIBLE);
					}
				}
			}
				 // Types 4 and 5 cannot be liked; for the rest the listener is attached on each
				 // bind so it captures the current position.
				 if (dynamicEntity.getPublish_Type_Uid() == 4||dynamicEntity.getPublish_Type_Uid() == 5) {
						viewHolder.item_dynamic_likeBtn
						.setVisibility(View.GONE);
						} else {
							viewHolder.item_dynamic_likeBtn
							.setVisibility(View.VISIBLE);
				// 点赞功能
				viewHolder.item_dynamic_likeBtn
						.setOnClickListener(new OnClickListener() {
	
							@Override
							public void onClick(View v) {
								// The position is read again through getItem on the tap, so the
								// request uses the entry at that row when tapped.
								if (System.currentTimeMillis() - lastClickTime >= TIME_INTERVAL) {
									lastClickTime = System.currentTimeMillis();
									zanPosition = position;
									modeTalkZan(getItem(position)
											.getPublish_Uid());
								}
							}
						});
			}
				
		// 点赞列表
		if (dynamicEntity.getZanCount() == 0) {
			viewHolder.item_dynamic_like_layout.setVisibility(View.GONE);
			viewHolder.item_dynamic_likeCount.setText(0 + "");
		} else {
			viewHolder.item_dynamic_likeCount
					.setText(dynamicEntity.getZanCount() + "");// 点赞数
			viewHolder.item_dynamic_like_layout.setVisibility(View.VISIBLE);
			// Expects getZanUser to be non-null whenever the count is nonzero; commas become two
			// spaces for display.
			viewHolder.item_dynamic_like_list.setText(dynamicEntity.getZanUser()
					.replace(",", "  "));// 点赞用户名字
		}
		return convertView;
	}

	private List<String> checkString(String text) {
		List<String> result = new ArrayList<String>();
		// The lazy .*? ends each match at the first "/>", so two adjacent tags yield two matches
		// instead of one.
		Pattern p = Pattern.compile("<img.*?/>");
		Matcher m = p.matcher(text);
		while (m.find()) {
			result.add(m.group());
		}
		for (String str : result) {
			LogUtils.error(TAG, str);
		}
		return result;
	}

	public String checkPath(String text) {
		String result = "地址未找到";
		// Takes the text between "<img src="" and ""/>"; with several matches the last wins, and a
		// tag like "<img src="a" />" matches nothing and returns the fallback text.
		Pattern p = Pattern.compile("(?<=<img src=\").*?(?=\"/>)");
		Matcher m = p.matcher(text);
		while (m.find()) {
			result = m.group();
		}
		LogUtils.error(TAG, "checkPath+" + result);
		return result;
	}

	/**
	 * Caches a row's fixed child views; the nine grid ImageViews and the row layouts are looked up
	 * from convertView on each bind instead.
	 */
	static final class ViewHolder {
		CircleImageView item_dynamic_head;// 用户头像
		TextView item_dynamic_name;// 用户名称
		TextView item_dynamic_textContent;// 用户动态描述
		
		
		TextView item_dynamic_textContent_o;
		TextView item_dynamic_time;// 动态创建时间
		TextView item_dynamic_likeCount;// 点赞数量
		TextView item_dynamic_like_list;// 点赞用户列表
		ImageView video_image;
		RelativeLayout video_relativelayout;
		LinearLayout item_dynamic_likeBtn;// 点赞图标按钮
		LinearLayout item_dynamic_like_layout;// 点赞列表
	}

	private void modeTalkZan(String publish_Uid) {
		// Any dialog still showing from an earlier request is closed before a new one opens.
		hideDialog(context);
		final String uid = publish_Uid;
		if (CommonUtils.isNetworkAvailable(context)) {
			showDialog(REQUESTFOR, "加载中...");
			doSomethingInWorkThread(REQUESTFOR, new Runnable() {

				@Override
				public void run() {
					// The message is filled on the worker thread and delivered through handler, so
					// the result is handled on the handler's thread.
					Message message = handler.obtainMessage();
					try {
						SetFamilyRelationResult result = new InternetService(
								context).modeTalkZan(uid);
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
	 * 隐藏dialog
	 */
	public void hideDialog(Context context) {
		// Dismissing a dialog whose activity is finishing is skipped.
		if (isValidContext(context)) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	public boolean isValidContext(Context context) {
		// Callers must pass an Activity; any other Context fails the cast with ClassCastException.
		Activity activity = (Activity) context;
		if (activity.isFinishing()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 请求服务器异常提示框
	 */
	public void ErrorNotice(Exception e, Context context) {
		// ConnectException is a SocketException subclass, so it must be tested before the
		// SocketException branch or it would get that branch's message.
		if ((e instanceof UnknownHostException) || (e instanceof ConnectException)) {
			Toast.makeText(context, "请检查网络设置", Toast.LENGTH_SHORT).show();
		} else if (e instanceof SocketTimeoutException) {
			Toast.makeText(context, "服务器未响应", Toast.LENGTH_SHORT).show();
		} else if (e instanceof HttpException) {
			Toast.makeText(context, "服务器连接超时", Toast.LENGTH_SHORT).show();
		} else if (e instanceof SocketException) {
			Toast.makeText(context, "服务器获取数据超时", Toast.LENGTH_SHORT).show();
		} else {
			LogUtils.error("其它错误");
		}
		e.printStackTrace();
	}

	protected LinearLayout dialogLayout;
	protected Dialog dialog;

	/**
	 * 显示正在加载中
	 */
	public void showDialog(final String name, String msg) {
		// Back-press cancellation stays enabled while outside touches are ignored; cancelling
		// shuts down the named pool.
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				shutdownByName(name);
			}
		});
		dialog.getWindow().setContentView(dialogLayout);
		TextView message = (TextView) dialogLayout
				.findViewById(R.id.message_progress);
		message.setText(msg);
	}

	/**
	 * 在按名称取得的单例线程池中执行任务
	 * 
	 * @param type
	 *            线程池type
	 * @param run
	 *            作为线程实例放置到线程池中的Runnable
	 */
	public static void doSomethingInWorkThread(String type, Runnable run) {
		// Tasks sharing a type run on the same pool that ThreadManager keeps for that name.
		ThreadManager.getSinglePool(type).execute(run);
	}

	/**
	 * 关闭线程池
	 * 
	 * @param type
	 */
	public void shutdownByName(String type) {
		// Shuts down the same pool doSomethingInWorkThread uses for this type.
		ThreadManager.getSinglePool(type).shutdown();
	}

	/**
	 * 网络异常提示框
	 */
	public void showNetwrokException() {
		Toast.makeText(context, "网络不可用，请重试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示一个简单的Toast
	 * 
	 * @param message
	 */
	public void showMsgShort(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

}
