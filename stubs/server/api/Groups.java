/*
 * Replacement of the app's API server for local runs and tests: circles of circles. Root circles
 * with child circles (requests to join or leave a higher circle), related circles, and the
 * industry, job, school and company circles built on the reference data files. Paying for a
 * relation, a red packet or a wallet pay password answers unpaid.
 */
package server.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.api.ApiServer.Fail;
import server.api.ApiServer.Req;

/**
 * Serves circle-hierarchy, relation, payment and reference-data calls by switching on "area/call"
 * over the shared Store, throwing Fail on refusal. A circle's "parent" field holds its higher
 * circle's id, or "0" when it has none. Join, leave and relate steps that one manager can't settle
 * alone go into st.requests as "child", "higher", "quit" or "relate" records, and managers are
 * notified through notifyManagers; answering removes the record and, on agreement, sets "parent"
 * or adds each circle's id to the other's "related" set. kindCircle finds or creates one top
 * circle per kind and reference id.
 */
class Groups implements ApiServer.Area {

	@Override
	public Object call(String call, Req r) {
		Store st = r.st;
		String cid = r.s("circle_id");
		switch (r.area + "/" + call) {
		// ---- root circles and their children ----
		case "CirclesInCircles/AddCircleInCircleRoot": {
			Rec me = r.me();
			if (r.s("circle_name").isEmpty())
				throw new Fail("2430", "Please enter the circle's name");
			Rec c = st.newCircle(me, r.s("circle_name"), "", "1");
			c.set("is_root", "1", "is_open", "1".equals(r.s("is_open")) ? "1" : "2");
			return c.s("circle_id");
		}
		case "CirclesInCircles/SetCircleInCircleRoot": {
			Rec me = r.me(), c = st.circleOr(cid);
			if (!"1".equals(st.role(cid, me.s("user_id"))))
				throw new Fail("2420", "Only the owner can do this");
			if (!"0".equals(c.s("parent")))
				throw new Fail("2438", "This circle already belongs to a higher circle");
			c.set("is_root", "1", "is_open", "1".equals(r.s("is_open")) ? "1" : "2");
			return cid;
		}
		case "CirclesInCircles/GetCircleSystemTree": {
			Rec me = r.me(), c = st.circleOr(cid);
			Rec root = st.circle(st.root(c));
			if (root == null)
				root = c;
			String uid = me.s("user_id");
			Rec d = Rec.of("is_root_manager", st.isManager(root.s("circle_id"), uid) ? 1 : 2, "show_limit_setting",
					st.isManager(root.s("circle_id"), uid) ? 1 : 2, "had_set", "0".equals(root.s("temp_id")) ? 2 : 1);
			d.put("circle_tree", tree(st, root, uid, true));
			return d;
		}
		case "CirclesInCircles/AddCircleInCircleChild": {
			Rec me = r.me(), parent = st.circleOr(r.s("parent_circle_id"));
			if (!st.isManager(parent.s("circle_id"), me.s("user_id")) && !Circles.limits(parent).is("create_child"))
				throw new Fail("2420", "Only the circle's managers can add child circles");
			if (r.s("circle_name").isEmpty())
				throw new Fail("2430", "Please enter the circle's name");
			Rec c = st.newCircle(me, r.s("circle_name"), r.s("circle_desc"), "1");
			c.set("parent", parent.s("circle_id"), "kind", parent.s("kind"), "ref", parent.s("ref"));
			if ("0".equals(parent.s("parent")))
				parent.put("is_root", "1");
			return c.s("circle_id");
		}
		case "CirclesInCircles/AddChildCircleFromMyCircle": {
			Rec me = r.me(), parent = st.requireManager(r.s("parent_circle_id"), me), c = st.circleOr(cid);
			linkChild(st, me, parent, c, "child");
			return "";
		}
		case "CirclesInCircles/AgreeToBeChildCircle":
		case "CirclesInCircles/RefuseToBeChildCircle": {
			Rec me = r.me(), c = st.requireManager(cid, me), parent = st.circleOr(r.s("parent_circle_id"));
			answer(st, me, "child", parent, c, call.startsWith("Agree"), 25, 26);
			return "";
		}
		case "CirclesInCircles/RemoveChildCircle": {
			Rec me = r.me(), parent = st.requireManager(r.s("parent_circle_id"), me), c = st.circleOr(cid);
			if (!parent.s("circle_id").equals(c.s("parent")))
				throw new Fail("2439", "This circle is not a child of that circle");
			c.put("parent", "0");
			st.notifyManagers(c, 21, me, Rec.of("import_circle_id", parent.s("circle_id"), "import_circle_name",
					parent.s("circle_name")));
			return "";
		}
		case "CirclesInCircles/CirclesOrgan": {
			Rec me = r.me(), c = st.circleOr(cid);
			String uid = me.s("user_id");
			Rec up = st.circle(c.s("parent"));
			Rec d = Rec.of("identity", st.role(cid, uid), "circle_mark", c.s("circle_mark"), "name", c.s("circle_name"));
			d.put("higher_circle_info", up == null ? "" : st.circleRow(up, uid));
			d.put("lower_circle_info", st.circleRows(st.children(cid), uid));
			return d;
		}
		case "CirclesInCircles/ChangeCircleMark": {
			Rec c = st.requireManager(cid, r.me());
			c.put("circle_mark", r.s("circle_mark"));
			return "";
		}
		case "CirclesInCircles/ViewHigherCircles": { // circles mine may ask to join
			Rec me = r.me();
			List<Rec> out = new ArrayList<Rec>();
			for (Rec c : st.circles.values())
				if (!c.s("circle_id").equals(cid) && ("1".equals(c.s("is_root")) || "1".equals(c.s("is_open")))
						&& !cid.equals(c.s("parent")) && !"4".equals(c.s("circle_permission")))
					out.add(Rec.of("relate_circle_id", c.s("circle_id"), "relate_circle_name", c.s("circle_name"),
							"relate_circle_pic", c.s("pic"), "relate_circle_join_count", st.children(c.s("circle_id")).size()));
			r.me();
			return out;
		}
		case "CirclesInCircles/ApplyHigherCircles": {
			Rec me = r.me(), mine = st.requireManager(r.s("my_circle_id"), me),
					up = st.circleOr(r.s("higher_circle_id"));
			linkChild(st, me, up, mine, "higher");
			return "";
		}
		case "CirclesInCircles/AgreeHigherCircles":
		case "CirclesInCircles/RefuseHigherCircles": {
			Rec me = r.me(), mine = st.requireManager(r.s("my_circle_id"), me),
					low = st.circleOr(r.s("lower_circle_id"));
			answer(st, me, "higher", mine, low, call.startsWith("Agree"), 20, 16);
			return "";
		}
		case "CirclesInCircles/QuitHigherCircle": {
			Rec me = r.me(), mine = st.requireManager(r.s("my_circle_id"), me),
					up = st.circleOr(r.s("higher_circle_id"));
			if (!up.s("circle_id").equals(mine.s("parent")))
				throw new Fail("2439", "This circle is not a child of that circle");
			if (st.isManager(up.s("circle_id"), me.s("user_id"))) {
				mine.put("parent", "0");
				return "";
			}
			if (st.findRequest("quit", "from", mine.s("circle_id"), "to", up.s("circle_id")) == null)
				st.requests.add(Rec.of("type", "quit", "from", mine.s("circle_id"), "to", up.s("circle_id")));
			st.notifyManagers(up, 17, me, asking(mine, up));
			return "";
		}
		case "CirclesInCircles/AgreeQuit":
		case "CirclesInCircles/RefuseQuit": {
			Rec me = r.me(), mine = st.requireManager(r.s("my_circle_id"), me),
					low = st.circleOr(r.s("lower_circle_id"));
			Rec q = st.findRequest("quit", "from", low.s("circle_id"), "to", mine.s("circle_id"));
			if (q == null)
				throw new Fail("2421", "This request has already been handled");
			st.requests.remove(q);
			boolean agree = call.equals("AgreeQuit");
			if (agree)
				low.put("parent", "0");
			st.notifyManagers(low, agree ? 18 : 19, me, Rec.of("import_circle_id", mine.s("circle_id"),
					"import_circle_name", mine.s("circle_name")));
			return "";
		}
		case "CirclesInCircles/DeleteLowerCircle": {
			Rec me = r.me(), up = st.requireManager(r.s("higher_circle_id"), me), low = st.circleOr(cid);
			if (!up.s("circle_id").equals(low.s("parent")))
				throw new Fail("2439", "This circle is not a child of that circle");
			low.put("parent", "0");
			st.notifyManagers(low, 21, me, Rec.of("import_circle_id", up.s("circle_id"), "import_circle_name",
					up.s("circle_name")));
			return "";
		}
		case "CirclesInCircles/SelectCircle": { // circles of a root's system I may post to
			Rec me = r.me();
			Rec root = st.circle(r.s("root_circle_id"));
			List<Rec> out = new ArrayList<Rec>();
			if (root != null)
				for (Rec c : system(st, root))
					if (Circles.canPost(st, c, me.s("user_id")))
						out.add(st.circleRow(c, me.s("user_id")));
			return out;
		}
		case "CirclesInCircles/CircleGroupIdentity": {
			Rec me = r.me(), root = st.circle(r.s("root_circle_id")), u = st.user(r.s("user_id"));
			if (root == null || u == null || !st.isMember(root.s("circle_id"), u.s("user_id")))
				throw new Fail("2420", "This member is not in the circle group");
			String rid = root.s("circle_id"), uid = u.s("user_id");
			Rec m = st.member(rid, uid);
			boolean mgr = st.isManager(rid, me.s("user_id"));
			Rec info = Rec.of("nick_name", st.cardName(rid, u), "avatar", st.cardAvatar(rid, u), "sex", m.s("sex"),
					"circle_score", m.s("score"), "circle_level", root.s("circle_level"), "add_time", m.s("add_time"),
					"setsupermanger", "1".equals(st.role(rid, me.s("user_id"))) && !uid.equals(me.s("user_id"))
							? ("1".equals(m.s("super")) ? 2 : 1) : 0,
					"remove", mgr && !"1".equals(m.s("role")) ? 1 : 2, "open_namecard", m.s("privacy"));
			List<Rec> joined = new ArrayList<Rec>();
			List<Rec> ns = new ArrayList<Rec>();
			for (Rec c : system(st, root)) {
				if (c != root && st.isMember(c.s("circle_id"), uid))
					joined.add(st.circleRow(c, me.s("user_id")));
				for (Rec n : st.news.values())
					if (n.s("circle_id").equals(c.s("circle_id")) && n.s("user_id").equals(uid))
						ns.add(n);
			}
			Store.sortNews(ns);
			Rec d = new Rec();
			d.put("circle_user_info", info);
			d.put("real_user_info", st.card(u));
			d.put("joined_child_circles", joined);
			List<Rec> items = new ArrayList<Rec>();
			for (Rec it : st.newsItems(ns, me.s("user_id")))
				items.add(Store.picUrls(it));
			d.put("news_info", items.isEmpty() ? items : Store.page(items, r, 10, ""));
			return d;
		}
		case "CirclesInCircles/RemoveMemberFromCircleGroup": {
			Rec me = r.me(), root = st.requireManager(r.s("root_circle_id"), me);
			String uid = r.s("user_id");
			if ("1".equals(st.role(root.s("circle_id"), uid)))
				throw new Fail("2420", "The owner can't be removed");
			for (Rec c : system(st, root))
				if (!"1".equals(st.role(c.s("circle_id"), uid)))
					st.removeMember(c.s("circle_id"), uid);
			st.notify(uid, 9, me, root, null);
			return "";
		}
		// ---- related circles ----
		case "CirclesInCircles/GetRelateCircleList": {
			Rec me = r.me(), c = st.circleOr(cid);
			ApiServer.Top t = new ApiServer.Top();
			t.put("data", st.circleRows(related(st, cid), me.s("user_id")));
			t.put("manager", st.isManager(cid, me.s("user_id")) ? 1 : 2);
			t.put("relate_from", Circles.limits(c).is("relate_from") ? 1 : 2);
			return t;
		}
		case "CirclesInCircles/GetApplyRelateCircleList": {
			Rec me = r.me();
			st.requireManager(cid, me);
			List<Rec> out = new ArrayList<Rec>();
			for (Rec q : st.requests)
				if ("relate".equals(q.s("type")) && cid.equals(q.s("to")) && st.circle(q.s("from")) != null)
					out.add(st.circleRow(st.circle(q.s("from")), me.s("user_id")).set("status", 1));
			return out;
		}
		case "CirclesInCircles/ApplyRelateCircle": {
			Rec me = r.me(), mine = st.requireManager(cid, me), other = st.circleOr(r.s("relate_circle_id"));
			if (!Circles.limits(other).is("relate_from"))
				throw new Fail("2442", "This circle does not take related circles");
			if (related(st, cid).contains(other))
				throw new Fail("2443", "These circles are already related");
			if (st.isManager(other.s("circle_id"), me.s("user_id")))
				relate(st, mine, other);
			else {
				if (st.findRequest("relate", "from", cid, "to", other.s("circle_id")) == null)
					st.requests.add(Rec.of("type", "relate", "id", st.id(), "from", cid, "to", other.s("circle_id"),
							"state", "1", "add_time", Store.now(), "reason", ""));
				st.notifyManagers(other, 27, me, asking(mine, other));
			}
			return "";
		}
		case "CirclesInCircles/AgreeToBeRelateCircle":
		case "CirclesInCircles/RefuseToBeRelateCircle": {
			Rec me = r.me(), mine = st.requireManager(cid, me), other = st.circleOr(r.s("relate_circle_id"));
			Rec q = st.findRequest("relate", "from", other.s("circle_id"), "to", cid);
			if (q == null)
				throw new Fail("2421", "This request has already been handled");
			relateAnswer(st, me, q, mine, other, call.startsWith("Agree"), "");
			return "";
		}
		case "CirclesInCircles/DeleteRelateCircle": {
			Rec me = r.me(), mine = st.requireManager(cid, me), other = st.circleOr(r.s("relate_circle_id"));
			Set<String> a = relations(mine), b = relations(other);
			if (!a.remove(other.s("circle_id")))
				throw new Fail("2444", "These circles are not related");
			b.remove(cid);
			st.notifyManagers(other, 30, me, Rec.of("import_circle_id", cid, "import_circle_name", mine.s("circle_name")));
			return "";
		}
		case "CirclesInCircles/GetHotRelatedCircles": {
			Rec me = r.me();
			List<Rec> out = new ArrayList<Rec>();
			for (Rec c : Circles.ranked(st, "members", r))
				if (Circles.limits(c).is("relate_from") && out.size() < 20)
					out.add(st.circleRow(c, me.s("user_id")));
			return out;
		}
		case "CirclesInCircles/SelectRelateCircleList": {
			Rec me = r.me();
			st.circleOr(cid);
			return st.circleRows(related(st, cid), me.s("user_id"));
		}
		case "RelateCircle/GetRelateCircleList": {
			Rec me = r.me(), c = st.circleOr(cid);
			String uid = me.s("user_id");
			List<Rec> rel = new ArrayList<Rec>(), sent = new ArrayList<Rec>(), got = new ArrayList<Rec>();
			for (Rec o : related(st, cid))
				rel.add(info(st, o, uid, null));
			for (Rec q : st.requests)
				if ("relate".equals(q.s("type")) && cid.equals(q.s("from")) && st.circle(q.s("to")) != null)
					sent.add(info(st, st.circle(q.s("to")), uid, q));
				else if ("relate".equals(q.s("type")) && cid.equals(q.s("to")) && st.circle(q.s("from")) != null)
					got.add(info(st, st.circle(q.s("from")), uid, q));
			Rec d = Rec.of("price", "0", "circle_pic", c.s("pic"), "manager", st.isManager(cid, uid) ? 1 : 2);
			d.put("relate_circles", rel);
			d.put("send_circles", st.isManager(cid, uid) ? sent : new ArrayList<Rec>());
			d.put("apply_circles", st.isManager(cid, uid) ? got : new ArrayList<Rec>());
			return d;
		}
		case "RelateCircle/AgreeToBeRelateCircle":
		case "RelateCircle/RefuseToBeRelateCircle": {
			Rec me = r.me();
			Rec q = null;
			for (Rec x : st.requests)
				if ("relate".equals(x.s("type")) && x.s("id").equals(r.s("id")))
					q = x;
			if (q == null)
				throw new Fail("2421", "This request has already been handled");
			Rec mine = st.requireManager(q.s("to"), me), other = st.circleOr(q.s("from"));
			relateAnswer(st, me, q, mine, other, call.startsWith("Agree"), r.s("reason"));
			return "";
		}
		case "RelateCircle/CanCelOrder": {
			Rec me = r.me();
			for (Rec q : new ArrayList<Rec>(st.requests))
				if ("relate".equals(q.s("type")) && q.s("id").equals(r.s("orderno"))
						&& st.isManager(q.s("from"), me.s("user_id"))) {
					st.requests.remove(q);
					return "";
				}
			throw new Fail("2445", "This order does not exist");
		}
		case "RelateCircle/SelectPayWay": // billing
		case "RelateCircle/PayByWX":
		case "RelateCircle/CheckWxPayResult":
		case "RelateCircle/PayByWallet":
		case "Wallet/PayForRedPacketsByWX":
		case "Wallet/CheckRedPacketWxPayResult":
			r.me();
			throw new Fail("2490", "Payment is not available: nothing was paid");
		case "Wallet/SetPayPassword": // billing
			r.me();
			throw new Fail("2490", "The wallet is not available: no pay password was set");
		// ---- industry, job, school and company circles ----
		case "Industry/GetIndustrys":
			return st.industries;
		case "Job/GetJobs":
			return st.jobs;
		case "Industry/AddIndustryRecord":
		case "Job/AddJobRecord": {
			String kind = r.area.toLowerCase();
			Rec me = r.me();
			String id = r.s(kind + "_id");
			Map<String, Object> node = Store.findNode(kind.equals("job") ? st.jobs : st.industries, id);
			if (node == null)
				throw new Fail("2446", "Unknown " + kind);
			Set<String> recs = records(st, kind, me);
			if (!recs.add(id))
				throw new Fail("2437", "You have already added it");
			Rec c = kindCircle(st, kind, id, String.valueOf(node.get("name")));
			if (!st.isMember(c.s("circle_id"), me.s("user_id")))
				Circles.join(st, c, me, "");
			return "";
		}
		case "Industry/RemoveIndustryRecord":
		case "Job/RemoveJobRecord": {
			String kind = r.area.toLowerCase();
			Rec me = r.me();
			String id = r.s(kind + "_id");
			Rec byCircle = st.circle(id);
			if (byCircle != null && !kind.equals(byCircle.s("kind"))) { // the class circles screen sends its circle here
				if (!st.isMember(id, me.s("user_id")))
					throw new Fail("2580", "You are not a member of this circle");
				st.removeMember(id, me.s("user_id"));
				return "";
			}
			if (byCircle != null)
				id = byCircle.s("ref");
			if (!records(st, kind, me).remove(id))
				throw new Fail("2447", "You have not added it");
			for (Rec c : st.circlesOf(me.s("user_id")))
				if (kind.equals(c.s("kind")) && id.equals(c.s("ref")) && !"1".equals(st.role(c.s("circle_id"), me.s("user_id"))))
					st.removeMember(c.s("circle_id"), me.s("user_id"));
			return "";
		}
		case "Industry/GetUserIndustrys":
		case "Job/GetUserJobs":
		case "School/GetUserSchoolCircls":
		case "Company/GetUserCompanyCircls":
		case "Company/GetCompanyCirclesSystems": {
			Rec me = r.me();
			String kind = call.contains("Compan") ? "company" : r.area.toLowerCase();
			List<Rec> out = new ArrayList<Rec>();
			for (Rec c : st.circles.values())
				if (kind.equals(c.s("kind")) && "0".equals(c.s("parent")) && (st.isMember(c.s("circle_id"), me.s("user_id"))
						|| ("company".equals(kind) && !me.s("company").isEmpty()
								&& c.s("circle_name").equalsIgnoreCase(me.s("company")))))
					out.add(tree(st, c, me.s("user_id"), false));
			if (out.isEmpty())
				throw new Fail("2440", "You have no such circles yet");
			return out;
		}
		case "Industry/GetIndustryNewsListNew":
			return News.feed(r, "industry");
		case "Job/GetJobNewsListNew":
			return News.feed(r, "job");
		case "School/GetSchoolNewsList":
			return News.feed(r, "school");
		case "Company/GetCompanyNewsList":
			return News.feed(r, "company");
		case "Company/SearchCompanyCircles": {
			Rec me = r.me();
			String k = r.s("keyword").toLowerCase();
			List<Rec> out = new ArrayList<Rec>();
			for (Rec c : st.circles.values())
				if ("company".equals(c.s("kind")) && !k.isEmpty() && c.s("circle_name").toLowerCase().contains(k))
					out.add(st.circleRow(c, me.s("user_id")));
			if (out.isEmpty())
				throw new Fail("2440", "No company circle matches");
			return out;
		}
		case "Company/ApplyToJoinCircle": {
			Rec me = r.me(), c = st.circleOr(cid);
			if (st.isMember(cid, me.s("user_id")))
				throw new Fail("2425", "You are already in this circle");
			if (!c.s("circle_key").equals(r.s("circle_key")))
				throw new Fail("2428", "Wrong circle number");
			Circles.join(st, c, me, "");
			return "";
		}
		case "School/GetSchoolByKey": {
			String k = r.s("keyword").toLowerCase();
			List<Rec> out = new ArrayList<Rec>();
			for (Map<String, Object> p : st.schools)
				for (Map<String, Object> s : list(p, "schoolinfo"))
					if (String.valueOf(s.get("schoolname")).toLowerCase().contains(k))
						out.add(Rec.of("school_id", s.get("id"), "schoolname", s.get("schoolname")));
			return out;
		}
		case "School/GetDepartmentBySchool": {
			List<Rec> out = new ArrayList<Rec>();
			for (Map<String, Object> dpt : list(school(st, r.s("school_id")), "depts"))
				out.add(Rec.of("dept_id", dpt.get("dept_id"), "dept_name", dpt.get("dept_name")));
			return out;
		}
		case "School/GetMajorByDept":
		case "School/GetMarjor": {
			List<Rec> out = new ArrayList<Rec>();
			for (Map<String, Object> p : st.schools)
				for (Map<String, Object> s : list(p, "schoolinfo"))
					for (Map<String, Object> dpt : list(s, "depts"))
						if (call.equals("GetMarjor") || r.s("dept_id").equals(String.valueOf(dpt.get("dept_id"))))
							for (Map<String, Object> m : list(dpt, "majors")) {
								Rec row = Rec.of("major_id", m.get("major_id"), "major_name", m.get("major_name"));
								if (!out.contains(row))
									out.add(row);
							}
			return out;
		}
		case "School/SaveUnivInfo": {
			Rec me = r.me();
			Map<String, Object> s = school(st, r.s("school_id"));
			Map<String, Object> dept = null, major = null;
			for (Map<String, Object> d : list(s, "depts"))
				if (r.s("dept_id").equals(String.valueOf(d.get("dept_id"))))
					dept = d;
			if (dept == null)
				throw new Fail("2446", "Please choose your department");
			for (Map<String, Object> m : list(dept, "majors"))
				if (r.s("major_name").equals(String.valueOf(m.get("major_name"))))
					major = m;
			String majorId = major != null ? String.valueOf(major.get("major_id")) : "0";
			String grade = r.s("grade"), cls = r.s("class");
			me.set("school_id", r.s("school_id"), "school_name", s.get("schoolname"), "dept_id", r.s("dept_id"),
					"dept_name", dept.get("dept_name"), "major_id", majorId, "major_name", r.s("major_name"),
					"grade_id", grade.matches("\\d+") ? grade : "0", "grade", grade, "class_id",
					cls.matches("\\d+") ? cls : "0", "class", cls);
			Rec sc = kindCircle(st, "school", r.s("school_id"), String.valueOf(s.get("schoolname")));
			if (!st.isMember(sc.s("circle_id"), me.s("user_id")))
				Circles.join(st, sc, me, "");
			String clsName = s.get("schoolname") + " " + grade + " " + r.s("major_name") + " " + cls;
			Rec cc = null;
			for (Rec ch : st.children(sc.s("circle_id")))
				if (ch.s("circle_name").equals(clsName))
					cc = ch;
			if (cc == null) {
				cc = st.newCircle(st.user(Store.SERVICE), clsName, "", "1");
				cc.set("kind", "school", "ref", r.s("school_id"), "parent", sc.s("circle_id"));
				sc.put("is_root", "1");
			}
			if (!st.isMember(cc.s("circle_id"), me.s("user_id")))
				Circles.join(st, cc, me, "");
			return me.pick("school_id", "dept_id", "major_id", "grade_id", "class_id");
		}
		case "School/GetSchoolInfo": {
			Rec me = r.me();
			return me.pick("school_id", "dept_id", "dept_name", "major_id", "major_name", "grade_id", "grade",
					"class_id").set("schoolname", me.s("school_name"), "classname", me.s("class"));
		}
		default:
			throw new Fail("404", "Unknown call " + call);
		}
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		Object v = m == null ? null : m.get(key);
		return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<Map<String, Object>>();
	}

