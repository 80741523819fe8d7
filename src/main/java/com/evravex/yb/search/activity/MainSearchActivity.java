/*
 * Runs the search entry screen: it loads stored search history from dbService into a list and
 * shows the noMsg text when there is none. Pressing Enter in the text field hides the keyboard,
 * stores the text in the history and autocomplete tables, refreshes the history list, and opens
 * MainSearchResultActivity with the trimmed text under "content". Tapping a history row launches
 * the same search without storing it, and a footer button deletes all history. The listeners share
 * hlist and historyAdapter, and historyAdapter stays null until some history has been shown.
 */
package com.evravex.yb.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainSearchActivity extends BaseActivity {

	private AutoCompleteTextView autoTextView;
	private ListView search_history;
	private ListView search_host;

	private TextView cancel;
	private Context context;
	private TextView noMsg;
	private String[] autoTexts = null;
	/**
	 * Holds the rows shown by historyAdapter, so a clicked position indexes into it; it is
	 * replaced after every database read.
	 */
	private List<String> hlist = new ArrayList<String>();

	/**
	 * Created only when history is non-empty, so it can still be null after onCreate.
	 */
	private MainSearchHistoryAdapter historyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_main);
		this.context = this;
		autoTextView = (AutoCompleteTextView) findViewById(R.id.searchContent);
		search_history = (ListView) findViewById(R.id.search_history);
		search_host = (ListView) findViewById(R.id.search_host);
		noMsg = (TextView) findViewById(R.id.noMsg);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(onclickListener);
		// A threshold of 1 lets suggestions appear after a single typed character.
		autoTextView.setThreshold(1);
		autoTextView.setOnKeyListener(onKeyListener);
		// A database failure is only printed; the list then has no adapter and noMsg keeps its
		// layout visibility.
		try {
			hlist = super.dbService.getMainSearchHistory();
			if (hlist.size() != 0) {
				historyAdapter = new MainSearchHistoryAdapter(hlist, context);
				search_history.setAdapter(historyAdapter);
				noMsg.setVisibility(View.GONE);

			} else {
				noMsg.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The field is filled first and the search text is read back from it; an empty
				// history entry only fills the field and starts no search.
				autoTextView.setText(hlist.get(position));
				if (!hlist.get(position).equals("")) {
					Bundle bundle = new Bundle();
					bundle.putString("content", autoTextView.getText().toString().trim());
					openActivityForResult(MainSearchResultActivity.class, bundle, true);
				}

			}

		});
		
		// The footer holds the clear-history button, which is handled by the shared click
		// listener; the footer itself is no history item.
		View mfootview = LayoutInflater.from(context).inflate(
				R.layout.history_foot, null);
		// Passing false as the selectable flag keeps the footer from firing the item click
		// listener.
		search_history.addFooterView(mfootview, null, false);
		TextView cleanview = (TextView) mfootview
				.findViewById(R.id.clean_history);
		
		cleanview.setOnClickListener(onclickListener);

	}

	/***********************************************************************************************************
	 * Button Listener
	 **********************************************************************************************************/
	View.OnClickListener onclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				closeActivity();
				break;

			case R.id.clean_history:
				try {
					// History is re-read only when the delete call returns nonzero; a zero result
					// leaves the list as it was.
					if (dbService.delMainAllHistory() != 0) {
						hlist = dbService.getMainSearchHistory();
						if (hlist.size() != 0) {
							historyAdapter = new MainSearchHistoryAdapter(
									hlist, context);
							search_history.setAdapter(historyAdapter);
							noMsg.setVisibility(View.GONE);
						} else {

							// The list is hidden here; the Enter handler makes it visible again
							// after the next stored search.
							noMsg.setVisibility(View.VISIBLE);
							search_history.setVisibility(View.GONE);

						}
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/********************************************************************************************************
	 * Edit Text Change Listener
	 *******************************************************************************************************/
	TextWatcher watcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Records the selection range after each edit in the watcher's own fields.
			editStart = autoTextView.getSelectionStart();
			editEnd = autoTextView.getSelectionEnd();

		}
	};

	/**************************************************************
	 * AutoText Key Listener
	 *************************************************************/
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean handled = false;
			// Only the down event of Enter runs the search, so one key press, down then up,
			// searches once.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				}
				String content = autoTextView.getText().toString();
				// Empty text stores nothing and opens nothing, yet the key still counts as handled
				// below.
				if (!content.equals("")) {

					try {
						// A result of -1 skips the list refresh; the autocomplete insert runs
						// either way and its result is not checked.
						long result = dbService.insertMainSearchContent(content);
						dbService.insertAutoTextContent(content);
						if (result != -1) {
							// With no rows the adapter may still be null, as when history was
							// empty at start or just cleared, so a new adapter is built instead of
							// calling setData.
							if (hlist.size() != 0) {
								hlist = dbService.getMainSearchHistory();
								historyAdapter.setData(hlist);
							} else {
								hlist = dbService.getMainSearchHistory();
								historyAdapter = new MainSearchHistoryAdapter(
										hlist, context);
								search_history.setAdapter(historyAdapter);
							}
							noMsg.setVisibility(View.GONE);
							search_history.setVisibility(View.VISIBLE);

						}
					} catch (Exception e) {

						e.printStackTrace();
					}

				}

				// The stored text is untrimmed but the launched one is trimmed, so typing " java "
				// stores it with spaces and searches for "java".
				if (!content.equals("")) {
					Bundle bundle = new Bundle();
					bundle.putString("content", autoTextView.getText().toString()
							.trim());
					openActivityForResult(MainSearchResultActivity.class, bundle, true);

				}
				handled = true;

			}
			return handled;
		}
	};
}
