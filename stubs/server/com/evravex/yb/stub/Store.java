/*
 * Answers the app's SOAP methods, image uploads and HTML pages from one in-memory map parsed from
 * the seed JSON, in which each top-level key holds a list of records that the handlers read and
 * change in place. call and the other synchronized public methods dispatch to package-private
 * handlers that take no lock of their own. Replies are JSON lists wrapping a code (10000 for
 * success, 10001 for failure), a result text and a message list. Nothing is written back to disk:
 * reset reloads the seed with {BASE} replaced by the base address and clears uploads, and it
 * rebuilds each check record's createDate from its daysAgo and time, counted back from today.
 */
package com.evravex.yb.stub;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in server part: the in-memory data of the replacement backend (loaded from yb-seed.json) and
 * every call the app makes, computed from that data and the request.
 */
public class Store {

	static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final String OK = "10000", NO = "10001";

	private final String base;
	private Map<String, Object> data;
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new Random();

	public Store(String base) {
		this.base = base;
		reset();
	}

	/** Loads the seed again; everything the app changed is dropped. */
	@SuppressWarnings("unchecked")
	public synchronized void reset() {
		String text = seedText().replace("{BASE}", base);
		data = (Map<String, Object>) Json.parse(text);
		uploads.clear();
		LocalDate today = LocalDate.now();
		for (Map<String, Object> c : list("checks")) {
			LocalDate day = today.minusDays(num(text(c, "daysAgo"), 0));
			c.put("createDate", day + "T" + text(c, "time"));
		}
	}

