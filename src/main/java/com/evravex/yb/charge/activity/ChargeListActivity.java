/*
 * Shows the user's unpaid charge items, lets them tick items to pay, and hands the selection to
 * the payment page. The list is fetched on a worker thread, and the result comes back through a
 * main-thread Handler that replaces the list and resets any selection. Ticking a row's checkbox
 * updates shared fields: a running total, comma-prefixed name and uid strings, and a per-position
 * checked map. On submit, those fields are copied into a JsonObject, a payment type is chosen, and
 * PayWebViewActivity is started for result. When a child activity returns Constant.RESULTCODE for
 * Constant.REQUESTCODE, the list is reloaded.
 */
package com.evravex.yb.charge.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.charge.domain.Charge;
import com.evravex.yb.charge.domain.JsonObject;
import com.evravex.yb.charge.domain.result.ChargeResult;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.util.EmojiUtil;

import java.util.ArrayList;
import java.util.List;

/***********
 * 
 * 
 * 缴费项目列表
 *
 */
public class ChargeListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ImageView back;
    private AlertDialog ad;
    private ListView select_list_view;
    private Button submit;
    private TextView right_function;
    private TextView titleName;
    /**
     * Replaced wholesale on every successful load; the adapter reads this field directly rather
     * than holding its own copy.
     */
    private List<Charge> charge;
    private LinearLayout no_data_layout, have_data_layout;
    private listAdapter mAdapter;
    private JsonObject jsonObject;
    /**
     * Sum of getChargedItems_Standard() over ticked rows: the checkbox listener adds to and
     * subtracts from it, and each reload resets it to 0.
     */
    private float total_prices;
    /**
     * Message.what codes telling the handler whether the worker thread produced a result or an
     * exception.
     */
    private final int REQUEST_FOR = 101, REQUEST_FOR_ERROR = 102;

    private final String REQUESTFOR = "REQUESTFOR";

	/**
	 * Each ticked item is appended as "," plus its value, so both strings start with a comma, e.g.
	 * ticking A then B gives ",A,B", and submit strips the first character to send "A,B".
	 */
	private String chargedItemsName="",chargedItemsUid="";
	/**
	 * Tick state keyed by adapter position, so it survives row views being recycled for other
	 * positions.
	 */
	private SparseBooleanArray checked = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_charge);
        // Must be non-null before initView attaches the adapter, because getCount calls
        // charge.size().
        charge = new ArrayList<Charge>();
        jsonObject = new JsonObject();
        mAdapter = new listAdapter(context);
        initView();
        // Initial load; the same call is repeated whenever a child activity reports RESULTCODE.
        getNoPaymentList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the details screen and the payment screen are started with REQUESTCODE, and
        // PayWebViewActivity always sets RESULTCODE when it closes, so returning from payment
        // refreshes the unpaid list.
        if (requestCode == Constant.REQUESTCODE
                && resultCode == Constant.RESULTCODE) {
            getNoPaymentList();
        }
    }

    private void initView() {
        have_data_layout = (LinearLayout) findViewById(R.id.have_data_layout);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        back = (ImageView) findViewById(R.id.left_back);
        back.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.title_center);
        titleName.setText("收费退费");
        right_function = (TextView) findViewById(R.id.right_function);
        right_function.setText("我的账单");
        right_function.setVisibility(View.VISIBLE);
        right_function.setOnClickListener(this);
        select_list_view = (ListView) findViewById(R.id.select_list_view);
        select_list_view.setOnItemClickListener(this);
        select_list_view.setAdapter(mAdapter);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    /**
     * Built on the thread that constructs the activity, which is the main thread, so handleMessage
     * may touch views even though the messages are sent from the worker thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_FOR:
                    hideDialog(context);
                    ChargeResult result = (ChargeResult) msg.obj;
                    // Selection is cleared because positions in the new list may refer to
                    // different items, which would make the old total and strings wrong.
                    total_prices = 0;
                    chargedItemsName = chargedItemsUid = "";
                    checked.clear();
                    // The adapter is notified only when the new list has items; an empty or null
                    // list just swaps in the no-data layout.
                    charge = result.getMessage();
                    if (charge != null && charge.size() > 0) {
                        no_data_layout.setVisibility(View.GONE);
                        have_data_layout.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        have_data_layout.setVisibility(View.GONE);
                        no_data_layout.setVisibility(View.VISIBLE);
                    }
                    break;
                case REQUEST_FOR_ERROR:
                    hideDialog(context);
                    ErrorNotice((Exception) msg.obj, context);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Dismisses any dialog still open, then either shows the loading dialog tagged REQUESTFOR and
     * queues the request, or reports that there is no network and sends nothing.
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
                        // Runs off the main thread; any exception, including a network failure, is
                        // posted as REQUEST_FOR_ERROR with the exception as the payload.
                        ChargeResult result = getInternetService(context).getNoPaymentList();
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

    @Override
    public void onClick(View v) {
        // 限制控件点击速度
        if (System.currentTimeMillis() - lastClickTime >= 100L) {
            lastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.submit: // 提交数据
                    // Removing the commas treats "" and a string made only of commas as "nothing
                    // selected", e.g. ",A" passes while "," does not.
                    if (chargedItemsName != null && chargedItemsName.replace(",", "").length() != 0) { // 存在支付项目
                        jsonObject.setTotalAmount(total_prices);
                        // substring(1) drops the leading comma that every append adds.
                        jsonObject.setChargedItemsName(EmojiUtil.encodeEmoji(chargedItemsName.substring(1)));
                        jsonObject.setChargedItemsUid(chargedItemsUid.substring(1));
                        jsonObject.setLoginMemberUid(sp.getUserInfo().getUserID());
                        ad = new AlertDialog.Builder(this).setTitle("选择支付方式")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ad.dismiss();
                                    }
                                }).setItems(new String[]{"农业银行", "银联"},
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // List index 0 sets pay type 1 and index 1 sets pay
                                                // type 6; any other index leaves the previous pay
                                                // type on the reused jsonObject.
                                                switch (which) {
                                                    case 0:
                                                        jsonObject.setPayType(1); // 农业银行
                                                        break;
                                                    case 1:
                                                        jsonObject.setPayType(6); // 银联
                                                        break;
                                                }
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("JSON", jsonObject);
                                                // Started with REQUESTCODE so that finishing the
                                                // payment screen triggers onActivityResult and a
                                                // reload.
                                                openActivityForResult(PayWebViewActivity.class, bundle, Constant.REQUESTCODE, false); // 跳转至支付页面
                                            }
                                        }).show();
                    } else {
                        showMsgShort("未选择支付项目");
                    }
                    break;
                case R.id.left_back: // 返回
                    finish();
                    break;
                case R.id.right_function: // 账单
                    openActivity(BillListActivity.class, false);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        // The position indexes charge directly, so it must match the adapter's rows, which it does
        // because getItem uses the same list.
        bundle.putSerializable("CHARGE", charge.get(position));
        openActivityForResult(ChargeDetailsActivity.class, bundle, Constant.REQUESTCODE, false);
    }


    private class listAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public listAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the outer field each time, so a reload only needs notifyDataSetChanged to take
            // effect.
            return charge.size();
        }

        @Override
        public Charge getItem(int position) {
            return charge.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_charge, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text_title);
                holder.text_price = (TextView) convertView.findViewById(R.id.text_price);
                holder.check_select = (CheckBox) convertView.findViewById(R.id.check_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(charge.get(position).getChargedItems_Name());
            holder.text_price.setText("¥"
                    + charge.get(position).getChargedItems_Standard() + "元/人");
            // The old listener is detached before restoring the tick state, because setChecked on
            // a recycled view would otherwise fire the previous row's listener and change the
            // total and strings for the wrong item.
            holder.check_select.setOnCheckedChangeListener(null);
            holder.check_select.setChecked(checked.get(position));
            holder.check_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is captured per bind, so the listener always updates the row
                    // currently shown in this view.
                    checked.put(position, isChecked);
                    if (isChecked) {
                        // Example: ticking items priced 50 and 30 gives 80; unticking the 50 item
                        // leaves 30.
                        total_prices += charge.get(position).getChargedItems_Standard();
						chargedItemsName+=","+charge.get(position).getChargedItems_Name();
						chargedItemsUid +="," + charge.get(position).getChargedItems_Uid();
                    } else {
                        total_prices -= charge.get(position).getChargedItems_Standard();
						// String.replace removes every occurrence of "," plus this name, not only
						// the first one.
						chargedItemsName=chargedItemsName.replace(","+charge.get(position).getChargedItems_Name(),"");
						chargedItemsUid =chargedItemsUid.replace(","+charge.get(position).getChargedItems_Uid(),"");

					}
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView text, text_price;
            public CheckBox check_select;
        }
    }

}
