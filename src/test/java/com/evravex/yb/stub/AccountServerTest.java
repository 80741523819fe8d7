package com.evravex.yb.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evravex.yb.Tests;
import com.evravex.yb.entity.CompanyClassEntity;
import com.evravex.yb.entity.CompanyEntity;
import com.evravex.yb.entity.JoinClassEntity;
import com.evravex.yb.service.InternetService;
import com.evravex.yb.util.AppPerference;

/** The stub server's account rules, through the app's own InternetService. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {

	private static final String NEW = "13712345678";
	private InternetService service;

	@Before
	public void setUp() {
		Tests.server();
		service = new InternetService(RuntimeEnvironment.getApplication());
	}

	@Test
	public void registerLogInAndChangeThePassword() throws Exception {
		String text = service.registerCode(NEW).getMessage().get(0).getContent();
		assertTrue(text, text.substring(6, 10).matches("\\d{4}"));
		assertEquals(10000, service.registerUser(NEW, "abcdef", "2014-03-02").getCode());
		assertEquals("该手机号已注册", service.registerUser(NEW, "other1", "2014-03-02").getResult());
		assertEquals(10001, service.registerCode(Tests.PHONE).getCode());
		assertEquals("密码错误", service.userLogin(NEW, "wrong1"));
		assertEquals("用户不存在", service.userLogin("13711112222", "abcdef"));
		assertEquals("success", service.userLogin(NEW, "abcdef"));
		AppPerference sp = new AppPerference(RuntimeEnvironment.getApplication());
		assertEquals(NEW, sp.getUserInfo().getUserPhone());
		assertEquals(10001, service.updatePassword("qwerty", "wrong1").getCode());
		assertEquals(10000, service.updatePassword("qwerty", "abcdef").getCode());
		assertEquals("密码错误", service.userLogin(NEW, "abcdef"));
		assertEquals("success", service.userLogin(NEW, "qwerty"));
		assertEquals("当前帐号不是学生帐号，请重新输入", service.userLogin("13900139000", "123456"));
	}

	@Test
	public void recoverThePasswordByPhone() throws Exception {
		String text = service.forgetCode(Tests.PHONE).getMessage().get(0).getContent();
		assertTrue(text, text.substring(4, 8).matches("\\d{4}"));
		assertEquals("该手机号未注册", service.forgetCode(NEW).getResult());
		assertEquals(10000, service.forgetUpdataPwd("654321", Tests.PHONE).getCode());
		assertEquals("success", service.userLogin(Tests.PHONE, "654321"));
		assertEquals(10001, service.forgetUpdataPwd("654321", NEW).getCode());
	}

	@Test
	public void babyNameIsReadBack() throws Exception {
		service.registerUser(NEW, "abcdef", "2014-03-02");
		service.userLogin(NEW, "abcdef");
		String uid = new AppPerference(RuntimeEnvironment.getApplication()).getUserUid();
		assertEquals(10000, service.setBabyName("李小花", uid).getCode());
		assertEquals("李小花", service.getBabyInfo().getMessage().get(0).getBabyName());
		assertEquals("2014-03-02", service.getBabyInfo().getMessage().get(0).getBirthDay());
		assertEquals(10001, service.setBabyName("李小花", "no-such-uid").getCode());
	}

	@Test
	public void kindergartensByKeyInPagesAndJoiningAClass() throws Exception {
		List<CompanyEntity> first = service.getSearchResult(1, 10, "幼儿园").getMessage();
		List<CompanyEntity> second = service.getSearchResult(2, 10, "幼儿园").getMessage();
		assertEquals(10, first.size());
		assertEquals(3, second.size());
		assertTrue(service.getSearchResult(3, 10, "幼儿园").getMessage().isEmpty());
		List<CompanyEntity> sun = service.getSearchResult(1, 10, "阳光").getMessage();
		assertEquals(2, sun.size());
		for (CompanyEntity c : sun)
			assertTrue(c.getCompany_Name(), c.getCompany_Name().contains("阳光"));

		service.registerUser(NEW, "abcdef", "2014-03-02");
		service.userLogin(NEW, "abcdef");
		AppPerference sp = new AppPerference(RuntimeEnvironment.getApplication());
		assertEquals("", sp.getUserInfo().getClassUid());
		String company = second.get(0).getCompany_MemberUid();
		List<CompanyClassEntity> classes = service.getCompanyClassResult(company).getMessage();
		assertEquals(3, classes.size());
		CompanyClassEntity cls = classes.get(1);
		JoinClassEntity joined = service.alpayJoinClass(cls.getClass_Uid(), "李小花").getMessage().get(0);
		assertEquals(company, joined.getCompanyMemberUid());
		assertEquals("success", service.userLogin(NEW, "abcdef"));
		assertEquals(cls.getClass_Uid(), sp.getUserInfo().getClassUid());
		assertEquals(company, sp.getUserInfo().getCompanyMemberUid());
		assertEquals("李小花", service.getBabyInfo().getMessage().get(0).getBabyName());
		assertEquals(10001, service.alpayJoinClass("no-such-class", "李小花").getCode());
	}
}
