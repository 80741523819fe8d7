/*
 * Runs a search screen with an auto-completing input fed by stored suggestions and a history list,
 * or a "no message" text when there is no history. A non-blank search is saved to both the history
 * and the suggestion stores. After that the history list is reloaded, or created the first time. A
 * text watcher shows the clear icon only while the input is non-empty.
 */
package com.evravex.yb.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收索功能
 */
public class SearchActivity extends BaseActivity {
	private Context context;
	private SearchHistoryAdapter historyAdapter;
	private AutoCompleteTextView autoTextView;
	private ImageView imgDel;
	private Button searchBtn;
	private TextView noMsg;
	private ListView search_history, search_host;
	private String[] autoTexts = null ;
	/**
	 * Starts empty. A non-empty hlist is what the search click relies on to know historyAdapter
	 * already exists.
	 */
	private List<String> hlist = new ArrayList<String>();

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context = this;
		autoTextView = (AutoCompleteTextView) findViewById(R.id.searchContent);
		imgDel = (ImageView) findViewById(R.id.del);
		searchBtn = (Button) findViewById(R.id.serach);
		search_history = (ListView) findViewById(R.id.search_history);
		search_host = (ListView) findViewById(R.id.search_host);
		noMsg=(TextView)findViewById(R.id.noMsg);

		autoTextView.setThreshold(1);// 输入1个字母后会开始搜索
		autoTextView.addTextChangedListener(watcher);// 添加文本改变监听器
		imgDel.setOnClickListener(onclickListener);
		searchBtn.setOnClickListener(onclickListener);
		
		//搜索内容
		try {
			// A null result throws at the length check and is caught below. An empty array leaves
			// the input without suggestions.
			autoTexts = dbService.getAutoText();
			if(autoTexts.length !=0){
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_text, R.id.tv, autoTexts);
				autoTextView.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		
				
		//历史记录
		try {
			hlist = dbService.getSearchHistory();
			// The adapter is only created when there is history, which is why the click handler
			// checks hlist before calling setData.
			if(hlist.size() != 0){
				historyAdapter = new SearchHistoryAdapter(hlist,context);
				search_history.setAdapter(historyAdapter);
				noMsg.setVisibility(View.GONE);
			}else{
				noMsg.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener onclickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.del :
				// Also hides the clear icon directly rather than waiting for the watcher.
				autoTextView.setText("");
				imgDel.setVisibility(View.GONE);
				break ;
			case R.id.serach :
				// Trimmed, so input made only of spaces counts as empty and shows the prompt
				// instead.
				String content=autoTextView.getText().toString().trim();
				if(!content.equals("")){
				//存入数据库
				try {
					// The history is refreshed only when the returned rowId is not -1. The
					// suggestion insert runs either way.
					long rowId = dbService.insertSearchContent(content);
					dbService.insertAutoTextContent(content);
					if(rowId != -1){
					   // The first search on an empty history has no adapter yet, so one is
					   // created and attached.
					   if(hlist.size() != 0){
						hlist = dbService.getSearchHistory();
						historyAdapter.setData(hlist);
					    }else{
					    	hlist = dbService.getSearchHistory();
							historyAdapter = new SearchHistoryAdapter(hlist,context);
							search_history.setAdapter(historyAdapter);
					    }
					    noMsg.setVisibility(View.GONE);
					    search_history.setVisibility(View.VISIBLE);
					  }
				} catch (Exception e) {
					e.printStackTrace();
				}
				}else{
					showMsgShort("请输入收索内容");
				}
			default :
				break ;
			}
		}};
	
	TextWatcher watcher = new TextWatcher(){

		private CharSequence temp;
		private int editStart ;
		private int editEnd ;
		
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			
			// Keeps the latest text, which afterTextChanged reads later in the same edit.
			temp = s;
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			
			
		}

		@Override
		public void afterTextChanged(Editable edit) {
			
			editStart = autoTextView.getSelectionStart();
            editEnd = autoTextView.getSelectionEnd();
            // The clear icon is visible only while the input is non-empty.
            if(temp.length() >0){
            	imgDel.setVisibility(View.VISIBLE);
            }else{
            	imgDel.setVisibility(View.GONE);
            }
		}};
		
}
