/*
 * Replacement of the app's API server for local runs and tests: circles. Creating, finding and
 * joining circles (free, by request, by passphrase, by invitation), members, managers and cards,
 * limits and templates, member levels, tags, the user's own circle groups, ownership transfer,
 * circle calls and the circle app list. Paid ads answer unpaid.
 */
package server.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.api.ApiServer.Fail;
import server.api.ApiServer.Req;

class Circles implements ApiServer.Area {
	static final String[] LIMITS = { "see_brother", "see_system", "create_child", "relate_to", "relate_from",
			"can_transfer", "can_see", "auto_quit", "send_news", "allow_in", "auto_in", "member_limit" };
	static final String[] LABELS = { "See sibling circles", "See the whole system", "Create child circles",
			"Relate to other circles", "Accept related circles", "Transfer the circle", "Outsiders see news",
			"Leave with the parent", "Members post news", "Take new members", "Join with the parent", "Member limit" };

	@Override
	public Object call(String call, Req r) {
		Store st = r.st;
		String cid = r.s("circle_id");
		switch (r.area + "/" + call) {
		// ---- creating and finding ----
		case "Circles/AddNewCircle": {
			Rec me = r.me();
			if (r.s("circle_name").isEmpty())
				throw new Fail("2430", "Please enter the circle's name", Rec.of("circle_id", "", "circle_key", ""));
			String perm = r.s("permission").matches("[1-4]") ? r.s("permission") : "1";
			Rec c = st.newCircle(me, r.s("circle_name"), r.s("circle_description"), perm);
			// the colleague screens create their company circles with type 2
			c.set("kind", "2".equals(r.s("type")) ? "company" : "", "anhao", r.s("anhao"));
			for (String k : new String[] { "send_news", "can_talk", "can_see", "tag_business", "tag_interest" })
				if (r.s(k).matches("-?\\d+"))
					c.put(k, r.s(k));
			limits(c).set("send_news", c.s("send_news"), "can_see", c.s("can_see"));
			if (!r.s("group_id").isEmpty() && !"-1".equals(r.s("group_id")))
				st.member(c.s("circle_id"), me.s("user_id")).put("group_id", r.s("group_id"));
			return Rec.of("circle_id", c.s("circle_id"), "circle_key", c.s("circle_key"));
		}
		case "Circles/InviteUser": { // invitation, answered by AcceptInvite (for the invite screen)
			Rec me = r.me(), c = st.circleOr(cid), u = st.userOr(r.s("user_id"));
			if (!st.isMember(cid, me.s("user_id")))
				throw new Fail("2580", "You are not a member of this circle");
			if (st.isMember(cid, u.s("user_id")))
				throw new Fail("2425", "This user is already in the circle");
			if (st.findRequest("invite", "circle_id", cid, "user_id", u.s("user_id")) == null)
				st.requests.add(Rec.of("type", "invite", "circle_id", cid, "user_id", u.s("user_id"), "from",
						me.s("user_id"), "add_time", Store.now()));
			st.notify(u.s("user_id"), 2, me, c, null);
			return "";
		}
		case "Circles/FindCircle": {
			Rec me = r.meOrNull();
			String uid = me == null ? "" : me.s("user_id");
			Rec d = new Rec();
			d.put("ad_circles", new ArrayList<Rec>()); // paid ads: none are bought
			d.put("hot_circles", st.circleRows(ranked(st, "members", r), uid));
			d.put("active_circles", st.circleRows(ranked(st, "news", r), uid));
			List<Rec> near = new ArrayList<Rec>();
			for (Rec c : ranked(st, "near", r))
				near.add(st.circleRow(c, uid).set("distance", String.valueOf((long) Store.distance(r.d("latitude"),
						r.d("longitude"), Double.parseDouble(c.s("latitude")), Double.parseDouble(c.s("longitude"))))));
			d.put("nearby_circles", near);
			d.put("recommend_circles", d.get("hot_circles"));
			List<Rec> hot = new ArrayList<Rec>();
			for (Map<String, Object> t : st.tags)
				if (hot.size() < 8)
					hot.add(Rec.of("id", t.get("Id"), "tag_type", t.get("tag_type"), "tag_name", t.get("tag_name")));
			d.put("hot_tag", hot);
			return d;
		}
		case "Circles/GetRecommendCircle":
			return st.circleRows(ranked(st, "members", r), uidOf(r));
		case "Circles/Get_RecommendCircles_Page":
			return st.circleRows(Store.page(ranked(st, "members", r), r, 10, ""), uidOf(r));
		case "Circles/GetZakerCircleList": { // featured circles
			String uid = uidOf(r);
			List<Rec> z = new ArrayList<Rec>();
			for (Rec c : ranked(st, "members", r))
				if (z.size() < 8)
					z.add(Rec.of("circle_id", c.s("circle_id"), "circle_name", c.s("circle_name"), "circle_pic",
							c.s("pic"), "is_in_circle", st.isMember(c.s("circle_id"), uid) ? 1 : 2));
			Rec d = Rec.of("createshop_url", r.base + "/Api/Web/Shop", "shopping_url", r.base + "/Api/Web/Mall");
			d.put("zaker", z);
			return d;
		}
		case "Circles/SearchCircle": {
			String k = r.s("keyword").toLowerCase();
			List<Rec> out = new ArrayList<Rec>();
			for (Rec c : st.circles.values())
				if (!k.isEmpty() && !"4".equals(c.s("circle_permission"))
						&& (c.s("circle_name").toLowerCase().contains(k) || c.s("circle_key").equals(k)))
					out.add(c);
			if (out.isEmpty())
				throw new Fail("2440", "No circle matches \"" + r.s("keyword") + "\"");
			return st.circleRows(out, uidOf(r));
		}
		case "Circles/SearchCircle_By_Tag": {
			List<Rec> out = new ArrayList<Rec>();
			for (Rec c : ranked(st, "members", r))
				if (tagMatch(r.s("tag_business_id"), c.s("tag_business"))
						&& tagMatch(r.s("tag_interest_id"), c.s("tag_interest")))
					out.add(c);
			Rec d = Rec.of("count", out.size());
			d.put("data", st.circleRows(Store.page(out, r, 10, ""), uidOf(r)));
			return d;
		}
		case "Circles/GetCircleTagsList": {
			List<Rec> out = new ArrayList<Rec>();
			for (Map<String, Object> t : st.tags)
				out.add(Rec.of("Id", t.get("Id"), "id", t.get("Id"), "tag_type", t.get("tag_type"), "tag_name",
						t.get("tag_name")));
			return out;
		}
		// ---- my circles ----
		case "Circles/MyCircles": {
			Rec me = r.me();
			String uid = me.s("user_id");
			List<Rec> mine = st.circlesOf(uid);
			Rec d = new Rec();
			d.put("friend_circle_info", friendCircle(st, me));
			d.put("circle_count", mine.size());
			if ("2".equals(r.s("type")))
				d.put("circles", st.circleRows(mine, uid));
			else
				d.put("circles", st.circleRows(Store.page(mine, r, 10, d), uid));
			return d;
		}
		case "Circles/MyCreatedCircleList": {
			Rec me = r.me();
			List<Rec> out = new ArrayList<Rec>();
			for (Rec c : st.circlesOf(me.s("user_id")))
				if ("1".equals(st.role(c.s("circle_id"), me.s("user_id"))))
					out.add(st.circleRow(c, me.s("user_id")).set("id", "0", "user_id", me.s("user_id"), "nick_name",
							me.s("nick_name"), "sex", me.s("sex"), "avatar", me.s("avatar")));
			return out;
		}
		case "Circles/SelectCircles": // circles the user may post to (type = the feed's model)
		case "Circles/ZhuanSelectCircles": // circles a news item may be forwarded to
		case "Circles/SelectMyManageCircles": {
			Rec me = r.me();
			String uid = me.s("user_id"), kind = kindOf(r.s("type"));
			List<Rec> out = new ArrayList<Rec>();
			if (!call.equals("SelectMyManageCircles") && kind.isEmpty())
				out.add(friendCircle(st, me));
			for (Rec c : st.circlesOf(uid)) {
				if (call.equals("SelectMyManageCircles") ? !st.isManager(c.s("circle_id"), uid)
						: !canPost(st, c, uid) || c.s("circle_id").equals(cid))
					continue;
				if (call.equals("SelectCircles") && r.p.containsKey("type") && !kind.equals(c.s("kind")))
					continue;
				out.add(st.circleRow(c, uid));
			}
			return out;
		}
		case "Circles/SetShowIndexCircle":
		case "Circles/Set_Circle_Show_Index":
		case "Circles/Set_CircleDynm_Show_Index":
		case "Circles/Set_Circles_Show_Intro": {
			Rec me = r.me();
			Rec m = myMembership(st, cid, me);
			String v = r.p.containsKey("is_set") ? r.s("is_set") : r.s("is_show");
			String key = call.equals("Set_CircleDynm_Show_Index") ? "is_showdynm_index"
					: call.equals("Set_Circles_Show_Intro") ? "is_show_intro" : "is_show_index";
			if (v.matches("[12]"))
				m.put(key, v);
			if (r.p.containsKey("to_group_id"))
				m.put("group_id", r.s("to_group_id"));
			return "";
		}
		// ---- one circle ----
		case "Circles/GetCircleInfo": {
			Rec me = r.me(), c = st.circleOr(cid);
			String uid = me.s("user_id");
			Rec m = st.member(cid, uid);
			boolean mgr = st.isManager(cid, uid);
			Rec rootC = st.circle(st.root(c));
			Rec d = Rec.of("circle_id", cid, "circle_name", c.s("circle_name"), "circle_description",
					c.s("circle_description"), "circle_pic", c.s("pic"), "member_count", st.membersOf(cid).size(),
					"circle_permission", c.s("circle_permission"), "circle_anhao", mgr ? c.s("anhao") : "",
					"my_card_name", st.cardName(cid, me), "my_card_avatar", st.cardAvatar(cid, me), "my_card_user_id",
					uid, "identity", m != null ? m.s("role") : "0", "send_news", c.s("send_news"), "can_talk", c.s("can_talk"),
					"circle_key", c.s("circle_key"), "location", c.s("location"), "auth", c.s("auth"), "authname",
					c.s("authname"), "water_mark", c.s("water_mark"), "tag_business", c.s("tag_business"),
					"tag_interest", c.s("tag_interest"), "tag_business_name", Users.tagName(st, c.s("tag_business")),
					"tag_interest_name", Users.tagName(st, c.s("tag_interest")), "is_showdynm_index",
					m != null ? m.s("is_showdynm_index") : "2", "can_transfer",
					"1".equals(st.role(cid, uid)) ? 1 : 2, "root_manager",
					rootC != null && st.isManager(rootC.s("circle_id"), uid) ? 1 : 2, "can_modify", mgr ? 1 : 2,
					"is_show_share_to_wechat", 1, "is_show_share_to_elvoto", 1, "circle_type", c.s("circle_type"),
					"circle_level", c.s("circle_level"), "can_see", c.s("can_see"), "ad_flag", c.s("ad_flag"),
					"begintime", c.s("begintime"), "endtime", c.s("endtime"), "ad_pic", c.s("ad_pic"), "link",
					c.s("link"), "root_circle_id", st.root(c), "root_circle_name",
					rootC != null && rootC != c ? rootC.s("circle_name") : "", "show_joinroot_tips",
					rootC != null && rootC != c && !st.isMember(rootC.s("circle_id"), uid) ? 1 : 2);
			d.put("five_member_info", st.fiveMembers(cid));
			return d;
		}
		case "Circles/GetCircleSimpleInfo": {
			Rec me = r.me(), c = st.circleOr(cid);
			String uid = me.s("user_id");
			Rec owner = st.user(c.s("owner"));
			Rec d = Rec.of("circle_id", cid, "circle_name", c.s("circle_name"), "circle_description",
					c.s("circle_description"), "member_count", st.membersOf(cid).size(), "circle_permission",
					c.s("circle_permission"), "circle_owner_name", owner != null ? st.cardName(cid, owner) : "",
					"circle_owner_avatar", owner != null ? st.cardAvatar(cid, owner) : "", "circle_owner_user_id",
					c.s("owner"), "is_in_circle", st.isMember(cid, uid) ? 1 : 2, "is_invited",
					st.findRequest("invite", "circle_id", cid, "user_id", uid) != null ? 1 : 2, "circle_pic",
					c.s("pic"), "circle_key", c.s("circle_key"), "auth", c.s("auth"), "authname", c.s("authname"),
					"circle_tag", (Users.tagName(st, c.s("tag_business")) + " " + Users.tagName(st, c.s("tag_interest"))).trim(),
					"circle_type", c.s("circle_type"), "is_circleincircle", st.circleRow(c, uid).s("is_circleincircle"),
					"circle_level", c.s("circle_level"), "is_relate", Groups.related(st, cid).isEmpty() ? 2 : 1);
			d.put("five_member_info", st.fiveMembers(cid));
			return d;
		}
		case "Circles/CircleApp": {
			Rec me = r.me(), c = st.circleOr(cid);
			return Rec.of("circle_type", c.s("circle_type"), "circle_key", c.s("circle_key"), "identity",
					st.role(cid, me.s("user_id")), "ad_flag", c.s("ad_flag"), "link", c.s("link"), "ad_pic",
					c.s("ad_pic"), "begintime", c.s("begintime"), "endtime", c.s("endtime"), "member_count",
					st.membersOf(cid).size());
		}
		case "Circles/UpdateCircleInfo": {
			Rec c = st.requireManager(cid, r.me());
			if (r.p.containsKey("circle_name") && r.s("circle_name").isEmpty())
				throw new Fail("2430", "Please enter the circle's name");
			for (String k : new String[] { "circle_name", "circle_description", "water_mark", "location", "latitude",
					"longitude", "send_news", "can_talk", "can_see", "anhao" })
				if (r.p.containsKey(k))
					c.put(k, k.startsWith("l") && !k.equals("location") ? String.valueOf(r.d(k)) : r.s(k));
			if (r.s("permission").matches("[1-4]"))
				c.put("circle_permission", r.s("permission"));
			limits(c).set("send_news", c.s("send_news"), "can_see", c.s("can_see"));
			return "";
		}
		case "Circles/UpateCirlceTags": {
			Rec c = st.requireManager(cid, r.me());
			c.set("tag_business", r.s("tag_business").isEmpty() ? "0" : r.s("tag_business"), "tag_interest",
					r.s("tag_interest").isEmpty() ? "0" : r.s("tag_interest"));
			return "";
		}
		case "Circles/UploadCircleFrontcover": {
			Rec c = st.requireManager(cid, r.me());
			String url = r.upload("image");
			if (url.isEmpty())
				throw new Fail("2407", "No picture was received");
			c.put("pic", url);
			return url;
		}
		case "Circles/UploadUserFrontCover": {
			Rec me = r.me();
			String url = r.upload("image");
			if (url.isEmpty())
				throw new Fail("2407", "No picture was received");
			String[] keys = { "front_cover", "front_cover", "industry_cover", "job_cover", "live_cover",
					"school_cover", "company_cover" };
			int t = r.i("type", 1);
			me.put(keys[t >= 1 && t <= 6 ? t : 1], url);
			return url;
		}
		case "Circles/Apply_Circle_Ad": // billing
			r.me();
			throw new Fail("2490", "Paid ads are not available: the circle was not charged");
		case "Circles/Mod_Circle_Ad":
			st.requireManager(cid, r.me());
			throw new Fail("2491", "This circle has no paid ad");
		// ---- joining and leaving ----
		case "Circles/JoinIntoCircle": {
			Rec me = r.me(), c = st.circleOr(cid);
			String uid = me.s("user_id");
			if (st.isMember(cid, uid))
				throw new Fail("2425", "You are already in this circle");
			String perm = c.s("circle_permission");
			boolean invited = st.findRequest("invite", "circle_id", cid, "user_id", uid) != null;
			if ("4".equals(perm) && !invited)
				throw new Fail("2426", "This circle does not take new members");
			if ("3".equals(perm) && !invited && !r.s("anhao").equals(c.s("anhao")))
				throw new Fail("2428", "Wrong passphrase");
			if ("2".equals(perm) && !invited) {
				if (st.findRequest("join", "circle_id", cid, "user_id", uid) == null)
					st.requests.add(Rec.of("type", "join", "circle_id", cid, "user_id", uid, "reason", r.s("reason"),
							"group_id", r.s("group_id"), "add_time", Store.now()));
				st.notifyManagers(c, 5, me, Rec.of("message", r.s("reason")));
				throw new Fail("2427", "Your request was sent; a manager will answer it");
			}
			join(st, c, me, r.s("group_id"));
			return "";
		}
		case "Circles/AgreeUserIntoCircle": {
			Rec c = st.requireManager(cid, r.me()), u = st.userOr(r.s("user_id"));
			Rec q = st.findRequest("join", "circle_id", cid, "user_id", u.s("user_id"));
			if (st.isMember(cid, u.s("user_id"))) {
				st.requests.remove(q);
				throw new Fail("2425", "This user is already in the circle");
			}
			if (q == null)
				throw new Fail("2421", "This request has already been handled");
			join(st, c, u, q.s("group_id"));
			st.notify(u.s("user_id"), 12, r.me(), c, null);
			return "";
		}
		case "Circles/AcceptInvite": {
			Rec me = r.me(), c = st.circleOr(cid);
			Rec q = st.findRequest("invite", "circle_id", cid, "user_id", me.s("user_id"));
			if (q == null || st.isMember(cid, me.s("user_id"))) {
				st.requests.remove(q);
				throw new Fail("2480", st.isMember(cid, me.s("user_id")) ? "You are already in this circle"
						: "This invitation is no longer valid");
			}
			join(st, c, me, r.s("group_id"));
			st.notify(q.s("from"), 6, me, c, null);
			return "";
		}
		case "Circles/QuitCircle": {
			Rec me = r.me(), c = st.circleOr(cid);
			myMembership(st, cid, me);
			if ("1".equals(st.role(cid, me.s("user_id"))))
				throw new Fail("2429", "The owner can't leave; transfer or dissolve the circle instead");
			st.removeMember(cid, me.s("user_id"));
			st.notify(me.s("user_id"), 10, null, c, null);
			return "";
		}
		case "Circles/DissolveCircle": {
			Rec me = r.me(), c = st.circleOr(cid);
			if (!"1".equals(st.role(cid, me.s("user_id"))))
				throw new Fail("2420", "Only the owner can dissolve the circle");
			for (String uid : st.membersOf(cid).keySet())
				st.notify(uid, 9, me, c, null);
			dissolve(st, cid);
			return "";
		}
		case "Circles/RemoveUser": {
			Rec me = r.me(), c = st.requireManager(cid, me);
			String target = r.s("remove_user_id");
			if (!st.isMember(cid, target))
				throw new Fail("2580", "This user is not in the circle");
			if (!"3".equals(st.role(cid, target)) && !"1".equals(st.role(cid, me.s("user_id"))))
				throw new Fail("2420", "Only the owner can remove a manager");
			if ("1".equals(st.role(cid, target)))
				throw new Fail("2420", "The owner can't be removed");
			st.removeMember(cid, target);
			st.notify(target, 9, me, c, null);
			return "";
		}
		case "Circles/SetManager":
		case "Circles/CancelMamager": {
			Rec me = r.me(), c = st.circleOr(cid);
			if (!"1".equals(st.role(cid, me.s("user_id"))))
				throw new Fail("2420", "Only the owner can appoint managers");
			Rec m = st.member(cid, r.s("user_id"));
			if (m == null || "1".equals(m.s("role")))
				throw new Fail("2580", "This user is not a member of the circle");
			boolean set = call.equals("SetManager");
			if (r.p.containsKey("super"))
				m.put("super", set && "1".equals(r.s("super")) ? "1" : "2");
			m.put("role", set ? "2" : "3");
			st.notify(r.s("user_id"), set ? 7 : 8, me, c, null);
			return "";
		}
		// ---- members ----
		case "Circles/GetCircleMemberList": {
			Rec me = r.me();
			String uid = me.s("user_id");
			List<Rec> all = memberRows(st, cid, me);
			int friendsIn = 0;
			for (Rec m : all)
				if ("1".equals(m.s("is_friend")))
					friendsIn++;
			Rec c = st.circle(cid);
			if (c == null && !Store.FRIENDS.equals(cid))
				throw new Fail("2560", "This circle has been dissolved");
			Rec d = Rec.of("member_count", all.size(), "member_friend_count", friendsIn, "member_not_friend_count",
					all.size() - friendsIn, "identity", st.role(cid, uid), "circle_permission",
					c != null ? c.s("circle_permission") : "1", "is_show_rank", c != null ? c.s("is_show_rank") : "2");
			d.put("member_info", r.p.containsKey("page") ? Store.page(all, r, 50, "") : all);
			return d;
		}
		case "Circles/SearchCircleMember": {
			String k = r.s("nick_name").toLowerCase();
			List<Rec> out = new ArrayList<Rec>();
			for (Rec m : memberRows(st, cid, r.me()))
				if (m.s("nick_name").toLowerCase().contains(k))
					out.add(m);
			if (out.isEmpty())
				throw new Fail("2440", "No member matches");
			return out;
		}
		case "Circles/ChangeCircleCard": {
			Rec me = r.me();
			Rec m = myMembership(st, cid, me);
			if (r.p.containsKey("nick_name") && !r.s("nick_name").isEmpty())
				m.put("card_name", r.s("nick_name"));
			for (String k : new String[] { "sex", "birth" })
				if (r.p.containsKey(k))
					m.put(k, r.s(k));
			String avatar = r.upload("image");
			if (!avatar.isEmpty())
				m.put("card_avatar", avatar);
			return Rec.of("nick_name", m.s("card_name"), "avatar", m.s("card_avatar"));
		}
		case "Circles/SetCirclePrivacy":
		case "CirclesInfo/SetCirclePrivacy": {
			Rec m = myMembership(st, cid, r.me());
			m.put("privacy", m.is("privacy") ? "2" : "1");
			return m.s("privacy");
		}
		case "CirclesInfo/GetCircleMemagerInfo": {
			Rec me = r.me(), c = st.circleOr(cid), u = st.userOr(r.s("user_id"));
			String uid = u.s("user_id"), myRole = st.role(cid, me.s("user_id"));
			Rec m = st.member(cid, uid);
			if (m == null)
				throw new Fail("2580", "This user is not a member of the circle");
			boolean self = uid.equals(me.s("user_id")), owner = "1".equals(myRole) && !self;
			// circle_level: the viewer's role, circle_user_level: the member's (1 owner, 2 manager, 3 member)
			Rec info = Rec.of("user_id", uid, "nick_name", st.cardName(cid, u), "avatar", st.cardAvatar(cid, u),
					"sex", m.s("sex"), "birth", m.s("birth"), "add_time", m.s("add_time"), "circle_level", myRole,
					"circle_user_level", m.s("role"), "is_friend", st.areFriends(me.s("user_id"), uid) ? 1 : 2,
					"circleprivacy", m.s("privacy"), "circle_pic", c.s("pic"), "signature", u.s("signa_ture"),
					"constellation", "", "circle_score", m.s("score"), "my_nick_name", st.cardName(cid, me),
					"my_avatar", st.cardAvatar(cid, me), "can_chat", st.areFriends(me.s("user_id"), uid) || st.isMember(cid,
							me.s("user_id")) && ("1".equals(c.s("can_talk")) || st.isManager(cid, me.s("user_id"))) ? 1 : 2,
					"is_shield", st.shields.contains(cid + "|" + me.s("user_id") + "|" + uid) ? 1 : 2, "show_more",
					!self && !"1".equals(m.s("role")) && (owner || ("2".equals(myRole) && "3".equals(m.s("role"))))
							? 1 : 2, "setmanger", owner ? ("2".equals(m.s("role")) && !m.is("super") ? 2 : 1) : 0,
					"setsupermanger", owner ? (m.is("super") ? 2 : 1) : 0);
			List<Rec> ns = new ArrayList<Rec>();
			for (Rec n : st.news.values())
				if (n.s("circle_id").equals(cid) && n.s("user_id").equals(u.s("user_id")))
					ns.add(n);
			Store.sortNews(ns);
			List<Rec> page;
			try {
				page = Store.page(ns, r, 10, "");
			} catch (Fail f) {
				page = new ArrayList<Rec>();
			}
			Rec d = new Rec();
			d.put("circle_user_info", info);
			d.put("real_user_info", m.is("privacy") || self ? st.card(u) : new Rec());
			List<Rec> items = new ArrayList<Rec>();
			for (Rec it : st.newsItems(page, me.s("user_id")))
				items.add(Store.picUrls(it));
			d.put("news_info", items);
			return d;
		}
		// ---- limits, templates, levels ----
		case "Circles/GetCircleLimits": {
			Rec me = r.me(), c = st.circleOr(cid);
			Rec d = new Rec();
			d.putAll(limits(c));
			d.put("can_modify", st.isManager(cid, me.s("user_id")) ? 1 : 2);
			return d;
		}
		case "Circles/CircleLimits": {
			Rec me = r.me(), c = st.circleOr(cid);
			String mod = st.isManager(cid, me.s("user_id")) ? "1" : "2";
			List<Rec> out = new ArrayList<Rec>();
			for (int k = 0; k < LIMITS.length - 1; k++)
				out.add(Rec.of("id", LIMITS[k], "name", LABELS[k], "val", limits(c).s(LIMITS[k]), "mod", mod));
			return out;
		}
		case "Circles/UpdateCircleLimits": {
			Rec c = st.requireManager(cid, r.me());
			for (String k : LIMITS)
				if (r.p.containsKey(k))
					limits(c).put(k, r.s(k));
			c.set("send_news", limits(c).s("send_news"), "can_see", limits(c).s("can_see"), "temp_id", "0");
			return "";
		}
		case "Circles/GetCircleSystemTemplate": {
			Rec c = st.circleOr(cid);
			r.me();
			List<Rec> out = new ArrayList<Rec>();
			for (int t = 0; t < TEMPLATES.length; t++) {
				List<Rec> info = new ArrayList<Rec>();
				for (int k = 0; k < LIMITS.length; k++)
					info.add(Rec.of("id", LIMITS[k], "name", LABELS[k], "val",
							t == 0 ? limits(c).s(LIMITS[k]) : template(t, LIMITS[k])));
				Rec row = Rec.of("selected", c.s("temp_id").equals(String.valueOf(t)) ? 1 : 2, "temp_id", t,
						"temp_name", TEMPLATES[t]);
				row.put("temp_info", info);
				out.add(row);
			}
			return out;
		}
		case "Circles/SetCircleSystemTemplate": {
			Rec c = st.requireManager(cid, r.me());
			int t = r.i("temp_id", 0);
			if (t < 0 || t >= TEMPLATES.length)
				throw new Fail("2431", "Unknown template");
			List<Rec> targets = new ArrayList<Rec>();
			targets.add(c);
			targets.addAll(st.children(cid));
			for (Rec x : targets) {
				x.put("temp_id", String.valueOf(t));
				if (t > 0)
					for (String k : LIMITS)
						limits(x).put(k, template(t, k));
				x.set("send_news", limits(x).s("send_news"), "can_see", limits(x).s("can_see"));
			}
			return "";
		}
		case "Circles/GetCircleMemberLevels": {
			Rec c = st.circleOr(cid);
			r.me();
			Rec d = Rec.of("is_show", c.s("is_show_rank"));
			d.put("levels", c.get("levels"));
			return d;
		}
		case "Circles/SetCircleMemberLevelShow": {
			Rec c = st.requireManager(cid, r.me());
			c.put("is_show_rank", "1".equals(r.s("is_show")) ? "1" : "2");
			return "";
		}
		case "Circles/SetCircleMemberLevels": {
			Rec c = st.requireManager(cid, r.me());
			Rec lv = (Rec) c.get("levels");
			for (int k = 1; k <= 6; k++)
				if (!r.s("lv" + k).isEmpty())
					lv.put("lv" + k, r.s("lv" + k));
			return "";
		}
		// ---- the user's own circle groups ----
		case "CircleGroup/GetMyCircleDefineGroups": {
			List<Rec> out = new ArrayList<Rec>();
			for (Rec g : groupsOf(st, r.me()))
				out.add(g.pick("group_id", "group_name"));
			return out;
		}
		case "CircleGroup/GetMyCircles": {
			Rec me = r.me();
			String uid = me.s("user_id");
			List<Rec> gs = new ArrayList<Rec>(groupsOf(st, me));
			gs.add(Rec.of("group_id", "0", "group_name", "0".equals(r.s("lang")) ? "未分组" : "Ungrouped")); // lang 0: Chinese
			List<Rec> out = new ArrayList<Rec>();
			for (Rec g : gs) {
				List<Rec> list = new ArrayList<Rec>();
				for (Rec c : st.circlesOf(uid))
					if (g.s("group_id").equals(groupOf(st, c, uid)))
						list.add(st.circleRow(c, uid));
				Rec row = g.pick("group_id", "group_name");
				row.put("circle_list", list);
				out.add(row);
			}
			return out;
		}
		case "CircleGroup/CreateCircleDefineGroup": {
			List<Rec> gs = groupsOf(st, r.me());
			String name = r.s("group_name");
			if (name.isEmpty())
				throw new Fail("2432", "Please enter the group's name");
			for (Rec g : gs)
				if (g.s("group_name").equalsIgnoreCase(name))
					throw new Fail("2433", "This group already exists");
			String id = st.id();
			gs.add(Rec.of("group_id", id, "group_name", name));
			return id;
		}
		case "CircleGroup/UpdateCircleDefineGroup":
			group(st, r).put("group_name", r.s("group_name"));
			return "";
		case "CircleGroup/DeleteCircleDefineGroup": {
			Rec g = group(st, r);
			groupsOf(st, r.me()).remove(g);
			for (Rec c : st.circlesOf(r.me().s("user_id")))
				if (g.s("group_id").equals(groupOf(st, c, r.me().s("user_id"))))
					st.member(c.s("circle_id"), r.me().s("user_id")).put("group_id", "0");
			return "";
		}
		case "CircleGroup/AddCircleToDefineGroup": {
			Rec me = r.me(), m = myMembership(st, cid, me);
			String to = r.s("to_group_id");
			boolean known = "0".equals(to) || "-1".equals(to);
			for (Rec g : groupsOf(st, me))
				known |= g.s("group_id").equals(to);
			if (!known)
				throw new Fail("2434", "This group does not exist");
			m.put("group_id", "-1".equals(to) ? "0" : to);
			if (r.s("is_set").matches("[12]"))
				m.put("is_show_index", r.s("is_set"));
			return "";
		}
		// ---- ownership transfer ----
		case "CircleTransfer/SendSms": {
			Rec me = r.me();
			transferCheck(st, cid, me, r.s("user_id_transfer"));
			st.sendCode(me.s("mobile"));
			return "";
		}
		case "CircleTransfer/ConfirmCircleTranfer": {
			Rec me = r.me(), c = transferCheck(st, cid, me, r.s("user_id_transfer"));
			if (!st.checkCode(me.s("mobile"), r.s("rand_code")))
				throw new Fail("2412", "Wrong verification code");
			st.member(cid, me.s("user_id")).put("role", "2");
			st.member(cid, r.s("user_id_transfer")).put("role", "1");
			c.put("owner", r.s("user_id_transfer"));
			st.notify(r.s("user_id_transfer"), 22, me, c, null);
			return "";
		}
		// ---- circle calls (a circle gathering people nearby) ----
		case "CircleCall/AddCirlceCall": {
			Rec me = r.me();
			Rec c = st.circle(cid);
			if (c == null || !"1".equals(st.role(cid, me.s("user_id")))) {
				if (r.s("circle_name").isEmpty())
					throw new Fail("2430", "Please enter the circle's name");
				c = st.newCircle(me, r.s("circle_name"), "", r.s("cipher").isEmpty() ? "1" : "3");
				c.put("anhao", r.s("cipher"));
			}
			String lat = String.valueOf(r.d("latitude")), lng = String.valueOf(r.d("longitude"));
			c.set("latitude", lat, "longitude", lng);
			String id = st.id();
			Rec call1 = Rec.of("id", id, "circle_id", c.s("circle_id"), "user_id", me.s("user_id"), "latitude", lat,
					"longitude", lng, "add_time", Store.now());
			st.calls.put(id, call1);
			return callRow(st, call1, me.s("user_id"), r.d("latitude"), r.d("longitude"));
		}
		case "CircleCall/GetCallingCircleList": {
			Rec me = r.me();
			final double lat = r.d("latitude"), lng = r.d("longitude");
			List<Rec> out = new ArrayList<Rec>();
			for (Rec x : st.calls.values())
				if (st.circle(x.s("circle_id")) != null)
					out.add(callRow(st, x, me.s("user_id"), lat, lng));
			Collections.sort(out, new Comparator<Rec>() {
				@Override
				public int compare(Rec a, Rec b) {
					return Long.compare(Long.parseLong(a.s("distance")), Long.parseLong(b.s("distance")));
				}
			});
			return out;
		}
		case "CircleCall/CancelCirlceCall": {
			Rec me = r.me(), x = st.calls.get(r.s("id"));
			if (x == null || !x.s("user_id").equals(me.s("user_id")))
				throw new Fail("2435", "This call does not exist");
			st.calls.remove(r.s("id"));
			return "";
		}
		// ---- circle apps ----
		case "Apps/GetCircleApps": {
			Rec me = r.me(), c = st.circleOr(cid);
			String[][] sys = { { "1", "Circle management" }, { "2", "Related circles" }, { "3", "Notices" },
					{ "4", "Circle chat" } };
			List<Rec> apps = new ArrayList<Rec>(), third = new ArrayList<Rec>(); // the app opens the chat from its third list
			for (String[] a : sys)
				("4".equals(a[0]) ? third : apps).add(Rec.of("id", a[0], "app_name", a[1], "pic", "", "app_desc", a[1],
						"can_set", "4".equals(a[0]) ? 1 : 2, "state", 1, "url", "", "add_time", "0", "is_new", 2));
			Rec d = Rec.of("is_manager", st.isManager(cid, me.s("user_id")) ? 1 : 2);
			d.put("apps_system", apps);
			d.put("apps_third", third);
			d.put("apps_define", defineApps(c));
			d.put("apps_off", offApps(c, d));
			return d;
		}
		case "Apps/AddCircleDefineApp": {
			Rec c = st.requireManager(cid, r.me());
			if (r.s("app_name").isEmpty() || r.s("url").isEmpty())
				throw new Fail("2436", "Please enter the app's name and link");
			defineApps(c).add(Rec.of("id", st.id(), "app_name", r.s("app_name"), "pic", "", "app_desc",
					r.s("app_desc"), "can_set", 1, "state", 1, "url", r.s("url"), "add_time", Store.now(), "is_new", 1));
			return "";
		}
		case "Apps/SetCircleApp": {
			Rec c = st.requireManager(cid, r.me());
			c.put("app_off_" + r.s("use_id"), "2".equals(r.s("is_open")) ? "1" : "");
			return "";
		}
		case "Apps/RemoveCircleDefineApp": {
			Rec c = st.requireManager(cid, r.me());
			for (Rec a : defineApps(c))
				if (a.s("id").equals(r.s("define_app_id"))) {
					defineApps(c).remove(a);
					return "";
				}
			throw new Fail("2440", "This app does not exist");
		}
		default:
			throw new Fail("404", "Unknown call " + call);
		}
	}

