/*
 * Shows a child's height and weight against reference curves and says whether the latest record is
 * low, normal or high. onCreate builds one list of standard points and gives it to two PathView
 * charts. If the user is logged in, getModeStudentGrow runs ModeStudentGrow on a worker thread,
 * which fills growthDatas and growthTxtData. The handler then reads those fields on the main
 * thread after a REQUEST_FOR message, fills the text rows and gives both charts the user's points.
 * Coming back from the add or login screen with the expected codes runs the same fetch again.
 */
package com.evravex.yb.growth.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.growth.domain.GrowthData;
import com.evravex.yb.growth.domain.GrowthDataView;
import com.evravex.yb.growth.domain.GrowthTxtData;
import com.evravex.yb.growth.domain.result.GrowthDataResult;
import com.evravex.yb.growth.domain.result.GrowthTxtDataResult;
import com.evravex.yb.growth.view.PathView;
import com.evravex.yb.login.activity.LoginActivity;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.util.GetWebService;
import com.evravex.yb.util.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class GrowthActivity extends BaseActivity{
	
	/**
	 * Every record from the second element of the response; the handler turns each one into a
	 * chart point.
	 */
	private List<GrowthData> growthDatas;
	/**
	 * Standard reference points, built once in onCreate and shared by both charts.
	 */
	private List<GrowthDataView> Datas;
	/**
	 * The user's own points, rebuilt from growthDatas on each successful load.
	 */
	private List<GrowthDataView> Datas_u;
	private PathView pw_height;
	private PathView pw_weight;
	private TextView operation;
	private ImageView back;
	private TextView titleName;
	private Button addHight;
	
	/**
	 * Message codes sent by the worker thread in getModeStudentGrow to the handler.
	 */
	private final int REQUEST_FOR = 101;			//加载结果
	private final int REQUEST_FOR_ERROR = 102;
	private final String REQUESTFOR = "REQUESTFOR";
	
	/**
	 * Screen width in pixels, used to size both charts.
	 */
	private static int width;
	
	/**
	 * Latest record, taken from the first element of the response. It stays null until a load
	 * returns at least one entry there.
	 */
	private GrowthTxtData growthTxtData;
	
	private TextView time_txt,height_txt,weight_txt,msg_txt;
	
	private TextView menu1,menu2;
	
	private LinearLayout height_layout,weight_layout;
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_growth);
		
		Datas = new ArrayList<GrowthDataView>();
		Datas_u = new ArrayList<GrowthDataView>();
		
		operation = (TextView) findViewById(R.id.right_function);
		back = (ImageView) findViewById(R.id.left_back);
		titleName = (TextView) findViewById(R.id.title_center);
		titleName.setText("成长指数");
		addHight = (Button) findViewById(R.id.addHight);
		
		operation.setVisibility(View.VISIBLE);
		operation.setText("查看记录");
		operation.setOnClickListener(this);
		back.setOnClickListener(this);
		addHight.setOnClickListener(this);
		
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels; 
		// Chart height is 8/7 of the width using integer division, e.g. 1080 px wide gives 8640/7
		// = 1234 px tall.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width*8/7);
		
		pw_height = (PathView) findViewById(R.id.pathview_height);
		
		// Reference curve: standard values from age 2 to 8 in half-year steps
		for(float age=2;age<=8;age=(float) (age+0.5)){
			GrowthDataView data = CommonUtils.getGrowthData(age);
			Datas.add(data);
		}
    	
    	pw_height.setGreen();
    	pw_height.setDatas(Datas);
    	
    	pw_height.setXCount(140, 7);
    	// Both charts share this params object, so they always get the same size.
    	pw_height.setLayoutParams(params);

    	pw_weight = (PathView) findViewById(R.id.pathview_weight);
    	pw_weight.setBlue();
    	pw_weight.setDatas(Datas);
    	
    	pw_weight.setXCount(35, 7);
    	pw_weight.setLayoutParams(params);
		
		initView();
		
		// A member id is only available after login; otherwise the charts show only the reference
		// curve.
		if(MyApplication.isLogin){
			getModeStudentGrow();
		}
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Both codes must match, so any other return leaves the screen unchanged.
		if(requestCode == Constant.REQUESTCODE && resultCode == Constant.RESULTCODE){
			getModeStudentGrow();
		}
	}
    
    private void initView(){
    	time_txt = (TextView) findViewById(R.id.time_txt);
    	height_txt = (TextView) findViewById(R.id.height_txt);
    	weight_txt = (TextView) findViewById(R.id.weight_txt);
    	
    	msg_txt = (TextView) findViewById(R.id.msg_txt);
    	
    	menu1 = (TextView) findViewById(R.id.menu1);
    	menu1.setOnClickListener(this);
    	menu2 = (TextView) findViewById(R.id.menu2);
    	menu2.setOnClickListener(this);
    	
    	height_layout = (LinearLayout) findViewById(R.id.height_layout);
    	weight_layout = (LinearLayout) findViewById(R.id.weight_layout);
    }
    
    @Override
	public void onClick(View v) {
		super.onClick(v);
		// menu1 and menu2 work as a two-tab toggle: the chosen tab gets style2 with white text,
		// the other gets style1 with blue text, and only the matching layout stays visible.
		switch (v.getId()) {
		
		case R.id.menu1:
			menu1.setBackgroundResource(R.drawable.border_btn_style2);
			menu1.setTextColor(Color.parseColor("#FFFFFF"));
			
			menu2.setBackgroundResource(R.drawable.border_btn_style1);
			menu2.setTextColor(Color.parseColor("#53C2F0"));
			
			weight_layout.setVisibility(View.GONE);
			height_layout.setVisibility(View.VISIBLE);
			
			break;
			
		case R.id.menu2:
			menu1.setBackgroundResource(R.drawable.border_btn_style1);
			menu1.setTextColor(Color.parseColor("#53C2F0"));
			
			menu2.setBackgroundResource(R.drawable.border_btn_style2);
			menu2.setTextColor(Color.parseColor("#FFFFFF"));
			
			height_layout.setVisibility(View.GONE);
			weight_layout.setVisibility(View.VISIBLE);
			break;
			
		case R.id.addHight:
			// Without login, adding goes to the login screen first; its matching result also
			// reloads the data.
			if (MyApplication.isLogin) {
				openActivityForResult(AddHightActivity.class,Constant.REQUESTCODE,false);
			}else {
				openActivityForResult(LoginActivity.class,Constant.REQUESTCODE,false);
			}
			break;
			
		case R.id.left_back:
			closeActivity();
			break;
			
		case R.id.right_function:
			if (MyApplication.isLogin) {
				openActivity(RecordActivity.class,false);
			}else {
				openActivityForResult(LoginActivity.class,Constant.REQUESTCODE,false);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Created on the main thread, so view updates here are allowed. Returning false also lets the
	 * Handler's own handleMessage run, which does nothing for a plain Handler.
	 */
	private final Handler handler = new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
			case REQUEST_FOR:
				hideDialog(context);
				
				// Values are shown only when a latest record exists with non-empty height and
				// weight strings. Otherwise zeros are shown and the charts keep their previous
				// user points.
				if(growthTxtData != null&&!growthTxtData.getGrow_Height().isEmpty()&&!growthTxtData.getGrow_Weight().isEmpty()){
					time_txt.setText("最后一次记录 : "+growthTxtData.getGrow_Time());
					
					DecimalFormat df1 = new DecimalFormat("0.0");//格式化
					
					String status = "";
					
					// DecimalFormat "0.0" keeps one decimal, e.g. 102.46 shows as 102.5.
					String height = df1.format(Double.parseDouble(growthTxtData.getGrow_Height()));
					height_txt.setText("身高 : "+height+"cm");
					
					String weight = df1.format(Double.parseDouble(growthTxtData.getGrow_Weight()));
					weight_txt.setText("体重 : "+weight+"kg");		
					
					// Age as "years-months" converted to fractional years
					float age = 0;				
					// For example, "3-6" gives 3 + 6/12 = 3.5 years, which picks the standard
					// entry.
					age = Float.parseFloat(growthTxtData.getGrow_Age().split("-")[0])+Float.parseFloat(growthTxtData.getGrow_Age().split("-")[1])/12;
					GrowthDataView standard = CommonUtils.getGrowthData(age);
					
					// Bands are 10% either side of the standard: with a standard of 100 cm, under
					// 90 is low, between 90 and 110 is normal, and over 110 is high.
					if(Float.parseFloat(growthTxtData.getGrow_Height())<standard.getGrow_Height()*0.9){
						status += "宝宝身高偏低,";
					}else if(standard.getGrow_Height()*0.9<Float.parseFloat(growthTxtData.getGrow_Height())&&Float.parseFloat(growthTxtData.getGrow_Height())<standard.getGrow_Height()*1.1){
						status += "宝宝身高正常,";
					}else if(standard.getGrow_Height()*1.1<Float.parseFloat(growthTxtData.getGrow_Height())){
						status += "宝宝身高偏高,";
					}
					
					// Weight uses the same 10% bands against the standard weight.
					if(Float.parseFloat(growthTxtData.getGrow_Weight())<standard.getGrow_Weight()*0.9){
						status += " 体重偏轻。";
					}else if(standard.getGrow_Weight()*0.9<Float.parseFloat(growthTxtData.getGrow_Weight())&&Float.parseFloat(growthTxtData.getGrow_Weight())<standard.getGrow_Weight()*1.1){
						status += " 体重正常。";
					}else if(standard.getGrow_Weight()*1.1<Float.parseFloat(growthTxtData.getGrow_Weight())){
						status += " 体重偏重。";
					}	
					
					msg_txt.setText(status);
					
					// Cleared first so that a reload replaces the points instead of appending
					// duplicates.
					Datas_u.clear();
					for (GrowthData data : growthDatas) {
						GrowthDataView dataV = new GrowthDataView();
						// The record date uses the same "years-months" form as the age, so points
						// share the x scale of the reference curve.
						float ageD = Float.parseFloat(data.getGrow_Date().split("-")[0])+Float.parseFloat(data.getGrow_Date().split("-")[1])/12;
						dataV.setGrow_Date(ageD);
						dataV.setGrow_Height(Float.parseFloat(data.getGrow_Height()));
						dataV.setGrow_Weight(Float.parseFloat(data.getGrow_Weight()));
						Datas_u.add(dataV);
					}
					
			        // Both charts receive the same user list and are invalidated so they redraw
			        // with it.
			        pw_height.setDatas_u(Datas_u);
			        pw_height.invalidate();
			        
			        pw_weight.setDatas_u(Datas_u);
			        pw_weight.invalidate();
				}else{
					time_txt.setText("最后一次记录 : 暂无");
					height_txt.setText("身高 : 0cm");
					weight_txt.setText("体重 : 0kg");
				}				
				break;
				
			case REQUEST_FOR_ERROR:
				hideDialog(context);
				ErrorNotice((Exception) msg.obj, context);
				break;
			}
			
			
			return false;
		}
	});
	
	private void getModeStudentGrow() {
		// Closes any open dialog before the loading one is shown; without a network, no request is
		// made.
		hideDialog(context);
		if (CommonUtils.isNetworkAvailable(context)) {
			showDialog(REQUESTFOR, "加载中...");
			doSomethingInWorkThread(REQUESTFOR, new Runnable() {

						public void run() {
							// Exactly one message goes out on both success and failure, so the
							// loading dialog is always hidden afterwards.
							Message message = handler.obtainMessage();
							try {
								ModeStudentGrow();
								message.what = REQUEST_FOR;
							} catch (Exception e) {
								message.what = REQUEST_FOR_ERROR;
								message.obj = e;
							}
							handler.sendMessage(message);
						}
					});
		} else {
			showNetwrokException();
		}
	}
	
	/**
	 * Runs on the worker thread. Any network or JSON failure propagates to the caller, which
	 * reports it as REQUEST_FOR_ERROR. The response must be a JSON array with at least two
	 * elements.
	 */
	public void ModeStudentGrow()throws Exception{ 
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
		String response = GetWebService.getResponse("ModeStudentGrow", params);
		
		// Element 0: latest record, element 1: all records
		JSONArray jrs = new JSONArray(response);
		LogUtils.error(TAG, "ModeStudentGrow--"+jrs.get(0).toString()+"第二个"+jrs.get(1).toString());
		growthDatas = new Gson().fromJson(jrs.get(1).toString(), GrowthDataResult.class).getMessage();
		
		// When the first element's message list is empty, growthTxtData keeps its earlier value.
		if(new Gson().fromJson(jrs.get(0).toString(), GrowthTxtDataResult.class).getMessage().size()>0)
			growthTxtData = new Gson().fromJson(jrs.get(0).toString(), GrowthTxtDataResult.class).getMessage().get(0);
		
	}
    
}
