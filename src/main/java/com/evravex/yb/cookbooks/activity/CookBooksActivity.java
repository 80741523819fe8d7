/*
 * Loads the cookbook and timetable entries on a worker thread, prepares them on the main thread
 * and shows them in a list, switching between a data layout and an empty layout. onCreate binds
 * the views, sets the back listener, then starts the load, which first shows a loading dialog. The
 * worker posts exactly one message to handler: code 1 with the list, code 0 when the result is
 * null, or code 999 with the exception. For code 1 the handler derives image paths and week-header
 * flags for each item before giving the list to CookbookAdapter, and it hides the dialog after any
 * message.
 */
package com.evravex.yb.cookbooks.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.cookbooks.adapter.CookbookAdapter;
import com.evravex.yb.entity.CookBookEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：食谱
 *
 */
public class CookBooksActivity extends BaseActivity {
    private ImageView back;// 返回按钮
    private ListView listview;
    private TextView titleName;// 标题控件
    private LinearLayout no_data_layout, have_data_layout;

    /**
     * Built during construction on the main thread, so handleMessage runs there and may touch the
     * views even though messages come from the worker thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The worker sends code 0 without obj, so on that path the fallback failure
                    // text is always shown.
                    String message = msg.obj == null ? "提交失败" : (String) msg.obj;
                    showMsgShort(message);
                    break;
                case 1:
                    List<CookBookEntity> list = (List<CookBookEntity>) msg.obj;
                    // number holds the previous item's week and starts at 0. Example: weeks 3, 3,
                    // 4 give flags true, false, true, so a week header appears only where the week
                    // changes; a first item in week 0 gets no header.
                    int number = 0;
                    for (int i = 0; i < list.size(); i++) {
                        List<String> imgTags = null;
                        if (list.get(i).getCookbook_Content() != null) {
                            // imgTags stays null when the content is null, and the item then keeps
                            // whatever image list it already had.
                            imgTags = CookBooksActivity.checkString(list
                                    .get(i).getCookbook_Content());
                        }

                        if (imgTags != null) {
                            // Each tag string becomes one path through checkPath, giving the image
                            // list that the adapter shows as a grid.
                            list.get(i).setImgList(listPath(imgTags));
                        }
                        if (number != list.get(i).getCookbook_Number()) {
                            list.get(i).setShowNumber(true);
                        } else {
                            list.get(i).setShowNumber(false);
                        }
                        number = list.get(i).getCookbook_Number();

                    }

                    // A new adapter is set on every load, so the list is rebuilt rather than
                    // refreshed in place.
                    listview.setAdapter(new CookbookAdapter(context, list));
                    if (list.size() == 0) {
                        have_data_layout.setVisibility(View.GONE);
                        no_data_layout.setVisibility(View.VISIBLE);
                    } else {
                        no_data_layout.setVisibility(View.GONE);
                        have_data_layout.setVisibility(View.VISIBLE);
                    }

                    break;
                case 999:
                    ErrorNotice((Exception) msg.obj, context);
                    break;
            }
            // Runs after every message code, including unknown ones, so the loading dialog closes
            // whether the load succeeded or failed.
            if (dialog != null) {
                hideDialog(context);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cook_books);
        findview();
        setListener();
        // Must come after findview, because the handler writes to the views that findview binds.
        getCookAndEdu();
    }

    /**
     * 描述：绑定控件
     */
    private void findview() {
        have_data_layout = (LinearLayout) findViewById(R.id.have_data_layout);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        back = (ImageView) findViewById(R.id.left_back);
        titleName = (TextView) findViewById(R.id.title_center);
        listview = (ListView) findViewById(R.id.listview);
        titleName.setText(R.string.cookbook);
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    /**
     * 描述：获取资源数据
     */
    private void getCookAndEdu() {
        // The same tag "getcook" names both the dialog and the worker task.
        showDialog("getcook", "加载中...");
        doSomethingInWorkThread("getcook", new Runnable() {

            @Override
            public void run() {
                try {
                    List<CookBookEntity> result = getInternetService(context)
                            .getCookAndEdu();
                    if (result != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    } else {
                        handler.obtainMessage(0).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(999, e).sendToTarget();
                }

            }
        });

    }



    /**
     * 对每个进行匹配
     *
     * @param list
     * @return 返回地址集合
     */
    private List<String> listPath(List<String> list) {
        // One path per tag, in the same order, so the indexes line up. It is built as an
        // ArrayList, which the image pager's cast in the adapter requires.
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            paths.add(checkPath(list.get(i)));
        }
        return paths;
    }

    /**
     * 描述：点击事件实现
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                // The back arrow in the title bar closes this screen.
                closeActivity();
                break;
            default:
                break;
        }
    }
}