	static Map<String, Object> school(Store st, String id) {
		for (Map<String, Object> p : st.schools)
			for (Map<String, Object> s : list(p, "schoolinfo"))
				if (id.equals(String.valueOf(s.get("id"))))
					return s;
		throw new Fail("2446", "Unknown school");
	}

	static Set<String> records(Store st, String kind, Rec me) {
		String key = kind + "|" + me.s("user_id");
		if (!st.records.containsKey(key))
			st.records.put(key, new java.util.LinkedHashSet<String>());
		return st.records.get(key);
	}

	/** The circle of an industry, job or school, made on first use and owned by the service account. */
	static Rec kindCircle(Store st, String kind, String ref, String name) {
		for (Rec c : st.circles.values())
			if (kind.equals(c.s("kind")) && ref.equals(c.s("ref")) && "0".equals(c.s("parent")))
				return c;
		Rec c = st.newCircle(st.user(Store.SERVICE), name, "", "1");
		c.set("kind", kind, "ref", ref);
		return c;
	}

	/** A root and all circles below it. */
	static List<Rec> system(Store st, Rec root) {
		List<Rec> out = new ArrayList<Rec>();
		out.add(root);
		for (int k = 0; k < out.size() && k < 500; k++)
			out.addAll(st.children(out.get(k).s("circle_id")));
		return out;
	}

