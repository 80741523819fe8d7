/*
 * Shows the signed-in user's baby photo lists and lets the user upload pictures from the camera or
 * a picker. A long-press menu saves or deletes a single picture. Each network call runs on a work
 * thread and reports back through the static handler by message code, and the handler updates the
 * list, shows notices and hides the loading dialog. Other screens started for a result reply to
 * onActivityResult, which routes them by request code: 2 for the camera, PHOTOHRAPH for the
 * picker, and 1000 for login. The camera output path is kept in filePath and survives recreation
 * through the saved state.
 */
package com.evravex.yb.photos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.commonality.activity.PickPhotoDetialActivity;
import com.evravex.yb.entity.AlbumBean;
import com.evravex.yb.entity.BabyPhotosEntity;
import com.evravex.yb.entity.BabyPhotosEntityResult;
import com.evravex.yb.entity.CodeEntityResult;
import com.evravex.yb.login.activity.LoginActivity;
import com.evravex.yb.photos.adapter.PhotosAdapter;
import com.evravex.yb.util.Constant;
import com.evravex.yb.widget.ActionSheet;
import com.evravex.yb.widget.Method;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BabyPhotosActivity extends BaseActivity {

	private ImageView back;// 返回按钮
	private TextView title; // title
	private TextView upload; // 上传文件菜单按钮
	private List<String> selectid = null; // 要上传图片的列表
	private PhotosAdapter photosAdapter = null;
	private List<BabyPhotosEntity> photos = new ArrayList<BabyPhotosEntity>();
	private ImageLoader imageloader;
	/**
	 * listview and handler are static, so they belong to the class and are reassigned by the
	 * initData of whichever instance ran last.
	 */
	private static ListView listview;
	/**
	 * Request code for the picker screen. It is unrelated to handler case 1, which means an upload
	 * succeeded.
	 */
	public static final int PHOTOHRAPH = 1; // 选择相册中的图片
	public static final int GET_CLASSES_LIST_SUCCESS = 2;
	public static final int GET_CLASSES_ALBUM_SUCCESS = 3;
	public static final int CREATE_PERSON_ALBUM_SUCCESS = 4;
	public static final int CREATE_ALBUM_FAIL = 5;
	public static final int DELETE_ALBUM_SUCCESS = 6; // 删除相册成功
	public static final int DELETE_ALBUM_FAIL = 7;
	public static final int CREATE_CLASS_ALBUM_SUCCESS = 8;
	public static final int DELETE_PERSON_ALBUM_SUCCESS = 9;
	public static final int RENAME_ALBUM_SUCCESS = 10;
	public static final int EDIT_FAIL = 11;
	public static final int PERSON_ALBUM_SUCCESS = 12;
	public static final int Del_PIC_SUCCESS = 13;
	public static final int Del_PIC_FAIL = 14;
	public static Handler handler;
	private static List<AlbumBean> list;
	private static String pic_type_uid = null;
	private File imageFile;
	private LinearLayout have_data_layout, no_data_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_photos);
		// A screen recreated while the camera ran gets back the path the camera writes to.
		if (savedInstanceState != null && savedInstanceState.getString("filePath") != null) {
			filePath = savedInstanceState.getString("filePath");
			imageFile = new File(filePath);
		}

		initData();
		// Without a login nothing is fetched and the empty layout is shown. A later login
		// returning with request 1000 loads the albums.
		if (MyApplication.isLogin) {
			getAlbum();
		} else {
			no_data_layout.setVisibility(View.VISIBLE);
			have_data_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 页面数据初始化
	 */
	private void initData() {
		have_data_layout = (LinearLayout) findViewById(R.id.have_data_layout);
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
		imageloader = ImageLoader.getInstance();
		// The image loader is set up here with the default configuration, before any adapter loads
		// images.
		imageloader.init(ImageLoaderConfiguration.createDefault(this));
		back = (ImageView) findViewById(R.id.left_back);
		title = (TextView) findViewById(R.id.title_center);
		upload = (TextView) findViewById(R.id.right_function);
		upload.setVisibility(View.VISIBLE);
		upload.setText("上传照片");// 上传图片
		upload.setOnClickListener(onClick);

		back.setOnClickListener(this);
		title.setText("宝贝影册");
		listview = (ListView) findViewById(R.id.photosList);

		// Besides the named constants, the handler reads 1 as upload done, 0 as upload refused,
		// 999 as a thrown exception, and network_exception as a failed album fetch.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case Del_PIC_SUCCESS:
					// Removes the deleted picture from the local list, using the positions
					// PhotosAdapter stored when the picture was chosen, instead of fetching the
					// albums again.
					photos.get(PhotosAdapter.photosPosition).getPlist().remove(
							PhotosAdapter.picPosition);
					photosAdapter.setUpdate(photos);
					break;

				case Del_PIC_FAIL:
					showMsgShort("删除失败");
					break;
				case PERSON_ALBUM_SUCCESS:
					BabyPhotosEntityResult result = (BabyPhotosEntityResult) msg.obj;
					// The whole list and adapter are replaced. A null or empty list switches to
					// the empty layout.
					photos = result.getMessage();
					photosAdapter = new PhotosAdapter(photos, context);
					listview.setAdapter(photosAdapter);
					if (photos != null && photos.size() != 0) {
						no_data_layout.setVisibility(View.GONE);
						have_data_layout.setVisibility(View.VISIBLE);
					} else {
						have_data_layout.setVisibility(View.GONE);
						no_data_layout.setVisibility(View.VISIBLE);
					}
					break;
				case RENAME_ALBUM_SUCCESS:
					showMsgShort("编辑成功");
					try {
						getAlbum();
					} catch (Exception e) {
					}
					break;
				case 999:// 异常信息提示
					ErrorNotice((Exception) msg.obj, context);
					break;
				case network_exception:
					showNetwrokException();
					break;
				case 1:
					showMsgShort("图片上传成功");
					getAlbum();
					break;
				case 0:
					String errormsg = (String) msg.obj;
					// A refused upload shows the server's text, or a default notice when the
					// server sent none.
					if (errormsg == null) {
						errormsg = "上传失败";
					}
					showMsgShort(errormsg);
					break;
				default:
					break;
				}
				// Runs after every message, so any reply closes the loading dialog.
				if (dialog != null) {
					hideDialog(context);
				}
			};
		};
	}

	/**
	 * 点击事件处理
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_back:
				finish();
				break;
			case R.id.right_function:
				if (MyApplication.isLogin) {
					showUploadMenu(); // 显示图片上传菜单
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					// When the user is not logged in, the login screen opens instead, and its
					// return with request 1000 reloads the albums.
					startActivityForResult(intent, 1000);
				}
				break;
			}
		}
	};

	/**
	 * 初始化上传图片菜单
	 */
	private void showUploadMenu() {
		final ActionSheet ac = new ActionSheet(context);
		ac.show("选择操作", new String[] { "手机拍照", "手机相册" }, new Method.Action1<Integer>() {
			@Override
			public void invoke(Integer which) {
				ac.hide();
				// 0 is the camera entry and 1 the album entry, following the order of the string
				// array.
				if (which == 0) {
					// The camera writes to a new file under DCIM/Camera named by the current time.
					// The file is created first so the path exists when the result comes back.
					filePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/DCIM/Camera/"+System.currentTimeMillis() + ".jpg";
					imageFile = new File(filePath);
					if (!imageFile.exists()) {
						try {
							imageFile.createNewFile();
						} catch (IOException e) {
						}
					}
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(imageFile));  
					Bundle bundle=new Bundle();
					bundle.putString("lastPageTitle", "相册");
					intent.putExtras(bundle);
					startActivityForResult(intent, 2);
				} else if (which == 1) {
					Intent intent = new Intent(context,
							PickPhotoDetialActivity.class);
					// The picker is asked for at most 9 pictures, and their paths come back under
					// the key pics.
					intent.putExtra("max", 9);
					startActivityForResult(intent, PHOTOHRAPH);
				}
			}
		});
	}

	String filePath = null;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a screen recreated while the camera ran still knows the output path, which
		// onCreate restores.
		outState.putString("filePath", filePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			// Only an existing file is uploaded, as a one-element path list, with the same empty
			// first argument as the picker upload below.
			if(imageFile.exists()){
				final List<String> selectid = new ArrayList<String>();
				selectid.add(filePath);
				showDialog("upload", "图片上传中");
				try {
					doSomethingInWorkThread("upload", new Runnable() {
						@Override
						public void run() {

							try {
								CodeEntityResult result = getInternetService(context).uploadPic("", selectid);
								if (result.getCode() == GETDATASUCCESS) {
									handler.obtainMessage(1, result.getResult()).sendToTarget();
								} else {
									handler.obtainMessage(0, result.getResult()).sendToTarget();
								}

							} catch (Exception e) {
								handler.obtainMessage(999, e).sendToTarget();
							}
						}
					});
				} catch (Exception e) {
				}
			}else{
				Toast.makeText(this, "图片文件不存在", Toast.LENGTH_SHORT).show();
			}

		}
		// Runs for every camera reply, including a cancel. A zero-length file, as left by
		// createNewFile when no photo was taken, is deleted.
		if(requestCode == 2){
			File file = new File(filePath);
			if(file.length() == 0){
				file.delete();
			}
		}
		if (requestCode == PHOTOHRAPH) {// 动态添加图片
			// A cancelled picker returns no data, so nothing is uploaded.
			if (data == null) {
				return;
			}

			this.selectid = data.getStringArrayListExtra("pics");

			try {
				showDialog("upload", "图片上传中");
				doSomethingInWorkThread("upload", new Runnable() {
					@Override
					public void run() {

						try {
							CodeEntityResult result = getInternetService(context).uploadPic("", selectid);
							if (result.getCode() == GETDATASUCCESS) {
								handler.obtainMessage(1, result.getResult()).sendToTarget();
							} else {
								handler.obtainMessage(0, result.getResult()).sendToTarget();
							}

						} catch (Exception e) {
							handler.obtainMessage(999, e).sendToTarget();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// After a login the albums are loaded and the calling screen is told through the result
		// code.
		if (requestCode == 1000 && MyApplication.isLogin) {
			getAlbum();
			setResult(Constant.RESULTCODE);
		}

	}

	private void getAlbum() {
		showDialog("getPhotos", "获取数据中");
		doSomethingInWorkThread("getPhotos", new Runnable() {
			@Override
			public void run() {
				try {
					BabyPhotosEntityResult result = getInternetService(context).getBabyPhotosResult();
					handler.obtainMessage(PERSON_ALBUM_SUCCESS, result).sendToTarget();
				} catch (Exception e) {
					// Any failure here, including a bad reply, is reported as network_exception
					// rather than 999.
					handler.obtainMessage(network_exception).sendToTarget();
				}
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		// Item 0 does nothing. Item 1 saves the picture at PhotosAdapter.saveImagePath. Item 2
		// asks before deleting the picture PhotosAdapter.picUid.
		switch (item.getItemId()) {
		case 0:
			break;
		case 1:
			System.out.println("开始下载图片：" + PhotosAdapter.saveImagePath);
			// loadImageSync blocks until the image is loaded, so it runs on its own thread named
			// load.
			new Thread(new Runnable() {
				public void run() {

					String path = PhotosAdapter.saveImagePath;

					if (path != null) {
						// The file name is the text after the last slash, so a/b/c.png gives
						// c.png. With no slash, lastIndexOf gives -1, the start becomes 0 and the
						// whole path is used.
						String filename = path.substring(path.lastIndexOf('/') + 1);
						
							saveMyBitmap(filename, ImageLoader.getInstance().loadImageSync(path));
						
					}
				}
			}, "load").start();
			break;
		case 2:
			if (!TextUtils.isEmpty(PhotosAdapter.picUid)) {
				showDelDialog();
			}
			break;
		default:
			handled = super.onContextItemSelected(item);
			break;
		}
		return handled;
	}

	private void showDelDialog() {
		try {
			final Dialog dialog = new Dialog(context, R.style.dialog);
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.dialog_msg, null);
			dialog.setContentView(v);
			dialog.setCancelable(true);
			dialog.show();
			TextView msg = (TextView) v.findViewById(R.id.msg);
			TextView cancel = (TextView) v.findViewById(R.id.cancel);
			TextView btnOk = (TextView) v.findViewById(R.id.btn_ok);
			msg.setText("是否删除此图片？");
			msg.setGravity(Gravity.CENTER);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion uses picUid as it stands when OK is pressed.
					delPic(PhotosAdapter.picUid);
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on the background "load" thread, so its notices are shown on the UI thread.
	 */
	public void saveMyBitmap(String filename, Bitmap mBitmap) {
		// Without mounted external storage nothing is written and an SD card notice is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String filePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/"+filename;
			File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(filePath);
			// A file with the same name counts as already saved, so nothing is written again.
			if (file.exists()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMsgShort("保存成功");
					}
				});

			} else if (mBitmap == null) {
				// The download failed, so there is nothing to write.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMsgShort("保存失败");
					}
				});
			} else {
				try {
					file.createNewFile();
				} catch (IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showMsgShort("保存失败");
						}
					});
					e.printStackTrace();
					return;
				}
				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				// Written as PNG at quality 100. PNG is lossless, so the quality value has no
				// effect.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMsgShort("保存成功");
					}
				});
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showMsgShort("SDCard错误");
				}
			});
		}
	}

	/* 相册列表长按监听 */
	class SelectOnLongTimeListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Remembers the trimmed type uid of the pressed item. Returning false leaves the long
			// click unconsumed, so other long-click handling can still follow.
			pic_type_uid = list.get(position).getPic_type_uid().trim();
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	private void delPic(final String picUid) {

		// No loading dialog is opened here, but the handler still hides any open dialog when the
		// reply arrives.
		doSomethingInWorkThread("del", new Runnable() {
			@Override
			public void run() {
				try {
					CodeEntityResult result = getInternetService(context).delPic(picUid);
					if (result.getCode() == GETDATASUCCESS) {
						handler.obtainMessage(Del_PIC_SUCCESS, result.getResult()).sendToTarget();
					} else {
						handler.obtainMessage(Del_PIC_FAIL, result.getResult()).sendToTarget();
					}
				} catch (Exception e) {
					handler.obtainMessage(999, e).sendToTarget();
				}
			}
		});
	}

}
