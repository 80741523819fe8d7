/*
 * Shows one subject's courses as a paged list under a header built from the CoursesEntity in the
 * intent extra "courses". The list's refresh and load-more callbacks set page on the main thread
 * and call getList. getList fetches page and pageSize for uid off the main thread and posts the
 * outcome to handler as message 1, 2 or 999. The handler merges a success into subjectList through
 * judgeLoadRecordResult, steps page back on failure and stops the list's spinners. No first load
 * starts while uid is empty, and reLoad asks for the current page again.
 */
package com.evravex.yb.main.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.main.adapter.SubjectCoursesAdapter;
import com.evravex.yb.main.entity.CoursesEntity;
import com.evravex.yb.main.entity.SubjectCoursesEntity;
import com.evravex.yb.main.entity.SubjectCoursesEntityResult;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.video.fragment.VideoPlayActivity;
import com.evravex.yb.widget.PageListView;

import java.util.ArrayList;
import java.util.List;

public class CoursesListActivity extends BaseActivity {

    /**
     * 1-based page asked for next: refresh sets it to 1, load-more adds 1, and a failure above
     * page 1 subtracts 1.
     */
    private int page = 1;
    /**
     * Rows asked for per page; a reply with fewer rows ends paging.
     */
    private int pageSize = 10;

    private ImageView back;
    private TextView titleName;

    private PageListView listview;

    private SubjectCoursesAdapter subjectAdapter;

    private List<SubjectCoursesEntity> subjectList = new ArrayList<SubjectCoursesEntity>();


    private LinearLayout no_network_layout;

    private TextView reLoad;
    private LayoutInflater inflater;
    private String uid;
    /**
     * Stays null when the extra is missing or the cast fails; the header then stays empty and uid
     * stays unset.
     */
    private CoursesEntity courses;

    private ImageLoader imageloader;

    private DisplayImageOptions option;

