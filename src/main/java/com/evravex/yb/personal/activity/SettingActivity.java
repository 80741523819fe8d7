/*
 * Settings screen with two checkboxes backed by app_sp, one for load status and one for push
 * notifications; each tints its label to show on or off. The push box is inverted relative to the
 * stored value: checked means getPushStatus() is false and Informaticon shows pushes. findview
 * sets the initial states before setListener attaches the listeners, so those initial setChecked
 * calls don't write back to app_sp.
 */
package com.evravex.yb.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.push.Informaticon;
import com.umeng.socialize.utils.Log;

public class SettingActivity extends BaseActivity{
	
	private ImageView back;
	
	private CheckBox check_net;
	private CheckBox check_tui;
	private TextView  titleName;
	private TextView tv1;
	private TextView tv2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findview();
		setListener();
	}
	
	private void findview(){
		back = (ImageView)findViewById(R.id.left_back);
		check_net = (CheckBox) findViewById(R.id.checkbox_net);
		check_tui = (CheckBox) findViewById(R.id.checkbox_tuisong);
		titleName = (TextView) findViewById(R.id.title_center);
		titleName.setText("软件设置");
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		
		if(app_sp.getLoadStatus()){
			check_net.setChecked(true);
			tv1.setTextColor(getResources().getColor(R.color.common_textcolor_main_bg));
		}else{
			check_net.setChecked(false);
			tv1.setTextColor(getResources().getColor(R.color.common_textcolor_secondary_bg));
		}
		// Example: a stored push status of false leaves the box checked, push display on and the
		// label in the main color; a stored value of true gives the opposite.
		if(!app_sp.getPushStatus()){
			check_tui.setChecked(true);
			// Pushes the stored state into Informaticon every time the screen opens, not only when
			// the box changes.
			Informaticon.get(context).setShowPush(true);
			tv2.setTextColor(getResources().getColor(R.color.common_textcolor_main_bg));
		}else{
			check_tui.setChecked(false);
			Informaticon.get(context).setShowPush(false);
			tv2.setTextColor(getResources().getColor(R.color.common_textcolor_secondary_bg));
		}
	}
	private void setListener(){
		back.setOnClickListener(this);
		check_net.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					tv1.setTextColor(getResources().getColor(R.color.common_textcolor_main_bg));
					app_sp.setLoadStatus(true);
				}else {
					tv1.setTextColor(getResources().getColor(R.color.common_textcolor_secondary_bg));
					app_sp.setLoadStatus(false);
				}
				
			}
		});
		check_tui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking stores a push status of true and turns push display off, keeping the
				// same inversion used at startup.
				if(!isChecked){
					tv2.setTextColor(getResources().getColor(R.color.common_textcolor_main_bg));		
					app_sp.setPushStatus(true);
					Informaticon.get(context).setShowPush(false);
					Log.d("Escape", "设置中心推送=false");
				}else{
					tv2.setTextColor(getResources().getColor(R.color.common_textcolor_secondary_bg));	
					app_sp.setPushStatus(false);
					Informaticon.get(context).setShowPush(true);
					Log.d("Escape", "设置中心推送=true");
				}
				
			}
		});
		
	}
	
	
	@Override
	public void onClick(View v) {
		// All clicks, including the back button registered in setListener, go to BaseActivity's
		// handler.
		super.onClick(v);
	}

}
