/*
 * Wraps the app's remote calls. Each public method builds request parameters, often adding the
 * constant mark and ids read from the AppPerference store. It sends them through the static
 * GetWebService helpers, UploadUtil or the InternetImpl handler, then turns the reply into a
 * result object with Gson or org.json. Most GetWebService replies lose one character at each end
 * before Gson reads them as a single object. userLogin is the only method that writes shared
 * state: it stores the accepted user in MyApplication, the local database and preferences through
 * saveUsertInfo on the same sp that later calls read their member, class and company ids from.
 * Parse failures become null in methods that wrap the parse in a try block and escape as
 * exceptions in those that do not.
 */
package com.evravex.yb.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evravex.yb.base.GlobalVariable;
import com.evravex.yb.base.IPTool;
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.charge.domain.result.ChargeDetailsResult;
import com.evravex.yb.charge.domain.result.ChargeResult;
import com.evravex.yb.charge.domain.result.ChildChargeResult;
import com.evravex.yb.charge.domain.result.DateResult;
import com.evravex.yb.charge.domain.result.PayUrlResult;
import com.evravex.yb.collect.change.MyChangeCollectEntityResult;
import com.evravex.yb.dao.impl.InternetImpl;
import com.evravex.yb.dynamic.domain.AlbumBean;
import com.evravex.yb.dynamic.domain.PictureBean;
import com.evravex.yb.dynamic.domain.result.DynamicEntityResult;
import com.evravex.yb.dynamic.domain.result.PicCollectionResult;
import com.evravex.yb.entity.BabyEntityResult;
import com.evravex.yb.entity.BabyPhotosEntity;
import com.evravex.yb.entity.BabyPhotosEntityResult;
import com.evravex.yb.entity.BinnerEntity;
import com.evravex.yb.entity.CodeEntityResult;
import com.evravex.yb.entity.CompanyClassEntityResult;
import com.evravex.yb.entity.CompanyEntityResult;
import com.evravex.yb.entity.CookBookEntity;
import com.evravex.yb.entity.HightEntityResult;
import com.evravex.yb.entity.JoinClassEntityResult;
import com.evravex.yb.entity.JoinClassStatusEntityResult;
import com.evravex.yb.entity.MorningCheckEntityResult;
import com.evravex.yb.entity.MorningCheckRecordEntityResult;
import com.evravex.yb.entity.MyCollectEntityResult;
import com.evravex.yb.entity.MyVideoListResult;
import com.evravex.yb.entity.PictureEntity;
import com.evravex.yb.entity.UrlEntityResult;
import com.evravex.yb.entity.UserEntity;
import com.evravex.yb.main.entity.CoursesRecomListEntityResult;
import com.evravex.yb.main.entity.SubjectCoursesEntityResult;
import com.evravex.yb.news.domain.result.NewsResult;
import com.evravex.yb.personal.domain.result.DistrictResult;
import com.evravex.yb.personal.domain.result.FamilyMembersResult;
import com.evravex.yb.personal.domain.result.GetFamilyInfoResult;
import com.evravex.yb.personal.domain.result.SetFamilyRelationResult;
import com.evravex.yb.util.AppPerference;
import com.evravex.yb.util.GetWebService;
import com.evravex.yb.util.LogUtils;
import com.evravex.yb.util.UploadUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从网络上获取信息的业务层
 * 
 */
public class InternetService {
/**
 * 上下文
 */
private Context mContext;
/**
 * 和网络处理信息的处理器
 */
private InternetImpl handler;
/**
 * 	本地数据库处理器
 */
private DataBaseService dbHandler;
/**
 * Tag passed to LogUtils.error in every logging call below; it equals the simple class name.
 */
private String TAG=InternetService.class.getSimpleName();
/**
 * Preferences wrapper. Nearly every method reads the current user's member, class or company uid
 * from it, and userLogin writes the accepted user into it.
 */
private AppPerference sp;
/**
 * All helpers are built from the same context. Only getBinner, getClassAlbumByID and
 * getPictureList use handler, only userLogin uses dbHandler, and checkUpdataVersion reads the
 * package manager through mContext directly.
 */
public InternetService(Context context){
	mContext=context;
	handler=new InternetImpl(mContext);
	dbHandler=new DataBaseService(mContext);
	sp=new AppPerference(mContext);
}
 

/**
 * mark Android 的标识
 */
public final String mark="android"; 


/**
 *  获取轮播图
 * @return轮播图实体的列表
 * @throws Exception
 *             网络访问异常
 */
public List<BinnerEntity> getBinner()throws Exception{
	// The list stays empty when the server returns an empty array.
	List<BinnerEntity> data=new ArrayList<BinnerEntity>();
	// The fixed argument goes to the handler unchanged, and the reply is already a JSON array with
	// one object per banner, so no trimming is needed.
	JSONArray ja= handler.getBinner("2958c033-9733-4644-b8a3-712ca4585c78");
	for (int i = 0; i < ja.length(); i++) {
		JSONObject jo=ja.getJSONObject(i);
		// Each object must carry Banner_Url, Banner_Pic and Banner_Uid. A missing key makes
		// getString throw a JSONException that ends the loop and reaches the caller, so a partial
		// list is never returned.
		BinnerEntity be=new BinnerEntity(jo.getString("Banner_Url"),jo.getString("Banner_Pic"),jo.getString("Banner_Uid"));
		data.add(be);
	}
	return data;
}
/**
 * 获取动态信息
 * @param mark
 * @param page
 * @param pageSize
 * @return
 * @throws Exception
 */
public DynamicEntityResult getModeTalkPublish(String mark,int page,int pageSize)throws Exception{
// The mark parameter hides the class constant, so the caller's value is sent, not the fixed
// android value. page and pageSize go as decimal text, so page 2 is sent as "2".
List<BasicNameValuePair> params=new ArrayList<>();
params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
params.add(new BasicNameValuePair("mark", mark));
params.add(new BasicNameValuePair("page", page+""));
params.add(new BasicNameValuePair("pageSize", pageSize+""));
// The three dynamic-feed calls use getResponseO, which takes only the method name and parameters.
// The other methods use getResponse.
String response = GetWebService.getResponseO("GetModeTalkPublish", params);
// Drops the first and last characters. For a one-element JSON array such as [{...}], this leaves
// the bare object that Gson maps onto DynamicEntityResult.
response= response.substring(1, response.length() - 1);
LogUtils.error(TAG, "GetModeTalkPublish--"+response);
DynamicEntityResult result  = null;
if (response != null) {
	// There is no catch here, so a body that does not fit DynamicEntityResult makes fromJson throw
	// straight to the caller.
	result = new Gson().fromJson(response,
			DynamicEntityResult.class);
} 

return result;
}
/**
 * 收藏图片
 * @param imgUrl
 * @return
 * @throws Exception
 */
public PicCollectionResult getPicCollection(String imgUrl)throws Exception{
	List<BasicNameValuePair> params=new ArrayList<>();
	// Sends the stored user's member uid, the mark constant and the user's class uid under
	// picClassuid, so the collection is tied to both the member and their class.
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("mark", mark));
	params.add(new BasicNameValuePair("picClassuid", sp.getUserInfo().getClassUid()));
	params.add(new BasicNameValuePair("imgUrl", imgUrl));
	// Logs the member and class uid before the request, so the log shows which ids were used even
	// if the call then throws.
	LogUtils.error(TAG, "PicCollection--"+sp.getUserInfo().getUserID()+","+sp.getUserInfo().getClassUid());
	// Uses the same getResponseO path and one-character trimming as getModeTalkPublish, with
	// PicCollectionResult as the target.
	String response = GetWebService.getResponseO("PicCollection", params);
	response= response.substring(1, response.length() - 1);
	LogUtils.error(TAG, "PicCollection--"+response);
	PicCollectionResult result  = null;
	if (response != null) {
		result = new Gson().fromJson(response,
				PicCollectionResult.class);
	} 