	/** A circle with its child circles (and pending ones, state 2) in both tree shapes the app reads. */
	static Rec tree(Store st, Rec c, String uid, boolean pending) {
		String cid = c.s("circle_id");
		boolean mgr = st.isManager(cid, uid);
		Rec n = st.circleRow(c, uid).set("can_add", mgr ? 1 : 2, "can_remove", mgr ? 1 : 2, "can_agree", 2);
		List<Rec> ch = new ArrayList<Rec>();
		for (Rec x : st.children(cid))
			ch.add(tree(st, x, uid, pending));
		if (pending)
			for (Rec q : st.requests)
				if (("child".equals(q.s("type")) || "higher".equals(q.s("type"))) && cid.equals(q.s("to"))
						&& st.circle(q.s("from")) != null) {
					Rec p = st.circle(q.s("from"));
					boolean canAgree = "child".equals(q.s("type")) ? st.isManager(p.s("circle_id"), uid) : mgr;
					ch.add(st.circleRow(p, uid).set("state", 2, "can_add", 2, "can_remove", 2, "can_agree",
							canAgree ? 1 : 2));
				}
		n.put("child", ch);
		n.put("child_circles", ch);
		return n;
	}

	/** Puts c under parent: at once when me manages both, else as a request the other side answers. */
	static void linkChild(Store st, Rec me, Rec parent, Rec c, String type) {
		String pid = parent.s("circle_id"), id = c.s("circle_id");
		if (pid.equals(id) || pid.equals(c.s("parent")) || system(st, c).contains(parent))
			throw new Fail("2439", "These circles can't be joined this way");
		if (!"0".equals(c.s("parent")))
			throw new Fail("2438", "This circle already belongs to a higher circle");
		if (st.isManager(pid, me.s("user_id")) && st.isManager(id, me.s("user_id"))) {
			c.put("parent", pid);
			if ("0".equals(parent.s("parent")))
				parent.put("is_root", "1");
			return;
		}
		if (st.findRequest(type, "from", id, "to", pid) == null)
			st.requests.add(Rec.of("type", type, "from", id, "to", pid, "add_time", Store.now()));
		Rec note = "child".equals(type) ? Rec.of("import_circle_id", pid, "import_circle_name",
				parent.s("circle_name")) : asking(c, parent);
		if ("child".equals(type))
			st.notifyManagers(c, 24, me, note);
		else
			st.notifyManagers(parent, 15, me, note);
	}

