/*
 * Shows a two-level list in an ExpandableListView, built from fixed in-code data: two group
 * titles, each with four VedioDirectoryEntity rows. onAttach keeps the activity as context, and
 * onActivityCreated finds the list, builds the data, sets a VedioDirectoryAdapter and expands
 * every group.
 */
package com.evravex.yb.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.evravex.yb.R;
import com.evravex.yb.entity.VedioDirectoryEntity;
import com.evravex.yb.video.adapter.VedioDirectoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class DirectoryFragment extends Fragment{
	private View view;
	/**
	 * Set in onAttach, which runs before onActivityCreated, where the adapter is built with it.
	 */
	private Context context; 
	private ExpandableListView expanList;
	/**
	 * Parallel to groupVedioList: entry i is the title of the group whose rows are at index i
	 * there.
	 */
	private List<String> groupList=new ArrayList<String>();
	private List<List<VedioDirectoryEntity>> groupVedioList=null;
	private List<VedioDirectoryEntity> vlist=null;
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findview();
		initData();		
	    expanList.setAdapter(new VedioDirectoryAdapter(groupList, groupVedioList, context));
	    // Runs after setAdapter so the groups exist to be expanded.
	    for (int i = 0; i <groupList.size(); i++) {
	    	expanList.expandGroup(i);
		  }
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context=activity;
	}	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.framgent_vedio_directory,container, false);
		return view;
	}	
	public DirectoryFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	private void findview() {
		expanList=(ExpandableListView)view.findViewById(R.id.directory);		
	}
	
	private void initData(){
		groupVedioList=new ArrayList<List<VedioDirectoryEntity>>();
		// E.g. i=1 adds title 好坑1 and four entries whose last argument is the same 好坑1, with the
		// second argument j running from 0 to 3.
		for (int i = 0; i < 2; i++) {
			groupList.add("好坑"+i);
			vlist=new ArrayList<VedioDirectoryEntity>();
			for (int j = 0; j < 4; j++) {
				vlist.add(new VedioDirectoryEntity("123", j, "看得开积分"+j, "12:23", "好坑"+i));
			}
			groupVedioList.add(vlist);
		}
	    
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
	}	
}