	return result;
}
/**
 * 获取系统通知
 * @param page
 * @param pageSize
 * @return
 * @throws Exception
 */
public DynamicEntityResult getModeTalkPublishSystem(int page,int pageSize)throws Exception{
	// Unlike getModeTalkPublish, the request carries only the paging values, with no member uid
	// and no mark.
	List<BasicNameValuePair> params=new ArrayList<>();
	params.add(new BasicNameValuePair("page", page+""));
	params.add(new BasicNameValuePair("pageSize", pageSize+""));
	// The reply is mapped to the same DynamicEntityResult class as the member feed, so callers can
	// show both lists the same way.
	String response = GetWebService.getResponseO("GetModeTalkPublishSystem", params);
	response= response.substring(1, response.length() - 1);
	LogUtils.error(TAG, "getModeTalkPublishSystem--"+response);
	DynamicEntityResult result  = null;
	if (response != null) {
		result = new Gson().fromJson(response,
				DynamicEntityResult.class);
	} 

	return result;
	}
/**
 * 登陆功能的 网络操作函数
 * @param loginName
 * @param loginPwd
 * @throws Exception
 * 网络访问异常
 */
public String userLogin(String loginName,String loginPwd)throws Exception{
	// Holds the outcome given to the caller: "success", a fixed rejection message for non-student
	// accounts, or the server's result text.
	String s="";
	 List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	 params.add(new BasicNameValuePair("loginName", loginName));
	 params.add(new BasicNameValuePair("pwd", loginPwd));
	 params.add(new BasicNameValuePair("mark", mark));
	// Login posts to GetWebService.loginUrl through the three-argument overload, while the other
	// getResponse calls use the two-argument form.
	String respone= GetWebService.getResponse("login", params, GetWebService.loginUrl);
	// The reply is read as a JSON array, and only its first object is inspected. An empty array
	// makes getJSONObject throw, which propagates.
	JSONArray ja=new JSONArray(respone);
	JSONObject obj=ja.getJSONObject(0);
// Code "10000" marks a successful login. Any other code skips all storing and returns the server's
// result text unchanged.
if (obj.getString("code").equals("10000")) {
	// The message field is a JSON array encoded as a string, so it is parsed a second time, and
	// its first element holds the member's fields.
	JSONArray array = new JSONArray(obj.getString("message"));
	JSONObject userObj=array.getJSONObject(0);
	System.out.println(userObj.getString("Member_Login_Name"));
	// Every key read here must exist in the member object. Otherwise a JSONException escapes
	// before anything is stored, and the caller gets an exception instead of a message.
	UserEntity user=new UserEntity("男", 
			userObj.getString("Member_Uid"), 
			userObj.getString("Member_Login_Name"),
			userObj.getString("Member_Email"),
			userObj.getString("Member_CreatDate"),
			userObj.getString("Member_Mp"),
			userObj.getString("Member_Password"), 
			userObj.getString("roleName"),
			userObj.getString("companyMemberUid"),
			userObj.getString("ClassUid"),
			"className", 
			userObj.getString("Member_Real_Name"),
			userObj.getString("MemberHeadPath"),
			"companyName", 
			"cardStatus", 
			userObj.getString("memberBirthday"),
			userObj.getString("studentHeadPath"));
	if(user!=null){
		// Only a role name of student or an empty role name is accepted. A role of teacher, for
		// example, stores nothing and returns the rejection text.
		if(user.getRoleName().equals("student")||user.getRoleName().equals("")){
			// The user is set on MyApplication first, then saved to the database, then to
			// preferences. An exception at any step is only printed and skips the later steps, yet
			// the method still returns "success".
			try {
				MyApplication.setUser(user);
				System.out.println(dbHandler.saveUserInfo(user)?"用户保存成功":"用户保存失败");
				sp.saveUsertInfo(user);
			} catch (Exception e) {
				e.printStackTrace();
			}
			s="success";
		}else{
			s="当前帐号不是学生帐号，请重新输入";
		}
		}else{
	}
	}else{
		// If a failure object has no result key, getString throws here.
		s=obj.getString("result");
	}
	return s;
	}

