/*
 * Lists provinces as the first step of picking an address and hands the chosen one to
 * SelectCityActivity. A province name passed as the PROVINCE extra is shown at once. After
 * getProvince loads the list on a worker thread, that name is matched to a loaded District, so the
 * user can go on without tapping. The next button opens the city screen with REQUESTCODE. When the
 * city screen returns RESULTCODE, this screen finishes with the same code so its caller sees the
 * change.
 */
package com.evravex.yb.personal.activity;

import android.content.Context;
import android.content.Intent;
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
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class SelectProvinceActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private TextView titleName, right_function,selected_district;
    private ImageView back;
    private final int GET_PROVINCE = 101, GET_PROVINCE_ERROR = 102;
    private final String GETPROVINCE = "GETPROVINCE";
    private ListView select_list_view;
    private listAdapter mAdapter;
    private List<District> district;
    /**
     * The District handed to SelectCityActivity. It stays null until a row tap or the post-load
     * name match sets it.
     */
    private District selectProvince;
    /**
     * The name from the PROVINCE extra, used only for the label and the post-load match; it stays
     * null when the extra is absent.
     */
    private String province;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province);
        district = new ArrayList<District>();
        
        initView();
        if (getIntent().hasExtra("PROVINCE")) {
        	province = getIntent().getStringExtra("PROVINCE");
        	selected_district.setText(province);
        }
        
        getProvince();
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Finishing on RESULTCODE closes both steps together after an address is saved. Any other
		// result leaves this screen open so the user can choose again.
		if(requestCode == Constant.REQUESTCODE && resultCode == Constant.RESULTCODE){	
			setResult(Constant.RESULTCODE);
			finish();
		}
	}

    private void initView() {
    	
    	selected_district=(TextView) findViewById(R.id.selected_district);

        back = (ImageView) findViewById(R.id.left_back);
        back.setOnClickListener(this);

        titleName = (TextView) findViewById(R.id.title_center);
        titleName.setText("选择省份");

        right_function = (TextView) findViewById(R.id.right_function);
        right_function.setVisibility(View.VISIBLE);
        right_function.setText("下一步");;
        right_function.setOnClickListener(this);
        
        select_list_view = (ListView) findViewById(R.id.select_list_view);
        mAdapter = new listAdapter(context);
		select_list_view.setAdapter(mAdapter);
		select_list_view.setOnItemClickListener(this);
        
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Keeps the whole District, because the city screen needs its pid to load cities and its
		// name to save.
		selectProvince = district.get(position);
		selected_district.setText(district.get(position).getName());
	}

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case GET_PROVINCE:
                hideDialog(context);
                DistrictResult provinceResult = (DistrictResult) msg.obj;
                district = provinceResult.getMessage();
                
                // Picks the first loaded row whose name equals the passed-in name. If no row
                // matches or no name was passed, selectProvince stays as it was and the user must
                // tap a row.
                for(District diastrict : district){
                	if(diastrict.getName().equals(province)){
                		selectProvince = diastrict;
                		break;
                	}
                }
                // The adapter reads the district field directly, so this refresh shows the newly
                // assigned list.
                mAdapter.notifyDataSetChanged();
                
                break;
            case GET_PROVINCE_ERROR:
                hideDialog(context);
                ErrorNotice((Exception) msg.obj,context);
                break;
            }
            return false;
        }
    });

    
    private void getProvince() {
        hideDialog(context);
        if (CommonUtils.isNetworkAvailable(context)) {
            showDialog(GETPROVINCE, "加载中...");
            doSomethingInWorkThread(GETPROVINCE, new Runnable() {

                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    try {
                        DistrictResult result = getInternetService(context).getProvince();
                        msg.what = GET_PROVINCE;
                        msg.obj = result;
                    } catch (Exception e) {
                        msg.what = GET_PROVINCE_ERROR;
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

        // Uses the same TIME_INTERVAL guard, so a second click within that many milliseconds of
        // the last accepted one is dropped and a double tap opens the city screen only once.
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
                // The check is on the District, which is set either by a loaded row matching the
                // passed-in name or by a row tap; the label alone may hold a name with no row.
                if (selectProvince == null) {
                    showMsgShort("请选择省份");
                } else {
                    Bundle extras = new Bundle();
                    extras.putSerializable("DISTRICT",selectProvince);
                    // Opened with REQUESTCODE so onActivityResult can recognise the city screen's
                    // result.
                    openActivityForResult(SelectCityActivity.class, extras, Constant.REQUESTCODE, false);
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
            // Inflates a row only when there is no view to reuse, caching its TextView in a
            // ViewHolder tag. Every call sets the text from the current list.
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
