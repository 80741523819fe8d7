/*
 * Static tab page with no state or logic. It inflates its layout without attaching it, because the
 * fragment manager attaches the returned view itself.
 */
package com.evravex.yb.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.yb.R;

/** MainFragment's "message" tab. */
public class MainFragmentMenu1 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.framgent_main_menu1, container, false);
	}
}