/**
 * 注册功能的验证码获取
 * @return 
 * 返回一个验证码的实体类
 * 
 * @throws Exception
 * 网络访问异常
 */
public CodeEntityResult registerCode(String phone)throws Exception{
	// Sends the phone as memberMp together with mark to ValidateCode for the registration flow.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberMp", phone));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("ValidateCode", params);
	if (response != null) {
		// Every parsing failure is printed and turns into a null return. This includes a reply
		// shorter than two characters, where substring throws. A null reply also gives null.
		try {
	CodeEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 忘记密码功能的验证码获取
 * @return 
 * 返回一个验证码的实体类
 * 
 * @throws Exception
 * 网络访问异常
 */
public CodeEntityResult forgetCode(String phone)throws Exception{
	// Same request shape as registerCode, but aimed at ValidatePwdCode for the forgotten-password
	// flow.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberMp", phone));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("ValidatePwdCode", params);
	if (response != null) {
		try {
	CodeEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);

			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 注册功能的注册
 * @param phone
 * @param pwd
 * @param birthday
 * @return
 * @throws Exception
 */
public CodeEntityResult registerUser(String phone,String pwd,String birthday)throws Exception{
	// The birthday is sent under birthDay exactly as given; its format is not checked here.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberMp", phone));
	params.add(new BasicNameValuePair("passWord", pwd));
	params.add(new BasicNameValuePair("birthDay", birthday));
	params.add(new BasicNameValuePair("mark", mark));
	// Parse failures are caught and give null, and a null reply gives null as well.
	String response= GetWebService.getResponse("Regist", params);
	if (response != null) {
		try {
	CodeEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 修改密码
 */
public CodeEntityResult updataPwd(String newPwd,String oldPwd)throws Exception{
	// Uses the same UpdatePassword remote method as updatePassword, but adds mark, maps to
	// CodeEntityResult and turns parse errors into null.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("passWord", newPwd));
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("oldPwd", oldPwd));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("UpdatePassword", params);
	if (response != null) {
		try {
	CodeEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 忘记密码
 * @param newPwd
 * @param phone
 * @return
 * @throws Exception
 */
public CodeEntityResult forgetUpdataPwd(String newPwd,String phone)throws Exception{
	// Identifies the account by the phone number under mobile and never reads the stored user.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("passWord", newPwd));
	params.add(new BasicNameValuePair("mobile", phone));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("ForgetPassword", params);
	if (response != null) {
		try {
	CodeEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
		return null;
}
/**
 * 应用于菜谱方法的接口
 * 
 * @return 返回一个菜谱对象集合
 * @throws Exception
 * 	网络访问异常
 */
public List<CookBookEntity> getCookAndEdu()throws Exception{
	// memberUid is filled with the company member uid, not the user's own id, and is sent with the
	// user's class uid.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("mark", mark));
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getCompanyMemberUid()));
	params.add(new BasicNameValuePair("classUid", sp.getUserInfo().getClassUid()));
	// This reply is parsed whole, without trimming, because it is read as a JSON list rather than
	// a single object.
	String response= GetWebService.getResponse("GetModeCookbook", params);
	if (response != null) {
		try {
			// The anonymous TypeToken subclass keeps the List<CookBookEntity> element type, which
			// erasure would otherwise lose, so Gson builds CookBookEntity items instead of maps.
			Type listType = new TypeToken<List<CookBookEntity>>() {}.getType();
			List<CookBookEntity> list = new Gson().fromJson(response, listType);
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
}
/**
 * 帮助功能的接口
 * @return
 * @throws Exception
 */
public UrlEntityResult getHelp()throws Exception{
	// Sends only mark; the help address comes back in UrlEntityResult.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("GetHelp", params);
	if (response != null) {
		try {
		   UrlEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), UrlEntityResult.class);
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 提交反馈意见
 * @return
 * @throws Exception
 */
public CodeEntityResult submitFeedback(String content,String phone)throws Exception{
	// The feedback is tied to the stored user's uid, and the contact phone is sent separately as
	// mobilePhone.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("feedbackContent", content));
	params.add(new BasicNameValuePair("feedbackMemberuid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("mobilePhone", phone));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("AppAddModeFeedBack", params);
	if (response != null) {
		try {
	CodeEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);

			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 用于学生个人信息界面上传头像
 * @param selectURL
 * @param userUid
 * @return
 * @throws Exception
 */
public CodeEntityResult upLoadStudentHead(List<String> selectURL,String userUid)throws Exception{
	// Form fields go in a string map. type is "0" here, "1" in upLoadFamilytHead and "2" in
	// uploadPic; apart from that and the member uid source, the three uploads are built the same
	// way.
	Map<String, String> params = new HashMap<String, String>();  
	params.put("memberUid", userUid);
	params.put("type", "0"); 
	params.put("mark", mark); 
	Map<String, File> files = new HashMap<String, File>();  
	for (int i = 0; i <selectURL.size(); i++) {
		File file=new File(selectURL.get(i).replace("file:/", ""));
		files.put(i+"", file);
		}
	// IPTool.server is given the upload address, and its return value is the URL posted to.
	String response= UploadUtil.post(IPTool.server("http://file.pic.example/UploadImageBase64.aspx?"), params, files);
	if (response != null) {
		// The reply is parsed as a JSON array outside the try block, so malformed JSON throws to
		// the caller. A non-numeric code inside the try yields null instead.
		JSONArray ja=new JSONArray(response);
	JSONObject	object=ja.getJSONObject(0);
		try {
			CodeEntityResult cer=new CodeEntityResult();
			// The code arrives as text and is parsed to an int, so "10000" becomes 10000.
			cer.setCode(Integer.parseInt(object.getString("code")));
			cer.setResult(object.getString("result"));
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 用于上传家长的头像
 * @param selectURL
 * @param userUid
 * @return
 * @throws Exception
 */
public CodeEntityResult upLoadFamilytHead(List<String> selectURL,String userUid)throws Exception{
	// Same as upLoadStudentHead except that type is "1".
	Map<String, String> params = new HashMap<String, String>();  
	params.put("memberUid", userUid);
	params.put("type", "1"); 
	params.put("mark", mark); 
	Map<String, File> files = new HashMap<String, File>();  
	for (int i = 0; i <selectURL.size(); i++) {
		File file=new File(selectURL.get(i).replace("file:/", ""));
		files.put(i+"", file);
		}
	String response= UploadUtil.post(IPTool.server("http://file.pic.example/UploadImageBase64.aspx?"), params, files);
	if (response != null) {
		JSONArray ja=new JSONArray(response);
	JSONObject	object=ja.getJSONObject(0);
		try {
			CodeEntityResult cer=new CodeEntityResult();
			cer.setCode(Integer.parseInt(object.getString("code")));
			cer.setResult(object.getString("result"));
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 获取晨检主页的信息
 * @param week
 * @return
 * @throws Exception
 */
public MorningCheckEntityResult getMorningCheck(String week)throws Exception{
	// The week value is sent exactly as the caller formats it, together with the stored user's uid
	// as loginMemberUid.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("mark", mark));
	params.add(new BasicNameValuePair("loginMemberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("week", week));
	String response= GetWebService.getResponse("GetHealthAndCardList", params);
	if (response != null) {
		try {
	MorningCheckEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), MorningCheckEntityResult.class);

			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
}
/**
 * 获取晨检记录的相关统计数据
 * @return
 * @throws Exception
 */
public MorningCheckRecordEntityResult getStatisticalRecord(String page,String pageSize)throws Exception{
	// The paging values arrive as strings and go under pageIndex and pageSize, where most list
	// calls here use page.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("mark", mark));
	params.add(new BasicNameValuePair("loginMemberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("pageIndex", page));
	params.add(new BasicNameValuePair("pageSize", pageSize));
	String response= GetWebService.getResponse("StatisticsHealthAndCard", params);
	if (response != null) {
		try {
			MorningCheckRecordEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), MorningCheckRecordEntityResult.class);

			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
}
/**
 * 添加个人成长(身高和体重的)
 * @return
 * @throws Exception
 */
public CodeEntityResult addHightAndWight(String weight,String height)throws Exception{
	// The stored user id is sent twice, as memberUid and loginMemberUid. Weight and height go as
	// the given text, and the argument order is weight first.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("weight", weight));
	params.add(new BasicNameValuePair("height", height));
	params.add(new BasicNameValuePair("loginMemberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("AddStudentGrow", params);
	if (response != null) {
		try {
	CodeEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);

			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 获取成长记录的列表
 * @return
 * @throws Exception
 */
public HightEntityResult getRecord(int page,int pageSize)throws Exception{
	// Page numbers are converted to text, so page 1 with pageSize 10 is sent as "1" and "10".
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("mark", mark));
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("page", page + ""));
	params.add(new BasicNameValuePair("pageSize", pageSize + ""));
	String response= GetWebService.getResponse("GetStudentGrowList", params);
	if (response != null) {
		try {
			HightEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), HightEntityResult.class);

			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 设置宝宝姓名
 * @return
 * @throws Exception
 */
public CodeEntityResult setBabyName(String name,String userUid)throws Exception{
	// The target member is the userUid argument rather than the stored user, so the caller chooses
	// whose name is set.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", userUid));
	params.add(new BasicNameValuePair("name", name));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("SetStudentName", params);
	if (response != null) {
		try {
			CodeEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 设置宝宝性别
 * @return
 * @throws Exception
 */
public CodeEntityResult setBabySex(String sex,String userUid)throws Exception{
	// Like setBabyName: the caller picks the member through userUid, and the sex value is sent as
	// given.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", userUid));
	params.add(new BasicNameValuePair("sex", sex));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("SetStudentSex", params);
	if (response != null) {
		try {
			CodeEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 设置宝宝的生日
 * @return
 * @throws Exception
 */
public CodeEntityResult setBabyBirthday(String birthday,String userUid)throws Exception{
	// The birthday goes under birthDay for the member named by userUid; the parse error handling
	// matches setBabyName.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", userUid));
	params.add(new BasicNameValuePair("birthDay", birthday));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("SetStudentBirthDay", params);
	if (response != null) {
		try {
			CodeEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 搜索幼儿园的信息
 * @return
 * @throws Exception
 */
public CompanyEntityResult getSearchResult(int page,int pageSize,String key)throws Exception{
	// key is the search text, and page goes under pageIndex as in getStatisticalRecord.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("mark", mark));
	params.add(new BasicNameValuePair("key", key));
	params.add(new BasicNameValuePair("pageIndex", page + ""));
	params.add(new BasicNameValuePair("pageSize", pageSize + ""));
	String response= GetWebService.getResponse("GetCompanyList", params);
	if (response != null) {
		try {
			CompanyEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CompanyEntityResult.class);
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 	获取宝宝的个人信息
 * @return
 * @throws Exception
 */
public BabyEntityResult getBabyInfo()throws Exception{
	// Asks GetBabyInfo for the stored user's own record, with mark.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("GetBabyInfo", params);
	if (response != null) {
		try {
			BabyEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), BabyEntityResult.class);
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 获取家长信息
 * @return
 * @throws Exception
 */
public GetFamilyInfoResult getFamilyInfo()throws Exception{
	// No mark is sent, and the parse has no try block. A bad reply therefore throws instead of
	// returning null, and null comes back only when getResponse itself returns null.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	LogUtils.error(TAG, "memberUid--"+sp.getUserInfo().getUserID());
	String response= GetWebService.getResponse("GetFamilyInfo", params);
	LogUtils.error(TAG, "GetFamilyInfo--"+response);
	GetFamilyInfoResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), GetFamilyInfoResult.class);
			
}
		return cer;
	}
/**
 * 和宝宝的关系
 * @return
 * @throws Exception
 */
public SetFamilyRelationResult setFamilyRelationResult(String relation)throws Exception{
	// Sends the relation text for the stored member. Parse errors propagate.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("relation", relation));
	String response= GetWebService.getResponse("SetFamilyRelation", params);
	LogUtils.error(TAG, "SetFamilyRelation--"+response);
	SetFamilyRelationResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), SetFamilyRelationResult.class);
			
}
		return cer;
	}
/**
 * 家长昵称
 * @return
 * @throws Exception
 */
public SetFamilyRelationResult setFamilyNickName(String nickName,String userid )throws Exception{
	// The member is the userid argument rather than the stored user.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", userid));
	params.add(new BasicNameValuePair("nickName", nickName));
	String response= GetWebService.getResponse("SetFamilyNickName", params);
	LogUtils.error(TAG, "SetFamilyNickName--"+response);
	SetFamilyRelationResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), SetFamilyRelationResult.class);
			
}
		return cer;
	}
/**
 * 修改密码
 * @param passWord
 * 		新密码
 * @param oldPwd
 * 		原密码
 * @return
 * @throws Exception
 */
public SetFamilyRelationResult updatePassword(String passWord ,String oldPwd)throws Exception{
	// Same remote method as updataPwd, but without mark, mapped to SetFamilyRelationResult and
	// with parse errors propagated.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("passWord", passWord));
	params.add(new BasicNameValuePair("oldPwd", oldPwd));
	String response= GetWebService.getResponse("UpdatePassword", params);
	LogUtils.error(TAG, "UpdatePassword--"+response);
	SetFamilyRelationResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), SetFamilyRelationResult.class);
			
}
		return cer;
	}
/**
 * 获取省级单位
 * @return
 * @throws Exception
 */
public DistrictResult getProvince()throws Exception{
	// The parameter list is empty because the province list needs no input.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	String response= GetWebService.getResponse("GetProvince", params);
	LogUtils.error(TAG, "GetProvince--"+response);
	DistrictResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), DistrictResult.class);
			
}
		return cer;
	}
/**
 * 获取相应的市级单位
 * @return
 * @throws Exception
 */
public DistrictResult getCityBy(int provinceId)throws Exception{
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	// The id is sent as decimal text, so 31 is sent as "31".
	params.add(new BasicNameValuePair("provinceId",provinceId+""));
	String response= GetWebService.getResponse("GetCityBy", params);
	LogUtils.error(TAG, "GetCityBy--"+response);
	DistrictResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), DistrictResult.class);
			
}
		return cer;
	}
/**
 * 设置地址
 * @return
 * @throws Exception
 */
public SetFamilyRelationResult setFamilyAddress(String province,String city)throws Exception{
	// Province and city are sent as the given text for the stored member.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("province", province));
	params.add(new BasicNameValuePair("city", city));
	String response= GetWebService.getResponse("SetFamilyAddress", params);
	LogUtils.error(TAG, "SetFamilyAddress--"+response);
	SetFamilyRelationResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), SetFamilyRelationResult.class);
			
}
		return cer;
	}
/**
 * 获取家庭成员列表
 * @return
 * @throws Exception
 */
public FamilyMembersResult getFamilyList()throws Exception{
	// The log line appends the member uid directly after the reply text, with no separator.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	String response= GetWebService.getResponse("GetFamilyList", params);
	LogUtils.error(TAG, "GetFamilyList--"+response+sp.getUserInfo().getUserID());
	FamilyMembersResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), FamilyMembersResult.class);
			
}
		return cer;
	}
/**
 * 邀请家长
 * @return
 * @throws Exception
 */
public SetFamilyRelationResult sendInvitaionToFamily(String relation,String mobilePhone)throws Exception{
	// The relation and the invited person's phone are sent together with the stored member's uid.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("relation", relation));
	params.add(new BasicNameValuePair("mobilePhone", mobilePhone));
	String response= GetWebService.getResponse("SendInvitaionToFamily", params);
	LogUtils.error(TAG, "SendInvitaionToFamily--"+response);
	SetFamilyRelationResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), SetFamilyRelationResult.class);
			
}
		return cer;
	}
/**
 * 验证软件升级
 * @return
 * @throws Exception
 */
public UrlEntityResult checkUpdataVersion()throws Exception{
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("mark", mark));
	// vcode is the installed versionName of this app's own package. Concatenating with "" turns a
	// null versionName into the text "null", and a failed package lookup propagates as an
	// exception.
	params.add(new BasicNameValuePair("vcode", mContext.getPackageManager().
			getPackageInfo(mContext.getPackageName(), 0).versionName+""));
	String response= GetWebService.getResponse("ModeApk", params);
	if (response != null) {
		try {
			UrlEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), UrlEntityResult.class);

			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 动态赞和取消赞
 * @param publishUid
 * @return
 * @throws Exception
 */
public SetFamilyRelationResult modeTalkZan(String publishUid)throws Exception{
	// The request carries no flag for liking or unliking, only the publish uid and the member uid.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("publishUid", publishUid));
	String response= GetWebService.getResponse("ModeTalkZan", params);
	LogUtils.error(TAG, "ModeTalkZan--"+response);
	SetFamilyRelationResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), SetFamilyRelationResult.class);
			
}
		return cer;
	}
/**
 * 获取班级相册列表
 */
public List<AlbumBean> getClassAlbumByID(String classID, int page, int pageSize) throws Exception
{
	// Goes through the handler instead of GetWebService. The endpoint name comes from
	// GlobalVariable.getMultiQueryInterface with ModePic and Search, it is sent by POST, and the
	// handler returns a JSONArray directly, so no trimming is done.
	List<AlbumBean> list= new ArrayList<AlbumBean>();
	 List<NameValuePair> params = new ArrayList<NameValuePair>();
	 params.add(new BasicNameValuePair("mark", mark));
	 params.add(new BasicNameValuePair("picClassUid", classID));
	 params.add(new BasicNameValuePair("page", page + ""));
	 params.add(new BasicNameValuePair("pageSize", pageSize + ""));
	JSONArray array=handler.getJSONData(GlobalVariable.getMultiQueryInterface("ModePic", "Search"), params,InternetImpl.METHOD_POST);
	LogUtils.error(TAG, "ModePic--"+array.toString());
	for(int i=0;i<array.length();i++)
	{
		JSONObject obj=array.getJSONObject(i);
		// Each object must supply all nine keys, PicCount included, all read as strings. A missing
		// key throws and discards the partial list.
		list.add(new AlbumBean( obj.getString("Pic_Type_Uid"),
		 obj.getString("Pic_Type_MemberUid"),
		obj.getString("Pic_Type_Name"),
		obj.getString("Pic_Type_CreatDate"),
		obj.getString("Pic_Type_UpdataDate"),
		 obj.getString("Pic_Type_Path"),
		obj.getString("StatusImgPath"),
		obj.getString("Pic_Type_ClassUid"),
	    obj.getString("PicCount")));
		}
	return list;
}
/**
 * 获取相册中的图片列表
 */
public List<PictureBean> getPictureList(String albumID,String page,String pageSize,String comeType,String loadType)throws Exception{
	
    // Uses the same ModePic Search endpoint as getClassAlbumByID, but sends picTypeUid instead of
    // picClassUid and no mark. The paging strings pass through unchanged.
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("picTypeUid", albumID));
    params.add(new BasicNameValuePair("page", page));
    params.add(new BasicNameValuePair("pageSize", pageSize));
JSONArray array=handler.getJSONData(GlobalVariable.getMultiQueryInterface("ModePic", "Search"), params,InternetImpl.METHOD_POST);
List<PictureBean> list=new ArrayList<PictureBean>();
for (int i = 0; i < array.length(); i++) {
	JSONObject obj=array.getJSONObject(i);
	// Six keys map in order to the PictureBean constructor: Pic_Uid, Pic_Path, Pic_Name, Pic_Mark,
	// ImgPath, ImgOPath.
	list.add(new PictureBean(obj.getString("Pic_Uid"), obj.getString("Pic_Path"), obj.getString("Pic_Name"), obj.getString("Pic_Mark"), obj.getString("ImgPath"), obj.getString("ImgOPath")));
}
	
	return list;
}
/**
 * 获取未支付信息列表
 * @return
 * @throws Exception
 */
public ChargeResult getNoPaymentList()throws Exception{
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	// The companyMemberUid sent comes from sp.getCompanyMemberUid(), while the log line below
	// prints the user object's getCompanyMemberUid(); these are two separate reads.
	params.add(new BasicNameValuePair("companyMemberUid", sp.getCompanyMemberUid()));
	String response= GetWebService.getResponse("GetNoPaymentList", params);
	LogUtils.error(TAG, sp.getUserInfo().getUserID()+"--"+sp.getUserInfo().getCompanyMemberUid());
	LogUtils.error(TAG, "GetNoPaymentList--"+response);
	ChargeResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), ChargeResult.class);
			
}
		return cer;
}
/**
 * 获取日期
 * @return
 * @throws Exception
 */
public DateResult getPaymentMonthList() throws Exception{
	// Only the member uid is sent; the reply maps to DateResult.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	String response= GetWebService.getResponse("GetPaymentMonthList", params);
	LogUtils.error(TAG, "GetPaymentMonthList--"+response);
	DateResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), DateResult.class);
			
}
		return cer;
}
/**
 * 获取某月的缴费信息列表
 */
public ChildChargeResult getPaymentMonthInfoList(String year,String month) throws Exception
{
	// Year and month are sent as strings exactly as the caller gives them.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("year", year));
	params.add(new BasicNameValuePair("month", month));
	String response= GetWebService.getResponse("GetPaymentMonthInfoList", params);
	LogUtils.error(TAG, "GetPaymentMonthInfoList--"+response);
	ChildChargeResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), ChildChargeResult.class);
			
}
		return cer;
}
/**
 * 获取缴费详情
 */
public ChargeDetailsResult getPaymentInfo(String chargedItemsUid) throws Exception{
	// The item uid and the stored member uid are both sent, and the result maps to
	// ChargeDetailsResult.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("chargedItemsUid", chargedItemsUid));
	String response= GetWebService.getResponse("GetPaymentInfo", params);
	LogUtils.error(TAG, "GetPaymentInfo--"+response);
	ChargeDetailsResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), ChargeDetailsResult.class);
			
}
		return cer;
}
/**
 * 获取支付界面路径 实体类
 * @return
 * @throws Exception
 */