	/** A request notice as the app keeps it: the asking circle in circle_*, the circle asked in import_circle_*. */
	static Rec asking(Rec from, Rec to) {
		return Rec.of("circle_id", from.s("circle_id"), "circle_name", from.s("circle_name"), "circle_pic",
				from.s("pic"), "import_circle_id", to.s("circle_id"), "import_circle_name", to.s("circle_name"));
	}

	/** Answers a child or higher-circle request between parent and c. */
	static void answer(Store st, Rec me, String type, Rec parent, Rec c, boolean agree, int yes, int no) {
		Rec q = st.findRequest(type, "from", c.s("circle_id"), "to", parent.s("circle_id"));
		if (q == null)
			throw new Fail("2421", "This request has already been handled");
		st.requests.remove(q);
		if (agree) {
			if (!"0".equals(c.s("parent")))
				throw new Fail("2438", "This circle already belongs to a higher circle");
			c.put("parent", parent.s("circle_id"));
			if ("0".equals(parent.s("parent")))
				parent.put("is_root", "1");
		}
		Rec other = "child".equals(type) ? parent : c;
		Rec mine = "child".equals(type) ? c : parent;
		st.notifyManagers(other, agree ? yes : no, me, Rec.of("import_circle_id", mine.s("circle_id"),
				"import_circle_name", mine.s("circle_name")));
	}