    private ImageView iv_top_pic;
    private TextView tv_top_desc;
    private TextView tv_video_test;
    private String courses_Subject_Content;
    private String courses_Subject_HeadPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses_list);

        // A failed read or cast is only logged, leaving courses null.
        try {

            courses = (CoursesEntity) getIntent().getSerializableExtra("courses");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initData();

        setListener();
    }

    private void initData() {

        back = (ImageView) findViewById(R.id.left_back);

        titleName = (TextView) findViewById(R.id.title_center);

        listview = (PageListView) findViewById(R.id.pageLists);

        subjectAdapter = new SubjectCoursesAdapter(subjectList, context);

        no_network_layout = (LinearLayout) findViewById(R.id.no_network_layout);

        reLoad = (TextView) findViewById(R.id.reLoad);

        reLoad.setOnClickListener(this);

        inflater = LayoutInflater.from(context);

        imageloader = ImageLoader.getInstance();

        option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultpic)
                .showImageOnFail(R.drawable.error_pic).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


        // The header is added before setAdapter, and the false argument makes it not selectable,
        // so only course rows respond as items.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View livingHead = inflater.inflate(R.layout.layout_top_test, null);

        iv_top_pic = (ImageView) livingHead.findViewById(R.id.iv_top_pic);

        tv_top_desc = (TextView) livingHead.findViewById(R.id.tv_top_desc);

        tv_video_test = (TextView) livingHead.findViewById(R.id.tv_video_test);

        listview.addHeaderView(livingHead, null, false);

        listview.setAdapter(subjectAdapter);

        back.setOnClickListener(this);

        listview.setPageListViewListener(pageListViewListener);

        if (courses != null) {
            uid = courses.getCourses_Subject_CoursesUid();

            titleName.setText(courses.getCourses_Subject_Name());

            courses_Subject_Content = courses.getCourses_Subject_Content();
            courses_Subject_HeadPic = courses.getCourses_Subject_HeadPic();
            tv_top_desc.setText(courses_Subject_Content);

            // With empty content the description is hidden, while the test label keeps whatever
            // visibility the layout gave it.
            if (!TextUtils.isEmpty(courses_Subject_Content)) {
                tv_top_desc.setVisibility(View.VISIBLE);
                tv_video_test.setVisibility(View.VISIBLE);
            } else {
                tv_top_desc.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(courses_Subject_HeadPic)) {
                iv_top_pic.setVisibility(View.VISIBLE);
                imageloader.displayImage(courses_Subject_HeadPic, iv_top_pic, option);

            } else {
                iv_top_pic.setVisibility(View.GONE);
            }

        }

        // Without a subject uid no first load is started.
        if (!TextUtils.isEmpty(uid)) {
            listview.startRefresh();
        }

    }

    private void setListener() {

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();

                // 减去下拉刷新头和顶部介绍两个头部
                b.putString("uid", subjectList.get(position - 2).getCourses_Uid());

                openActivity(VideoPlayActivity.class, b);
            }
        });

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only reLoad is handled here; any other id gets only what super.onClick does.
        switch (v.getId()) {
            case R.id.reLoad:
                if (!TextUtils.isEmpty(uid)) {
                    showDialog("get", "获取数据中");
                    getList();
                }
                break;
        }
    }

    private void getList() {

        // The request runs through doSomethingInWorkThread under the tag "get". It reads page and
        // uid when it runs and hands results back only as handler messages, so views are touched
        // only on the handler's thread.
        doSomethingInWorkThread("get", new Runnable() {
            @Override
            public void run() {
                try {

                    SubjectCoursesEntityResult obj = getInternetService(context).getSubjectCourseList(page, pageSize, uid);

                    // Message 1 carries the whole result, 2 carries the server's result text, and
                    // 999 carries the thrown exception.
                    if (obj.getCode() == GETDATASUCCESS) {

                        handler.obtainMessage(1, obj).sendToTarget();

                    } else {
                        handler.obtainMessage(2, obj.getResult()).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(999, e).sendToTarget();
                }
            }
        });

    }


    private PageListView.PageListViewListener pageListViewListener = new PageListView.PageListViewListener() {

        @Override
        public void onRefresh() {

            // The page change is posted to handler so it happens on the main thread, the same
            // thread where the handler steps page back.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    page = 1;

                    getList();
                }
            });
        }

        @Override
        public void onLoadMore() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // With page 2 loaded, load-more asks for page 3; if that fails, the handler
                    // steps page back to 2.
                    page = page + 1;

                    getList();
                }
            });
        }
    };

    /**
     * Created in a field initializer, so it is bound to the looper of the thread building the
     * activity, the main thread, and handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:
                    judgeLoadRecordResult((SubjectCoursesEntityResult) msg.obj);
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    break;
                case 2:
                    // Falls back to a generic failure text when the server sent no result text.
                    String msgStr = msg.obj != null ? (String) msg.obj : "获取失败";
                    showMsgShort(msgStr);
                    // A failed load-more asks for the same page again next time.
                    if (page > 1) {
                        page--;
                    }
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    break;

                case 999:
                    Exception e = (Exception) msg.obj;

                    ErrorNotice(e, context);

                    // The no-network panel replaces the list only when the network is really down,
                    // and its reLoad asks for the same page again. Other exceptions leave the list
                    // showing, and a failed load-more there is asked for again by the next one.
                    if (!CommonUtils.isNetworkAvailable(context)) {
                        listview.setVisibility(View.GONE);
                        no_network_layout.setVisibility(View.VISIBLE);
                    } else if (page > 1) {
                        page--;
                    }
                    listview.stopRefresh();
                    listview.stopLoadMore();

                    break;
            }

            // Runs after every message code, including codes the switch does not list.
            hideDialog(context);
        }
    };

    /**
     * Merges one successful page into subjectList. Page 1 replaces the list and later pages append
     * to it. A reply without a list, or one shorter than pageSize, turns load-more off. For
     * example, page 3 with 4 rows and a pageSize of 10 appends the 4 rows, shows the no-more toast
     * and disables load-more. A reply of exactly 10 rows keeps load-more on.
     */
    private void judgeLoadRecordResult(SubjectCoursesEntityResult obj) {

        // getList sends message 1 only for GETDATASUCCESS, so this branch does not run on its
        // replies.
        if (obj.getCode() != GETDATASUCCESS) {
            showMsgShort(obj.getResult());
        } else {

            if (page == 1) {
                subjectList.clear();
            }

            if (obj.getMessage() == null) {

                if (page != 1) {
                    showMsgShort("暂无更多");
                }

                listview.setPullLoadEnable(false);
            } else {

                if (obj.getMessage().size() < pageSize) {
                    if (page != 1) {
                        showMsgShort("暂无更多");
                    }
                    listview.setPullLoadEnable(false);

                    subjectList.addAll(obj.getMessage());
                } else {

                    listview.setPullLoadEnable(true);
                    subjectList.addAll(obj.getMessage());
                }
            }
            subjectAdapter.notifyDataSetChanged();

            // An empty list after merging shows the no-network panel in place of the list, and its
            // reLoad button then serves as the retry.
            if (subjectList.size() == 0) {
                listview.setVisibility(View.GONE);
                no_network_layout.setVisibility(View.VISIBLE);
            } else {
                listview.setVisibility(View.VISIBLE);
                no_network_layout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Expects a non-empty message list: get(0) throws on an empty list, and a null list throws
     * before that. The header text changes only when the first course has a name.
     */
    protected void showToppic(SubjectCoursesEntityResult obj) {
        String courses_Name = obj.getMessage().get(0).getCourses_Name();

        if (!TextUtils.isEmpty(courses_Name)) {

            tv_top_desc.setText(courses_Name);
        }
    }

}