public PayUrlResult getPayUrl() throws Exception{
	// The request has no parameters; whatever the reply holds is mapped to PayUrlResult.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	String response= GetWebService.getResponse("PayUrl", params);
	LogUtils.error(TAG, "PayUrl--"+response);
	PayUrlResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), PayUrlResult.class);
			
}
		return cer;
}
/**
 * 获取幼儿园班级信息
 * @param companyuid
 * @return
 * @throws Exception
 */
public CompanyClassEntityResult getCompanyClassResult(String companyuid)throws Exception{
	// companyuid comes from the caller, while loginMemberUid is the stored user. Parse failures
	// give null.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("mark", mark));
	params.add(new BasicNameValuePair("companyMemberUid", companyuid));
	params.add(new BasicNameValuePair("loginMemberUid", sp.getUserInfo().getUserID()));
	String response= GetWebService.getResponse("GetClassListBy", params);
	if (response != null) {
		try {
			CompanyClassEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CompanyClassEntityResult.class);

			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 家长加入班级
 * @param classUid
 * @param babyName
 * @return
 * @throws Exception
 */
public JoinClassEntityResult alpayJoinClass(String classUid,String babyName)throws Exception{
	// The join request carries the class uid, the baby's name, the stored user's uid and mark.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("loginMemberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("classUid", classUid));
	params.add(new BasicNameValuePair("babyName", babyName));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("JoinClass", params);
	if (response != null) {
		try {
			JoinClassEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), JoinClassEntityResult.class);

			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 获取宝宝的照片
 * @return
 * @throws Exception
 */
public BabyPhotosEntityResult getBabyPhotosResult()throws Exception{
	// Asks GetPicList for the stored user's photo groups.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("mark", mark));
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	String response= GetWebService.getResponse("GetPicList", params);
	// The try covers both parsing and the loop over groups. Any failure there, including a reply
	// without a message list, is printed and gives null.
	try {
	if (response != null) {
			BabyPhotosEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), BabyPhotosEntityResult.class);
			// Each group holds its pictures as a JSON string in picList. getList parses it and
			// setPlist stores the list back, so callers receive ready PictureEntity lists. An
			// empty message list skips the loop.
			if(cer.getMessage().size()!=0)
			{
				for(int i=0;i<cer.getMessage().size();i++)
				{
					cer.getMessage().get(i).setPlist(getList(cer.getMessage().get(i).getPicList()));
				}
			}
			return cer;
	
}
	} catch (Exception e) {
		e.printStackTrace();
	}
		return null;

}
/**
 * 将图片列表的 JSON 字符串解析为图片实体列表
 */
public List<PictureEntity> getList(String piclist)
{
	// Returns null for null input rather than an empty list. An empty JSON array gives an empty
	// list, and malformed text makes fromJson throw to the caller.
	List<PictureEntity> list=null;
	if(piclist!=null)
	{
		Type listType = new TypeToken<List<PictureEntity>>() {}.getType();
		list = new Gson().fromJson(piclist, listType);
	}
	
	return list;
}
/**
 * 上传图片
 */
public CodeEntityResult uploadPic(String classUid,List<String> selectURL)throws Exception{
	// Posts with type "2" and the stored user's uid; the rest is built like the head uploads.
	Map<String, String> params = new HashMap<String, String>();  
	params.put("memberUid", sp.getUserInfo().getUserID());
	params.put("type", "2"); 
	params.put("mark", mark); 
	Map<String, File> files = new HashMap<String, File>();  
	for (int i = 0; i <selectURL.size(); i++) {
		File file=new File(selectURL.get(i).replace("file:/", ""));
		files.put(i+"", file);
		}
	String response= UploadUtil.post(IPTool.server("http://file.pic.example/UploadImageBase64.aspx?"), params, files);
	if (response != null) {
		JSONArray ja=new JSONArray(response);
		JSONObject	object=ja.getJSONObject(0);
		try {
			CodeEntityResult cer=new CodeEntityResult();
			cer.setCode(Integer.parseInt(object.getString("code")));
			cer.setResult(object.getString("result"));
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 邀请老师
 */
public CodeEntityResult inviteTeacher(String phoneNumber)throws Exception{
	// The teacher's phone goes as mobilePhone with the stored user's uid and mark.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("mobilePhone", phoneNumber));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("SendInvitaionToTeacher", params);
	if (response != null) {
		try {
	CodeEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);

			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 账户退出
 * @return
 * @throws Exception
 */
public CodeEntityResult setLoginOut()throws Exception{
	// Only informs the server. Nothing in this method clears the stored user, the database record
	// or MyApplication.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("loginMemberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("LogOut", params);
	if (response != null) {
		try {
	CodeEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 获取新闻模块的信息
 * @return
 * @throws Exception
 */
public NewsResult getModeCompanyNews(int page,int pageSize)throws Exception{
	// News is scoped by the user's class uid, sent as newsClassUid, and by the user's company
	// member uid.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("newsClassUid", sp.getUserInfo().getClassUid()));
	params.add(new BasicNameValuePair("companyMemberUid", sp.getUserInfo().getCompanyMemberUid()));
	params.add(new BasicNameValuePair("page", page + ""));
	params.add(new BasicNameValuePair("pageSize", pageSize + ""));
	String response= GetWebService.getResponse("ModeCompanyNews", params);
	LogUtils.error(TAG, "ModeCompanyNews--"+response);
	NewsResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), NewsResult.class);
			
}
		return cer;
	}
/**
 * 删除图片
 */
public CodeEntityResult delPic(String picUid)throws Exception{
	// Only the picture uid and mark are sent, with no member uid.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("picUid", picUid));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("DelPic", params);
	if (response != null) {
		try {
	CodeEntityResult cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
			return cer;
		} catch (Exception e) {
			e.printStackTrace();
		}
}
		return null;
	}
/**
 * 查询加入班级的申请
 */
public JoinClassStatusEntityResult checkJoin() throws Exception{
	// Parse errors are not caught here, so a malformed reply throws.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("loginMemberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("CheckJoin", params);
	LogUtils.error(TAG, "CheckJoin--"+response);
	JoinClassStatusEntityResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), JoinClassStatusEntityResult.class);
}
		return cer;
	}
/**
 * 取消加入班级的申请
 */
public CodeEntityResult cancelJoin(String classUid) throws Exception{
	// The class uid picks which pending request is withdrawn for the stored user.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("loginMemberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("classUid", classUid));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("CancelJoin", params);
	LogUtils.error(TAG, "CancelJoin--"+response);
	CodeEntityResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
}
		return cer;
	}
/**
 * 绑定手机的验证码获取
 */
public CodeEntityResult pinlessPhoneCode(String phone) throws Exception{
	// Sends the phone as memberMp with the stored member uid to PinlessPhoneCode.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("memberMp", phone));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("PinlessPhoneCode", params);
	LogUtils.error(TAG, "PinlessPhoneCode--"+response);
	CodeEntityResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
}
		return cer;
	}
/**
 * 绑定手机
 */
public CodeEntityResult doPinlessPhone(String phone) throws Exception{
	// Sends the stored member uid and the phone to PinlessPhone.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("memberMp", phone));
	params.add(new BasicNameValuePair("mark", mark));
	String response= GetWebService.getResponse("PinlessPhone", params);
	LogUtils.error(TAG, "PinlessPhone--"+response);
	CodeEntityResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
}
		return cer;
	}