	static final String[] TEMPLATES = { "Custom", "Open system", "Company system", "School system" }; // the ids the app sends

	static String template(int t, String k) {
		if (k.equals("member_limit"))
			return "0";
		if (t == 1)
			return k.startsWith("auto") ? "2" : "1";
		return k.equals("send_news") || k.equals("allow_in") ? "1" : "2";
	}

	static Rec limits(Rec c) {
		return (Rec) c.get("limits");
	}

	/** The circle's own (uploaded) apps. */
	@SuppressWarnings("unchecked")
	static List<Rec> defineApps(Rec c) {
		if (!(c.get("apps") instanceof List))
			c.put("apps", new ArrayList<Rec>());
		return (List<Rec>) c.get("apps");
	}

	/**
	 * Takes the apps the circle turned off out of the built-in and third-party lists: these are its closed
	 * apps. Only the circle chat (id 4) can be turned off.
	 */
	@SuppressWarnings("unchecked")
	static List<Rec> offApps(Rec c, Rec d) {
		List<Rec> off = new ArrayList<Rec>();
		for (String list : new String[] { "apps_system", "apps_third" })
			for (Rec a : new ArrayList<Rec>((List<Rec>) d.get(list)))
				if ("1".equals(c.s("app_off_" + a.s("id")))) {
					((List<Rec>) d.get(list)).remove(a);
					off.add(a);
				}
		return off;
	}

