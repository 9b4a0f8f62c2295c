/*
 * Replacement of the app's API server for local runs and tests: accounts. Registration with an SMS
 * code (made up, printed to the log), login and tokens, password reset, mobile change, profile,
 * version check, the school cache, and the plain pages (agreement, about, share).
 */
package server.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.api.ApiServer.Fail;
import server.api.ApiServer.Req;

/**
 * Dispatches each request on its "area/call" string and reports every failure as a Fail carrying a
 * numeric code. Registration runs in order: CheckMobile sends a code, CheckMobileCode marks the
 * mobile verified, and Register or ResetPassword uses up that mark. A successful reset is answered
 * through a Fail with code "0".
 */
class Users implements ApiServer.Area {

	@Override
	public Object call(String call, Req r) {
		Store st = r.st;
		switch (r.area + "/" + call) {
		case "UserLogin/LocalLogin": {
			Rec u = st.userByMobile(r.s("mobile"));
			if (u == null)
				throw new Fail("2402", "This mobile number is not registered");
			if (u.s("password").isEmpty() || !u.s("password").equals(r.s("password")))
				throw new Fail("2404", "Wrong password");
			return st.profile(u, st.login(u));
		}
		case "UserLogin/OauthLogin": { // a third-party account: the platform's user id names it
			String key = r.s("login_plat") + ":" + r.s("id");
			if (r.s("id").isEmpty())
				throw new Fail("2405", "Third-party login failed");
			Rec u = null;
			for (Rec x : st.users.values())
				if (key.equals(x.s("oauth")))
					u = x;
			if (u == null) {
				u = st.newUser("", r.s("nickname"), "");
				u.set("oauth", key, "sex", "2".equals(r.s("sex")) ? "2" : "1", "avatar", r.s("avatar"));
			}
			return st.profile(u, st.login(u));
		}
		case "UserReg/CheckMobileNew": // first step of registration: sends the code
		case "UserReg/CheckMobile":
		case "VoiceVer/SendVoiceCode":
			mobile(r.s("mobile"));
			if (st.userByMobile(r.s("mobile")) != null)
				throw new Fail("2403", "This mobile number is already registered");
			st.sendCode(r.s("mobile"));
			return "";
		case "UserReg/CheckMobileCode":
		case "ForgetPassword/CheckRandCode":
			if (!st.checkCode(r.s("mobile"), r.s("rand_code")))
				throw new Fail("2412", "Wrong verification code");
			st.verified.add(r.s("mobile"));
			return "";
		case "UserReg/Register": { // completes registration after CheckMobileCode (InputUserInfo screen)
			String mobile = r.s("mobile");
			if (!st.verified.contains(mobile))
				throw new Fail("2412", "Please verify your mobile number first");
			if (st.userByMobile(mobile) != null)
				throw new Fail("2403", "This mobile number is already registered");
			password(r.s("password"), r.p.containsKey("confirm_password") ? r.s("confirm_password") : r.s("password"));
			if (r.s("nick_name").isEmpty())
				throw new Fail("2406", "Please enter a nickname");
			Rec u = st.newUser(mobile, r.s("nick_name"), r.s("password"));
			u.set("sex", "2".equals(r.s("sex")) ? "2" : "1");
			String avatar = r.upload("image");
			if (!avatar.isEmpty())
				u.put("avatar", avatar);
			st.verified.remove(mobile);
			return st.profile(u, st.login(u));
		}
		case "ForgetPassword/SendMessage":
			mobile(r.s("mobile"));
			if (st.userByMobile(r.s("mobile")) == null)
				throw new Fail("2402", "This mobile number is not registered");
			st.sendCode(r.s("mobile"));
			return "";
		case "ForgetPassword/ResetPassword": {
			Rec u = st.userByMobile(r.s("mobile"));
			if (u == null || !st.verified.remove(r.s("mobile")))
				throw new Fail("2412", "Please verify your mobile number first");
			password(r.s("password"), r.s("confirm_password"));
			u.put("password", r.s("password"));
			throw new Fail("0", "Your password has been reset");
		}
		case "ChangeMobile/CheckPassword":
			if (!r.me().s("password").equals(r.s("password")))
				throw new Fail("2404", "Wrong password");
			return "";
		case "ChangeMobile/CheckNewMobile":
			r.me();
			mobile(r.s("new_mobile"));
			if (st.userByMobile(r.s("new_mobile")) != null)
				throw new Fail("2403", "This mobile number is already registered");
			st.sendCode(r.s("new_mobile"));
			return "";
		case "ChangeMobile/ChangeMobile":
		case "ChangeMobile/BindMobile": {
			Rec me = r.me();
			if (!st.checkCode(r.s("new_mobile"), r.s("rand_code")))
				throw new Fail("2412", "Wrong verification code");
			if (st.userByMobile(r.s("new_mobile")) != null)
				throw new Fail("2403", "This mobile number is already registered");
			if (call.equals("BindMobile")) {
				password(r.s("psw"), r.s("psw"));
				me.put("password", r.s("psw"));
			}
			me.set("mobile", r.s("new_mobile"), "user_name", r.s("new_mobile"));
			return "";
		}
		case "UserCenter/UpdateUserInfo": {
			Rec me = r.me();
			for (String k : new String[] { "nick_name", "sex", "signa_ture", "job", "company" })
				if (r.p.containsKey(k))
					me.put(k, r.s(k));
			if (r.p.containsKey("school_id"))
				me.set("school_id", r.s("school_id"), "school_name", school(st, r.s("school_id")));
			if (r.p.containsKey("business_id"))
				me.set("business_id", r.s("business_id"), "business_name", tagName(st, r.s("business_id")));
			if (r.p.containsKey("tags")) {
				List<Rec> tags = new ArrayList<Rec>();
				for (String t : r.s("tags").split(","))
					if (!t.trim().isEmpty())
						tags.add(Rec.of("tag_id", t.trim(), "tag_name", tagName(st, t.trim())));
				me.put("user_tags", tags);
			}
			String avatar = r.upload("image");
			if (!avatar.isEmpty())
				me.put("avatar", avatar);
			return st.profile(me, r.s("token"));
		}
		case "UserCenter/UpdateUserVoiceIntro": {
			Rec me = r.me();
			String url = r.upload("voice");
			if (url.isEmpty())
				throw new Fail("2407", "No recording was received");
			me.put("voice_intro", url);
			return url;
		}
		case "UserCenter/ChangePassword": {
			Rec me = r.me();
			if (!me.s("password").equals(r.s("password")))
				throw new Fail("2404", "The old password is wrong");
			password(r.s("new_password"), r.s("confirm_new_password"));
			me.put("password", r.s("new_password"));
			return "";
		}
		case "UserCenter/LogOut":
			r.me();
			st.tokens.remove(r.s("token"));
			return "";
		case "UserCenter/GetJPushOffLine": // offline pushes are fetched through GetMyMessage
			r.me();
			return "";
		case "UserCenter/GetCooperPartners": { // certified circles
			Rec me = r.me();
			List<Rec> out = new ArrayList<Rec>();
			for (Rec c : st.circles.values())
				if (c.is("auth"))
					out.add(Rec.of("circle_id", c.s("circle_id"), "name", c.s("circle_name"), "pic", c.s("pic"),
							"is_in_circle", st.isMember(c.s("circle_id"), me.s("user_id")) ? 1 : 2));
			if (out.isEmpty())
				throw new Fail("2440", "No partners yet");
			return out;
		}
		case "Version/GetAndroidVersion":
			return st.version;
		case "GetCache/GetAllShoolInfo": {
			List<Rec> provinces = new ArrayList<Rec>();
			for (Map<String, Object> p : st.schools) {
				List<Rec> list = new ArrayList<Rec>();
				for (Map<String, Object> s : Groups.list(p, "schoolinfo"))
					list.add(Rec.of("id", s.get("id"), "schoolname", s.get("schoolname")));
				Rec row = Rec.of("name", p.get("name"));
				row.put("schoolinfo", list);
				provinces.add(row);
			}
			ApiServer.Top t = new ApiServer.Top();
			t.put("data", provinces);
			t.put("version", "1");
			return t;
		}
		case "Aid/GetCircleManagerList": {
			List<Rec> out = new ArrayList<Rec>();
			for (Rec m : st.membersOf(r.s("circle_id")).values())
				if (!"3".equals(m.s("role")))
					out.add(Rec.of("user_id", m.s("user_id")));
			return out;
		}
		case "Aid/GetSimplyUserInfoByUserId": {
			Rec me = r.me(), u = st.userOr(r.s("user_id"));
			List<Rec> out = new ArrayList<Rec>();
			out.add(st.userBrief(u, me.s("user_id")));
			return out;
		}
		case "Agreement/UserAgreement":
			return Store.page("agreement.html");
		case "Web/AboutUs":
			return Store.page("about.html");
		case "Web/UpdateHistory":
			return Store.page("history.html");
		case "Web/Shop": // shops and the mall are paid: none is run here
		case "Web/Mall":
			return html((call.equals("Web/Shop") ? "Opening a shop" : "The mall") + " is a paid service and is not offered here.");
		case "Share/ShareNews": {
			Rec n = st.news.get(r.s("news_id"));
			return html(n == null ? "This news has been deleted." : n.s("content"));
		}
		case "Share/ShareCircle": {
			Rec c = st.circle(r.s("circle_id"));
			return html(c == null ? "This circle has been dissolved." : c.s("circle_name") + ": " + c.s("circle_description"));
		}
		case "Share/ShareMyFriendCircle": {
			Rec u = st.user(r.s("user_id"));
			return html(u == null ? "" : u.s("nick_name") + "'s friends circle");
		}
		default:
			throw new Fail("404", "Unknown call " + call);
		}
	}

	static void mobile(String m) {
		if (!m.matches("1\\d{10}"))
			throw new Fail("2410", "Please enter a valid mobile number");
	}

	static void password(String p, String confirm) {
		if (p.length() < 6)
			throw new Fail("2408", "The password must have at least 6 characters");
		if (!p.equals(confirm))
			throw new Fail("2409", "The two passwords differ");
	}

	static String tagName(Store st, String id) {
		for (Map<String, Object> t : st.tags)
			if (id.equals(String.valueOf(t.get("Id"))))
				return String.valueOf(t.get("tag_name"));
		return "";
	}

	static String school(Store st, String id) {
		for (Map<String, Object> p : st.schools)
			for (Map<String, Object> s : Groups.list(p, "schoolinfo"))
				if (id.equals(String.valueOf(s.get("id"))))
					return String.valueOf(s.get("schoolname"));
		return "";
	}

	static byte[] html(String text) {
		String esc = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return ("<html><head><meta charset=\"utf-8\"></head><body><p>" + esc + "</p></body></html>")
				.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}
}