	@SuppressWarnings("unchecked")
	static Set<String> relations(Rec c) {
		if (!(c.get("related") instanceof Set))
			c.put("related", new java.util.LinkedHashSet<String>());
		return (Set<String>) c.get("related");
	}

	static List<Rec> related(Store st, String cid) {
		List<Rec> out = new ArrayList<Rec>();
		Rec c = st.circle(cid);
		if (c != null)
			for (String id : relations(c))
				if (st.circle(id) != null)
					out.add(st.circle(id));
		return out;
	}

	static void relate(Store st, Rec a, Rec b) {
		relations(a).add(b.s("circle_id"));
		relations(b).add(a.s("circle_id"));
	}

	static void relateAnswer(Store st, Rec me, Rec q, Rec mine, Rec other, boolean agree, String reason) {
		st.requests.remove(q);
		if (agree)
			relate(st, mine, other);
		q.set("state", agree ? "2" : "3", "refuse_reason", reason);
		st.notifyManagers(other, agree ? 28 : 29, me, Rec.of("import_circle_id", mine.s("circle_id"),
				"import_circle_name", mine.s("circle_name")));
	}

	/** A related circle as the paid-relation screen reads it (a pending request is state 0). */
	static Rec info(Store st, Rec c, String uid, Rec q) {
		return st.circleRow(c, uid).set("id", q != null ? q.s("id") : c.s("circle_id"), "popularity",
				st.membersOf(c.s("circle_id")).size(), "state", q == null ? "2" : "1".equals(q.s("state")) ? "0" : q.s("state"), "price", "0",
				"add_time", q != null ? q.s("add_time") : c.s("add_time"), "refuse_reason",
				q != null ? q.s("refuse_reason") : "", "orderno", q != null ? q.s("id") : "", "expired", "0");
	}
}
