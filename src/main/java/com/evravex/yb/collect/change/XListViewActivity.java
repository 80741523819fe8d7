/*
 * Shows the user's collected courses in a sliding-delete list. On creation it starts a background
 * request for one page of entries. The worker posts either the result or the exception to a
 * main-thread Handler, which then builds the adapter and wires the list listeners, or shows an
 * error. Deleting a row removes it only from the in-memory list. Pull-to-refresh reruns the
 * request after a two-second delay, while load-more only redraws after the same delay, and both
 * then end the list's refresh and loading indicators.
 */
package com.evravex.yb.collect.change;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程收藏列表
 */
public class XListViewActivity  extends BaseActivity  implements SlidingDeleteListView.IXListViewListener,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener, View.OnClickListener{

    /**
     * REQUEST_FOR and REQUEST_FOR_ERROR are the what codes the worker sends and handleMessage
     * dispatches on.
     */
    protected static final int REQUEST_FOR=2;
    protected static final int REQUEST_FOR_ERROR=3;
    protected static final int REQUEST_CANCLE=4;
    protected static final int REQUEST_CANCLE_ERROR=5;
    private SlidingDeleteListView mListView;
    /**
     * Starts empty, so the list shows nothing until the first result arrives; each successful load
     * replaces this reference with the result's list.
     */
    private List<MyChangeCollectEntity> mMessageItems = new ArrayList<MyChangeCollectEntity>();
    private SlideAdapter slideAdapter;
    private LayoutInflater mInflater;
    /**
     * The one row currently slid open, if any, kept so it can be closed when another row opens.
     */
    private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
    private ImageView back;  
    private TextView titleName;
    private Message message;
    private String TAG="XListViewActivity";
	/**
	 * page and per_page are passed unchanged to every request, and page stays 1 in this class, so
	 * a refresh asks for the same page again.
	 */
	private int page = 1; // 表示请求第几页的数据
	private int per_page = 10;

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views. Returning false lets Handler's own handleMessage see the message as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_FOR:
				MyChangeCollectEntityResult result = (MyChangeCollectEntityResult) msg.obj;
				loadCollectResult(result);
				break;
			case REQUEST_FOR_ERROR:
				ErrorNotice((Exception) msg.obj, context);
				break;
			default:
				break;
			}
			return false;
		}
	});
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        init();
    }

    private void init(){
        mListView = (SlidingDeleteListView) findViewById(R.id.xListView);
        back=(ImageView)findViewById(R.id.left_back);
        back.setOnClickListener(this);
        titleName=(TextView)findViewById(R.id.title_center);
        titleName.setText(getString(R.string.mycollect));
        
        getCollectionList();
    }
    
	// 获取视频课程收藏列表
			private void getCollectionList() {
				// The network call runs off the main thread. The outcome always arrives as a
				// message: success with REQUEST_FOR, any exception with REQUEST_FOR_ERROR.
				doSomethingInWorkThread("getcollectlists", new Runnable() {
					public void run() {
						message = handler.obtainMessage();
						try {
							MyChangeCollectEntityResult result = getInternetService(context)
									.getChangeCollectionList(page, per_page);
							message.what = REQUEST_FOR;
							message.obj = result;
							// A null result would throw here and be reported as an error message
							// instead of reaching the handler as data.
							Log.d("Escape", "此时......" + result.toString());
						} catch (Exception e) {
							message.what = REQUEST_FOR_ERROR;
							message.obj = e;
						}
						handler.sendMessage(message);
					}

				});

			}
			
			// 从Handler中获取变的数据
			protected void loadCollectResult(MyChangeCollectEntityResult result) {
				// Both branches show the server's result text. Only a success code replaces the
				// list and creates a new adapter, so after a failure the previous entries stay
				// visible.
				if (result.getCode() == GETDATASUCCESS) {
					showMsgShort(result.getResult());
					mMessageItems=result.getMessage();
					mInflater = getLayoutInflater();
					 // A new adapter is bound to the new list on each load, so the delete listener
					 // removes entries from the list that is actually displayed.
					 slideAdapter = new SlideAdapter(this, mMessageItems, mInflater, new onSlideListener(), new onDeleteListen());
					 mListView.setPullLoadEnable(true);   //设置true才可以上拉加载
			        mListView.setEnableSlidingDelete(true);
			        mListView.setAdapter(slideAdapter);
			        mListView.setOnItemClickListener(this);
			        mListView.setOnItemLongClickListener(this);
			        mListView.setXListViewListener(this);
				} else {
					showMsgShort(result.getResult());
				}
			}

    /**
     * 滑动
     */
    private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

        @Override
        public void onSlide(View view, int status) {
            // Closing the previously opened row first keeps at most one row open at a time.
            if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                mLastSlideViewWithStatusOn.shrink();
            }

            // 2: 滑开状态
            if (status == 2) {
                mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
            }
        }
    }

    /**
     * 删除
     */
    private class onDeleteListen implements SlideAdapter.OnDeleteListener {

        @Override
        public void onDelete(View view, int position) {
            // The removal is local only. The adapter shares this list, so notifying it is enough
            // to redraw, and the position comes from the row's latest bind, so it matches the
            // current index.
            mMessageItems.remove(position);
            slideAdapter.notifyDataSetChanged();
        }
    }
    
    // onItem的点击监听事件
  	@Override
  	public void onItemClick(AdapterView<?> parent, View view, int position,
  			long id) {

  	}
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * Ends both indicators, whichever one was started, and passes an empty refresh time.
     */
    private void onLoad() {//结束刷新和加载
        mListView.stopRefresh();//停止刷新
        mListView.stopLoadMore();//停止加载
        mListView.setRefreshTime("");
    }

    @Override
    public void onRefresh() {//操作滚动条刷新
        // The runnable runs on the main thread through the handler after 2000 ms.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Loads the list again; the result replaces the adapter.
                getCollectionList();
                // The request is still running at this point, so this redraws the current entries;
                // the new ones appear when loadCollectResult installs them.
                slideAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {//底部滚动条加载
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // No new page is requested; the delay only keeps the footer visible before it is
                // stopped.
                slideAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onScrollListener(int position) {   //滚动到指定位置
    }

    @Override
    public void onScrollListenerBottom() {   //滚动到底部
    }

	@Override
	public void onClick(View v) {
		  switch (v.getId())
	      {
	          // The back arrow closes the screen through the base class's closeActivity.
	          case R.id.left_back:
				closeActivity();
	              break;
	          default:
	              break;
	      }
	}
	
	private void updateListviewByDataSourceNoChange(final boolean isLongState) {  
        slideAdapter.notifyDataSetChanged();  
        mListView.setAdapter(slideAdapter);  
        mListView.setSelectionFromTop();  
    } 
	
}