	/** The seed file: system property yb.seed, else stubs/server/yb-seed.json near the working directory or the classes. */
	static String seedText() {
		try {
			String prop = System.getProperty("yb.seed");
			if (prop != null)
				return new String(Files.readAllBytes(Paths.get(prop)), StandardCharsets.UTF_8);
			InputStream in = Store.class.getResourceAsStream("/yb-seed.json");
			if (in != null)
				try (InputStream i = in) {
					return new String(readAll(i), StandardCharsets.UTF_8);
				}
			List<Path> starts = new ArrayList<>();
			starts.add(Paths.get("").toAbsolutePath());
			try {
				starts.add(Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
			} catch (Exception e) {
				// no code source: only the working directory is searched
			}
			for (Path p : starts)
				for (; p != null; p = p.getParent()) {
					File f = p.resolve("stubs/server/yb-seed.json").toFile();
					if (f.isFile())
						return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
				}
		} catch (Exception e) {
			throw new IllegalStateException("yb-seed.json: " + e, e);
		}
		throw new IllegalStateException("yb-seed.json not found (set -Dyb.seed=path)");
	}

	// ---------------------------------------------------------------- helpers

	static byte[] readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> list(String key) {
		Object o = data.get(key);
		if (o == null) {
			o = new ArrayList<>();
			data.put(key, o);
		}
		return (List<Map<String, Object>>) o;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		Object o = m.get(key);
		if (o == null) {
			o = new ArrayList<>();
			m.put(key, o);
		}
		return (List<Map<String, Object>>) o;
	}

	static String text(Map<String, ?> m, String k) {
		Object o = m == null ? null : m.get(k);
		if (o == null)
			return "";
		if (o instanceof Double && (Double) o == Math.rint((Double) o))
			return String.valueOf(((Double) o).longValue());
		return String.valueOf(o);
	}

	static int num(String v, int def) {
		try {
			return (int) Double.parseDouble(v.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> pick(Map<String, Object> src, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys)
			m.put(k, src.get(k) == null ? "" : src.get(k));
		return m;
	}

	static Map<String, Object> wrap(String code, String result, List<?> message) {
		return obj("code", code, "result", result, "message", message);
	}

	static String reply(List<?> message) {
		return reply(OK, "成功", message);
	}

	static String reply(String code, String result, List<?> message) {
		return Json.write(Collections.singletonList(wrap(code, result, message)));
	}

	static String ok(String result) {
		return reply(OK, result, new ArrayList<>());
	}

	static String fail(String result) {
		return reply(NO, result, new ArrayList<>());
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		if (size <= 0)
			return new ArrayList<>(all);
		int from = (Math.max(page, 1) - 1) * size;
		if (from >= all.size())
			return new ArrayList<>();
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static String now() {
		return LocalDateTime.now().format(ISO);
	}

	static String uid() {
		return UUID.randomUUID().toString();
	}

	Map<String, Object> find(String key, String field, String value) {
		if (value == null || value.isEmpty())
			return null;
		for (Map<String, Object> m : list(key))
			if (value.equals(text(m, field)))
				return m;
		return null;
	}

	Map<String, Object> member(String uid) {
		return find("members", "Member_Uid", uid);
	}

	Map<String, Object> memberByPhone(String phone) {
		return find("members", "Member_Mp", phone);
	}

	static String name(Map<String, Object> m) {
		return !text(m, "Member_Real_Name").isEmpty() ? text(m, "Member_Real_Name") : text(m, "Member_Login_Name");
	}

	static LocalDate date(String iso) {
		try {
			return LocalDate.parse(iso.length() > 10 ? iso.substring(0, 10) : iso);
		} catch (Exception e) {
			return null;
		}
	}

	/** Age on a day as "years-months". */
	static String age(String birthday, LocalDate on) {
		LocalDate b = date(birthday);
		if (b == null || b.isAfter(on))
			return "0-0";
		Period p = Period.between(b, on);
		return p.getYears() + "-" + p.getMonths();
	}

	static String ageText(String birthday, LocalDate on) {
		String[] a = age(birthday, on).split("-");
		return a[0] + "岁" + a[1] + "个月";
	}

	String companyName(String companyMemberUid) {
		Map<String, Object> c = find("companies", "Company_MemberUid", companyMemberUid);
		return text(c, "Company_Name");
	}

	/** Province and city names of a company: [province, city]. */
	String[] place(Map<String, Object> company) {
		String[] r = { "", "" };
		if (company == null)
			return r;
		for (Map<String, Object> p : list("provinces")) {
			if (text(p, "pid").equals(text(company, "Company_PronviceUid")))
				r[0] = text(p, "name");
			for (Map<String, Object> c : list(p, "cities"))
				if (text(c, "pid").equals(text(company, "Company_CityUid")))
					r[1] = text(c, "name");
		}
		return r;
	}

	String code() {
		return String.format("%04d", random.nextInt(10000));
	}

	// ---------------------------------------------------------------- SOAP calls

	/** Answers a SOAP method with the JSON text of its Result, or null for an unknown method. */
	public synchronized String call(String m, Map<String, String> p) {
		switch (m) {
		case "login": return login(p);
		case "ValidateCode": return validateCode(p.get("memberMp"), true);
		case "ValidatePwdCode": return validateCode(p.get("memberMp"), false);
		case "Regist": return regist(p);
		case "ForgetPassword": return forgetPassword(p);
		case "UpdatePassword": return updatePassword(p);
		case "LogOut": return logOut(p.get("loginMemberUid"));
		case "GetBabyInfo": return babyInfo(p.get("memberUid"));
		case "SetStudentName": return setBaby(p.get("memberUid"), "babyName", p.get("name"));
		case "SetStudentSex": return setBaby(p.get("memberUid"), "sex", p.get("sex"));
		case "SetStudentBirthDay": return setBaby(p.get("memberUid"), "memberBirthday", p.get("birthDay"));
		case "GetFamilyInfo": return familyInfo(p.get("memberUid"));
		case "SetFamilyRelation": return setFamilyRelation(p);
		case "SetFamilyNickName": return setMember(p.get("memberUid"), "nickName", p.get("nickName"));
		case "SetFamilyAddress": return setFamilyAddress(p);
		case "GetProvince": return provinces();
		case "GetCityBy": return cities(p.get("provinceId"));
		case "GetFamilyList": return familyList(p.get("memberUid"));
		case "SendInvitaionToFamily": return inviteFamily(p);
		case "SendInvitaionToTeacher": return inviteTeacher(p);
		case "AppAddModeFeedBack": return feedback(p);
		case "GetHelp": return reply(Collections.singletonList(obj("url", base + "/help.html", "content", "帮助"))) ;
		case "ModeApk": return modeApk(p.get("vcode"));
		case "GetCompanyList": return companies(p);
		case "GetClassListBy": return classes(p.get("companyMemberUid"));
		case "JoinClass": return joinClass(p);
		case "CheckJoin": return checkJoin(p.get("loginMemberUid"));
		case "CancelJoin": return cancelJoin(p.get("loginMemberUid"), p.get("classUid"));
		case "AddStudentGrow": return addGrow(p);
		case "GetStudentGrowList": return growList(p);
		case "ModeStudentGrow": return modeStudentGrow(p.get("memberUid"));
		case "GetHealthAndCardList": return checks(p.get("loginMemberUid"), num(p.get("week"), 0));
		case "StatisticsHealthAndCard": return checkStatistics(p);
		case "GetModeTalkPublish": return feed(p.get("memberUid"), p);
		case "GetModeTalkPublishSystem": return feed(null, p);
		case "ModeTalkZan": return zan(p.get("memberUid"), p.get("publishUid"));
		case "PicCollection": return picCollection(p);
		case "GetPicList": return picList(p.get("memberUid"));
		case "DelPic": return delPic(p.get("picUid"));
		case "GetModeCookbook": return cookbook(p.get("memberUid"), p.get("classUid"));
		case "ModeCompanyNews": return news(p);
		case "GetNoPaymentList": return noPaymentList(p.get("memberUid"), p.get("companyMemberUid"));
		case "GetPaymentInfo": return paymentInfo(p.get("memberUid"), p.get("chargedItemsUid"));
		case "PayUrl": return reply(Collections.singletonList(obj("url", base + "/pay.html")));
		case "GetPaymentMonthList": return paymentMonths(p.get("memberUid"));
		case "GetPaymentMonthInfoList": return paymentMonthInfo(p);
		case "PinlessPhoneCode": return pinlessPhoneCode(p.get("memberUid"), p.get("memberMp"));
		case "PinlessPhone": return pinlessPhone(p.get("memberUid"), p.get("memberMp"));
		case "GetCollectionList": return courseLinks("collections", "Courses_Collection_Uid", p);
		case "CancelCollect": return cancelLinks("collections", p.get("memberUid"), p.get("collectionUids"));
		case "GetVideoList": return courseLinks("history", "Courses_History_Uid", p);
		case "CancelVideoList": return cancelLinks("history", p.get("memberUid"), p.get("historyUids"));
		case "GetCoursesRecomList": return courses(p, "recommend", null);
		case "GetSubjectCourseList": return courses(p, "Courses_Subject_Uid", p.get("subjectUid"));
		case "GetMainCoursesRecomList": return courses(p, "key", p.get("key"));
		case "GetCategoryDatilsList": return courses(p, "Courses_Type_Uid", p.get("typeUid"));
		case "GetCourseByUid": return courseByUid(p.get("coursesUid"), p.get("memberUid"));
		default: return null;
		}
	}

	// ---- account

	String login(Map<String, String> p) {
		String name = p.get("loginName");
		Map<String, Object> m = find("members", "Member_Login_Name", name);
		if (m == null)
			m = memberByPhone(name);
		if (m == null)
			return fail("用户不存在");
		if (!text(m, "Member_Password").equals(p.get("pwd")))
			return fail("密码错误");
		return reply(Collections.singletonList(loginUser(m)));
	}

	static Map<String, Object> loginUser(Map<String, Object> m) {
		Map<String, Object> u = new LinkedHashMap<>();
		for (String k : new String[] { "Member_Uid", "Member_Login_Name", "Member_Email", "Member_CreatDate", "Member_Mp",
				"Member_Password", "roleName", "companyMemberUid", "ClassUid", "Member_Real_Name", "MemberHeadPath",
				"memberBirthday", "studentHeadPath" })
			u.put(k, text(m, k));
		return u;
	}

	/**
	 * No SMS is sent here: the four-digit code from code() is only appended to the sms list and
	 * returned in the reply's content, where lastSms can read it back.
	 */
	String validateCode(String phone, boolean register) {
		if (phone == null || phone.isEmpty())
			return fail("请输入手机号码");
		boolean exists = memberByPhone(phone) != null;
		if (register && exists)
			return fail("该手机号已注册");
		if (!register && !exists)
			return fail("该手机号未注册");
		String c = code();
		String content = register ? "您的验证码是" + c + "，请勿泄露。" : "验证码为" + c + "，请勿泄露。";
		list("sms").add(obj("phone", phone, "content", content));
		return reply(Collections.singletonList(obj("content", content)));
	}

	/** The stand-in's SMS outbox: the last text sent to a phone, or null. */
	public synchronized String lastSms(String phone) {
		String text = null;
		for (Map<String, Object> m : list("sms"))
			if (text(m, "phone").equals(phone))
				text = text(m, "content");
		return text;
	}

	String regist(Map<String, String> p) {
		String phone = p.get("memberMp");
		if (phone == null || phone.isEmpty() || p.get("passWord") == null || p.get("passWord").isEmpty())
			return fail("手机号和密码不能为空");
		if (memberByPhone(phone) != null || find("members", "Member_Login_Name", phone) != null)
			return fail("该手机号已注册");
		Map<String, Object> m = obj("Member_Uid", uid(), "Member_Login_Name", phone, "Member_Email", "",
				"Member_CreatDate", now(), "Member_Mp", phone, "Member_Password", p.get("passWord"), "roleName", "student",
				"companyMemberUid", "", "ClassUid", "", "Member_Real_Name", "", "MemberHeadPath", "",
				"memberBirthday", p.get("birthDay") == null ? "" : p.get("birthDay"), "studentHeadPath", "",
				"babyName", "", "sex", "", "relation", "", "nickName", "", "province", "", "city", "");
		list("members").add(m);
		return ok("注册成功");
	}

	String forgetPassword(Map<String, String> p) {
		Map<String, Object> m = memberByPhone(p.get("mobile"));
		if (m == null)
			return fail("该手机号未注册");
		m.put("Member_Password", p.get("passWord"));
		return ok("密码修改成功");
	}

	String updatePassword(Map<String, String> p) {
		Map<String, Object> m = member(p.get("memberUid"));
		if (m == null)
			return fail("用户不存在");
		if (!text(m, "Member_Password").equals(p.get("oldPwd")))
			return fail("原密码错误");
		m.put("Member_Password", p.get("passWord"));
		return ok("密码修改成功");
	}

	String logOut(String memberUid) {
		if (member(memberUid) == null)
			return fail("用户不存在");
		list("logouts").add(obj("memberUid", memberUid, "date", now()));
		return ok("退出成功");
	}

	String pinlessPhoneCode(String memberUid, String phone) {
		if (phone == null || phone.isEmpty())
			return fail("请输入手机号码");
		Map<String, Object> other = memberByPhone(phone);
		if (other != null && !text(other, "Member_Uid").equals(memberUid))
			return fail("该手机号已被绑定");
		Map<String, Object> sms = obj("phone", phone, "content", "验证码为" + code() + "，请勿泄露。");
		list("sms").add(sms);
		return reply(Collections.singletonList(obj("content", sms.get("content"))));
	}

	String pinlessPhone(String memberUid, String phone) {
		Map<String, Object> m = member(memberUid);
		if (m == null)
			return fail("用户不存在");
		Map<String, Object> other = memberByPhone(phone);
		if (other != null && other != m)
			return fail("该手机号已被绑定");
		m.put("Member_Mp", phone);
		return ok("绑定成功");
	}

	// ---- baby and family

	String babyInfo(String uid) {
		Map<String, Object> m = member(uid);
		if (m == null)
			return fail("用户不存在");
		Map<String, Object> company = find("companies", "Company_MemberUid", text(m, "companyMemberUid"));
		Map<String, Object> cls = find("classes", "Class_Uid", text(m, "ClassUid"));
		String[] place = place(company);
		return reply(Collections.singletonList(obj("memberUid", text(m, "Member_Uid"), "babyName", text(m, "babyName"),
				"sex", text(m, "sex"), "birthDay", text(m, "memberBirthday"), "companyName", text(company, "Company_Name"),
				"className", text(cls, "Class_Name"), "province", place[0], "city", place[1],
				"headImg", text(m, "studentHeadPath"))));
	}

	String setBaby(String uid, String field, String value) {
		Map<String, Object> m = member(uid);
		if (m == null)
			return fail("用户不存在");
		m.put(field, value == null ? "" : value);
		if (field.equals("babyName"))
			m.put("Member_Real_Name", m.get(field));
		return ok("修改成功");
	}

	String setMember(String uid, String field, String value) {
		Map<String, Object> m = member(uid);
		if (m == null)
			return fail("用户不存在");
		m.put(field, value == null ? "" : value);
		return ok("修改成功");
	}

	String familyInfo(String uid) {
		Map<String, Object> m = member(uid);
		if (m == null)
			return fail("用户不存在");
		return reply(Collections.singletonList(obj("memberUid", text(m, "Member_Uid"), "userName", text(m, "Member_Login_Name"),
				"nickName", text(m, "nickName"), "relation", text(m, "relation"), "province", text(m, "province"),
				"city", text(m, "city"), "headImg", text(m, "MemberHeadPath"))));
	}

	String setFamilyRelation(Map<String, String> p) {
		Map<String, Object> m = member(p.get("memberUid"));
		if (m == null)
			return fail("用户不存在");
		String r = p.get("relation");
		for (Map<String, Object> f : list(m, "family"))
			if (text(f, "Family_Relation").equals(r))
				return fail("该身份已有家庭成员");
		m.put("relation", r);
		return ok("设置成功");
	}

	String setFamilyAddress(Map<String, String> p) {
		Map<String, Object> m = member(p.get("memberUid"));
		if (m == null)
			return fail("用户不存在");
		m.put("province", p.get("province"));
		m.put("city", p.get("city"));
		return ok("设置成功");
	}

	String provinces() {
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> pr : list("provinces"))
			r.add(pick(pr, "pid", "name"));
		return reply(r);
	}

	String cities(String provinceId) {
		List<Object> r = new ArrayList<>();
		Map<String, Object> pr = find("provinces", "pid", provinceId);
		if (pr != null)
			for (Map<String, Object> c : list(pr, "cities"))
				r.add(pick(c, "pid", "name"));
		return reply(r);
	}

	String familyList(String uid) {
		Map<String, Object> m = member(uid);
		if (m == null)
			return fail("用户不存在");
		List<Object> r = new ArrayList<>();
		if (!text(m, "relation").isEmpty())
			r.add(obj("MemberHeadImgUrl", text(m, "MemberHeadPath"), "Family_Uid", text(m, "Member_Uid"),
					"Family_Student_MemberUid", text(m, "Member_Uid"), "Family_MemberUid", text(m, "Member_Uid"),
					"Family_Relation", text(m, "relation")));
		for (Map<String, Object> f : list(m, "family"))
			r.add(pick(f, "MemberHeadImgUrl", "Family_Uid", "Family_Student_MemberUid", "Family_MemberUid", "Family_Relation"));
		return reply(r);
	}

	String inviteFamily(Map<String, String> p) {
		Map<String, Object> m = member(p.get("memberUid"));
		if (m == null)
			return fail("用户不存在");
		String r = p.get("relation");
		String phone = p.get("mobilePhone");
		if (phone == null || phone.isEmpty())
			return fail("请输入手机号码");
		if (r.equals(text(m, "relation")))
			return fail("该身份已有家庭成员");
		for (Map<String, Object> f : list(m, "family"))
			if (text(f, "Family_Relation").equals(r))
				return fail("该身份已有家庭成员");
		Map<String, Object> invited = memberByPhone(phone);
		list(m, "family").add(obj("MemberHeadImgUrl", text(invited, "MemberHeadPath"), "Family_Uid", uid(),
				"Family_Student_MemberUid", text(m, "Member_Uid"),
				"Family_MemberUid", invited == null ? uid() : text(invited, "Member_Uid"), "Family_Relation", r,
				"mobilePhone", phone));
		return ok("邀请成功");
	}

	String inviteTeacher(Map<String, String> p) {
		if (member(p.get("memberUid")) == null)
			return fail("用户不存在");
		list("teacherInvites").add(obj("memberUid", p.get("memberUid"), "mobilePhone", p.get("mobilePhone"), "date", now()));
		return ok("邀请已发送");
	}

	String feedback(Map<String, String> p) {
		String c = p.get("feedbackContent");
		if (c == null || c.trim().isEmpty())
			return fail("反馈内容不能为空");
		list("feedback").add(obj("memberUid", p.get("feedbackMemberuid"), "content", c, "mobilePhone",
				p.get("mobilePhone"), "date", now()));
		return ok("提交成功，感谢您的反馈");
	}

	@SuppressWarnings("unchecked")
	String modeApk(String vcode) {
		Map<String, Object> apk = (Map<String, Object>) data.get("apk");
		if (apk != null && newer(text(apk, "version"), vcode == null ? "" : vcode))
			return reply(OK, text(apk, "url"), Collections.singletonList(obj("url", text(apk, "url"), "content", text(apk, "content"))));
		return reply(OK, "", new ArrayList<>());
	}

	static boolean newer(String v, String current) {
		if (v.isEmpty())
			return false;
		String[] a = v.split("\\."), b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? num(a[i], 0) : 0, y = i < b.length ? num(b[i], 0) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}

	/** For tests: announces an APK newer than the app (an empty version means none). */
	@SuppressWarnings("unchecked")
	public synchronized void setApk(String version, String url, String content) {
		data.put("apk", obj("version", version, "url", url, "content", content));
	}

	// ---- kindergarten

	String companies(Map<String, String> p) {
		String key = p.get("key") == null ? "" : p.get("key").trim();
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> c : list("companies"))
			if (text(c, "Company_Name").contains(key))
				r.add(pick(c, "Company_Uid", "Company_Name", "Company_Adrees", "Company_PronviceUid", "Company_CityUid",
						"Company_AreaUid", "Company_MemberUid", "Company_CreatDate"));
		return reply(page(r, num(p.get("pageIndex"), 1), num(p.get("pageSize"), 10)));
	}

	String classes(String companyMemberUid) {
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> c : list("classes"))
			if (text(c, "Class_MemberUid").equals(companyMemberUid))
				r.add(pick(c, "Class_Uid", "Class_Type_Uid", "Class_Name", "Class_MemberUid", "Class_CreatDate"));
		return reply(r);
	}

	String joinClass(Map<String, String> p) {
		Map<String, Object> m = member(p.get("loginMemberUid"));
		if (m == null)
			return fail("用户不存在");
		Map<String, Object> cls = find("classes", "Class_Uid", p.get("classUid"));
		if (cls == null)
			return fail("班级不存在");
		String company = text(cls, "Class_MemberUid");
		m.put("ClassUid", text(cls, "Class_Uid"));
		m.put("companyMemberUid", company);
		String baby = p.get("babyName");
		if (baby != null && !baby.isEmpty()) {
			m.put("babyName", baby);
			m.put("Member_Real_Name", baby);
		}
		List<Map<String, Object>> apps = list(m, "applications");
		apps.clear();
		apps.add(obj("Message_Uid", uid(), "Message_Content", text(m, "babyName") + "申请加入" + text(cls, "Class_Name"),
				"Message_ClassName", text(cls, "Class_Name"), "Message_CompanyName", companyName(company),
				"Message_ClassUid", text(cls, "Class_Uid"), "Message_Status", "0"));
		return reply(Collections.singletonList(obj("classUid", text(cls, "Class_Uid"), "companyMemberUid", company)));
	}

	String checkJoin(String uid) {
		Map<String, Object> m = member(uid);
		if (m == null)
			return fail("用户不存在");
		List<Map<String, Object>> apps = list(m, "applications");
		if (apps.isEmpty())
			return fail("暂无加入班级的申请");
		return reply(apps);
	}

	String cancelJoin(String uid, String classUid) {
		Map<String, Object> m = member(uid);
		if (m == null)
			return fail("用户不存在");
		boolean removed = list(m, "applications").removeIf(a -> text(a, "Message_ClassUid").equals(classUid));
		if (!removed && !text(m, "ClassUid").equals(classUid))
			return fail("没有该班级的申请");
		if (text(m, "ClassUid").equals(classUid)) {
			m.put("ClassUid", "");
			m.put("companyMemberUid", "");
		}
		return ok("已取消申请");
	}

	// ---- growth

	String addGrow(Map<String, String> p) {
		Map<String, Object> m = member(p.get("memberUid"));
		if (m == null)
			return fail("用户不存在");
		try {
			Double.parseDouble(p.get("weight"));
			Double.parseDouble(p.get("height"));
		} catch (Exception e) {
			return fail("请输入正确的身高和体重");
		}
		Map<String, Object> by = member(p.get("loginMemberUid"));
		String t = now();
		list(m, "grows").add(obj("Grow_Uid", uid(), "Grow_Weight", p.get("weight"), "Grow_Height", p.get("height"),
				"Grow_MemberUid", text(m, "Member_Uid"), "Grow_CreatDate", t, "Grow_UpdataDate", t,
				"Grow_Record", p.get("loginMemberUid"), "Grow_RecordName", by == null ? "" : name(by),
				"Member_Date", age(text(m, "memberBirthday"), LocalDate.now())));
		return ok("添加成功");
	}

	List<Map<String, Object>> grows(Map<String, Object> m) {
		List<Map<String, Object>> g = new ArrayList<>(list(m, "grows"));
		g.sort(Comparator.comparing(x -> text(x, "Grow_CreatDate")));
		return g;
	}

	String growList(Map<String, String> p) {
		Map<String, Object> m = member(p.get("memberUid"));
		if (m == null)
			return fail("用户不存在");
		List<Map<String, Object>> g = grows(m);
		Collections.reverse(g);
		return reply(page(g, num(p.get("page"), 1), num(p.get("pageSize"), 10)));
	}

	String modeStudentGrow(String uid) {
		Map<String, Object> m = member(uid);
		if (m == null)
			return Json.write(Arrays.asList(wrap(NO, "用户不存在", new ArrayList<>()), wrap(NO, "用户不存在", new ArrayList<>())));
		List<Map<String, Object>> g = grows(m);
		List<Object> latest = new ArrayList<>(), all = new ArrayList<>();
		for (Map<String, Object> r : g)
			all.add(obj("Grow_MemberUid", text(r, "Grow_MemberUid"), "Grow_CreatDate", text(r, "Grow_CreatDate"),
					"Grow_Date", text(r, "Member_Date"), "Grow_Height", text(r, "Grow_Height"), "Grow_Weight", text(r, "Grow_Weight")));
		if (!g.isEmpty()) {
			Map<String, Object> r = g.get(g.size() - 1);
			latest.add(obj("Grow_Age", text(r, "Member_Date"), "Grow_Weight", text(r, "Grow_Weight"),
					"Grow_Height", text(r, "Grow_Height"), "Grow_Time", text(r, "Grow_CreatDate").replace("T", " ").substring(0, 16)));
		}
		return Json.write(Arrays.asList(wrap(OK, "成功", latest), wrap(OK, "成功", all)));
	}

	// ---- morning check

	List<Map<String, Object>> checksOf(String uid) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map<String, Object> c : list("checks"))
			if (text(c, "memberUid").equals(uid))
				r.add(c);
		r.sort(Comparator.comparing((Map<String, Object> x) -> text(x, "createDate")).reversed());
		return r;
	}

	/** Week 0 is this week (from Monday); an empty week is skipped and the week answered is returned. */
	String checks(String uid, int week) {
		Map<String, Object> m = member(uid);
		if (m == null)
			return fail("用户不存在");
		List<Map<String, Object>> all = checksOf(uid);
		LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
		LocalDate oldest = all.isEmpty() ? monday : date(text(all.get(all.size() - 1), "createDate"));
		int w = Math.max(week, 0);
		List<Object> r = new ArrayList<>();
		for (;; w++) {
			LocalDate from = monday.minusWeeks(w), to = from.plusDays(7);
			if (to.isBefore(oldest) || to.isEqual(oldest)) {
				w = week;
				break;
			}
			for (Map<String, Object> c : all) {
				LocalDate day = date(text(c, "createDate"));
				if (!day.isBefore(from) && day.isBefore(to))
					r.add(obj("type", text(c, "type"), "temperature", text(c, "temperature"), "content", text(c, "content"),
							"babyName", text(m, "babyName"), "pic", text(c, "pic"), "createDate", text(c, "createDate")));
			}
			if (!r.isEmpty())
				break;
		}
		Map<String, Object> res = wrap(OK, "成功", r);
		res.put("week", w);
		return Json.write(Collections.singletonList(res));
	}

	String checkStatistics(Map<String, String> p) {
		Map<String, Object> m = member(p.get("loginMemberUid"));
		if (m == null)
			return fail("用户不存在");
		Map<String, List<Map<String, Object>>> months = new LinkedHashMap<>();
		for (Map<String, Object> c : checksOf(text(m, "Member_Uid")))
			months.computeIfAbsent(text(c, "createDate").substring(0, 7), k -> new ArrayList<>()).add(c);
		List<Object> rows = new ArrayList<>();
		for (Map.Entry<String, List<Map<String, Object>>> e : months.entrySet()) {
			int year = num(e.getKey().substring(0, 4), 0);
			String month = num(e.getKey().substring(5), 0) + "月";
			List<String> late = new ArrayList<>(), ill = new ArrayList<>();
			for (Map<String, Object> c : e.getValue()) {
				LocalDate day = date(text(c, "createDate"));
				String when = day.getMonthValue() + "月" + day.getDayOfMonth() + "日";
				String time = text(c, "createDate").substring(11, 16);
				if (text(c, "type").equals("1")) {
					double t = Double.parseDouble(text(c, "temperature"));
					if (t > 37.5)
						ill.add(when + "," + text(c, "temperature") + "℃," + (text(c, "content").isEmpty() ? "体温偏高" : text(c, "content")));
				} else if (time.compareTo("08:30") > 0) {
					late.add(when + "," + time + ",迟到");
				}
			}
			rows.add(obj("babyName", text(m, "babyName"), "type", "0", "count", String.valueOf(late.size()), "month", month,
					"year", year, "content", String.join("|", late)));
			rows.add(obj("babyName", text(m, "babyName"), "type", "1", "count", String.valueOf(ill.size()), "month", month,
					"year", year, "content", String.join("|", ill)));
		}
		return reply(page(rows, num(p.get("pageIndex"), 1), num(p.get("pageSize"), 6)));
	}

	// ---- feed, albums, photos

	String feed(String memberUid, Map<String, String> p) {
		Map<String, Object> m = null;
		if (memberUid != null) {
			m = member(memberUid);
			if (m == null)
				return fail("用户不存在");
		}
		List<Map<String, Object>> posts = new ArrayList<>();
		for (Map<String, Object> x : list("posts")) {
			String cls = text(x, "Publish_ClassUid");
			if (cls.isEmpty() || (m != null && cls.equals(text(m, "ClassUid"))))
				posts.add(x);
		}
		posts.sort(Comparator.comparing((Map<String, Object> x) -> text(x, "Publish_CreatDate")).reversed());
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> x : page(posts, num(p.get("page"), 1), num(p.get("pageSize"), 10))) {
			Map<String, Object> o = pick(x, "Publish_Uid", "Publish_Title", "Publish_MenberUid", "Publish_Content",
					"Publish_Type_Uid", "Publish_CreatDate", "Publish_ClicksCount", "Publish_UpdataDate", "Publish_Status",
					"Publish_mark", "Member_Login_Name", "Member_Real_Name", "Member_Uid", "MemberHeadImgUrl", "videoPath",
					"itemList", "News_Url");
			List<String> names = new ArrayList<>();
			for (Object u : likes(x)) {
				Map<String, Object> liker = member(String.valueOf(u));
				names.add(liker == null ? String.valueOf(u) : name(liker));
			}
			o.put("zanCount", names.size());
			o.put("zanUser", names.isEmpty() ? null : String.join(",", names));
			r.add(o);
		}
		return reply(r);
	}

	@SuppressWarnings("unchecked")
	static List<Object> likes(Map<String, Object> post) {
		Object l = post.get("likes");
		if (l == null) {
			l = new ArrayList<>();
			post.put("likes", l);
		}
		return (List<Object>) l;
	}

	String zan(String memberUid, String publishUid) {
		if (member(memberUid) == null)
			return fail("用户不存在");
		Map<String, Object> post = find("posts", "Publish_Uid", publishUid);
		if (post == null)
			return fail("该动态不存在");
		int type = num(text(post, "Publish_Type_Uid"), 0);
		if (type == 4 || type == 5)
			return fail("通知和消息不能点赞");
		List<Object> l = likes(post);
		if (l.remove(memberUid))
			return fail("已取消赞");
		l.add(0, memberUid);
		return ok("点赞成功");
	}

	void addPhoto(Map<String, Object> m, String url) {
		list(m, "photos").add(obj("Pic_Uid", uid(), "Pic_Img", url, "date", LocalDate.now().toString()));
	}

	String picCollection(Map<String, String> p) {
		Map<String, Object> m = member(p.get("memberUid"));
		if (m == null)
			return fail("用户不存在");
		String url = p.get("imgUrl");
		if (url == null || url.isEmpty())
			return fail("图片地址为空");
		addPhoto(m, url);
		return ok("收藏成功");
	}

	String picList(String uid) {
		Map<String, Object> m = member(uid);
		if (m == null)
			return fail("用户不存在");
		Map<String, List<Object>> days = new LinkedHashMap<>();
		List<Map<String, Object>> photos = new ArrayList<>(list(m, "photos"));
		Collections.reverse(photos);
		photos.sort(Comparator.comparing((Map<String, Object> x) -> text(x, "date")).reversed());
		for (Map<String, Object> ph : photos)
			days.computeIfAbsent(text(ph, "date"), k -> new ArrayList<>()).add(pick(ph, "Pic_Uid", "Pic_Img"));
		List<Object> r = new ArrayList<>();
		for (Map.Entry<String, List<Object>> e : days.entrySet())
			r.add(obj("Pic_MemberUid", text(m, "Member_Uid"), "picList", Json.write(e.getValue()),
					"Pic_Member_Date", ageText(text(m, "memberBirthday"), date(e.getKey())), "timeDate", e.getKey()));
		return reply(r);
	}

	String delPic(String picUid) {
		for (Map<String, Object> m : list("members"))
			if (list(m, "photos").removeIf(ph -> text(ph, "Pic_Uid").equals(picUid)))
				return ok("删除成功");
		return fail("图片不存在");
	}

	/** ModePic/Search: pictures of an album when picTypeUid is given, else the albums of a class. */
	public synchronized List<Object> modePic(Map<String, String> p) {
		List<Object> r = new ArrayList<>();
		String album = p.get("picTypeUid");
		if (album != null && !album.isEmpty()) {
			Map<String, Object> a = find("albums", "Pic_Type_Uid", album);
			if (a != null)
				for (Map<String, Object> pic : list(a, "pictures"))
					r.add(pick(pic, "Pic_Uid", "Pic_Path", "Pic_Name", "Pic_Mark", "ImgPath", "ImgOPath"));
			return page(r, num(text(p, "page"), 1), num(text(p, "pageSize"), 20));
		}
		for (Map<String, Object> a : list("albums"))
			if (text(a, "Pic_Type_ClassUid").equals(p.get("picClassUid"))) {
				Map<String, Object> o = pick(a, "Pic_Type_Uid", "Pic_Type_MemberUid", "Pic_Type_Name", "Pic_Type_CreatDate",
						"Pic_Type_UpdataDate", "Pic_Type_Path", "StatusImgPath", "Pic_Type_ClassUid");
				List<Map<String, Object>> pics = list(a, "pictures");
				if (text(o, "StatusImgPath").isEmpty() && !pics.isEmpty())
					o.put("StatusImgPath", text(pics.get(0), "ImgPath"));
				o.put("PicCount", String.valueOf(pics.size()));
				r.add(o);
			}
		return page(r, num(text(p, "page"), 1), num(text(p, "pageSize"), 10));
	}

	public synchronized List<Object> banners() {
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> b : list("banners"))
			r.add(pick(b, "Banner_Url", "Banner_Pic", "Banner_Uid"));
		return r;
	}

	/** The image upload: type 0 baby head, 1 family head, 2 baby photos. Answers its JSON text. */
	public synchronized String upload(Map<String, String> p, List<byte[]> files) {
		Map<String, Object> m = member(p.get("memberUid"));
		if (m == null)
			return Json.write(Collections.singletonList(obj("code", NO, "result", "用户不存在")));
		if (files.isEmpty())
			return Json.write(Collections.singletonList(obj("code", NO, "result", "没有上传文件")));
		String type = text(p, "type"), url = "";
		for (byte[] f : files) {
			String path = "/files/up/" + uid() + ".jpg";
			uploads.put(path, f);
			url = base + path;
			if (type.equals("2"))
				addPhoto(m, url);
		}
		if (type.equals("0"))
			m.put("studentHeadPath", url);
		else if (type.equals("1"))
			m.put("MemberHeadPath", url);
		return Json.write(Collections.singletonList(obj("code", OK, "result", url)));
	}

	public synchronized byte[] uploaded(String path) {
		return uploads.get(path);
	}

	/** Whether the data names a file at this path (the seed's addresses, an APK set by setApk) or it was uploaded. */
	public synchronized boolean holds(String path) {
		return uploads.containsKey(path) || java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(base + path)
				+ "(?![\\w./%+~-])").matcher(Json.write(data)).find();
	}

	/** For tests: the stored records under a top-level seed key (members, teacherInvites, ...). */
	public synchronized List<Map<String, Object>> records(String key) {
		return list(key);
	}

	// ---- school content

	String cookbook(String company, String classUid) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map<String, Object> c : list("cookbooks"))
			if (text(c, "Cookbook_CompanyUid").equals(company)
					&& (text(c, "Cookbook_ClassUid").isEmpty() || text(c, "Cookbook_ClassUid").equals(classUid)))
				r.add(c);
		r.sort(Comparator.comparing((Map<String, Object> x) -> num(text(x, "Cookbook_Number"), 0))
				.thenComparing(x -> num(text(x, "Cookbook_State"), 0)));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : r)
			out.add(pick(c, "Cookbook_Number", "Cookbook_Content", "Cookbook_State", "Cookbook_Date"));
		return Json.write(out);
	}

	String news(Map<String, String> p) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map<String, Object> n : list("news")) {
			String co = text(n, "News_CompanyUid"), cl = text(n, "News_ClassUid");
			if ((co.isEmpty() || co.equals(p.get("companyMemberUid"))) && (cl.isEmpty() || cl.equals(p.get("newsClassUid"))))
				r.add(n);
		}
		r.sort(Comparator.comparing((Map<String, Object> x) -> text(x, "News_CreatDate")).reversed());
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> n : page(r, num(p.get("page"), 1), num(p.get("pageSize"), 10)))
			out.add(pick(n, "News_Uid", "News_Title", "News_From", "News_Publisher", "News_Content", "News_Type_Uid",
					"News_Quote_Count", "News_Good_Count", "News_Normal_Count", "News_Apply", "News_Status",
					"News_CreatDate", "News_ClicksCount", "News_Url"));
		return reply(out);
	}

	// ---- charges

	static final String[] CHARGE_KEYS = { "ChargedItems_Uid", "ChargedItems_Number", "ChargedItems_Name",
			"ChargedItems_TypeUid", "ChargedItems_Standard", "ChargedItems_UpdateTime", "ChargedItems_MemberUid",
			"ChargedItems_Status", "ChargedItems_Remark", "ChargedItems_Term", "ChargedItems_IsRefund",
			"ChargedItems_RefundDays", "ChargedItems_RefundStandard" };

	boolean paid(String memberUid, String itemUid) {
		for (Map<String, Object> p : list("payments"))
			if (text(p, "memberUid").equals(memberUid) && text(p, "ChargedItems_Uid").equals(itemUid))
				return true;
		return false;
	}

	String noPaymentList(String memberUid, String company) {
		if (member(memberUid) == null)
			return fail("用户不存在");
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> c : list("chargeItems"))
			if (text(c, "ChargedItems_CompanyUid").equals(company) && !paid(memberUid, text(c, "ChargedItems_Uid")))
				r.add(pick(c, CHARGE_KEYS));
		return reply(r);
	}

	@SuppressWarnings("unchecked")
	String paymentInfo(String memberUid, String itemUid) {
		Map<String, Object> c = find("chargeItems", "ChargedItems_Uid", itemUid);
		if (c == null)
			return fail("收费项目不存在");
		Map<String, Object> o = pick(c, CHARGE_KEYS);
		o.put("ChargedItems_PayStatus", paid(memberUid, itemUid));
		Object types = data.get("chargeTypes");
		o.put("ChargedItems_TypeName", types == null ? "" : text((Map<String, Object>) types, text(c, "ChargedItems_TypeUid")));
		return reply(Collections.singletonList(o));
	}

	String paymentMonths(String memberUid) {
		LinkedHashSet<String> months = new LinkedHashSet<>();
		List<Map<String, Object>> ps = payments(memberUid);
		for (Map<String, Object> p : ps)
			months.add(text(p, "Payment_CreatDate").substring(0, 7));
		List<Object> r = new ArrayList<>();
		for (String mo : months)
			r.add(obj("timeDate", mo));
		return reply(r);
	}

	List<Map<String, Object>> payments(String memberUid) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map<String, Object> p : list("payments"))
			if (text(p, "memberUid").equals(memberUid))
				r.add(p);
		r.sort(Comparator.comparing((Map<String, Object> x) -> text(x, "Payment_CreatDate")).reversed());
		return r;
	}

	String paymentMonthInfo(Map<String, String> p) {
		int y = num(text(p, "year"), 0), mo = num(text(p, "month"), 0);
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> x : payments(p.get("memberUid"))) {
			LocalDate day = date(text(x, "Payment_CreatDate"));
			if (day != null && day.getYear() == y && day.getMonthValue() == mo)
				r.add(pick(x, "Payment_Uid", "ChargedItems_Name", "ChargedItems_Standard", "Payment_CreatDate", "ChargedItems_Uid"));
		}
		return reply(r);
	}

	/** For tests (the billing stand-in): records that a member paid a charge item. */
	public synchronized boolean markPaid(String memberUid, String itemUid) {
		Map<String, Object> c = find("chargeItems", "ChargedItems_Uid", itemUid);
		if (c == null || member(memberUid) == null || paid(memberUid, itemUid))
			return false;
		list("payments").add(obj("Payment_Uid", uid(), "memberUid", memberUid, "ChargedItems_Uid", itemUid,
				"ChargedItems_Name", text(c, "ChargedItems_Name"), "ChargedItems_Standard", text(c, "ChargedItems_Standard"),
				"Payment_CreatDate", now()));
		return true;
	}

	// ---- courses

	static final String[] COURSE_KEYS = { "Courses_Uid", "Courses_Status", "Courses_Name", "Courses_Content",
			"Courses_Count", "Courses_Price", "Courses_MemberUid", "Courses_CreatDate", "Courses_Apply",
			"Courses_Position", "Courses_Type_Uid", "Courses_Pic", "Courses_Teacher_Uid", "Courses_Url",
			"Courses_Company", "Courses_SearchCount", "Courses_UpdateDate", "Courses_DelStatus" };

	String courses(Map<String, String> p, String by, String value) {
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> c : list("courses")) {
			boolean in;
			if (by.equals("recommend"))
				in = Boolean.TRUE.equals(c.get("recommend"));
			else if (by.equals("key"))
				in = value == null || text(c, "Courses_Name").contains(value.trim()) || text(c, "Courses_Content").contains(value.trim());
			else
				in = text(c, by).equals(value);
			if (in)
				r.add(pick(c, COURSE_KEYS));
		}
		return reply(page(r, num(text(p, "page"), 1), num(text(p, "pageSize"), 10)));
	}

	String courseLinks(String kind, String uidKey, Map<String, String> p) {
		String memberUid = p.get("memberUid");
		if (member(memberUid) == null)
			return fail("用户不存在");
		List<Map<String, Object>> links = new ArrayList<>();
		for (Map<String, Object> l : list(kind))
			if (text(l, "memberUid").equals(memberUid))
				links.add(l);
		links.sort(Comparator.comparing((Map<String, Object> x) -> text(x, "date")).reversed());
		List<Object> r = new ArrayList<>();
		int row = 0;
		for (Map<String, Object> l : links) {
			Map<String, Object> c = find("courses", "Courses_Uid", text(l, "courseUid"));
			if (c == null)
				continue;
			Map<String, Object> o = pick(c, COURSE_KEYS);
			o.put("Courses_CreatDate", text(l, "date"));
			o.put(uidKey, text(l, "uid"));
			o.put("rownumber", String.valueOf(++row));
			r.add(o);
		}
		return reply(page(r, num(text(p, "page"), 1), num(text(p, "pageSize"), 10)));
	}

	String cancelLinks(String kind, String memberUid, String uids) {
		if (uids == null || uids.isEmpty())
			return fail("请选择要删除的记录");
		List<String> gone = Arrays.asList(uids.split(","));
		boolean any = list(kind).removeIf(l -> text(l, "memberUid").equals(memberUid) && gone.contains(text(l, "uid")));
		return any ? ok("删除成功") : fail("记录不存在");
	}

	/** A course by uid (for the player); a member's request also enters it in the play history. */
	String courseByUid(String coursesUid, String memberUid) {
		Map<String, Object> c = find("courses", "Courses_Uid", coursesUid);
		if (c == null)
			return fail("课程不存在");
		if (member(memberUid) != null) {
			list("history").removeIf(l -> text(l, "memberUid").equals(memberUid) && text(l, "courseUid").equals(coursesUid));
			list("history").add(obj("uid", uid(), "memberUid", memberUid, "courseUid", coursesUid, "date", now()));
		}
		return reply(Collections.singletonList(pick(c, COURSE_KEYS)));
	}

	// ---------------------------------------------------------------- pages

	public synchronized String homePage(String memberUid) {
		Map<String, Object> m = member(memberUid);
		StringBuilder b = new StringBuilder("<h2>宝贝主页</h2>");
		if (m == null) {
			b.append("<p>欢迎！登录后可查看班级信息。</p>");
		} else {
			Map<String, Object> cls = find("classes", "Class_Uid", text(m, "ClassUid"));
			b.append("<p>欢迎，").append(esc(name(m))).append("</p><p>幼儿园：")
					.append(esc(text(m, "companyMemberUid").isEmpty() ? "未加入" : companyName(text(m, "companyMemberUid"))))
					.append("　班级：").append(esc(cls == null ? "未加入" : text(cls, "Class_Name"))).append("</p>");
		}
		b.append("<h3>最新资讯</h3><ul>");
		List<Map<String, Object>> ns = new ArrayList<>(list("news"));
		ns.sort(Comparator.comparing((Map<String, Object> x) -> text(x, "News_CreatDate")).reversed());
		for (Map<String, Object> n : ns) {
			String co = text(n, "News_CompanyUid");
			if (co.isEmpty() || (m != null && co.equals(text(m, "companyMemberUid"))))
				b.append("<li>").append(esc(text(n, "News_Title"))).append("</li>");
		}
		return html("首页", b.append("</ul>").toString());
	}

	/** A news item (its view is counted) or notice post, by uid (their News_Url). */
	public synchronized String detailPage(String uid) {
		Map<String, Object> n = find("news", "News_Uid", uid);
		if (n != null) {
			n.put("News_ClicksCount", String.valueOf(num(text(n, "News_ClicksCount"), 0) + 1));
			return html(esc(text(n, "News_Title")), "<h2>" + esc(text(n, "News_Title")) + "</h2><p>" + esc(text(n, "News_From")) + " "
					+ text(n, "News_CreatDate").replace("T", " ") + "</p><p>" + esc(text(n, "News_Content")) + "</p>");
		}
		Map<String, Object> p = find("posts", "Publish_Uid", uid);
		if (p != null)
			return html(esc(text(p, "Publish_Title")), "<h2>" + esc(text(p, "Publish_Title")) + "</h2><p>"
					+ text(p, "Publish_CreatDate").replace("T", " ") + "</p><p>" + esc(text(p, "Publish_Content")) + "</p>");
		return html("未找到", "<p>内容不存在</p>");
	}

	public String helpPage() {
		return html("帮助", "<h2>使用帮助</h2><ol><li>注册：输入手机号、获取验证码并设置密码。</li>"
				+ "<li>加入班级：在“加入幼儿园”中搜索幼儿园并选择班级。</li>"
				+ "<li>晨检、食谱、缴费、园所资讯在侧边菜单中查看。</li>"
				+ "<li>宝贝影册：上传照片或从动态中收藏图片。</li></ol>");
	}

	/** The pay page shows the order; it records no payment. */
	@SuppressWarnings("unchecked")
	public String payPage(String jsonText) {
		StringBuilder b = new StringBuilder("<h2>订单确认</h2>");
		try {
			Object o = Json.parse(jsonText);
			Map<String, Object> order = (Map<String, Object>) (o instanceof List ? ((List<Object>) o).get(0) : o);
			String payType = text(order, "PayType");
			b.append("<p>缴费项目：").append(esc(text(order, "ChargedItemsName"))).append("</p>")
					.append("<p>金额：¥").append(esc(text(order, "TotalAmount"))).append("</p>")
					.append("<p>支付方式：").append(payType.equals("1") ? "农业银行" : payType.equals("6") ? "银联" : esc(payType))
					.append("</p>");
		} catch (Exception e) {
			b.append("<p>订单信息有误</p>");
		}
		return html("支付", b.append("<p>支付由银行页面完成，本页面不记录支付。</p>").toString());
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