/**
 * 获取收藏的课程列表
 */
public MyCollectEntityResult getCollectionList(int page,int pageSize) throws Exception{
	// Paging values go as decimal text, and the list is for the stored member.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("page", page + ""));
	params.add(new BasicNameValuePair("pageSize", pageSize + ""));
	String response= GetWebService.getResponse("GetCollectionList", params);
	LogUtils.error(TAG, "GetCollectionList--"+response);
	MyCollectEntityResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), MyCollectEntityResult.class);
}
		return cer;
	}
/**
 * 取消收藏（收藏编号以逗号分隔）
 */
public CodeEntityResult cancelCollect(String collectionUids) throws Exception{
	// The uids are sent as one unchanged string, for example "a,b,c", under collectionUids.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("collectionUids", collectionUids));
	String response= GetWebService.getResponse("CancelCollect", params);
	LogUtils.error(TAG, "CancelCollect--"+response);
	CodeEntityResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
}
		return cer;
	}
/**
 * 获取收藏的课程列表（滑动删除列表）
 */
public MyChangeCollectEntityResult getChangeCollectionList(int page,int pageSize) throws Exception{
	// Sends the same GetCollectionList request as getCollectionList; only the Gson target class
	// differs.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("page", page + ""));
	params.add(new BasicNameValuePair("pageSize", pageSize + ""));
	String response= GetWebService.getResponse("GetCollectionList", params);
	LogUtils.error(TAG, "GetCollectionList--"+response);
	MyChangeCollectEntityResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), MyChangeCollectEntityResult.class);
}
		return cer;
	}
