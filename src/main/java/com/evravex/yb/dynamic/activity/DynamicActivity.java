/*
 * Shows a paged feed of DynamicEntity items and lets the user act on their pictures. A pull on the
 * list posts a runnable that sets page and calls loadNoteList. loadNoteList fetches on a worker
 * thread and sends LOAD_DYNAMIC or LOAD_DYNAMIC_ERROR to handler. judgeLoadNewsResult then merges
 * the reply into newsList, which the adapter shares. isLogin picks between two feed endpoints and
 * is switched on after a login started from the title bar. A long press on an image offers saving
 * it under DCIM/Camera or collecting it through picCollection, whose reply also arrives through
 * handler.
 */
package com.evravex.yb.dynamic.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.dynamic.adapter.DynamicAdapter;
import com.evravex.yb.dynamic.domain.DynamicEntity;
import com.evravex.yb.dynamic.domain.result.DynamicEntityResult;
import com.evravex.yb.dynamic.domain.result.PicCollectionResult;
import com.evravex.yb.kindergarten.JioinKindergartenActivity;
import com.evravex.yb.login.activity.LoginActivity;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.widget.PageListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DynamicActivity extends BaseActivity implements DynamicAdapter.OnItemLongClickListener {

	/** 动态List */
	private PageListView dynamicListView;
	/** 动态Adapter */
	private DynamicAdapter noteAdapter;

	/**
	 * Backing list shared with noteAdapter; judgeLoadNewsResult clears and appends to it on the UI
	 * thread, then notifies the adapter so rows and data stay in step.
	 */
	private List<DynamicEntity> newsList = new ArrayList<DynamicEntity>();

	private TextView noMsg;
	private TextView title_center;
	private ImageView left_back;
	/** 右上文字 */
	private TextView right_function;

	private final int LOAD_DYNAMIC = 101;
	private final int LOAD_DYNAMIC_ERROR = 102;

	private final int LOAD_PICCOLLECTION = 103;
	private final int LOAD_PICCOLLECTION_ERROR = 104;

	private final String LOADING_PICCOLLECTION = "LOAD_PICCOLLECTION";
	private final String LOADING_DYNAMIC = "LOAD_DYNAMIC";

	/**
	 * Page number sent with each request, starting at 1; refresh resets it, load-more increments
	 * it before the request, and failures undo that increment. per_page is both the request size
	 * and the threshold judgeLoadNewsResult uses to decide whether more pages exist.
	 */
	private int page = 1;
	private int per_page = 10;

	/** 判断用户是否已(LoginActivity)登录 */
	private boolean isLogin;

	/**
	 * Receives the worker results sent by loadNoteList and picCollection; built in a field
	 * initializer, it is bound to the thread that creates the activity, so these branches run on
	 * the UI thread and may touch views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case LOAD_DYNAMIC:
				DynamicEntityResult result = (DynamicEntityResult) msg.obj;
				judgeLoadNewsResult(result);
				// Both indicators are stopped whichever pull started the load, since one message
				// kind serves both refresh and load-more.
				dynamicListView.stopRefresh();
				dynamicListView.stopLoadMore();
				break;

			case LOAD_DYNAMIC_ERROR:
				dynamicListView.stopRefresh();
				dynamicListView.stopLoadMore();
				// A failed load-more gives its page back, so the next one asks for it again.
				if (page > 1) {
					page--;
				}
				ErrorNotice((Exception) msg.obj, context);
				break;

			case LOAD_PICCOLLECTION:
				hideDialog(context);
				PicCollectionResult picResult = (PicCollectionResult) msg.obj;
				// A collection reply with any other code is dropped without a message once the
				// dialog is closed.
				if (picResult.getCode() == GETDATASUCCESS) {
					showMsgShort(picResult.getResult());
				}

				break;

			case LOAD_PICCOLLECTION_ERROR:
				hideDialog(context);
				ErrorNotice((Exception) msg.obj, context);
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = DynamicActivity.class.getSimpleName();
		setContentView(R.layout.activity_dynamic);
		initTitleBar();
		// isLogin stays false when the extra is absent, which selects the public feed endpoint in
		// loadNoteList.
		if (getIntent().hasExtra("isLogin")) {
			isLogin = getIntent().getBooleanExtra("isLogin", false);
		}
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		noMsg = (TextView) findViewById(R.id.noMsg);
		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("动态窗口");
		left_back = (ImageView) findViewById(R.id.left_back);
		left_back.setOnClickListener(this);
		right_function = (TextView) findViewById(R.id.right_function);
		right_function.setText("班级相册");
		right_function.setVisibility(View.VISIBLE);
		right_function.setOnClickListener(this);
	}

	@SuppressLint("InlinedApi")
	private void initView() {
		dynamicListView = (PageListView) findViewById(R.id.dynamic_list);
		// Load-more starts off and is turned on only when judgeLoadNewsResult receives a full
		// page.
		dynamicListView.setPullLoadEnable(false);

		if (Build.VERSION.SDK_INT >= 9) {
			dynamicListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		noteAdapter = new DynamicAdapter(this, newsList);
		noteAdapter.setListener(this);
		dynamicListView.setAdapter(noteAdapter);
		dynamicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicked positions are one ahead of newsList indexes, so position 1 maps to
				// newsList[0]; only entries whose publish type is 4 open a detail screen.
				if (newsList.get(position - 1).getPublish_Type_Uid() == 4) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("NOTICE", newsList.get(position - 1));
					openActivityForResult(NoticeDetailsActivity.class, bundle, Constant.REQUESTCODE, false);
				}
			}

		});

		dynamicListView.setPageListViewListener(pageListViewListener);
		// Nothing else in onCreate loads data, so the first page depends on this refresh.
		dynamicListView.startRefresh();
	}

	/**
	 * 图片收藏 api
	 */
	private void picCollection(final String url) {
		// Clears any dialog still open before showing the collection progress dialog under its own
		// key.
		hideDialog(context);
		if (CommonUtils.isNetworkAvailable(context)) {
			showDialog(LOADING_PICCOLLECTION, "");
			doSomethingInWorkThread(LOADING_PICCOLLECTION, new Runnable() {

				@Override
				public void run() {
					Message message = handler.obtainMessage();
					try {
						PicCollectionResult result = getInternetService(context).getPicCollection(url);
						message.what = LOAD_PICCOLLECTION;
						message.obj = result;
					} catch (Exception e) {
						message.what = LOAD_PICCOLLECTION_ERROR;
						message.obj = e;
					}
					handler.sendMessage(message);
				}
			});
		} else {
			showNetwrokException();
			dynamicListView.stopRefresh();
		}
	}

	/**
	 * 加载 dynamic List
	 */
	private void loadNoteList() {
		if (CommonUtils.isNetworkAvailable(context)) {
			doSomethingInWorkThread(LOADING_DYNAMIC, new Runnable() {

				@Override
				public void run() {
					Message message = handler.obtainMessage();
					try {
						DynamicEntityResult result;
						// page and isLogin are read when the worker runs, so the request uses the
						// values set by the posted pull runnable; the logged-in endpoint also
						// takes a platform argument.
						if (isLogin) {
							result = getInternetService(context).getModeTalkPublish("android", page, per_page);
						} else {
							result = getInternetService(context).getModeTalkPublishSystem(page, per_page);
						}
						message.what = LOAD_DYNAMIC;
						message.obj = result;
					} catch (Exception e) {
						message.what = LOAD_DYNAMIC_ERROR;
						message.obj = e;
					}
					handler.sendMessage(message);
				}
			});
		} else {
			showNetwrokException();
			// No reply will come, so the indicators stop and a load-more gives its page back here.
			dynamicListView.stopRefresh();
			dynamicListView.stopLoadMore();
			if (page > 1) {
				page--;
			}
		}
	}

	/**
	 * 处理 note List 返回结果
	 */
	private void judgeLoadNewsResult(DynamicEntityResult result) {
		// A non-success code leaves newsList untouched and shows the server's text. Example with
		// per_page 10: page 1 returning 10 items clears the list, adds them and enables load-more;
		// page 2 returning 4 items shows 暂无更多, disables load-more and leaves 14 items.
		if (result.getCode() != GETDATASUCCESS) {
			showMsgShort(result.getResult());
		} else {
			if (page == 1) {
				newsList.clear();
			}
			if (result.getMessage() == null) {
				if (page != 1) {
					showMsgShort("暂无更多");
				}
				dynamicListView.setPullLoadEnable(false);
			} else {
				if (result.getMessage().size() < per_page) {
					if (page != 1) {
						showMsgShort("暂无更多");
					}
					dynamicListView.setPullLoadEnable(false);
					newsList.addAll(result.getMessage());
				} else {
					dynamicListView.setPullLoadEnable(true);
					newsList.addAll(result.getMessage());
				}
			}
			noteAdapter.notifyDataSetChanged();

			// An empty list after a success swaps the list for the noMsg text, for example page 1
			// with a null message.
			if (newsList.size() == 0) {
				noMsg.setVisibility(View.VISIBLE);
				dynamicListView.setVisibility(View.GONE);
			} else {
				noMsg.setVisibility(View.GONE);
				dynamicListView.setVisibility(View.VISIBLE);
			}
		}
	}

	private PageListView.PageListViewListener pageListViewListener = new PageListView.PageListViewListener() {

		@Override
		public void onRefresh() {
			// Posting defers the page change and load until the listener callback has returned,
			// keeping writes to page on the handler's thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					page = 1;
					loadNoteList();
				}
			});
		}

		@Override
		public void onLoadMore() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					page++;
					loadNoteList();
				}
			});
		}
	};

	@Override
	public void onClick(View v) {
		// Clicks that come sooner than TIME_INTERVAL after the last accepted one are ignored.
		if ((System.currentTimeMillis() - lastClickTime) >= TIME_INTERVAL) {
			lastClickTime = System.currentTimeMillis();
			switch (v.getId()) {
			case R.id.left_back:
				finish();
				break;
			case R.id.right_function:
				// Logged-in users with a company member uid open the album and those without one
				// are sent to join; others log in first with request code 1000, which
				// onActivityResult checks.
				if (MyApplication.isLogin) {
					if (!TextUtils.isEmpty(getUserInfo().getCompanyMemberUid())) {
						openActivity(PersonAlbumActivity.class, false);
					} else {
						openActivity(JioinKindergartenActivity.class, false);
					}
				} else {
					openActivityForResult(LoginActivity.class, 1000, false);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a login started here, switches to the logged-in feed and reloads it from page 1.
		if (requestCode == 1000 && MyApplication.isLogin) {
			isLogin = true;
			page = 1;
			loadNoteList();
		}
	}

	@Override
	public void onItemLongClick(final String url) {
		showListDialog(url);
	}

	private void showListDialog(final String url) {
		new AlertDialog.Builder(this).setTitle("选择操作").setItems(new String[] { "保存到手机相册", "收藏到宝贝影册", "取消" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// The file name is the URL text after its last slash, e.g. .../img/a.jpg gives
					// a.jpg; the bitmap is loaded synchronously before saving.
					saveMyBitmap(url.substring(url.lastIndexOf("/") + 1), ImageLoader.getInstance().loadImageSync(url));
					dialog.dismiss();
					break;
				case 1:
					picCollection(url);
					break;
				case 2:
					dialog.dismiss();
					break;
				}
			}
		}).show();
	}

	/**
	 * Writes the bitmap as a PNG into DCIM/Camera on external storage, creating the folder if
	 * needed. A file that already has this name is reported saved and is not rewritten, so two
	 * URLs ending in the same name keep the first picture.
	 */
	public void saveMyBitmap(String filename, Bitmap bitmap) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dirPath = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
			if (!dirPath.exists()) {
				dirPath.mkdirs();
			}
			String filePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + filename;
			File f = new File(filePath);
			if (f.exists()) {
				showMsgShort("保存成功");
			} else if (bitmap == null) {
				// The picture could not be loaded, so there is nothing to write.
				showMsgShort("保存失败");
			} else {
				// 在SDCard上创建文件
				try {
					f.createNewFile();
				} catch (IOException e) {
					showMsgShort("保存失败");
					e.printStackTrace();
					return;
				}

				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(f);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					showMsgShort("保存失败");
					return;
				}
				// Flush and close failures are only logged, and success is still shown after them.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				try {
					fOut.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				showMsgShort("保存成功");
			}
		} else {
			// Any storage state other than mounted ends here without writing anything.
			showMsgShort("SDCard错误");
		}
	}
}