	static String uidOf(Req r) {
		Rec me = r.meOrNull();
		return me == null ? "" : me.s("user_id");
	}

	static boolean tagMatch(String want, String has) {
		return want.isEmpty() || "-1".equals(want) || "0".equals(want) || want.equals(has);
	}

	static String kindOf(String model) {
		return "5".equals(model) ? "industry" : "6".equals(model) ? "job" : "7".equals(model) ? "school"
				: "8".equals(model) ? "company" : "";
	}

	static boolean canPost(Store st, Rec c, String uid) {
		return st.isMember(c.s("circle_id"), uid) && ("1".equals(c.s("send_news")) || st.isManager(c.s("circle_id"), uid));
	}

	/** Public circles ranked by members, by news, or by distance (within 50 km). */
	static List<Rec> ranked(final Store st, final String by, Req r) {
		final double lat = r.d("latitude"), lng = r.d("longitude");
		List<Rec> out = new ArrayList<Rec>();
		for (Rec c : st.circles.values()) {
			if ("4".equals(c.s("circle_permission")))
				continue;
			if (by.equals("near") && ("0".equals(c.s("latitude")) || Store.distance(lat, lng,
					Double.parseDouble(c.s("latitude")), Double.parseDouble(c.s("longitude"))) > 50000))
				continue;
			out.add(c);
		}
		final Map<String, Integer> newsCount = new LinkedHashMap<String, Integer>();
		for (Rec n : st.news.values()) {
			Integer k = newsCount.get(n.s("circle_id"));
			newsCount.put(n.s("circle_id"), k == null ? 1 : k + 1);
		}
		Collections.sort(out, new Comparator<Rec>() {
			@Override
			public int compare(Rec a, Rec b) {
				if (by.equals("near"))
					return Double.compare(d(a), d(b));
				if (by.equals("news"))
					return n(b) - n(a);
				return st.membersOf(b.s("circle_id")).size() - st.membersOf(a.s("circle_id")).size();
			}

			int n(Rec c) {
				Integer k = newsCount.get(c.s("circle_id"));
				return k == null ? 0 : k;
			}

			double d(Rec c) {
				return Store.distance(lat, lng, Double.parseDouble(c.s("latitude")), Double.parseDouble(c.s("longitude")));
			}
		});
		return out;
	}

