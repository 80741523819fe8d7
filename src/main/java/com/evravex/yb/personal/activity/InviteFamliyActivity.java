/*
 * Shows six family-role slots, marks those already filled on the server, and opens
 * ImportInviteActivity for a free slot. onCreate builds the avatar options and binds the views,
 * then getFamilyList fetches members on a worker thread and posts the result to handler on the
 * main thread. handler stores the list in familyMembers and calls checked for each member that has
 * a relation. checked marks the matching slot as joined, loads that member's avatar and makes the
 * slot unclickable. When ImportInviteActivity returns RESULTCODE, the list is fetched again and
 * checked runs over the new list.
 */
package com.evravex.yb.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.personal.domain.FamilyMembers;
import com.evravex.yb.personal.domain.result.FamilyMembersResult;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.view.CircleImageView;

import java.util.List;

/**
 * 邀请家庭成员
 * 
 * 
 */
public class InviteFamliyActivity extends BaseActivity {

	private ImageView back;
	/**
	 * Each slot layout is the click target for one role in onClick. checked disables a slot once
	 * its role is taken.
	 */
	private RelativeLayout dad_layout, g_dad_layout, w_dad_layout,
			mom_layout, g_mom_layout, w_mom_layout;
	private TextView dad_txt, g_dad_txt, w_dad_txt,
			mom_txt, g_mom_txt, w_mom_txt;
	private CircleImageView dad_head, g_dad_head, w_dad_head,
			mom_head, g_mom_head, w_mom_head;
	private TextView titleName;    //标题

	/**
	 * Replaced by each successful fetch. checked reads avatar URLs from it by index, so it must be
	 * assigned before checked runs, as the handler does.
	 */
	private List<FamilyMembers> familyMembers;  //家庭成员列表

	/**
	 * Message codes telling handler whether the fetch returned or threw. They share values with
	 * ImportInviteActivity, but each activity has its own handler.
	 */
	private final int GET_FAMLIYLIST = 101, GET_FAMLIYLIST_ERROR = 102;
	private final String GETFAMLIYLIST = "GETFAMLIYLIST";
	/**
	 * Built in onCreate before the first fetch, so checked never gets null options.
	 */
	private DisplayImageOptions portraitoptions = null;

	/**
	 * Created on the main thread with the activity, so list results are applied to views there.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case GET_FAMLIYLIST:    //获取家庭成员列表
					hideDialog(context);
					FamilyMembersResult familyMembersResult = (FamilyMembersResult) msg.obj;
					familyMembers = familyMembersResult.getMessage();
					for (int i = 0; i < familyMembers.size(); i++) {
						// Skips members whose relation is null or is the literal text "null". A
						// relation that matches none of the six roles passes this test but changes
						// nothing in checked.
						if (familyMembers.get(i).getFamily_Relation()!=null&&!familyMembers.get(i).getFamily_Relation().equals("null")){
							// The index is passed so checked can find this member's avatar URL in
							// familyMembers.
							checked(familyMembers.get(i).getFamily_Relation(), i);
						}
					}
					break;

				case  GET_FAMLIYLIST_ERROR:
					hideDialog(context);
					ErrorNotice((Exception) msg.obj, context);
					break;
			}
			// Returning false also lets the Handler's own empty handleMessage run.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_famliy);
		// Shows default_head while loading and on failure, and caches in memory and on disk.
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		portraitoptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Views must be bound before getFamilyList, because the handler writes to them when the
		// result arrives.
		initView();

		getFamilyList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==Constant.REQUESTCODE&&resultCode==Constant.RESULTCODE){
			// Fetches again after a successful invitation. checked only marks slots and nothing
			// here resets one, so slots marked earlier stay marked.
			getFamilyList();
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.title_center);
		titleName.setText("邀请家人");

		dad_head = (CircleImageView) findViewById(R.id.dad_head);
		g_dad_head = (CircleImageView) findViewById(R.id.g_dad_head);
		w_dad_head = (CircleImageView) findViewById(R.id.w_dad_head);

		mom_head = (CircleImageView) findViewById(R.id.mom_head);
		g_mom_head = (CircleImageView) findViewById(R.id.g_mom_head);
		w_mom_head = (CircleImageView) findViewById(R.id.w_mom_head);

		dad_txt = (TextView) findViewById(R.id.dad_txt);
		g_dad_txt = (TextView) findViewById(R.id.g_dad_txt);
		w_dad_txt = (TextView) findViewById(R.id.w_dad_txt);

		mom_txt = (TextView) findViewById(R.id.mom_txt);
		g_mom_txt = (TextView) findViewById(R.id.g_mom_txt);
		w_mom_txt = (TextView) findViewById(R.id.w_mom_txt);

		dad_layout = (RelativeLayout) findViewById(R.id.dad_layout);
		dad_layout.setOnClickListener(this);
		g_dad_layout = (RelativeLayout) findViewById(R.id.g_dad_layout);
		g_dad_layout.setOnClickListener(this);
		w_dad_layout = (RelativeLayout) findViewById(R.id.w_dad_layout);
		w_dad_layout.setOnClickListener(this);

		mom_layout = (RelativeLayout) findViewById(R.id.mom_layout);
		mom_layout.setOnClickListener(this);
		g_mom_layout = (RelativeLayout) findViewById(R.id.g_mom_layout);
		g_mom_layout.setOnClickListener(this);
		w_mom_layout = (RelativeLayout) findViewById(R.id.w_mom_layout);
		w_mom_layout.setOnClickListener(this);
	}


	/**
	 * 检测状态状态，是否已添加
	 *
	 * @param role     身份
	 * @param position 位置下标
	 */
	private void checked(String role, int position) {
		// The role texts must match exactly those put under "ROLE" in onClick. The first match is
		// applied and an unknown role leaves every slot as it is.
		if (role.equals("爸爸")) {
			dad_txt.setTextColor(getResources().getColor(R.color.red));
			dad_txt.setText("已加入");
			ImageLoader.getInstance().displayImage(familyMembers.get(position).getMemberHeadImgUrl(), dad_head, portraitoptions);
			// With clickable off, taps on this slot no longer reach onClick, so a filled role
			// cannot be invited again.
			dad_layout.setClickable(false);
		}else if (role.equals("妈妈")) {
			mom_txt.setTextColor(getResources().getColor(R.color.red));
			mom_txt.setText("已加入");
			ImageLoader.getInstance().displayImage(familyMembers.get(position).getMemberHeadImgUrl(), mom_head, portraitoptions);
			mom_layout.setClickable(false);
		}else if (role.equals("爷爷")) {
			g_dad_txt.setTextColor(getResources().getColor(R.color.red));
			g_dad_txt.setText("已加入");
			ImageLoader.getInstance().displayImage(familyMembers.get(position).getMemberHeadImgUrl(), g_dad_head, portraitoptions);
			g_dad_layout.setClickable(false);
		}else if (role.equals("奶奶")) {
			g_mom_txt.setTextColor(getResources().getColor(R.color.red));
			g_mom_txt.setText("已加入");
			ImageLoader.getInstance().displayImage(familyMembers.get(position).getMemberHeadImgUrl(), g_mom_head, portraitoptions);
			g_mom_layout.setClickable(false);
		}else if (role.equals("外公")) {
			w_dad_txt.setTextColor(getResources().getColor(R.color.red));
			w_dad_txt.setText("已加入");
			ImageLoader.getInstance().displayImage(familyMembers.get(position).getMemberHeadImgUrl(), w_dad_head, portraitoptions);
			w_dad_layout.setClickable(false);
		}else if (role.equals("外婆")) {
			w_mom_txt.setTextColor(getResources().getColor(R.color.red));
			w_mom_txt.setText("已加入");
			ImageLoader.getInstance().displayImage(familyMembers.get(position).getMemberHeadImgUrl(), w_mom_head, portraitoptions);
			// Same marking as above, for the last of the six roles.
			w_mom_layout.setClickable(false);
		}
	}