/**
 * 获取播放历史
 */
public MyVideoListResult getVideoList(int page,int pageSize) throws Exception{
	// Returns the stored member's play history, one page at a time.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("page", page + ""));
	params.add(new BasicNameValuePair("pageSize", pageSize + ""));
	String response= GetWebService.getResponse("GetVideoList", params);
	LogUtils.error(TAG, "GetVideoList--"+response);
	MyVideoListResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), MyVideoListResult.class);
}
		return cer;
	}
/**
 * 删除播放历史（历史编号以逗号分隔）
 */
public CodeEntityResult cancelVideoList(String historyUids) throws Exception{
	// The uids are sent as one comma-separated string, like in cancelCollect.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	params.add(new BasicNameValuePair("historyUids", historyUids));
	String response= GetWebService.getResponse("CancelVideoList", params);
	LogUtils.error(TAG, "CancelVideoList--"+response);
	CodeEntityResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), CodeEntityResult.class);
}
		return cer;
	}
/**
 * 获取推荐课程列表
 */
public CoursesRecomListEntityResult getCoursesList(int page,int pageSize) throws Exception{
	// Only paging is sent, so the result does not depend on the stored user.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("page", page + ""));
	params.add(new BasicNameValuePair("pageSize", pageSize + ""));
	String response= GetWebService.getResponse("GetCoursesRecomList", params);
	LogUtils.error(TAG, "GetCoursesRecomList--"+response);
	CoursesRecomListEntityResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), CoursesRecomListEntityResult.class);
}
		return cer;
	}
