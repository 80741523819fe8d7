/*
 * Shows the recommended-video list with paging. Refresh and load-more set page on the main thread
 * and call getCourseseList. getCourseseList fetches page and pageSize off the main thread and
 * posts message 5 on success, 6 on a failed reply, or 3 when the request throws. The handler
 * merges successes into pageList through judgeLoadRecordResult, and on 6 or 3 it shows a toast and
 * steps page back. Both onCreate and every onResume set up the views and fetch.
 */
package com.evravex.yb.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.main.entity.CoursesRecomListEntity;
import com.evravex.yb.main.entity.CoursesRecomListEntityResult;
import com.evravex.yb.recommend.adapter.RecommendListAdapter;
import com.evravex.yb.service.InternetService;
import com.evravex.yb.util.ListViewUtil;
import com.evravex.yb.widget.PageListView;

import java.util.ArrayList;
import java.util.List;

public class RecomActivity extends BaseActivity {
    /**
     * 1-based page to fetch next: refresh sets 1, load-more adds 1, and a failure above page 1
     * subtracts 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Message code posted when the request throws.
     */
    protected int top_load_failed = 3;

    private ImageView back;
    private TextView title_center;

    private PageListView listview;

    private RecommendListAdapter coursesAdapter;

    private List<CoursesRecomListEntity> pageList = new ArrayList<CoursesRecomListEntity>();

    private InternetService internetService;
    private View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recom_other);

        initView();
        initListener();
        getCourseseList();
    }


    private void initListener() {
        back.setOnClickListener(this);
    }

    private void initView() {

        listview = (PageListView) findViewById(R.id.lv_recommend_list);

        back = (ImageView) findViewById(R.id.left_back);

        title_center = (TextView) findViewById(R.id.title_center);

        title_center.setText("推荐视频");

        internetService = new InternetService(this);
        // Load-more stays off until judgeLoadRecordResult sees a full page.
        listview.setPullLoadEnable(false);
        coursesAdapter = new RecommendListAdapter(context, pageList);
        listview.setAdapter(coursesAdapter);
        listview.setPageListViewListener(pageListViewListener);
        listview.startRefresh();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume builds a new adapter and service over the same pageList and reloads the list
        // from page 1, as its refresh does, so no page is appended twice.
        page = 1;
        initView();
        initListener();
        getCourseseList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }


    /**
     * 获取课程列表
     */

    private void getCourseseList() {
        // The fetch runs under the tag "lists" through doSomethingInWorkThread. It reads page when
        // it runs, and only handler messages carry results back to the views.
        doSomethingInWorkThread("lists", new Runnable() {
            @Override
            public void run() {
                try {

                    CoursesRecomListEntityResult obj = internetService.getCoursesList(page, pageSize);

                    if (obj.getCode() == GETDATASUCCESS) {
                        handler.obtainMessage(5, obj).sendToTarget();
                    } else {
                        handler.obtainMessage(6, obj.getResult()).sendToTarget();
                    }
                } catch (Exception e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    handler.obtainMessage(top_load_failed).sendToTarget();
                    System.out.println("get top fragment info exception");

                }
            }
        });

    }


    private PageListView.PageListViewListener pageListViewListener = new PageListView.PageListViewListener() {

        @Override
        public void onRefresh() {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    page = 1;

                    getCourseseList();
                }
            });
        }

        @Override
        public void onLoadMore() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    page = page + 1;

                    getCourseseList();
                }
            });
        }
    };


    /**
     * Built with a Callback on the thread creating the activity. Returning false lets the plain
     * Handler.handleMessage run afterwards, and that method does nothing here.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 5:
                    judgeLoadRecordResult((CoursesRecomListEntityResult) msg.obj);
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    break;
                case 6:
                // 3 is the value of top_load_failed, so changing that field needs this label
                // changed too.
                case 3:
                    Toast.makeText(context, "获取数据失败", 1000).show();
                    // A failed load-more asks for the same page again next time.
                    if (page > 1) {
                        page--;
                    }
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    break;

            }
            return false;
        }
    });

    /**
     * Page 1 clears pageList and later pages append to it. A null or short reply turns load-more
     * off. For example, page 2 with 10 rows and a pageSize of 10 appends the rows and keeps
     * load-more on.
     */
    private void judgeLoadRecordResult(CoursesRecomListEntityResult obj) {

        // getCourseseList sends message 5 only for GETDATASUCCESS, so this branch does not run on
        // its replies.
        if (obj.getCode() != GETDATASUCCESS) {
            Toast.makeText(context, obj.getResult(), 1000).show();
        } else {

            if (page == 1) {
                pageList.clear();
            }

            if (obj.getMessage() == null) {

                if (page != 1) {
                    Toast.makeText(context, "暂无更多", 1000).show();
                }
                listview.setPullLoadEnable(false);
            } else {

                if (obj.getMessage().size() < pageSize) {
                    if (page != 1) {
                        Toast.makeText(context, "暂无更多", 1000).show();
                    }
                    listview.setPullLoadEnable(false);

                    pageList.addAll(obj.getMessage());
                } else {

                    listview.setPullLoadEnable(true);
                    pageList.addAll(obj.getMessage());
                }
            }

            coursesAdapter.notifyDataSetChanged();
            // Runs after the adapter has been told about the new rows.
            ListViewUtil.setListViewHeightBasedOnChildren(listview);
        }

    }


}
