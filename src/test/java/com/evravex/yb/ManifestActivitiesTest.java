/*
 * Reads every activity the package manifest declares and builds each one through create, start and
 * resume in Robolectric, logged in against the stub server. callersExtras maps each activity name,
 * relative to the package, to the extras a caller would pass. The loop removes each entry as it
 * uses it, so whatever remains at the end names no declared activity, and the final assertion
 * prints it. Activities without an entry start with a bare intent.
 */
package com.evravex.yb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evravex.yb.charge.domain.Charge;
import com.evravex.yb.charge.domain.JsonObject;
import com.evravex.yb.dynamic.domain.AlbumBean;
import com.evravex.yb.dynamic.domain.DynamicEntity;
import com.evravex.yb.entity.CompanyEntity;
import com.evravex.yb.main.entity.CategoryList;
import com.evravex.yb.main.entity.CoursesEntity;
import com.evravex.yb.news.domain.News;
import com.evravex.yb.personal.domain.District;
import com.evravex.yb.stub.YbServer;
import com.google.gson.Gson;

/** Every Activity of the manifest opens, logged in, from an intent like the one its callers send. */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

	/**
	 * Builds the extras' domain objects from short JSON strings. Gson's lenient parsing accepts
	 * the single quotes and unquoted names.
	 */
	private final Gson gson = new Gson();
	private YbServer server;

	@Before
	public void setUp() {
		// Each test starts from reset server data and logs in through the login screen.
		server = Tests.server();
		Tests.login(Tests.PHONE, Tests.PWD);
	}

	@Test
	public void everyActivityOpensWithItsCallersExtras() throws Exception {
		Map<String, Bundle> extras = callersExtras();
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.evravex.yb", PackageManager.GET_ACTIVITIES).activities;
		// Makes sure the manifest was actually read; an empty list would pass the loop trivially.
		assertTrue(activities.length > 60);
		for (ActivityInfo info : activities) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(info.name));
			// Strips the package prefix, so "com.evravex.yb.news.activity.NewsDetailsActivity"
			// becomes "news.activity.NewsDetailsActivity", the form the map keys use. remove marks
			// the entry as used.
			Bundle bundle = extras.remove(info.name.substring("com.evravex.yb.".length()));
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			try {
				Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
						.setup().get();
				// Lets due tasks and the double-click guard's delay pass before the window is
				// checked.
				Tests.idle();
				assertTrue(info.name, activity.getWindow().getDecorView() != null);
			} catch (Throwable e) {
				// Rethrows with the activity's name, so a failure says which screen broke.
				throw new AssertionError(info.name, e);
			}
		}
		// A leftover key is one that no declared activity matched.
		assertEquals("extras of activities missing from the manifest", "{}", extras.toString());
	}

	/**
	 * Extras are keyed by activity name relative to the package. URL extras point at the stub
	 * server's pages and files, so screens that load them reach the test server.
	 */
	private Map<String, Bundle> callersExtras() {
		Map<String, Bundle> extras = new HashMap<String, Bundle>();
		extras.put("charge.activity.ChargeDetailsActivity", bundle("CHARGE",
				gson.fromJson("{ChargedItems_Uid:'ci-01',ChargedItems_Name:'学费',ChargedItems_Standard:1800}", Charge.class)));
		extras.put("charge.activity.PayWebViewActivity", bundle("JSON",
				gson.fromJson("{ChargedItemsUid:'ci-01',ChargedItemsName:'学费',PayType:'1',LoginMemberUid:'m-0001',TotalAmount:1800}", JsonObject.class)));
		extras.put("search.activity.MainSearchResultActivity", bundle("content", "儿歌"));
		extras.put("video.fragment.AllCoursesRecomListActivity", bundle("content", "儿歌"));
		// The category's itemsClass list goes in as one serializable extra, with the category name
		// and position beside it.
		CategoryList category = gson.fromJson("{Courses_Type_Name:'语言',itemsClass:[{Courses_Type_Uid:'ct-1',Courses_Type_Name:'儿歌'}]}", CategoryList.class);
		Bundle test = bundle("category", category.getItemsClass());
		test.putString("category_name", "语言");
		test.putInt("position", 0);
		extras.put("test.MainTestActivity", test);
		Bundle pager = new Bundle();
		// A one-image gallery opened at index 0.
		pager.putStringArrayList("image_urls", new ArrayList<String>(Arrays.asList(server.url() + "/files/img/banner-1.png")));
		pager.putInt("image_index", 0);
		extras.put("common.activity.ImagePagerActivity", pager);
		Bundle pick = new Bundle();
		pick.putInt("max", 9);
		extras.put("commonality.activity.PickPhotoDetialActivity", pick);
		Bundle web = bundle("url", server.url() + "/help.html");
		web.putString("newsTitle", "帮助");
		extras.put("collect.CollectWebActivity", web);
		extras.put("news.activity.NewsDetailsActivity", bundle("NOTICE",
				gson.fromJson("{News_Uid:'n-01',News_Title:'运动会',News_ClicksCount:'0',News_Url:'" + server.url() + "/detail.html'}", News.class)));
		extras.put("kindergarten.JioinClassActivity", bundle("company",
				gson.fromJson("{Company_Uid:'co-01',Company_Name:'阳光幼儿园',Company_MemberUid:'cm-01'}", CompanyEntity.class)));
		extras.put("kindergarten.InviteTeacherActivity", bundle("ROLE", "爸爸"));
		extras.put("login.activity.UpdatePwdActivity", bundle("phone", Tests.PHONE));
		extras.put("personal.activity.SelectCityActivity", bundle("DISTRICT", gson.fromJson("{pid:1,name:'广东省'}", District.class)));
		extras.put("personal.activity.SelectProvinceActivity", bundle("PROVINCE", "广东省"));
		Bundle crop = bundle("path", "");
		crop.putInt("max", 1);
		crop.putString("type", "baby");
		extras.put("personal.activity.CropHeadActivity", crop);
		Bundle nick = bundle("NICKNAME", "小明爸爸");
		nick.putString("userid", "m-0001");
		extras.put("personal.activity.UpdatNickNameActivity", nick);
		extras.put("personal.activity.SelectRoleActivity", bundle("ROLE", "爸爸"));
		extras.put("personal.activity.ImportInviteActivity", bundle("ROLE", "妈妈"));
		extras.put("personal.activity.SetBabyNameActivity", bundle("name", "王小明"));
		extras.put("main.fragment.CoursesListActivity", bundle("courses",
				gson.fromJson("{Courses_Subject_CoursesUid:'sub-1',Courses_Subject_Name:'亲子阅读专题'}", CoursesEntity.class)));
		extras.put("video.fragment.VideoPlayActivity", bundle("uid", "co-101"));
		Bundle feed = new Bundle();
		feed.putBoolean("isLogin", true);
		extras.put("dynamic.activity.DynamicActivity", feed);
		// One post object serves both the dynamic detail screen and the notice detail screen.
		DynamicEntity post = gson.fromJson("{Publish_Uid:'p-01',Publish_Title:'开学通知',Publish_Content:'开学',Publish_Type_Uid:4,"
				+ "Publish_CreatDate:'2016-02-25T10:00:00',zanCount:0,News_Url:'" + server.url() + "/detail.html'}", DynamicEntity.class);
		extras.put("dynamic.activity.DynamicDetailActivity", bundle("detail", post));
		extras.put("dynamic.activity.NoticeDetailsActivity", bundle("NOTICE", post));
		extras.put("dynamic.activity.PictureActivity", bundle("ALBUM",
				gson.fromJson("{pic_type_uid:'alb-01',pic_type_name:'春游踏青',pic_count:'3'}", AlbumBean.class)));
		return extras;
	}

	/**
	 * Stores one Serializable value under key; callers add further extras to the returned Bundle.
	 */
	private static Bundle bundle(String key, Serializable value) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, value);
		return bundle;
	}
}
