/*
 * Replacement of the app's API server for local runs and tests: news. Posting with pictures,
 * circle feeds and the aggregate feeds, details, comments, likes, pins, notices and their
 * receipts, forwarding, shielding, reports, and location posts ("Lei").
 */
package server.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.api.ApiServer.Fail;
import server.api.ApiServer.Req;
import server.api.ApiServer.Upload;

class News implements ApiServer.Area {

	@Override
	public Object call(String call, Req r) {
		Store st = r.st;
		String cid = r.s("circle_id");
		switch (r.area + "/" + call) {
		case "News/AddCircleNews": {
			Rec me = r.me();
			String uid = me.s("user_id");
			String type = "2".equals(r.s("type")) ? "2" : "1";
			if (!Store.FRIENDS.equals(cid)) {
				Rec c = st.circleOr(cid);
				if (!st.isMember(cid, uid))
					throw new Fail("2580", "You are not a member of this circle");
				if (!Circles.canPost(st, c, uid) || ("2".equals(type) && !st.isManager(cid, uid)))
					throw new Fail("2420", "Only the circle's managers can post here");
			}
			if (r.s("content").isEmpty() && r.files.isEmpty() && r.s("web_url").isEmpty())
				throw new Fail("2436", "Please write something first");
			Rec n = st.newNews(me, cid, type);
			n.set("content", r.s("content"), "web_url", r.s("web_url"), "web_title", r.s("web_url"), "localtion",
					r.s("localtion"), "latitude", String.valueOf(r.d("latitude")), "longitude",
					String.valueOf(r.d("longitude")), "feedback", "1".equals(r.s("feedback")) ? "1" : "2");
			addPics(r, n);
			ApiServer.Top t = new ApiServer.Top();
			t.put("data", n.s("nid"));
			t.put("first_pic", st.pics(n).isEmpty() ? "" : st.pics(n).get(0).s("url"));
			return t;
		}
		case "News/CircleNewsListNew": {
			Rec me = r.me();
			String uid = me.s("user_id");
			Rec c = st.circle(cid);
			if (!Store.FRIENDS.equals(cid)) {
				if (c == null)
					throw new Fail("2560", "This circle has been dissolved");
				if (!st.isMember(cid, uid))
					throw new Fail("2580", "You are not a member of this circle");
			}
			List<Rec> ns = new ArrayList<Rec>();
			List<String> scope = new ArrayList<String>();
			scope.add(cid);
			if ("3".equals(r.s("type")) && c != null)
				for (Rec ch : st.children(cid))
					if (st.isMember(ch.s("circle_id"), uid))
						scope.add(ch.s("circle_id"));
			for (Rec n : st.news.values())
				if (scope.contains(n.s("circle_id")) && st.visible(n, uid)
						&& (!"2".equals(r.s("type")) || "2".equals(n.s("type"))))
					ns.add(n);
			Store.sortNews(ns);
			if ("2".equals(r.s("type"))) // the notice list reads a plain array
				return st.newsItems(Store.page(ns, r, 10, ""), uid);
			Rec head = header(st, cid, c, me);
			if (r.i("page", 1) == 1 && st.member(cid, uid) != null)
				st.member(cid, uid).put("last_read", Store.now());
			head.put("news_info", new ArrayList<Rec>());
			head.put("news_info", st.newsItems(Store.page(ns, r, 10, head), uid));
			return head;
		}
		case "News/GetNewsList": // the aggregate feeds; kind-specific ones come through Groups
			return feed(r, null);
		case "News/GetFriendNewsList":
			return feed(r, "friends");
		case "News/GetHotNews": {
			Rec me = r.me();
			List<Rec> hot = new ArrayList<Rec>();
			for (Rec n : st.news.values())
				if (!n.is("lei") && st.visible(n, me.s("user_id")))
					hot.add(n);
			final Store s = st;
			Collections.sort(hot, new Comparator<Rec>() {
				@Override
				public int compare(Rec a, Rec b) {
					return score(b) - score(a);
				}

				int score(Rec n) {
					return s.set(n, "zans").size() + s.commentsOf(n, "").size();
				}
			});
			if (hot.isEmpty())
				throw new Fail("2440", "No hot news yet");
			throw new Fail("0", "The most liked and commented news of the circles you can see",
					st.newsItems(hot.subList(0, Math.min(20, hot.size())), me.s("user_id")));
		}
		case "News/GetMyNewsList":
		case "News/GetFirendNewsList": {
			Rec me = r.me();
			Rec u = call.equals("GetMyNewsList") ? me : st.userOr(r.s("user_id"));
			String kind = call.equals("GetMyNewsList") ? Circles.kindOf(r.s("type")) : ""; // 5 to 8: one kind of circles
			List<Rec> ns = new ArrayList<Rec>();
			for (Rec n : st.news.values())
				if (n.s("user_id").equals(u.s("user_id")) && !n.is("lei") && st.visible(n, me.s("user_id"))
						&& (kind.isEmpty() || st.circle(n.s("circle_id")) != null
								&& kind.equals(st.circle(n.s("circle_id")).s("kind"))))
					ns.add(n);
			Store.sortNews(ns);
			if (call.equals("GetMyNewsList"))
				return st.newsItems(Store.page(ns, r, 10, ""), me.s("user_id"));
			Rec d = new Rec();
			d.put("user_info", Rec.of("user_id", u.s("user_id"), "front_cover", u.s("front_cover"), "avatar",
					u.s("avatar"), "nick_name", u.s("nick_name")));
			d.put("news_info", st.newsItems(Store.page(ns, r, 10, d), me.s("user_id")));
			return d;
		}
		case "News/GetNewsDetail": {
			Rec me = r.me();
			Rec n = st.news.get(r.s("news_id"));
			if (n == null || !st.visible(n, me.s("user_id")))
				throw new Fail("2440", "This news has been deleted");
			Rec it = st.newsItem(n, me.s("user_id"));
			it.putAll(receipts(st, n, me.s("user_id")));
			return it;
		}
		case "Comment/GetNewsComment": {
			Rec me = r.me();
			Rec n = st.news.get(r.s("news_id"));
			if (n == null)
				throw new Fail("2441", "This news has been deleted");
			Rec d = receipts(st, n, me.s("user_id"));
			d.put("comment_info", st.commentsOf(n, me.s("user_id")));
			return d;
		}
		case "Comment/GetNoticeReplyUsersByPage": {
			Rec me = r.me(), n = st.newsOr(r.s("news_id"));
			String key = "1".equals(r.s("type")) ? "reply_user_arr" : "un_reply_user_arr";
			@SuppressWarnings("unchecked")
			List<Rec> users = (List<Rec>) receipts(st, n, me.s("user_id")).get(key);
			return Store.page(users, r, 20, "");
		}
		case "News/CommentNews": {
			Rec me = r.me(), n = st.newsOr(r.s("news_id"));
			if (!st.visible(n, me.s("user_id")))
				throw new Fail("2580", "You can't comment on this news");
			if (r.s("content").isEmpty())
				throw new Fail("2436", "Please write a comment first");
			String to = r.s("reply_userid");
			String id = st.id();
			Rec cm = Rec.of("id", id, "news_id", n.s("nid"), "from_userid", me.s("user_id"), "to_userid",
					st.user(to) != null && !to.equals(n.s("user_id")) ? to : me.s("user_id"), "comment", r.s("content"),
					"comment_time", Store.now()); // the feeds send the post's author for a plain comment
			st.comments.put(id, cm);
			Rec note = Rec.of("news_id", n.s("nid"), "message", r.s("content"), "content_short",
					st.newsItem(n, "").s("content_short"), "new_pic", st.pics(n).isEmpty() ? "" : st.pics(n).get(0).s("url"));
			st.notify(n.s("user_id"), 4, me, st.circle(n.s("circle_id")), note);
			if (st.user(to) != null && !to.equals(n.s("user_id")))
				st.notify(to, 11, me, st.circle(n.s("circle_id")), note);
			return st.comment(cm, me.s("user_id"));
		}
		case "News/DeleteComment": {
			Rec me = r.me(), cm = st.comments.get(r.s("comment_id"));
			if (cm == null)
				throw new Fail("2440", "This comment has been deleted");
			Rec n = st.news.get(cm.s("news_id"));
			String uid = me.s("user_id");
			if (!uid.equals(cm.s("from_userid")) && (n == null || (!uid.equals(n.s("user_id"))
					&& !st.isManager(n.s("circle_id"), uid))))
				throw new Fail("2420", "You can only delete your own comments");
			st.comments.remove(cm.s("id"));
			return "";
		}
		case "News/DeleteNews":
		case "News/MamagerDeleteNew":
		case "Lei/DeleteNews": {
			Rec me = r.me();
			Rec n = st.news.get(r.p.containsKey("news_id") ? r.s("news_id") : r.s("id"));
			if (n == null)
				throw new Fail("2440", "This news has been deleted");
			String uid = me.s("user_id");
			if (!uid.equals(n.s("user_id")) && !(call.equals("MamagerDeleteNew") && st.isManager(n.s("circle_id"), uid)))
				throw new Fail("2420", "You can only delete your own news");
			st.news.remove(n.s("nid"));
			for (java.util.Iterator<Rec> it = st.comments.values().iterator(); it.hasNext();)
				if (it.next().s("news_id").equals(n.s("nid")))
					it.remove();
			return "";
		}
		case "News/Zan": {
			Rec me = r.me(), n = st.newsOr(r.s("news_id"));
			String uid = me.s("user_id");
			if (!st.visible(n, uid))
				throw new Fail("2580", "You can't like this news");
			if (!st.set(n, "zans").remove(uid)) {
				st.set(n, "zans").add(uid);
				st.notify(n.s("user_id"), 31, me, st.circle(n.s("circle_id")), Rec.of("news_id", n.s("nid"),
						"content_short", st.newsItem(n, "").s("content_short"), "new_pic",
						st.pics(n).isEmpty() ? "" : st.pics(n).get(0).s("url")));
			}
			Rec d = Rec.of("has_zan", st.set(n, "zans").contains(uid) ? 1 : 2, "zan_num", st.set(n, "zans").size());
			d.put("zan_list", st.zanList(n));
			return d;
		}
		case "News/ShieldUserNews": {
			Rec me = r.me();
			String key = cid + "|" + me.s("user_id") + "|" + r.s("user_id");
			if (!st.isMember(cid, me.s("user_id")))
				throw new Fail("2580", "You are not a member of this circle");
			if ("2".equals(r.s("flag")))
				st.shields.remove(key);
			else
				st.shields.add(key);
			return "";
		}
		case "News/CircleNews_SetTop":
		case "News/CircleNews_CancelTop": {
			st.requireManager(cid, r.me());
			Rec n = st.newsOr(r.s("news_id"));
			n.put("is_top", call.endsWith("SetTop") ? "1" : "2");
			return "";
		}
		case "News/ZhuanFaNews": {
			Rec me = r.me(), n = st.newsOr(r.s("news_id"));
			Rec orig = st.news.containsKey(n.s("from_nid")) ? st.news.get(n.s("from_nid")) : n;
			if (!Store.FRIENDS.equals(cid) && !Circles.canPost(st, st.circleOr(cid), me.s("user_id")))
				throw new Fail("2420", "You can't post in this circle");
			Rec f = st.newNews(me, cid, "1");
			f.set("content", orig.s("content"), "from_nid", orig.s("nid"), "web_url", orig.s("web_url"), "web_title",
					orig.s("web_title"), "web_pic", orig.s("web_pic"));
			st.pics(f).addAll(st.pics(orig));
			List<Rec> out = new ArrayList<Rec>(); // the chooser reads data[0].message
			out.add(Rec.of("news_id", f.s("nid"), "message", "Shared to " + (Store.FRIENDS.equals(cid) ? "Friends"
					: st.circle(cid).s("circle_name"))));
			return out;
		}
		case "Notice/ReceiveNotice": {
			Rec me = r.me(), n = st.newsOr(r.s("news_id"));
			if (!st.isMember(n.s("circle_id"), me.s("user_id")))
				throw new Fail("2580", "You are not a member of this circle");
			st.set(n, "received").add(me.s("user_id"));
			n.put("received_" + me.s("user_id"), Store.now());
			return "";
		}
		case "Flower/Look_Flower": // no flowers are ever sent: they are paid gifts
		case "Flower/Recieve_Flower":
			r.me();
			throw new Fail("2440", "This flower is no longer available");
		case "ReportUser/ReportNews":
		case "ReportUser/ReportCircle":
		case "ReportUser/ReportUser": {
			Rec me = r.me();
			st.reports.add(Rec.of("from", me.s("user_id"), "what", call, "news_id", r.s("news_id"), "circle_id", cid,
					"user_id", r.s("reported_user_id"), "add_time", Store.now()));
			throw new Fail("0", "Thank you, your report was received", "");
		}
		// ---- location posts ----
		case "Lei/AddLeiNews": {
			Rec me = r.me();
			if (r.s("content").isEmpty() && r.files.isEmpty())
				throw new Fail("2436", "Please write something first");
			Rec n = st.newNews(me, "0", "1");
			boolean anon = "1".equals(r.s("is_anonymous"));
			n.set("lei", "1", "content", r.s("content"), "localtion", r.s("localtion"), "latitude",
					String.valueOf(r.d("latitude")), "longitude", String.valueOf(r.d("longitude")), "is_anonymous",
					anon ? "1" : "2", "anonymous_name", anon ? "Anonymous" : "");
			addPics(r, n);
			return n.s("nid");
		}
		case "Lei/LeiNewsList":
		case "Lei/MyLeiNewsList":
		case "Lei/MyCommentLeiNewsList": {
			Rec me = r.me();
			final String uid = me.s("user_id");
			final double lat = r.d("latitude"), lng = r.d("longitude");
			List<Rec> out = new ArrayList<Rec>();
			for (Rec n : st.news.values()) {
				if (!n.is("lei"))
					continue;
				if (call.equals("MyLeiNewsList") && !n.s("user_id").equals(uid))
					continue;
				if (call.equals("MyCommentLeiNewsList") && !commented(st, n, uid))
					continue;
				Rec it = st.newsItem(n, uid);
				it.put("distance", String.valueOf((long) Store.distance(lat, lng, Double.parseDouble(n.s("latitude")),
						Double.parseDouble(n.s("longitude")))));
				out.add(it);
			}
			final boolean byTime = !"1".equals(r.s("order"));
			Collections.sort(out, new Comparator<Rec>() {
				@Override
				public int compare(Rec a, Rec b) {
					return byTime ? Long.compare(Long.parseLong(b.s("nid")), Long.parseLong(a.s("nid")))
							: Long.compare(Long.parseLong(a.s("distance")), Long.parseLong(b.s("distance")));
				}
			});
			return Store.page(out, r, 10, "");
		}
		default:
			throw new Fail("404", "Unknown call " + call);
		}
	}