	/** The friends circle ("1") as the circle lists show it. */
	static Rec friendCircle(Store st, Rec me) {
		String uid = me.s("user_id");
		int unread = 0;
		for (Rec n : st.news.values())
			if (Store.FRIENDS.equals(n.s("circle_id")) && st.areFriends(uid, n.s("user_id")))
				unread++;
		return Rec.of("circle_id", "1", "id", "1", "circle_key", "1", "circle_name", "Friends", "name", "Friends",
				"circle_description", "", "circle_permission", "1", "pic", me.s("front_cover"), "cover",
				me.s("front_cover"), "circle_pic", me.s("front_cover"), "auth", "2", "circle_type", "1",
				"member_count", st.friendsOf(uid).size() + 1, "unread_new_count", unread, "property", 1,
				"is_show_index", "2", "is_showdynm_index", "2", "is_show_intro", "2", "is_circleincircle", 2,
				"is_in_circle", 1, "circle_level", "LV1", "root_circle_id", "0", "root_circle_name", "", "last_news", "");
	}

	static Rec myMembership(Store st, String cid, Rec me) {
		st.circleOr(cid);
		Rec m = st.member(cid, me.s("user_id"));
		if (m == null)
			throw new Fail("2580", "You are not a member of this circle");
		return m;
	}

