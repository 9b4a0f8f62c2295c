/*
 * Replacement of the app's API server for local runs and tests: people. Friends and friend
 * requests, user search and phone-book matching, profiles, the notices the push receiver fetches
 * (GetMyMessage), customer-service messages, circle chat groups and video meeting members.
 */
package server.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.api.ApiServer.Fail;
import server.api.ApiServer.Req;

/**
 * Serves each people-related call by switching on "area/call": it reads request fields and the
 * caller from Req, reads and changes the shared Store, and throws Fail with a code and message on
 * refusal, or "404" for an unknown call. AddFriend either files a pending "friend" request in
 * st.requests or, when the other user already asked, removes that request and befriends both.
 * ConfirmAddFriend does the same from the receiving side. GetMyMessage removes the caller's notice
 * queue, so each notice is handed out once. Chat groups and meetings keep user ids in a "members"
 * list, and adding stops at 200.
 */
class Contacts implements ApiServer.Area {

	@Override
	public Object call(String call, Req r) {
		Store st = r.st;
		switch (r.area + "/" + call) {
		case "Contacts/AddFriend": {
			Rec me = r.me(), u = st.userOr(r.s("add_user_id"));
			String uid = me.s("user_id"), to = u.s("user_id");
			if (uid.equals(to))
				throw new Fail("2450", "You can't add yourself");
			if (st.areFriends(uid, to))
				throw new Fail("2451", "You are already friends");
			Rec back = st.findRequest("friend", "from", to, "to", uid);
			if (back != null) { // they asked first: this confirms
				st.requests.remove(back);
				st.befriend(uid, to);
				st.notify(to, 13, me, null, null);
				return "";
			}
			if (st.findRequest("friend", "from", uid, "to", to) == null)
				st.requests.add(Rec.of("type", "friend", "from", uid, "to", to, "message", r.s("verift_message")));
			st.notify(to, 1, me, null, Rec.of("message", r.s("verift_message")));
			return "";
		}
		case "Contacts/ConfirmAddFriend": {
			Rec me = r.me(), u = st.userOr(r.s("add_user_id"));
			Rec q = st.findRequest("friend", "from", u.s("user_id"), "to", me.s("user_id"));
			if (st.areFriends(me.s("user_id"), u.s("user_id"))) {
				st.requests.remove(q);
				return "";
			}
			if (q == null)
				throw new Fail("2421", "This request has already been handled");
			st.requests.remove(q);
			st.befriend(me.s("user_id"), u.s("user_id"));
			st.notify(u.s("user_id"), 13, me, null, null);
			return "";
		}
		case "Contacts/DeleteFriend": {
			Rec me = r.me();
			String f = r.s("delete_user_id");
			if (st.friendsOf(me.s("user_id")).remove(f) == null)
				throw new Fail("2452", "You are not friends");
			st.friendsOf(f).remove(me.s("user_id"));
			return "";
		}
		case "Contacts/SetImportantFriend": {
			Rec me = r.me();
			Rec f = st.friendsOf(me.s("user_id")).get(r.s("friend_id"));
			if (f == null)
				throw new Fail("2452", "You are not friends");
			f.put("is_important", "1".equals(r.s("is_important")) ? "1" : "2");
			return "";
		}
		case "Contacts/FriendList": {
			Rec me = r.me();
			List<Rec> out = new ArrayList<Rec>();
			String cid = r.s("circle_id"); // the invite screen: 1 in the circle, 2 invited, 3 neither
			for (String f : st.friendsOf(me.s("user_id")).keySet())
				if (st.user(f) != null)
					out.add(cid.isEmpty() ? st.userBrief(st.user(f), me.s("user_id"))
							: st.userBrief(st.user(f), me.s("user_id")).set("member", st.isMember(cid, f) ? 1
									: st.findRequest("invite", "circle_id", cid, "user_id", f) != null ? 2 : 3));
			if (out.isEmpty())
				throw new Fail("2440", "You have no friends yet");
			return out;
		}
		case "Contacts/SearchUser": {
			Rec me = r.me();
			String k = r.s("keyword").toLowerCase();
			List<Rec> out = new ArrayList<Rec>();
			for (Rec u : st.users.values())
				if (!k.isEmpty() && !Store.SERVICE.equals(u.s("user_id"))
						&& (k.equals(u.s("mobile")) || u.s("nick_name").toLowerCase().contains(k)))
					out.add(st.userBrief(u, me.s("user_id")));
			if (out.isEmpty())
				throw new Fail("2440", "No user matches \"" + r.s("keyword") + "\"");
			return out;
		}
		case "Contacts/GetSimilarFriends":
		case "Contacts/MatchPhonebook": {
			Rec me = r.me();
			List<String> phones = new ArrayList<String>();
			for (String p : r.s("phone_string").split(","))
				phones.add(p.replaceAll("[^0-9]", "").replaceAll("^86(1\\d{10})$", "$1"));
			List<Rec> out = new ArrayList<Rec>();
			for (Rec u : st.users.values())
				if (phones.contains(u.s("mobile")) && !u.s("user_id").equals(me.s("user_id"))
						&& !(call.equals("GetSimilarFriends") && st.areFriends(me.s("user_id"), u.s("user_id"))))
					out.add(st.userBrief(u, me.s("user_id")));
			return out;
		}
		case "Contacts/GetFriendSimpleInfo": {
			Rec me = r.me(), u = st.userOr(r.s("user_id"));
			String uid = me.s("user_id"), fid = u.s("user_id");
			boolean friend = st.areFriends(uid, fid) || uid.equals(fid);
			Rec d = st.userBrief(u, uid).set("school_name", u.s("school_name"), "user_name",
					friend ? u.s("mobile") : "", "voice_intro", u.s("voice_intro"), "business_name",
					u.s("business_name"), "company", u.s("company"), "job", u.s("job"));
			List<String> tags = new ArrayList<String>(); // the profile reads its tags as "a/b/c"
			for (Object t : (List<?>) u.get("user_tags"))
				tags.add(((Rec) t).s("tag_name"));
			d.put("user_tags", String.join("/", tags));
			List<Rec> ns = new ArrayList<Rec>();
			for (Rec n : st.news.values())
				if (n.s("user_id").equals(fid) && !n.is("lei") && st.visible(n, uid))
					ns.add(n);
			Store.sortNews(ns);
			d.put("four_news", ns.isEmpty() ? "0" : st.newsItems(ns.subList(0, Math.min(4, ns.size())), uid));
			d.put("shops", "0");
			List<Rec> pub = new ArrayList<Rec>();
			for (Rec c : st.circlesOf(fid))
				if (!"4".equals(c.s("circle_permission")))
					pub.add(st.circleRow(c, uid));
			d.put("public_circles", pub);
			return d;
		}
		case "Message/GetMyMessage": {
			Rec me = r.me();
			List<Rec> q = st.messages.remove(me.s("user_id"));
			return q == null ? new ArrayList<Rec>() : q;
		}
		case "KeFu/AddKefuMessage": {
			Rec me = r.me();
			if (r.s("content").isEmpty())
				throw new Fail("2436", "Please write a message first");
			List<Rec> q = kefu(st, me);
			q.add(Rec.of("content", r.s("content"), "is_local", 1, "time", Store.now()));
			return "";
		}
		case "KeFu/GetKeFuMessage":
			return kefu(st, r.me());
		case "Chat/CheckCanTalk": {
			Rec me = r.me();
			String cid = r.s("circle_id"), other = r.s("user_id");
			Rec c = st.circle(cid);
			boolean ok = st.areFriends(me.s("user_id"), other) || (c != null && st.isMember(cid, me.s("user_id"))
					&& st.isMember(cid, other) && ("1".equals(c.s("can_talk")) || st.isManager(cid, me.s("user_id"))));
			if (!ok)
				throw new Fail("2453", "You can only chat with friends and members of circles that allow it");
			return "";
		}
		case "Chat/GetCircleMembers":
		case "Chat/SearchCircleMember": {
			Rec me = r.me();
			String cid = r.s("circle_id"), k = r.s("keyword").toLowerCase();
			Rec g = st.chatGroups.get(r.s("group_id"));
			List<Rec> out = new ArrayList<Rec>();
			for (Rec m : Circles.memberRows(st, cid, me))
				if ((g == null || members(g).contains(m.s("user_id"))) && m.s("nick_name").toLowerCase().contains(k))
					out.add(m);
			return Store.page(out, r, 100, "");
		}
		case "Chat/CreateChatGroup": {
			Rec me = r.me();
			String cid = r.s("circle_id");
			Rec c = st.circleOr(cid);
			List<String> ids = new ArrayList<String>();
			ids.add(me.s("user_id"));
			for (String u : ids(r))
				if (st.isMember(cid, u) && !ids.contains(u))
					ids.add(u);
			if (ids.size() < 2)
				throw new Fail("2454", "Please choose members first");
			String id = st.id();
			Rec g = Rec.of("group_id", id, "group_name", c.s("circle_name") + " (" + ids.size() + ")", "circle_id", cid,
					"owner", me.s("user_id"));
			g.put("members", ids);
			st.chatGroups.put(id, g);
			return g.pick("group_id", "group_name");
		}
		case "Chat/AddMembersIntoChatGroup":
		case "Chat/RemoveMembersFromChatGroup": {
			Rec me = r.me(), g = st.chatGroups.get(r.s("group_id"));
			if (g == null || !members(g).contains(me.s("user_id")))
				throw new Fail("2455", "This chat group does not exist");
			boolean add = call.startsWith("Add");
			if (!add && !me.s("user_id").equals(g.s("owner")))
				throw new Fail("2420", "Only the group's creator can remove members");
			for (String u : ids(r))
				if (add && st.isMember(g.s("circle_id"), u) && !members(g).contains(u) && members(g).size() < 200)
					members(g).add(u);
				else if (!add && !u.equals(g.s("owner")))
					members(g).remove(u);
			return "";
		}
		// ---- video meetings (booked by the app through the meeting SDK) ----
		case "Meeting/InviteMeetingMembers": {
			Rec me = r.me();
			String cid = r.s("circle_id");
			st.circleOr(cid);
			if (!st.isMember(cid, me.s("user_id")))
				throw new Fail("2580", "You are not a member of this circle");
			if (r.s("meeting_id").isEmpty() || ids(r).isEmpty())
				throw new Fail("2454", "Please choose members first");
			Rec mt = Rec.of("meeting_id", r.s("meeting_id"), "pwd", r.s("pwd"), "circle_id", cid, "owner",
					me.s("user_id"));
			mt.put("members", new ArrayList<String>(Arrays.asList(me.s("user_id"))));
			st.meetings.put(r.s("meeting_id"), mt);
			addToMeeting(st, mt, r);
			return "";
		}
		case "Meeting/AddMeetingMembers": {
			Rec me = r.me(), mt = st.meetings.get(r.s("meeting_id"));
			if (mt == null || !members(mt).contains(me.s("user_id")))
				throw new Fail("2455", "This meeting does not exist");
			addToMeeting(st, mt, r);
			return "";
		}
		default:
			throw new Fail("404", "Unknown call " + call);
		}
	}

	static List<String> ids(Req r) {
		List<String> out = new ArrayList<String>();
		for (String s : Arrays.asList(r.s("user_ids").split(",")))
			if (!s.trim().isEmpty())
				out.add(s.trim());
		return out;
	}

	/** Adds the circle's members among user_ids to the meeting, up to the 200 it is booked for. */
	static void addToMeeting(Store st, Rec mt, Req r) {
		for (String u : ids(r))
			if (st.isMember(mt.s("circle_id"), u) && !members(mt).contains(u) && members(mt).size() < 200)
				members(mt).add(u);
	}

	@SuppressWarnings("unchecked")
	static List<String> members(Rec g) {
		return (List<String>) g.get("members");
	}

	static List<Rec> kefu(Store st, Rec me) {
		List<Rec> q = st.kefu.get(me.s("user_id"));
		if (q == null)
			st.kefu.put(me.s("user_id"), q = new ArrayList<Rec>());
		return q;
	}
}