/**
 * 获取推荐课程列表（同 getCoursesList）
 */
public CoursesRecomListEntityResult getCoursesRecomList(int page,int pageSize)throws Exception{
	// Sends the same request as getCoursesList and returns its result unchanged.
	return getCoursesList(page, pageSize);
}
/**
 * 获取专题的课程列表
 */
public SubjectCoursesEntityResult getSubjectCourseList(int page,int pageSize,String subjectUid) throws Exception{
	// The subject uid selects the list, and paging is sent as text.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("subjectUid", subjectUid));
	params.add(new BasicNameValuePair("page", page + ""));
	params.add(new BasicNameValuePair("pageSize", pageSize + ""));
	String response= GetWebService.getResponse("GetSubjectCourseList", params);
	LogUtils.error(TAG, "GetSubjectCourseList--"+response);
	SubjectCoursesEntityResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), SubjectCoursesEntityResult.class);
}
		return cer;
	}
/**
 * 搜索课程
 */
public CoursesRecomListEntityResult getMianCoursesRecomList(int page,int pageSize,String key) throws Exception{
	// Searches through GetMainCoursesRecomList with key, and maps to the same result class as
	// getCoursesList.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("key", key));
	params.add(new BasicNameValuePair("page", page + ""));
	params.add(new BasicNameValuePair("pageSize", pageSize + ""));
	String response= GetWebService.getResponse("GetMainCoursesRecomList", params);
	LogUtils.error(TAG, "GetMainCoursesRecomList--"+response);
	CoursesRecomListEntityResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), CoursesRecomListEntityResult.class);
}
		return cer;
	}
