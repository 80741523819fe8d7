/*
 * Builds the page fragments for one category group and serves them to a pager. newInstance packs a
 * title and a list of CategoryList.ItemClass into the arguments. onCreateView unpacks them, gives
 * each page its item's type uid under "uid" and the item under "data", and appends it to
 * fragmentlist, which serviceTopPagerAdapter reads by position. The fragment's own view is just a
 * TextView showing the title. As in the category list page, what-5 messages go to
 * judgeLoadRecordResult, which toasts on code 10000.
 */
package com.evravex.yb.category;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.main.entity.CategoryList;
import com.evravex.yb.service.CategoryDetailsListResult;
import com.evravex.yb.service.InternetService;
import com.evravex.yb.test.ServiceTopFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager host for a category list: one test.ServiceTopFragment is built per item in the "category_list"
 * argument.
 */
public class VpSimpleFragment extends Fragment {


    public static final String BUNDLE_TITLE = "title";

    /**
     * This list is shared with serviceTopPagerAdapter, whose getCount and getItem read it
     * directly.
     */
    private List<Fragment> fragmentlist = new ArrayList<Fragment>();
    /**
     * The title keeps "DefaultValue" only when there are no arguments; a bundle without the title
     * key sets it to null.
     */
    private String mTitle = "DefaultValue";
    private int page = 1;
    private int pageSize = 3;
    protected int top_load_failed = 0x03;




    TextView tv;
    private Context context;

    private InternetService internetService;
    private ArrayList<CategoryList.ItemClass> category_list;
    private String courses_Type_Uid;

    /**
     * A what-5 message must carry a CategoryDetailsListResult in obj. Returning false leaves the
     * Handler's own no-op handleMessage to run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    CategoryDetailsListResult categoryDetailsListResult= (CategoryDetailsListResult) msg.obj;
                    judgeLoadRecordResult(categoryDetailsListResult);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        internetService=new InternetService(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString(BUNDLE_TITLE);
            category_list = (ArrayList<CategoryList.ItemClass>) args.getSerializable("category_list");
        }
        List<List<CategoryList.ItemClass>> mLists = new ArrayList<List<CategoryList.ItemClass>>();

        for(int i=0;i<category_list.size();i++){
            System.out.println("category_list.get(i)="+category_list.get(i).getCourses_Type_Name());
            System.out.println("getCourses_Type_Uid(i)="+category_list.get(i).getCourses_Type_Uid());
            // After the loop this field holds the uid of the last item.
            courses_Type_Uid=category_list.get(i).getCourses_Type_Uid();

            ServiceTopFragment fragment=new ServiceTopFragment();
            Bundle bundle=new Bundle();
            // A String is Serializable, so it can go in through putSerializable; each item must be
            // Serializable too.
            bundle.putSerializable("uid",courses_Type_Uid);
            bundle.putSerializable("data", category_list.get(i));
            fragment.setArguments(bundle);
            fragmentlist.add(fragment);
        }
        getCourseseList();
        // The returned view shows only the title; the page fragments are reached through
        // serviceTopPagerAdapter.
        tv = new TextView(getActivity());
        tv.setText(mTitle);
        return tv;
    }

    protected   void  judgeLoadRecordResult(CategoryDetailsListResult categoryDetailsListResult){
        if (categoryDetailsListResult.getCode() == 10000) {

            Toast.makeText(getActivity(), "请求成功..",Toast.LENGTH_LONG).show();
        }

    }
    private void getCourseseList() {
        BaseActivity.doSomethingInWorkThread("lists" , new Runnable() {

            @Override
            public void run() {
            }
        });
    }
    /**
     * Both values travel in the arguments Bundle, so they are restored along with the fragment.
     */
    public static VpSimpleFragment newInstance( String title, ArrayList<CategoryList.ItemClass> itemClass) {

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);
        bundle.putSerializable("category_list",itemClass);
        VpSimpleFragment fragment = new VpSimpleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    public class serviceTopPagerAdapter extends FragmentPagerAdapter {

        public serviceTopPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            System.out.println("getitme="+position);
            // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
            // that position yet; later visits reuse the attached one.
            return fragmentlist.get(position);
        }

        @Override
        public int getCount() {
            return fragmentlist.size();
        }

        @Override
        public int getItemPosition(Object object) {

            // The default result is POSITION_UNCHANGED, so notifyDataSetChanged never replaces a
            // page that already exists.
            return super.getItemPosition(object);

        }

    }

}