	static void join(Store st, Rec c, Rec u, String groupId) {
		String cid = c.s("circle_id");
		Rec m = st.addMember(c, u, "3");
		if (!groupId.isEmpty() && !"-1".equals(groupId))
			m.put("group_id", groupId);
		for (java.util.Iterator<Rec> it = st.requests.iterator(); it.hasNext();) {
			Rec q = it.next();
			if (("join".equals(q.s("type")) || "invite".equals(q.s("type"))) && cid.equals(q.s("circle_id"))
					&& u.s("user_id").equals(q.s("user_id")))
				it.remove();
		}
		st.notifyManagers(c, 6, u, null);
	}

	static void dissolve(Store st, String cid) {
		st.circles.remove(cid);
		st.members.remove(cid);
		for (Rec ch : st.children(cid))
			ch.put("parent", "0");
		for (java.util.Iterator<Rec> it = st.news.values().iterator(); it.hasNext();)
			if (it.next().s("circle_id").equals(cid))
				it.remove();
	}

	/** Members as the member lists read them, seen by me; circle "1" lists me and my friends. */
	static List<Rec> memberRows(Store st, String cid, Rec me) {
		String uid = me.s("user_id");
		Map<String, Rec> ms = new LinkedHashMap<String, Rec>();
		if (Store.FRIENDS.equals(cid)) {
			ms.put(uid, Rec.of("role", "1", "add_time", me.s("add_time")));
			for (Map.Entry<String, Rec> f : st.friendsOf(uid).entrySet())
				ms.put(f.getKey(), Rec.of("role", "3", "add_time", f.getValue().s("add_time")));
		} else
			ms = st.membersOf(cid);
		Rec c = st.circle(cid);
		Rec levels = c != null ? (Rec) c.get("levels") : Rec.of("lv1", "v1");
		List<Rec> out = new ArrayList<Rec>();
		for (Map.Entry<String, Rec> e : ms.entrySet()) {
			Rec u = st.user(e.getKey());
			if (u == null)
				continue;
			Rec m = e.getValue();
			out.add(Rec.of("user_id", e.getKey(), "nick_name", st.cardName(cid, u), "avatar", st.cardAvatar(cid, u),
					"level", m.s("role"), "rank", levels.s("lv" + Math.min(6, 1 + m.i("score") / 10)), "is_shield",
					st.shields.contains(cid + "|" + uid + "|" + e.getKey()) ? 1 : 2, "company", u.s("company"), "job",
					u.s("job"), "is_friend", st.areFriends(uid, e.getKey()) ? 1 : 2, "add_time", m.s("add_time"),
					"sex", u.s("sex"), "super", m.s("super")));
		}
		return out;
	}

