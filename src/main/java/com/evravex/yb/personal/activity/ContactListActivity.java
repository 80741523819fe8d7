/*
 * Reads phone entries from the contacts provider on a worker thread and hands the list to the UI
 * thread through a Handler message. There it is bound to a two-line SimpleAdapter showing the name
 * above the number. A progress dialog opens before the read and closes when either result message
 * arrives. The handler replaces the contacts field wholesale, so the click listener always indexes
 * the same list the adapter shows.
 */
package com.evravex.yb.personal.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录：lists the device's contacts that have a phone number; a tap returns the number as "NUM"
 * with Constant.RESULTCODE.
 */
public class ContactListActivity extends BaseActivity {
	private ImageView back;
	private TextView titleName;
	private ListView contactList;
	/**
	 * Must stay the exact list given to the adapter, so that click positions line up with rows.
	 */
	private List<Map<String, String>> contacts = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);
		back = (ImageView) findViewById(R.id.left_back);
		titleName = (TextView) findViewById(R.id.title_center);
		contactList = (ListView) findViewById(R.id.contact_list);
		titleName.setText("选择联系人");
		back.setOnClickListener(this);
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("NUM", contacts.get(position).get("number"));
				setResult(Constant.RESULTCODE, data);
				closeActivity();
			}
		});
		getContacts();
	}

	/**
	 * Created while the activity is being constructed on the UI thread, so its messages run there.
	 * what 1 carries the list and what 999 carries the exception.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				contacts = (List<Map<String, String>>) msg.obj;
				if (contacts.size() == 0) {
					showMsgShort("通讯录中没有联系人");
				}
				contactList.setAdapter(new SimpleAdapter(context, contacts,
						android.R.layout.simple_list_item_2, new String[] { "name", "number" },
						new int[] { android.R.id.text1, android.R.id.text2 }));
				break;
			case 999:
				ErrorNotice((Exception) msg.obj, context);
				break;
			}
			// dialog is inherited from the base class and is hidden after either outcome.
			if (dialog != null) {
				hideDialog(context);
			}
		}
	};

	/**
	 * 读取通讯录中有电话号码的联系人
	 */
	private void getContacts() {
		showDialog("getContacts", "读取通讯录中");
		doSomethingInWorkThread("getContacts", new Runnable() {
			@Override
			public void run() {
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				Cursor cursor = null;
				try {
					// Queries Phone rows rather than contacts, so a person with two numbers
					// appears twice. Rows come back sorted by display name.
					cursor = getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
									ContactsContract.CommonDataKinds.Phone.NUMBER },
							null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					while (cursor != null && cursor.moveToNext()) {
						String number = cursor.getString(1);
						// Skipping null numbers keeps the replaceAll below from throwing.
						if (number == null) {
							continue;
						}
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", cursor.getString(0));
						// Strips whitespace and hyphens, so "123 4567-89" becomes "123456789".
						map.put("number", number.replaceAll("[\\s-]", ""));
						list.add(map);
					}
					// Sent inside the try, so a failed query reports through 999 instead. The
					// finally block closes the cursor on both paths.
					handler.obtainMessage(1, list).sendToTarget();
				} catch (Exception e) {
					handler.obtainMessage(999, e).sendToTarget();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		});
	}
}