	/**
	 * 获取家庭成员列表
	 */
	private void getFamilyList() {
		// Dismisses any dialog still open, since this also runs again from onActivityResult.
		hideDialog(context);
		if (CommonUtils.isNetworkAvailable(context)) {
			showDialog(GETFAMLIYLIST, "加载中...");
			doSomethingInWorkThread(GETFAMLIYLIST, new Runnable() {
				@Override
				public void run() {
					Message message = handler.obtainMessage();
					try {
						// On a worker thread. Any exception is sent to handler as
						// GET_FAMLIYLIST_ERROR rather than thrown here.
						FamilyMembersResult familyMembersResult = getInternetService(context).getFamilyList();
						message.what = GET_FAMLIYLIST;
						message.obj = familyMembersResult;
					} catch (Exception e) {
						message.what = GET_FAMLIYLIST_ERROR;
						message.obj = e;
					}
					handler.sendMessage(message);
				}
			});
		} else {
			showNetwrokException();
		}
	}


	@Override
	public void onClick(View v) {
		// Drops a click that comes less than TIME_INTERVAL ms after the last accepted one.
		// lastClickTime moves only when a click is accepted.
		if (System.currentTimeMillis() - lastClickTime < TIME_INTERVAL)
			return;
		lastClickTime = System.currentTimeMillis();
		// A fresh Bundle for each click. ImportInviteActivity reads its "ROLE" string back with
		// getStringExtra and puts it into its prompt and invitation.
		Bundle bundle = new Bundle();
		switch (v.getId()) {

			case R.id.left_back:
				finish();
				break;
			case R.id.dad_layout:
				bundle.putSerializable("ROLE","爸爸");
				// Uses Constant.REQUESTCODE, the code onActivityResult checks before reloading the
				// list.
				openActivityForResult(ImportInviteActivity.class,bundle,Constant.REQUESTCODE,false);
				break;
			case R.id.mom_layout:
				bundle.putSerializable("ROLE","妈妈");
				openActivityForResult(ImportInviteActivity.class,bundle,Constant.REQUESTCODE,false);
				break;

			case R.id.g_dad_layout:
				bundle.putSerializable("ROLE","爷爷");
				openActivityForResult(ImportInviteActivity.class,bundle,Constant.REQUESTCODE,false);
				break;
			case R.id.g_mom_layout:
				bundle.putSerializable("ROLE","奶奶");
				openActivityForResult(ImportInviteActivity.class,bundle,Constant.REQUESTCODE,false);
				break;

			case R.id.w_dad_layout:
				bundle.putSerializable("ROLE","外公");
				openActivityForResult(ImportInviteActivity.class,bundle,Constant.REQUESTCODE,false);
				break;
			case R.id.w_mom_layout:
				bundle.putSerializable("ROLE","外婆");
				openActivityForResult(ImportInviteActivity.class,bundle,Constant.REQUESTCODE,false);
				break;
			default:
				break;
		}
	}
}
