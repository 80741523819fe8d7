/*
 * Shows the pictures of one album in a three-column grid and loads them a page at a time. onCreate
 * reads the album from the intent, builds the views and asks for the first page. Each footer pull
 * asks for the next page. A worker thread fetches a page and posts the result to a handler, which
 * appends it to the shared list the adapter draws from, or shows the end, empty or error state.
 * Tapping a cell opens a pager over every loaded image. Long-pressing one offers to save that
 * picture under DCIM/Camera on external storage.
 */
package com.evravex.yb.dynamic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.common.activity.ImagePagerActivity;
import com.evravex.yb.dynamic.domain.AlbumBean;
import com.evravex.yb.dynamic.domain.PictureBean;
import com.evravex.yb.personal.activity.ContactListActivity;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.util.ScreenTools;
import com.evravex.yb.view.PullToRefreshView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    private PullToRefreshView mPullToRefreshView;

    private LinearLayout have_data_layout;
    private LinearLayout no_data_layout;
    private GridView photo_grid;
    private PictureAdapter mAdapter;

    public int screenWidth;

    private ImageView back;
    private TextView titleName;

    /**
     * Message codes passed from the worker thread to the handler: a page arrived, the request
     * failed, or the page came back empty.
     */
    private final int REQUEST_FOR = 101;
    private final int REQUEST_FOR_ERROR = 102;
    private final int REQUEST_FOR_ALL = 103;//全部加载完成
    //预加载进度条
    private final String REQUESTFOR = "REQUESTFOR";
    /**
     * plist is the list the grid, the pager and the long press all index into. It is only changed
     * on the UI thread, in the handler.
     */
    private List<PictureBean> plist = null;
    private List<PictureBean> plist_c = null;

    private AlbumBean album;
    private String album_id;
    /**
     * Passed to the picture service with every request and never changed here.
     */
    private String comeType = "student";
    /**
     * page starts at 1 and goes up with each footer pull. pagesize is sent as a string with every
     * request.
     */
    private int page = 1;
    private int pagesize = 20;
    /**
     * "one" for the first request; onFooterRefresh switches it to "more" for every later page.
     */
    private String loadType = "one";

    /**
     * Count of pictures loaded so far. It is only updated when a non-empty page arrives, so it
     * stays 0 if the first page is empty.
     */
    private int total = 0;

    private DisplayImageOptions picptions = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_detial);

        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha, which halves
        // the memory the cached thumbnails use. The default picture covers both the loading and
        // the failed case.
        picptions = (new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaultpic)
                .showImageOnFail(R.drawable.defaultpic)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build());

        plist = new ArrayList<PictureBean>();
        plist_c = new ArrayList<PictureBean>();
        mAdapter = new PictureAdapter();

        //获取屏幕宽度
        screenWidth = ScreenTools.instance(this).getScreenWidth();

        // initView puts the album's name in the title, so the activity expects an AlbumBean under
        // "ALBUM". The trimmed id selects which album's pictures are requested.
        if (getIntent().hasExtra("ALBUM")) {
            album = (AlbumBean) getIntent().getSerializableExtra("ALBUM");
            album_id = album.getPic_type_uid().trim();
        }

        initView();
        // Must follow initView, because the handler that receives the result touches the layouts
        // and adapter that initView sets up.
        getPic_list();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.left_back);
        back.setOnClickListener(this);

        titleName = (TextView) findViewById(R.id.title_center);
        titleName.setText(album.getPic_type_name());

        have_data_layout = (LinearLayout) findViewById(R.id.have_data_layout);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        photo_grid = (GridView) findViewById(R.id.photo_grid);
        photo_grid.setAdapter(mAdapter);
        photo_grid.setOnItemClickListener(this);
        // A long press only records which picture was pressed and registers the menu. It returns
        // false, so the press goes on to open the context menu built there.
        photo_grid.setOnItemLongClickListener(new SelectOnLongTimeListener());

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    /**
     * 获取数据
     */
    private void getPic_list() {
        // Dismisses any dialog still showing before a new request decides whether to show its own.
        hideDialog(context);

        if (CommonUtils.isNetworkAvailable(context)) {

            showDialog(REQUESTFOR, "加载中...");
            // The network call runs off the UI thread. Every outcome, success, empty or exception,
            // is sent back as one message, so the dialog is always hidden by the handler.
            doSomethingInWorkThread(REQUESTFOR, new Runnable() {
                @Override
                public void run() {

                    Message message = handler.obtainMessage();

                    try {

                        // plist_c holds only the latest page; the handler adds it to plist, which
                        // accumulates every page loaded so far, on the UI thread the grid reads it on.
                        plist_c = getInternetService(context).getPictureList(album_id, page + "", pagesize + "", comeType, loadType);
                        message.obj = plist_c;

                        // A page that adds nothing marks the end. With pages of 20: 20, then 27
                        // after a page of 7, then an empty page, so REQUEST_FOR_ALL. An empty first
                        // page also lands here with total 0.
                        if (plist_c.isEmpty()) {
                            message.what = REQUEST_FOR_ALL;
                        } else {

                            message.what = REQUEST_FOR;
                        }
                    } catch (Exception e) {
                        message.what = REQUEST_FOR_ERROR;
                        message.obj = e;
                    }

                    handler.sendMessage(message);
                }
            });

        } else {
            showNetwrokException();
            // No request went out, so the next footer pull asks for this page again.
            page--;
        }
    }

    /**
     * Built when the activity is constructed, so its messages run on that thread's looper, the UI
     * thread. Returning false also lets Handler's own handleMessage run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_FOR:
                    hideDialog(context);
                    // New pages are appended, so grid positions of earlier pictures stay the same
                    // as more load.
                    plist.addAll((List<PictureBean>) msg.obj);
                    total = plist.size();
                    mAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_FOR_ERROR:
                    hideDialog(context);
                    // The failed page is given back, so the next footer pull asks for it again.
                    page--;
                    ErrorNotice((Exception) msg.obj, context);
                    break;
                case REQUEST_FOR_ALL:
                    hideDialog(context);
                    // A non-zero total means earlier pages exist, so the user only hears that
                    // everything is loaded. An empty first page instead swaps the grid layout for
                    // the no-data layout.
                    if (total != 0) {
                        showMsgShort("已加载全部图片");
                    } else {
                        have_data_layout.setVisibility(View.GONE);
                        no_data_layout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 处理点击事件，忽略间隔小于100毫秒的重复点击
     */
    @Override
    public void onClick(View v) {
        // lastClickTime and TIME_INTERVAL come from the base class. Taps that arrive closer
        // together than the interval are dropped.
        if (System.currentTimeMillis() - lastClickTime < TIME_INTERVAL) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.contacts_icon_image:
                // Opens the contact list and expects a result under Constant.REQUESTCODE.
                openActivityForResult(ContactListActivity.class, Constant.REQUESTCODE, false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Id 3 is the "save" entry added in the long-press menu. The "cancel" entry, id 2,
            // falls through to the default.
            case 3:// 保存图片

                // loadImageSync blocks until the image is fetched or read from cache, so it runs
                // on a new thread rather than the UI thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The file name is whatever follows the last '/'. For ".../a/photo.jpg"
                        // that is "photo.jpg"; with no '/', lastIndexOf gives -1, +1 makes 0, and
                        // the whole path becomes the name.
                        saveMyBitmap(load_imgpath.substring(load_imgpath
                                        .lastIndexOf('/') + 1,
                                load_imgpath.length()),
                                ImageLoader.getInstance().loadImageSync(
                                        load_imgpath));
                    }
                }).start();

                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /*
     * 保存图片到本地
     */
    public void saveMyBitmap(String filename, Bitmap mBitmap) {
        // Writes only when external storage is mounted. Otherwise it just reports an SD card
        // error.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            // Creates DCIM/Camera if it is missing, so the later createNewFile has a parent
            // directory.
            File fileroot = new File(Environment.getExternalStorageDirectory()
                    + "/DCIM/Camera/");
            if (!fileroot.exists()) {
                fileroot.mkdirs();
            }
            String savePath = Environment.getExternalStorageDirectory()
                    + "/DCIM/Camera/" + filename;
            File f = new File(savePath);
            // A file already at that path counts as saved, and nothing is written over it.
            if (f.exists()) {
                // saveMyBitmap runs on a plain thread, so the notice is shown on the UI thread.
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
                    f.createNewFile();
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
                    fOut = new FileOutputStream(f);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The bytes are always PNG, whatever extension the name carries. PNG is lossless,
                // so the quality value of 100 does not change the output.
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

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The 1000 ms delay runs on the UI thread, after which the pull animation is closed.
        // getPic_list only starts the fetch, so the footer closes before the page arrives.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 加载下一页数据

                loadType = "more";
                // page advances on every footer pull, including after everything has been loaded;
                // a failed or unsent request gives it back.
                page++;
                getPic_list();

                // Called straight after the request is started, so the footer does not wait for
                // the worker thread.
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The URL list is built from plist in order, so the tapped position is also the index of
        // that image in the pager.
        ArrayList<String> temp = new ArrayList<String>();
        for (PictureBean pic : plist) {
            temp.add(pic.getPic_image_paht());
        }
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_index", position);
        intent.putStringArrayListExtra("image_urls", temp);
        context.startActivity(intent);
        // Must come right after startActivity to replace the default transition with the image
        // enter and exit animations.
        context.overridePendingTransition(R.anim.imgenter, R.anim.imgexit);
    }

    /**
     * Set by the long press and read when "save" is chosen, so it holds whichever picture was
     * pressed last. The save uses getImgOPath, while the grid and pager use getPic_image_paht.
     */
    String load_imgpath;

    class SelectOnLongTimeListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapter, View v,
                                       final int position, long id) {
            // The menu listener is registered on the whole grid, so the menu looks the same
            // whichever cell is pressed. Only load_imgpath tells the cells apart.
            photo_grid
                    .setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                        @Override
                        public void onCreateContextMenu(ContextMenu menu,
                                                        View v, ContextMenu.ContextMenuInfo menuInfo) {

                            menu.setHeaderTitle("选择操作");
                            menu.add(0, 3, 0, "保存图片");
                            menu.add(0, 2, 0, "取消");
                        }
                    });

            load_imgpath = plist.get(position).getImgOPath().trim();

            return false;
        }
    }

    /**
     * Reads plist directly, so every notifyDataSetChanged after an append shows the new pictures.
     */
    public class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return plist.size();
        }

        @Override
        public Object getItem(int position) {
            return plist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Each cell is a square of a third of the screen width. With a 1080-pixel screen that
            // is 360 by 360, with integer division dropping any remainder.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
            if (convertView == null) {
                holder = new ViewHolder();
                // The size is set only when a cell is first inflated. A recycled cell keeps the
                // params it already has, and the holder avoids another findViewById.
                convertView = getLayoutInflater().inflate(R.layout.item_picture_list, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.pic_image);
                holder.imageView.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The loader shows the default picture while loading or on failure, per picptions. Its
            // memory and disk caches serve cells that scroll back into view.
            ImageLoader.getInstance().displayImage(plist.get(position).getPic_image_paht(), holder.imageView, picptions);

            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }
}