	/** Saves the picture parts (image0, image1, ...) in order as the news item's pictures. */
	static void addPics(Req r, Rec n) {
		for (Upload u : r.files.values()) {
			if (!u.name.startsWith("image"))
				continue;
			int[] wh = Store.size(u);
			String pid = r.st.id();
			r.st.pics(n).add(Rec.of("id", pid, "nid", n.s("nid"), "url", r.st.saveFile(r.base, u), "thumb_width",
					wh[0], "thumb_height", wh[1]));
		}
	}

	static boolean commented(Store st, Rec n, String uid) {
		for (Rec cm : st.comments.values())
			if (cm.s("news_id").equals(n.s("nid")) && cm.s("from_userid").equals(uid))
				return true;
		return false;
	}

	/** Who has and hasn't received a notice, as the detail screen lists them. */
	static Rec receipts(Store st, Rec n, String viewer) {
		List<Rec> got = new ArrayList<Rec>(), not = new ArrayList<Rec>();
		for (String uid : st.membersOf(n.s("circle_id")).keySet()) {
			Rec u = st.user(uid);
			if (u == null || uid.equals(n.s("user_id")))
				continue;
			boolean has = st.set(n, "received").contains(uid);
			Rec row = Rec.of("user_id", uid, "nick_name", st.cardName(n.s("circle_id"), u), "avatar",
					st.cardAvatar(n.s("circle_id"), u), "reply_time", has ? n.s("received_" + uid) : "", "is_friend",
					st.areFriends(viewer, uid) ? 1 : 2);
			(has ? got : not).add(row);
		}
		Rec d = Rec.of("reply_user_cnt", got.size(), "un_reply_user_cnt", not.size());
		d.put("reply_user_arr", got);
		d.put("un_reply_user_arr", not);
		return d;
	}

