/*
 * Shows an introduction text that is cut to three lines with an ellipsis when longer, plus a
 * toggle row to expand and collapse it. onCreateView inflates the layout, then onActivityCreated
 * looks up the views and sets the text. The line check is posted to the TextView so it runs after
 * layout, when the line count is known. mState tracks collapsed versus expanded, and each click on
 * the toggle row flips it and swaps which of the two toggle labels is visible.
 */
package com.evravex.yb.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.yb.R;

public class DetailFragment extends Fragment implements View.OnClickListener{
	/**
	 * Kept from onCreateView so findview, which runs later in onActivityCreated, can search it.
	 */
	private View view;
	private TextView more;
	private TextView shup;
	private TextView introduce;
	private ImageView mImageShrinkUp;
	private ImageView mImageSpread;
	private TextView mContentText;
	private LinearLayout rlMoreParent;
	//"详情"tab字体显示行数，超出显示省略符号
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;	
	//无内容状态
	private static final int SHOW_CONTENT_NONE_STATE = 0;	
	//收起状态
	private static final int SHRINK_UP_STATE = 1;	
	//拉长时的状态
	private static final int SPREAD_STATE = 2;
	//记录点击更多后的状态：初始状态为1
	private int mState = SHRINK_UP_STATE;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findview();
		initData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.framgent_vedio_detail,container, false);
		return view;
	}
	/**
	 * The content comes from the txt_info string resource.
	 */
	private void initData() {
		setTextViewText(introduce, getString(R.string.txt_info));		
	}

	private void findview(){
		more=(TextView) view.findViewById(R.id.more);
		shup=(TextView)view.findViewById(R.id.shrinkUp);
		introduce=(TextView)view.findViewById(R.id.introduce);
		rlMoreParent=(LinearLayout)view.findViewById(R.id.moreLayout);
		rlMoreParent.setOnClickListener(this);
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
	}

	@Override
	public void onResume() {
		super.onResume();
	}	

	/**
	 * Posted rather than run at once because TextView.getLineCount returns 0 before layout, which
	 * would always hide the toggle row.
	 */
	class StrecthRunnable implements Runnable {
		private TextView tvStrecth;

		public StrecthRunnable(TextView tvStrecth) {
			this.tvStrecth = tvStrecth;
		}

		@Override
		public void run() {
			// Long text is clamped to three lines and the toggle row appears with shup shown and
			// more hidden, matching the initial SHRINK_UP_STATE; short text hides the row so there
			// is nothing to toggle.
			if (isStrecthShrink(tvStrecth)) {
				tvStrecth.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
				tvStrecth.setEllipsize(TextUtils.TruncateAt.END);
				rlMoreParent.setVisibility(View.VISIBLE);
				more.setVisibility(View.GONE);
				shup.setVisibility(View.VISIBLE);
			} else {
				rlMoreParent.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Acts on introduce: sets the content, then queues StrecthRunnable on its message queue.
	 */
	private void setTextViewText(final TextView mContentText, final String content) {
		introduce.setText(content);
		introduce.post(new StrecthRunnable(introduce));
	}
	private boolean isStrecthShrink(final TextView mContentText) {
		// E.g. five laid-out lines gives true; exactly three gives false.
		if (introduce.getLineCount() > VIDEO_CONTENT_DESC_MAX_LINE) {
			return true;
		}else{
			return false;
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreLayout:
			// Only SPREAD_STATE and SHRINK_UP_STATE are handled, so any other value makes the
			// click do nothing; requestLayout makes the new max line count take effect.
			if(mState==SPREAD_STATE){
				introduce.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
				introduce.requestLayout();
				more.setVisibility(View.GONE);
				shup.setVisibility(View.VISIBLE);
				mState=SHRINK_UP_STATE;
			}else if(mState==SHRINK_UP_STATE){
				introduce.setMaxLines(Integer.MAX_VALUE);
				introduce.requestLayout();
				more.setVisibility(View.VISIBLE);
				shup.setVisibility(View.GONE);
				mState=SPREAD_STATE;
			}
			break;

		default:
			break;
		}		
	}
	
}