/**
 * 获取类目的课程列表
 */
public SubjectCoursesEntityResult getCategoryDatilsList(String typeUid,int page,int pageSize) throws Exception{
	// typeUid selects the category, and the reply maps to the same class as the subject list.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("typeUid", typeUid));
	params.add(new BasicNameValuePair("page", page + ""));
	params.add(new BasicNameValuePair("pageSize", pageSize + ""));
	String response= GetWebService.getResponse("GetCategoryDatilsList", params);
	LogUtils.error(TAG, "GetCategoryDatilsList--"+response);
	SubjectCoursesEntityResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), SubjectCoursesEntityResult.class);
}
		return cer;
	}
/**
 * 按编号获取课程（播放用，记入播放历史）
 */
public CoursesRecomListEntityResult getCourseByUid(String coursesUid) throws Exception{
	// Sends the course uid together with the stored member uid. The result uses the same class as
	// the recommended-course list.
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("coursesUid", coursesUid));
	params.add(new BasicNameValuePair("memberUid", sp.getUserInfo().getUserID()));
	String response= GetWebService.getResponse("GetCourseByUid", params);
	LogUtils.error(TAG, "GetCourseByUid--"+response);
	CoursesRecomListEntityResult cer = null;
	if (response != null) {
			cer = new Gson().fromJson(response.substring(1, response.length()-1), CoursesRecomListEntityResult.class);
}
		return cer;
	}
}