	/** The top of a circle's feed: its card, flags and menus for this viewer. */
	static Rec header(Store st, String cid, Rec c, Rec me) {
		String uid = me.s("user_id");
		if (c == null) { // the friends circle
			return Rec.of("sex", me.s("sex"), "root_circle_id", "0", "circle_card_avatar", me.s("avatar"), "circle_card_name",
					me.s("nick_name"), "circle_name", "Friends", "circle_key", "1", "circle_pic", me.s("front_cover"),
					"send_news", 1, "can_talk", 1, "is_circle_in_circle", 2, "is_show_qrcode", 2, "is_show_notice", 2,
					"is_show_flower", 2, "is_show_setting", 2, "is_relate_circle", 2, "circle_permission", 1,
					"isAllowModCover", 1, "auth", "2", "islink", 2, "link", "", "member_count",
					st.friendsOf(uid).size() + 1, "ad_pic", "", "ad_flag", "2", "circle_type", "1", "zaker_api_url", "");
		}
		boolean mgr = st.isManager(cid, uid);
		String root = st.root(c);
		Rec h = Rec.of("sex", me.s("sex"), "root_circle_id", root, "circle_card_avatar", st.cardAvatar(cid, me), "circle_card_name",
				st.cardName(cid, me), "circle_name", c.s("circle_name"), "circle_key", c.s("circle_key"),
				"circle_pic", c.s("pic"), "send_news", Circles.canPost(st, c, uid) ? 1 : 2, "can_talk",
				c.s("can_talk"), "is_circle_in_circle", "0".equals(root) ? 2 : 1, "is_show_qrcode", 1,
				"is_show_notice", 1, "is_show_flower", 2, "is_show_setting", 1, "is_relate_circle",
				Groups.related(st, cid).isEmpty() ? 2 : 1, "circle_permission", mgr ? 1 : 2, "isAllowModCover",
				mgr ? 1 : 2, "auth", c.s("auth"), "islink", 2, "link", c.s("link"), "member_count",
				st.membersOf(cid).size(), "ad_pic", c.s("ad_pic"), "ad_flag", c.s("ad_flag"), "circle_type",
				c.s("circle_type"), "zaker_api_url", "");
		List<Rec> heads = new ArrayList<Rec>();
		if (!"0".equals(root)) {
			Rec rc = st.circle(root);
			heads.add(st.circleRow(rc, uid));
			for (Rec ch : st.children(root))
				heads.add(st.circleRow(ch, uid));
		}
		h.put("header_circles", heads);
		return h;
	}

