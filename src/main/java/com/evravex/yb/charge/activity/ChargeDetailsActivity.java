/*
 * Shows one charge item's details and lets the user start paying for it. onCreate reads the item's
 * uid from the Serializable CHARGE extra and requests the details on a worker thread. The handler
 * fills the text views from the first returned record and disables the submit button when that
 * record is already paid. Submitting copies the record's amount, name and uid, plus the user's id,
 * into a payload, asks for a payment method, and opens PayWebViewActivity for a result. A
 * successful return passes the result code on to this screen's caller and reloads the details.
 */
package com.evravex.yb.charge.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.charge.domain.Charge;
import com.evravex.yb.charge.domain.ChargeDetails;
import com.evravex.yb.charge.domain.JsonObject;
import com.evravex.yb.charge.domain.result.ChargeDetailsResult;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.util.EmojiUtil;
import com.evravex.yb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ChargeDetailsActivity extends BaseActivity {

	private TextView titleName;//标题
	
	private ImageView back;//返回
	
	private Charge charge;
	
	private List<ChargeDetails> chargeDetails;
	
	private AlertDialog ad;
	
	/**
	 * This stays null until a reply with at least one record arrives, and the submit branch checks
	 * it so nothing is sent before loading.
	 */
	private ChargeDetails chargeDetail = null;
	
	/**
	 * Payload handed to the payment screen. It is reused, so each submit overwrites its fields.
	 */
	private JsonObject jsonObject;
	
	private String chargedItemsUid;
	//收费时间
	private TextView charge_time;
	//收费类型名称
	private TextView charge_name;
	//内容
	private TextView charge_content;
	//收费项目名称
	private TextView charge_title;
	//金额
	private TextView charge_price;
	//提交
	private Button submit;
	
	private final int REQUEST_FOR = 101;
	private final int REQUEST_FOR_ERROR = 102;
	
	private final String REQUESTFOR = "REQUESTFOR";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_details);
		
		jsonObject = new JsonObject();
		chargeDetails = new ArrayList<ChargeDetails>();
		if(getIntent().hasExtra("CHARGE")){
			charge = (Charge)getIntent().getSerializableExtra("CHARGE");
			
			chargedItemsUid = charge.getChargedItems_Uid();
			LogUtils.error(TAG, "chargedItemsUid--" + chargedItemsUid);
		}
		
		initView();
		
		
		getNoPaymentList();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// After the payment screen reports success, the caller is told that something changed and
		// the details are reloaded, so a now-paid item disables the button.
		if (requestCode == Constant.REQUESTCODE && resultCode == Constant.RESULTCODE) {
			
			setResult(Constant.RESULTCODE);
			
			getNoPaymentList();
		}
	}
	
	private void initView(){

		back = (ImageView)findViewById(R.id.left_back);
		back.setOnClickListener(this);
	
		titleName = (TextView)findViewById(R.id.title_center);
		titleName.setText("费用详情");
		
		submit = (Button)findViewById(R.id.submit);
		submit.setOnClickListener(this);
		
		charge_time = (TextView)findViewById(R.id.charge_time);
		charge_title = (TextView)findViewById(R.id.charge_title);
		charge_content = (TextView)findViewById(R.id.charge_content);
		charge_name = (TextView)findViewById(R.id.charge_name);
		charge_price = (TextView)findViewById(R.id.charge_price);
	
	}
	
	/**
	 * 获取费用详情
	 */
	private void getNoPaymentList() {
		hideDialog(context);
		if (CommonUtils.isNetworkAvailable(context)) {
			showDialog(REQUESTFOR, "加载中...");
			doSomethingInWorkThread(REQUESTFOR, new Runnable() {
				@Override
				public void run() {
					
					Message message = handler.obtainMessage();
					try {
						ChargeDetailsResult result = getInternetService(context).getPaymentInfo(chargedItemsUid);		
						message.what = REQUEST_FOR;
						message.obj = result;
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
	
	
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_FOR:
				hideDialog(context);
				
				ChargeDetailsResult dateResult = (ChargeDetailsResult)msg.obj;
				// Only the first record is used. An empty list leaves the views and chargeDetail
				// unchanged.
				if(dateResult.getMessage().size()>0){
					chargeDetail = dateResult.getMessage().get(0);
					
					// Keeps the first 16 characters of a yyyy-MM-ddTHH:mm:ss style time, which
					// drops the seconds, and turns the T into a space. The time string must be at
					// least 16 characters long.
					charge_time.setText(chargeDetail.getChargedItems_UpdateTime().substring(0, 16).replace("T", " "));
					charge_title.setText(chargeDetail.getChargedItems_Name());
					charge_content.setText(chargeDetail.getChargedItems_Remark());
					charge_name.setText(chargeDetail.getChargedItems_TypeName());
					charge_price.setText("¥:"+chargeDetail.getChargedItems_Standard());
					
					// A paid item gets a grey, unclickable button labelled as paid. An unpaid one
					// keeps the button as initView set it up.
					if(chargeDetail.getChargedItems_PayStatus()){
						submit.setClickable(false);
						submit.setBackgroundColor(getResources().getColor(R.color.common_light_grey));
						submit.setText("已支付");
					}
					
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
	
	@Override
	public void onClick(View v) {
		// The same 100 ms guard as the list screen drops rapid repeat taps.
		if (System.currentTimeMillis() - lastClickTime < 100) {
			return;
		}
		lastClickTime = System.currentTimeMillis();

		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.submit:
			// 详情尚未加载时不能提交
			if (chargeDetail == null) {
				break;
			}
			
			jsonObject.setTotalAmount(chargeDetail.getChargedItems_Standard());
			// The name passes through EmojiUtil.encodeEmoji before it goes into the payload.
			jsonObject.setChargedItemsName(EmojiUtil.encodeEmoji(chargeDetail.getChargedItems_Name()));
			jsonObject.setChargedItemsUid(chargeDetail.getChargedItems_Uid());
			jsonObject.setLoginMemberUid(sp.getUserInfo().getUserID());
			
			 
			ad = new AlertDialog.Builder(this).setTitle("选择支付方式").
					 setNegativeButton("取消",  new DialogInterface.OnClickListener() 
					 {public void onClick(DialogInterface dialog, 
				 int which) {
					 
					 ad.dismiss();} } ).
					 setItems(new String[]{"农业银行","银联"}, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// The first listed method sets pay type 1 and the second sets 6.
							// Either choice then opens the payment screen, while cancel only
							// dismisses the dialog.
							switch (which) {
							case 0:
								jsonObject.setPayType(1);
								break;
							case 1:
								jsonObject.setPayType(6);
								break;
							}
							Bundle bundle = new Bundle();
							bundle.putSerializable("JSON", jsonObject);
							// It is started for a result under Constant.REQUESTCODE so
							// onActivityResult can react when it finishes.
							openActivityForResult(PayWebViewActivity.class,
									bundle, Constant.REQUESTCODE, false);
						}
					}).show();//显示
			 
			break;
		default:
			break;
		}

	}

}