	static List<Rec> groupsOf(Store st, Rec me) {
		List<Rec> g = st.groups.get(me.s("user_id"));
		if (g == null)
			st.groups.put(me.s("user_id"), g = new ArrayList<Rec>());
		return g;
	}

	static String groupOf(Store st, Rec c, String uid) {
		Rec m = st.member(c.s("circle_id"), uid);
		String g = m == null ? "0" : m.s("group_id");
		for (Rec x : st.groups.containsKey(uid) ? st.groups.get(uid) : new ArrayList<Rec>())
			if (x.s("group_id").equals(g))
				return g;
		return "0";
	}

	static Rec group(Store st, Req r) {
		for (Rec g : groupsOf(st, r.me()))
			if (g.s("group_id").equals(r.s("group_id")))
				return g;
		throw new Fail("2434", "This group does not exist");
	}

	static Rec transferCheck(Store st, String cid, Rec me, String to) {
		Rec c = st.circleOr(cid);
		if (!"1".equals(st.role(cid, me.s("user_id"))))
			throw new Fail("2420", "Only the owner can transfer the circle");
		if (!st.isMember(cid, to) || to.equals(me.s("user_id")))
			throw new Fail("2580", "The new owner must be another member of the circle");
		return c;
	}

	static Rec callRow(Store st, Rec x, String viewer, double lat, double lng) {
		Rec c = st.circle(x.s("circle_id")), u = st.user(x.s("user_id"));
		return st.circleRow(c, viewer).set("id", x.s("id"), "user_id", u.s("user_id"), "nick_name", u.s("nick_name"),
				"sex", u.s("sex"), "avatar", u.s("avatar"), "member_num", st.membersOf(c.s("circle_id")).size(),
				"distance", String.valueOf((long) Store.distance(lat, lng, Double.parseDouble(x.s("latitude")),
						Double.parseDouble(x.s("longitude")))));
	}
}
