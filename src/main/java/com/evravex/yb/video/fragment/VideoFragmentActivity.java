/*
 * Hosts four tabs in one container, the detail, directory, evaluation and goods fragments,
 * switched by clicks on four TextViews. Each tab fragment is created on first use and added with a
 * tag. After that, every switch is one transaction that hides all existing tabs and shows the
 * chosen one, so fragments keep their state instead of being replaced. On start the activity picks
 * up any tab fragments the FragmentManager restored and opens the directory tab.
 */
package com.evravex.yb.video.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.main.fragment.MainFragmentMenu1;
import com.evravex.yb.main.fragment.MainFragmentMenu2;
import com.evravex.yb.main.fragment.MainFragmentMenu3;

public class VideoFragmentActivity extends FragmentActivity   implements View.OnClickListener {
	/**
	 * The same manager as getSupportFragmentManager(), used here for tag lookups.
	 */
	private FragmentManager fm;
	private DetailFragment detailFragment = null;
	private DirectoryFragment directoryFragment = null;
	private EvaluationFragment evaluationFragment = null;
	private GoodsFragment goodsFragment = null;
	/**
	 * Whatever sits in main_fragmentContent at start-up; read once in setDefaultMainFragment and
	 * then tested by the show methods.
	 */
	private Fragment fragment;
	private TextView detail;
	private TextView directory;
	private TextView evaluation;
	private TextView goods;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.framgent_vedio_activity);
		fm = getSupportFragmentManager();	
		detail=(TextView)findViewById(R.id.menu1);
		directory=(TextView)findViewById(R.id.menu2);
		evaluation=(TextView)findViewById(R.id.menu3);
		goods=(TextView)findViewById(R.id.menu4);
		detail.setOnClickListener(this);
		directory.setOnClickListener(this);
		evaluation.setOnClickListener(this);
		goods.setOnClickListener(this);
		setDefaultMainFragment();
		
	}
	
	@Override
	public void onClick(View v) {
		// Each case restyles all four tabs, giving the selected one border_btn_style2, before
		// switching, so the tab look and the visible fragment change together.
		switch (v.getId()) {
		case R.id.menu1:
			detail.setBackgroundResource(R.drawable.border_btn_style2);
			directory.setBackgroundResource(R.drawable.border_btn_style1);
			evaluation.setBackgroundResource(R.drawable.border_btn_style1);
			goods.setBackgroundResource(R.drawable.border_btn_style5);
			showDetailFragment();
			break;
		case R.id.menu2:
			detail.setBackgroundResource(R.drawable.border_btn_style0);
			directory.setBackgroundResource(R.drawable.border_btn_style2);
			evaluation.setBackgroundResource(R.drawable.border_btn_style1);
			goods.setBackgroundResource(R.drawable.border_btn_style5);
			showDirectoryFragment();
			break;
		case R.id.menu3:
			detail.setBackgroundResource(R.drawable.border_btn_style0);
			directory.setBackgroundResource(R.drawable.border_btn_style1);
			evaluation.setBackgroundResource(R.drawable.border_btn_style2);
			goods.setBackgroundResource(R.drawable.border_btn_style5);
			showEvaluationFragment();
			break;
		case R.id.menu4:
			detail.setBackgroundResource(R.drawable.border_btn_style0);
			directory.setBackgroundResource(R.drawable.border_btn_style1);
			evaluation.setBackgroundResource(R.drawable.border_btn_style1);
			goods.setBackgroundResource(R.drawable.border_btn_style2);
			showGoodsFragment();
			break;
		default:
			break;
		}
	}
	private void setDefaultMainFragment() {
		fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragmentContent);
		// A recreated activity gets back the tabs the manager restored, so they are hidden and
		// shown rather than added again.
		detailFragment = (DetailFragment) fm.findFragmentByTag("detail");
		directoryFragment = (DirectoryFragment) fm.findFragmentByTag("directory");
		evaluationFragment = (EvaluationFragment) fm.findFragmentByTag("evaluation");
		goodsFragment = (GoodsFragment) fm.findFragmentByTag("goods");
		// The directory tab opens on every start, including after recreation.
		showDirectoryFragment();
	}
	public void showDetailFragment() {
		// Skips the whole switch when the start-up fragment is a MainFragmentMenu1.
		if (!(fragment instanceof MainFragmentMenu1)) {
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			// Hiding goes first in the same transaction, so only the chosen tab is visible once it
			// commits.
			hideFragment(ft);
			if (detailFragment == null) {
				detailFragment = new DetailFragment();				
				// The tag must match the one setDefaultMainFragment looks up, so a recreated
				// activity reuses this fragment.
				ft.add(R.id.main_fragmentContent, detailFragment, "detail").show(detailFragment);
			} else {
				ft.show(detailFragment);
			}
			// commit only schedules the transaction; it is applied on a later pass of the main
			// thread.
			ft.commit();
		}
	}

	public void showDirectoryFragment() {
		if (!(fragment instanceof MainFragmentMenu2)) {
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			hideFragment(ft);
			if (directoryFragment == null) {
				directoryFragment = new DirectoryFragment();
				ft.add(R.id.main_fragmentContent,directoryFragment, "directory").show(directoryFragment);
			} else {
				ft.show(directoryFragment);
			}
			ft.commit();
		}
	}

	public void showEvaluationFragment() {
		if (!(fragment instanceof MainFragmentMenu3)) {
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			hideFragment(ft);
			if (evaluationFragment == null) {
				evaluationFragment = new EvaluationFragment();
				ft.add(R.id.main_fragmentContent,evaluationFragment, "evaluation").show(evaluationFragment);
			} else {
				ft.show(evaluationFragment);
			}
			ft.commit();
		}
	}
	public void showGoodsFragment() {
		if (!(fragment instanceof MainFragmentMenu3)) {
			FragmentTransaction ft = this.getSupportFragmentManager()
					.beginTransaction();
			hideFragment(ft);
			if (goodsFragment == null) {
				goodsFragment = new GoodsFragment();
				ft.add(R.id.main_fragmentContent, goodsFragment, "goods").show(goodsFragment);
			} else {
				ft.show(goodsFragment);
			}
			ft.commit();
		}
	}
			
	/**
	 * The null checks are needed because tabs are created only when first shown; the hides are
	 * queued on the given transaction, which the caller commits.
	 */
	public void hideFragment(FragmentTransaction ft) {
		if (detailFragment != null)
			ft.hide(detailFragment);
		if (directoryFragment != null) {
			ft.hide(directoryFragment);
		}
		if (evaluationFragment != null) {
			ft.hide(evaluationFragment);
		}
		if (goodsFragment != null) {
			ft.hide(goodsFragment);
		}
	}
	
}
