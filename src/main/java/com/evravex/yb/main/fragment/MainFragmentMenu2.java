/*
 * Runs a banner ViewPager on the second tab that fetches its images in the background and cycles
 * pages every five seconds. onAttach creates the fragment list and the service, onCreateView
 * inflates the layout, and onResume rebuilds the handler before starting the fetch. The worker
 * fills fragmentlist once, with one ServiceTopFragment per banner path, and then posts
 * top_load_complete. The handler answers by installing the adapter and starting the top_switch
 * loop, which onPause stops.
 */
package com.evravex.yb.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evravex.yb.R;
import com.evravex.yb.entity.BinnerEntity;
import com.evravex.yb.service.InternetService;
import com.evravex.yb.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentMenu2 extends Fragment {

	private ViewPager pager;
	private View view;
	private Context context;
	private ListView listview;
	//服务页上半部分图片fragment数据集合
	private List<Fragment> fragmentlist;
	//服务页上半部分图片数据集合
	private List<BinnerEntity> data;
	private InternetService internetService;
	//服务页图片加载与自动切换的消息处理
	private Handler handler;
	//服务页图片加载完成
	private final int top_load_complete=1;
	//服务页图片加载失败
	private final int top_load_failed=2;
	//服务页图片自动切换
	private final int top_switch=3;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fragmentlist=new ArrayList<Fragment>();
		internetService=new InternetService(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.framgent_main_menu2, container,false);
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops the auto-advance loop while the tab is not resumed; onResume restarts it by
		// posting a new load-complete message.
		handler.removeMessages(top_switch);
	}
	@Override
	public void onResume() {
		super.onResume();
        initView();
        initPager(view);
	}	
	public void initView(){
		// Created on the main thread, so the worker in initPager can post to it and all page
		// changes run on the UI thread.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case top_load_complete:
					serviceTopPagerAdapter adapter=new serviceTopPagerAdapter(getChildFragmentManager());
					pager.setAdapter(adapter);
					handler.removeMessages(top_switch);
					// Removing any pending switch first keeps a single five-second loop, since a
					// load completes again on every resume.
					handler.sendEmptyMessageDelayed(top_switch, 5000);
					break;
				case top_switch:
					  // Advances one page and wraps to the first page after the last. With 3
					  // banners, page 0 goes to 1, 1 goes to 2, and 2 goes back to 0; the message
					  // then re-posts itself 5000 ms later.
					  if(pager.getCurrentItem()<data.size()-1){
						  pager.setCurrentItem(pager.getCurrentItem()+1);
					  }else if(pager.getCurrentItem()==(data.size()-1)){
						  pager.setCurrentItem(0);
					  }						
					handler.sendEmptyMessageDelayed(top_switch, 5000);
					break;
				default:
					break;
				}
			}	
		};
	}
	
	public void initPager(final View parentView) {
		pager=(ViewPager)parentView.findViewById(R.id.service_top_pager);
		ThreadManager.getLongPool().execute(new Runnable() {
			
			@Override
			public void run() {
				try {	
					// fragmentlist lives as long as the attachment, so banners are fetched only
					// once per attach. Later resumes skip the network call and just post
					// completion to reattach the adapter.
					if(fragmentlist.size()==0){
					  data=internetService.getBinner();
					for(int i=0;i<data.size();i++){					
						ServiceTopFragment f=new ServiceTopFragment();
						Bundle bundle=new Bundle();
						bundle.putString("path",data.get(i).getImgPath());
						f.setArguments(bundle);
						fragmentlist.add(f);
					}
				}
					handler.obtainMessage(top_load_complete).sendToTarget();
				} catch (Exception e) {
					if(e!=null){
						e.printStackTrace();
					}
					// top_load_failed has no case in the handler's switch, so after a failure no
					// adapter is set and no switching starts.
					handler.obtainMessage(top_load_failed).sendToTarget();
					System.out.println("get top fragment info exception");
				}			
			}
		});		
	}
  
	/**
	 * Serves the prebuilt banner fragments by position through the child fragment manager, so the
	 * pages are owned by this fragment rather than by the activity.
	 */
	public class serviceTopPagerAdapter extends FragmentPagerAdapter {
		public serviceTopPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return fragmentlist.get(position);
		}
		@Override
		public int getCount() {
			return fragmentlist.size();
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
}
