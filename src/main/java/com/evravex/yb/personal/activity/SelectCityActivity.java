/*
 * Lists the cities of one province and saves the chosen province and city as the family address.
 * onCreate reads the province District from the DISTRICT extra, then GETCITY fetches that
 * province's cities by pid on a worker thread. The handler swaps the fetched list in and refreshes
 * the adapter. A row tap records cityName, and the save button sends the province name and
 * cityName through setFamilyAddress. On the success code this screen sets RESULTCODE and finishes,
 * which SelectProvinceActivity uses to close itself and pass the result on.
 */
package com.evravex.yb.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.personal.domain.District;
import com.evravex.yb.personal.domain.result.DistrictResult;
import com.evravex.yb.personal.domain.result.SetFamilyRelationResult;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private TextView titleName, right_function,selected_district;
    /**
     * The province chosen on the previous screen: its pid selects which cities load, and its name
     * is sent along with the city when saving.
     */
    private District province;
    private ImageView back;
    /**
     * The what codes mark the outcome of each of the two requests, and the string tags name each
     * request for showDialog and doSomethingInWorkThread.
     */
    private final int GET_CITY = 101, GET_CITY_ERROR = 102, SET_ADDRESS = 103, SET_ADDRESS_ERROR = 104;
    private final String SETADDRESS = "SETADDRESS", GETCITY = "GETCITY";
    private ListView select_list_view;
    private listAdapter mAdapter;
    /**
     * Starts as an empty list so the adapter reports 0 rows before the fetch returns. Later the
     * handler replaces the reference instead of filling this list.
     */
    private List<District> district;
    /**
     * Null until a row is tapped, and the save button sends nothing while it is null.
     */
    private String cityName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province);
        district = new ArrayList<District>();
        
        initView();
        if (getIntent().hasExtra("DISTRICT")) {
        	province = (District) getIntent().getSerializableExtra("DISTRICT");
        }
        
        GETCITY();
    }

    private void initView() {
    	
    	selected_district=(TextView) findViewById(R.id.selected_district);

        back = (ImageView) findViewById(R.id.left_back);
        back.setOnClickListener(this);

        titleName = (TextView) findViewById(R.id.title_center);
        titleName.setText("选择城市");

        right_function = (TextView) findViewById(R.id.right_function);
        right_function.setVisibility(View.VISIBLE);
        right_function.setText("保存");
        right_function.setOnClickListener(this);
        
        select_list_view = (ListView) findViewById(R.id.select_list_view);
        mAdapter = new listAdapter(context);
		select_list_view.setAdapter(mAdapter);
		select_list_view.setOnItemClickListener(this);

    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Keeps only the tapped row's name, because the save call takes the city as a name; the
		// label shows the same text.
		cityName = district.get(position).getName();
		selected_district.setText(district.get(position).getName());
	}

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case GET_CITY:
                hideDialog(context);
                DistrictResult cityResult = (DistrictResult) msg.obj;
                // The adapter reads the district field on every call, so after the reference is
                // replaced, notifyDataSetChanged is enough to show the new rows.
                district = cityResult.getMessage();
                mAdapter.notifyDataSetChanged();
                break;
            case GET_CITY_ERROR:
                hideDialog(context);
                ErrorNotice((Exception) msg.obj,context);
                break;
                
            case SET_ADDRESS:
                hideDialog(context);
                SetFamilyRelationResult result = (SetFamilyRelationResult) msg.obj;
                // The server text is shown; only code 10000 sets RESULTCODE and closes the screen.
                showMsgShort(result.getResult());
                if(result.getCode()!=GETDATASUCCESS){
                	break;
                }
                // RESULTCODE makes SelectProvinceActivity finish with the same code, so the
                // profile screen that opened it reloads and shows the new address.
                setResult(Constant.RESULTCODE);
                finish();
                break;
            case SET_ADDRESS_ERROR:
                hideDialog(context);
                ErrorNotice((Exception) msg.obj,context);
                break;
            }
            return false;
        }
    });

    
    private void GETCITY() {
        hideDialog(context);
        if (CommonUtils.isNetworkAvailable(context)) {
            showDialog(GETCITY, "加载中...");
            doSomethingInWorkThread(GETCITY, new Runnable() {

                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    try {
                        DistrictResult result = getInternetService(context).getCityBy(province.getPid());
                        msg.what = GET_CITY;
                        msg.obj = result;
                    } catch (Exception e) {
                        msg.what = GET_CITY_ERROR;
                        msg.obj = e;
                    }
                    handler.sendMessage(msg);
                }
            });
        } else {
            showNetwrokException();
        }
    }

    private void setFamilyAddress() {
        // Closes any open dialog before showing one with empty text. Without network the address
        // is not sent and the screen stays open.
        hideDialog(context);
        if (CommonUtils.isNetworkAvailable(context)) {
            showDialog(SETADDRESS, "");
            doSomethingInWorkThread(SETADDRESS, new Runnable() {

                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    try {
                        SetFamilyRelationResult result = getInternetService(context).setFamilyAddress(province.getName(),cityName);
                        msg.what = SET_ADDRESS;
                        msg.obj = result;
                    } catch (Exception e) {
                        msg.what = SET_ADDRESS_ERROR;
                        msg.obj = e;
                    }
                    handler.sendMessage(msg);
                }
            });
        } else {
            showNetwrokException();
        }
    }

    @Override
    public void onClick(View v) {

        // Drops a click that comes less than TIME_INTERVAL milliseconds after the last accepted
        // one. lastClickTime moves only on accepted clicks, so a quick double tap on save starts
        // only one request.
        if ((System.currentTimeMillis() - lastClickTime) >= TIME_INTERVAL) {
            lastClickTime = System.currentTimeMillis();
        } else {
            return;
        }

        switch (v.getId()) {

            case R.id.left_back:
                finish();
                break;
            case R.id.right_function:
                // With no row tapped, cityName is null and only a prompt shows. After a row is
                // tapped, its name is sent together with province's name.
                if (cityName != null) {

                	setFamilyAddress();
                	
                } else {
                	showMsgShort("请选择所在城市");
                }
                break;
            default:
                break;
        }

    }
    
    private class listAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public listAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count follows the current district list, so it is 0 until the cities load
            // and matches the new list after each replacement.
            return district.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is no view to reuse, and its TextView is cached in
            // a ViewHolder tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_district, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.district);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(district.get(position).getName());
            return convertView;
        }

        public class ViewHolder {
            public TextView text;
        }
    }

}