	/**
	 * An aggregate feed: all my circles' news (kind null), the friends circle ("friends"), or my
	 * industry / job / school / company circles. Suggests matching circles when it's empty.
	 */
	static Object feed(Req r, String kind) {
		Store st = r.st;
		Rec me = r.me();
		String uid = me.s("user_id");
		List<Rec> mine = new ArrayList<Rec>();
		for (Rec c : st.circlesOf(uid))
			if (kind == null || kind.equals(c.s("kind")))
				mine.add(c);
		List<String> ids = new ArrayList<String>();
		if (kind == null || "friends".equals(kind))
			ids.add(Store.FRIENDS);
		if (!"friends".equals(kind))
			for (Rec c : mine)
				ids.add(c.s("circle_id"));
		List<Rec> ns = new ArrayList<Rec>();
		int unread = 0;
		for (Rec n : st.news.values())
			if (ids.contains(n.s("circle_id")) && st.visible(n, uid)) {
				ns.add(n);
				Rec m = st.member(n.s("circle_id"), uid);
				if (m != null && Long.parseLong(n.s("add_time")) > Long.parseLong(m.s("last_read")))
					unread++;
			}
		Store.sortNews(ns);
		List<Rec> tree = new ArrayList<Rec>();
		if (!"friends".equals(kind))
			for (Rec c : mine)
				if (!ids.contains(c.s("parent")))
					tree.add(Groups.tree(st, c, uid, false));
		List<Rec> match = new ArrayList<Rec>();
		if (kind != null && !"friends".equals(kind))
			for (Rec c : st.circles.values())
				if (kind.equals(c.s("kind")) && !st.isMember(c.s("circle_id"), uid) && match.size() < 10)
					match.add(st.circleRow(c, uid));
		Rec d = Rec.of("unread", unread, "is_show_hotnews", 1);
		d.put("circle_list", tree);
		d.put("match_circles", match);
		d.put("data", new ArrayList<Rec>());
		d.put("news_list", new ArrayList<Rec>());
		List<Rec> page = st.newsItems(Store.page(ns, r, 10, d), uid);
		d.put("data", page);
		d.put("news_list", page);
		return d;
	}

}
