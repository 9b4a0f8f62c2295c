/*
 * Replacement of the app's API server for local runs and tests: the in-memory store shared by all
 * paths (users and tokens, circles and members, news, friends, messages, files, ...), the lookups
 * the areas share, and the JSON views of users, circles and news that the app's callbacks read.
 */
package server.api;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Holds the whole in-memory state in maps keyed by string ids, which id() hands out from one
 * counter starting at 2000 and shares between users, circles, news, comments and saved files. The
 * constructor seeds the customer-service user (10000) and the feedback circle (1574): it creates
 * each with a counter id, then removes it and stores it again under the fixed id. The circle, news
 * and user helpers turn stored records into viewer-specific rows, working out role, friendship and
 * visibility from the members, friends and shields maps.
 */
class Store {
	static final long TOKEN_LIFE_MS = Long.getLong("api.token.hours", 24 * 30) * 3600 * 1000;
	static final String FRIENDS = "1"; // the friends circle every user has
	static final String SERVICE = "10000"; // the customer-service account, owner of the feedback circle
	static final String FEEDBACK = "1574"; // the feedback circle the app opens for everyone

	final Map<String, Rec> users = new LinkedHashMap<String, Rec>();
	final Map<String, Object[]> tokens = new HashMap<String, Object[]>(); // token -> {user id, expiry ms}
	final Map<String, String> smsCodes = new HashMap<String, String>(); // mobile -> code
	final Set<String> verified = new HashSet<String>(); // mobiles whose code was checked
	final Map<String, Rec> circles = new LinkedHashMap<String, Rec>();
	final Map<String, Map<String, Rec>> members = new HashMap<String, Map<String, Rec>>();
	final List<Rec> requests = new ArrayList<Rec>(); // join requests, invitations, child/relate requests
	final Map<String, List<Rec>> groups = new HashMap<String, List<Rec>>(); // user -> own circle groups
	final Map<String, Rec> news = new LinkedHashMap<String, Rec>();
	final Map<String, Rec> comments = new LinkedHashMap<String, Rec>();
	final Set<String> shields = new HashSet<String>(); // circle|viewer|shielded user
	final List<Rec> reports = new ArrayList<Rec>();
	final Map<String, Map<String, Rec>> friends = new HashMap<String, Map<String, Rec>>();
	final Map<String, List<Rec>> messages = new HashMap<String, List<Rec>>(); // for GetMyMessage
	final Map<String, List<Rec>> kefu = new HashMap<String, List<Rec>>();
	final Map<String, Rec> calls = new LinkedHashMap<String, Rec>();
	final Map<String, Rec> chatGroups = new LinkedHashMap<String, Rec>();
	final Map<String, Rec> meetings = new HashMap<String, Rec>(); // video meeting number -> circle, members
	final Map<String, ApiServer.Upload> files = new HashMap<String, ApiServer.Upload>();
	final Map<String, Set<String>> records = new HashMap<String, Set<String>>(); // "industry|uid" -> node ids
	final Random random = new Random();
	private int nextId = 2000;

	// reference data read from the files beside this class
	final List<Map<String, Object>> industries = json("industries.json"), jobs = json("jobs.json"),
			schools = json("schools.json"), tags = json("tags.json");
	final Map<String, Object> version = json("version.json");

	Store() {
		Rec service = newUser("", "Customer Service", "");
		users.remove(service.s("user_id"));
		service.set("user_id", SERVICE, "id", SERVICE);
		users.put(SERVICE, service);
		Rec feedback = newCircle(service, "Feedback", "Tell us what you think of the app", "1");
		circles.remove(feedback.s("circle_id"));
		members.remove(feedback.s("circle_id"));
		feedback.set("circle_id", FEEDBACK, "circle_key", "101574", "auth", "1", "authname", "Official");
		circles.put(FEEDBACK, feedback);
		members.put(FEEDBACK, new LinkedHashMap<String, Rec>());
		addMember(feedback, service, "1");
	}

	String id() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** The "items" of a data file beside this class. */
	@SuppressWarnings("unchecked")
	static <T> T json(String file) {
		InputStream in = Store.class.getResourceAsStream(file);
		if (in == null)
			throw new IllegalStateException("missing data file server/api/" + file);
		try {
			Map<String, Object> data = new Gson().fromJson(new String(ApiServer.readAll(in), StandardCharsets.UTF_8),
					Map.class);
			return (T) data.get("items");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] page(String file) {
		try {
			return ApiServer.readAll(Store.class.getResourceAsStream(file));
		} catch (Exception e) {
			return ("<html><body>" + file + "</body></html>").getBytes(StandardCharsets.UTF_8);
		}
	}

	// ---- users and tokens ----

	Rec newUser(String mobile, String nick, String password) {
		String id = id();
		Rec u = Rec.of("id", id, "user_id", id, "user_name", mobile, "mobile", mobile, "password", password,
				"nick_name", nick, "sex", "1", "avatar", "", "signa_ture", "", "front_cover", "", "industry_cover", "",
				"company_cover", "", "live_cover", "", "school_cover", "", "job_cover", "", "voice_intro", "",
				"business_id", "0", "business_name", "", "company", "", "job", "", "is_open", "1", "school_id", "0",
				"school_name", "", "dept_id", "0", "dept_name", "", "major_id", "0", "major_name", "", "grade_id", "0",
				"grade", "", "class_id", "0", "class", "", "birth", "", "add_time", now());
		u.put("user_tags", new ArrayList<Object>());
		users.put(id, u);
		return u;
	}

	Rec userByMobile(String mobile) {
		for (Rec u : users.values())
			if (!mobile.isEmpty() && mobile.equals(u.s("mobile")))
				return u;
		return null;
	}

	Rec user(String id) {
		return users.get(id);
	}

	Rec userOr(String id) {
		Rec u = users.get(id);
		if (u == null)
			throw new ApiServer.Fail("2401", "This user does not exist");
		return u;
	}

	String login(Rec u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, new Object[] { u.s("user_id"), System.currentTimeMillis() + TOKEN_LIFE_MS });
		return t;
	}

	Rec userByToken(String token) {
		Object[] t = tokens.get(token);
		if (t == null)
			return null;
		if ((Long) t[1] < System.currentTimeMillis()) {
			tokens.remove(token);
			return null;
		}
		return users.get((String) t[0]);
	}

	/** A made-up SMS code, printed to the log instead of being texted. */
	String sendCode(String mobile) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(mobile, code);
		System.out.println("[api] SMS code for " + mobile + ": " + code);
		return code;
	}

	boolean checkCode(String mobile, String code) {
		return !code.isEmpty() && code.equals(smsCodes.get(mobile));
	}

	/** The user's own profile, as login and registration answer it. */
	Rec profile(Rec u, String token) {
		Rec p = new Rec();
		p.putAll(u);
		p.remove("password");
		p.put("local_token", token);
		return p;
	}

	// ---- files ----

	String saveFile(String base, ApiServer.Upload u) {
		String ext = "";
		int dot = u.fileName.lastIndexOf('.');
		if (dot >= 0)
			ext = u.fileName.substring(dot).toLowerCase();
		if ("application/octet-stream".equals(u.type))
			u.type = ext.equals(".png") ? "image/png" : ext.equals(".mp3") ? "audio/mpeg"
					: ext.equals(".amr") ? "audio/amr" : ext.matches("\\.jpe?g") ? "image/jpeg" : u.type;
		String name = id() + ext;
		files.put(name, u);
		return base + "/files/" + name;
	}

	/** {width, height} of an uploaded image, or 200 x 200 when it can't be read. */
	static int[] size(ApiServer.Upload u) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(u.bytes));
			if (img != null)
				return new int[] { img.getWidth(), img.getHeight() };
		} catch (Exception e) {
			// not an image the JDK reads
		}
		return new int[] { 200, 200 };
	}

	// ---- circles and members ----

	Rec newCircle(Rec owner, String name, String desc, String permission) {
		String id = id();
		// The key is 100000 plus the numeric id, so circle 2001 gets key 101001; the feedback
		// circle's key of 101574 follows the same rule.
		Rec c = Rec.of("circle_id", id, "circle_key", String.valueOf(100000 + Integer.parseInt(id)), "circle_name",
				name, "circle_description", desc, "circle_permission", permission, "anhao", "", "pic", "", "owner",
				owner.s("user_id"), "circle_type", "1", "kind", "", "ref", "", "send_news", "1", "can_talk", "1",
				"can_see", "1", "location", "", "latitude", "0", "longitude", "0", "water_mark", "", "tag_business",
				"0", "tag_interest", "0", "auth", "2", "authname", "", "circle_level", "LV1", "add_time", now(),
				"parent", "0", "is_root", "2", "is_open", "1", "temp_id", "0", "is_show_rank", "2", "circle_mark", "",
				"ad_flag", "2", "ad_pic", "", "link", "", "begintime", "", "endtime", "");
		c.put("levels", Rec.of("lv1", "v1", "lv2", "v2", "lv3", "v3", "lv4", "v4", "lv5", "v5", "lv6", "v6"));
		c.put("limits", Rec.of("send_news", "1", "can_see", "1", "allow_in", "1", "see_brother", "1",
				"see_system", "1", "relate_to", "1", "relate_from", "1", "member_limit", "0", "create_child", "1",
				"can_transfer", "1", "auto_in", "2", "auto_quit", "2"));
		circles.put(id, c);
		members.put(id, new LinkedHashMap<String, Rec>());
		addMember(c, owner, "1");
		return c;
	}

	Rec circle(String id) {
		return circles.get(id);
	}

	Rec circleOr(String id) {
		Rec c = circles.get(id);
		if (c == null)
			throw new ApiServer.Fail("2560", "This circle has been dissolved");
		return c;
	}

	Map<String, Rec> membersOf(String cid) {
		Map<String, Rec> m = members.get(cid);
		return m != null ? m : new LinkedHashMap<String, Rec>();
	}

	Rec member(String cid, String uid) {
		return membersOf(cid).get(uid);
	}

	boolean isMember(String cid, String uid) {
		return FRIENDS.equals(cid) || FEEDBACK.equals(cid) || member(cid, uid) != null;
	}

	/** 1 owner, 2 manager, 3 member, 4 not a member. */
	String role(String cid, String uid) {
		if (FRIENDS.equals(cid))
			return "1";
		Rec m = member(cid, uid);
		return m == null ? "4" : m.s("role");
	}

	boolean isManager(String cid, String uid) {
		String r = role(cid, uid);
		return "1".equals(r) || "2".equals(r);
	}

	Rec requireManager(String cid, Rec me) {
		Rec c = circleOr(cid);
		if (!isManager(cid, me.s("user_id")))
			throw new ApiServer.Fail("2420", "Only the circle's managers can do this");
		return c;
	}

	Rec addMember(Rec c, Rec u, String role) {
		Rec m = Rec.of("user_id", u.s("user_id"), "role", role, "card_name", u.s("nick_name"), "card_avatar",
				u.s("avatar"), "add_time", now(), "is_show_index", "2", "is_showdynm_index", "2", "is_show_intro",
				"2", "group_id", "0", "privacy", "2", "sex", u.s("sex"), "birth", u.s("birth"), "super", "2",
				"last_read", now(), "score", "0");
		members.get(c.s("circle_id")).put(u.s("user_id"), m);
		return m;
	}

	void removeMember(String cid, String uid) {
		membersOf(cid).remove(uid);
	}

	String cardName(String cid, Rec u) {
		Rec m = member(cid, u.s("user_id"));
		return m != null && !m.s("card_name").isEmpty() ? m.s("card_name") : u.s("nick_name");
	}

	String cardAvatar(String cid, Rec u) {
		Rec m = member(cid, u.s("user_id"));
		return m != null && !m.s("card_avatar").isEmpty() ? m.s("card_avatar") : u.s("avatar");
	}

	/** Circles the user belongs to, in joining order. */
	List<Rec> circlesOf(String uid) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec c : circles.values())
			if (member(c.s("circle_id"), uid) != null)
				out.add(c);
		return out;
	}

	List<Rec> children(String cid) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec c : circles.values())
			if (cid.equals(c.s("parent")))
				out.add(c);
		return out;
	}

	String root(Rec c) {
		Rec r = c;
		for (int guard = 0; !"0".equals(r.s("parent")) && circles.containsKey(r.s("parent")) && guard < 50; guard++)
			r = circles.get(r.s("parent"));
		return r == c && !"1".equals(c.s("is_root")) ? "0" : r.s("circle_id");
	}

	int unread(Rec c, String uid) {
		Rec m = member(c.s("circle_id"), uid);
		int n = 0;
		for (Rec x : news.values())
			if (x.s("circle_id").equals(c.s("circle_id")) && m != null
					&& Long.parseLong(x.s("add_time")) > Long.parseLong(m.s("last_read")) && !x.s("user_id").equals(uid))
				n++;
		return n;
	}

	Rec findRequest(String type, String... kv) {
		outer: for (Rec q : requests) {
			if (!type.equals(q.s("type")))
				continue;
			for (int k = 0; k + 1 < kv.length; k += 2)
				if (!kv[k + 1].equals(q.s(kv[k])))
					continue outer;
			return q;
		}
		return null;
	}

	/** Every circle field the app's circle lists read, for one viewer (uid may be ""). */
	Rec circleRow(Rec c, String uid) {
		String cid = c.s("circle_id");
		Rec m = member(cid, uid);
		Rec owner = user(c.s("owner"));
		Rec rootC = circle(root(c));
		String role = role(cid, uid);
		int count = membersOf(cid).size();
		Rec r = Rec.of("circle_id", cid, "id", cid, "circle_key", c.s("circle_key"), "circle_name",
				c.s("circle_name"), "name", c.s("circle_name"), "circle_description", c.s("circle_description"),
				"circle_permission", c.s("circle_permission"), "permission", c.s("circle_permission"), "pic",
				c.s("pic"), "circle_pic", c.s("pic"), "cover", c.s("pic"), "auth", c.s("auth"), "authname",
				c.s("authname"), "circle_type", c.s("circle_type"), "member_count", count, "member_num", count,
				"unread_new_count", unread(c, uid), "property", "1".equals(role) ? 1 : "2".equals(role) ? 2 : 3,
				"is_show_index", m != null ? m.s("is_show_index") : "2", "is_showdynm_index",
				m != null ? m.s("is_showdynm_index") : "2", "is_show_intro", m != null ? m.s("is_show_intro") : "2",
				"is_circleincircle", "1".equals(c.s("is_root")) || !"0".equals(c.s("parent")) ? 1 : 2,
				"is_in_circle", m != null ? 1 : 2, "circle_level", c.s("circle_level"), "circle_owner_avater",
				owner != null ? owner.s("avatar") : "", "root_circle_id", root(c), "root_circle_name",
				rootC != null && rootC != c ? rootC.s("circle_name") : "", "circle_mark", c.s("circle_mark"),
				"is_manager", isManager(cid, uid) ? 1 : 2, "state", 1, "status", 1, "last_news", lastNews(cid),
				"distance", "0", "is_recomment", 2, "group_id", m != null ? m.s("group_id") : "0");
		return r;
	}

	String lastNews(String cid) {
		String last = "";
		for (Rec n : news.values())
			if (n.s("circle_id").equals(cid))
				last = n.s("content");
		return last;
	}

	List<Rec> circleRows(List<Rec> cs, String uid) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec c : cs)
			out.add(circleRow(c, uid));
		return out;
	}

	/** The five newest members' avatars, as circle pages show them. */
	List<Rec> fiveMembers(String cid) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec m : membersOf(cid).values())
			if (out.size() < 5)
				out.add(Rec.of("user_id", m.s("user_id"), "avatar", m.s("card_avatar")));
		return out;
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		double h = a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b;
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	// ---- friends and messages ----

	Map<String, Rec> friendsOf(String uid) {
		Map<String, Rec> f = friends.get(uid);
		if (f == null)
			friends.put(uid, f = new LinkedHashMap<String, Rec>());
		return f;
	}

	boolean areFriends(String a, String b) {
		return friendsOf(a).containsKey(b);
	}

	void befriend(String a, String b) {
		friendsOf(a).put(b, Rec.of("is_important", "2", "is_shield", "2", "add_time", now()));
		friendsOf(b).put(a, Rec.of("is_important", "2", "is_shield", "2", "add_time", now()));
	}

	/** A user as lists of people show one, seen by viewer. */
	Rec userBrief(Rec u, String viewer) {
		String uid = u.s("user_id");
		Rec f = friendsOf(viewer).get(uid);
		return Rec.of("user_id", uid, "nick_name", u.s("nick_name"), "avatar", u.s("avatar"), "sex", u.s("sex"),
				"signa_ture", u.s("signa_ture"), "user_name", u.s("mobile"), "phone", u.s("mobile"), "company",
				u.s("company"), "job", u.s("job"), "is_friend", f != null ? 1 : 2, "status",
				uid.equals(viewer) ? 3 : f != null ? 1 : 2, "is_shield", f != null ? f.s("is_shield") : "2",
				"is_important", f != null ? f.s("is_important") : "2", "alias", u.s("nick_name"));
	}

	/** Queues a notice for GetMyMessage (types as the app's push receiver reads them). */
	void notify(String to, int type, Rec from, Rec circle, Rec extra) {
		if (to == null || (from != null && to.equals(from.s("user_id"))))
			return;
		Rec m = Rec.of("type", type, "time", System.currentTimeMillis(), // notices are shown from milliseconds
				 "message", "", "user_id", from != null ? from.s("user_id") : "",
				"nick_name", from != null ? from.s("nick_name") : "", "avatar", from != null ? from.s("avatar") : "");
		if (circle != null)
			m.set("circle_id", circle.s("circle_id"), "circle_name", circle.s("circle_name"), "circle_pic",
					circle.s("pic"));
		if (extra != null)
			m.putAll(extra);
		List<Rec> q = messages.get(to);
		if (q == null)
			messages.put(to, q = new ArrayList<Rec>());
		q.add(m);
	}

	void notifyManagers(Rec c, int type, Rec from, Rec extra) {
		for (Rec m : membersOf(c.s("circle_id")).values())
			if ("1".equals(m.s("role")) || "2".equals(m.s("role")))
				notify(m.s("user_id"), type, from, c, extra);
	}

	// ---- news ----

	Rec newsOr(String nid) {
		Rec n = news.get(nid);
		if (n == null)
			throw new ApiServer.Fail("2440", "This news has been deleted");
		return n;
	}

	/** Whether viewer sees n: members of its circle (friends of the poster in circle 1), not shielded. */
	boolean visible(Rec n, String viewer) {
		String cid = n.s("circle_id"), poster = n.s("user_id");
		if (n.is("lei"))
			return true;
		if (shields.contains(cid + "|" + viewer + "|" + poster))
			return false;
		if (FRIENDS.equals(cid))
			return poster.equals(viewer) || areFriends(viewer, poster);
		Rec c = circle(cid);
		return c != null && (isMember(cid, viewer) || "1".equals(c.s("can_see")));
	}

	Rec comment(Rec cm, String viewer) {
		Rec from = user(cm.s("from_userid")), to = user(cm.s("to_userid"));
		Rec n = news.get(cm.s("news_id"));
		String cid = n != null ? n.s("circle_id") : "0";
		boolean mine = viewer.equals(cm.s("from_userid")) || (n != null && viewer.equals(n.s("user_id")));
		return Rec.of("id", cm.s("id"), "news_id", cm.s("news_id"), "comment", cm.s("comment"), "comment_time",
				cm.s("comment_time"), "from_userid", cm.s("from_userid"), "from_user_nick_name",
				from != null ? cardName(cid, from) : "", "from_user_avatar", from != null ? cardAvatar(cid, from) : "",
				"to_userid", to != null ? to.s("user_id") : "0", "to_user_nick_name", to != null ? cardName(cid, to) : "",
				"to_user_avatar", to != null ? cardAvatar(cid, to) : "", "can_del", mine ? 1 : 2);
	}

	List<Rec> commentsOf(Rec n, String viewer) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec cm : comments.values())
			if (cm.s("news_id").equals(n.s("nid")))
				out.add(comment(cm, viewer));
		return out;
	}

	@SuppressWarnings("unchecked")
	List<Rec> pics(Rec n) {
		return (List<Rec>) n.get("pics");
	}

	@SuppressWarnings("unchecked")
	Set<String> set(Rec n, String key) {
		return (Set<String>) n.get(key);
	}

	List<Rec> zanList(Rec n) {
		List<Rec> out = new ArrayList<Rec>();
		for (String uid : set(n, "zans")) {
			Rec u = user(uid);
			if (u != null)
				out.add(Rec.of("user_id", uid, "nick_name", cardName(n.s("circle_id"), u), "avatar",
						cardAvatar(n.s("circle_id"), u)));
		}
		return out;
	}

	Rec newNews(Rec poster, String cid, String type) {
		String id = id();
		Rec n = Rec.of("nid", id, "circle_id", cid, "user_id", poster.s("user_id"), "type", type, "content", "",
				"web_url", "", "web_title", "", "web_pic", "", "localtion", "", "latitude", "0", "longitude", "0",
				"feedback", "2", "is_top", "2", "add_time", now(), "from_nid", "", "lei", "2", "is_anonymous", "2",
				"anonymous_name", "");
		n.put("pics", new ArrayList<Rec>());
		n.put("zans", new LinkedHashSet<String>());
		n.put("received", new LinkedHashSet<String>());
		news.put(id, n);
		return n;
	}

	/** One news item with every field the app's feeds read, seen by viewer. */
	Rec newsItem(Rec n, String viewer) {
		String cid = n.s("circle_id"), nid = n.s("nid");
		Rec poster = user(n.s("user_id"));
		Rec c = circle(cid);
		Rec me = user(viewer);
		List<Rec> pics = pics(n);
		List<Rec> cms = commentsOf(n, viewer);
		boolean anon = n.is("is_anonymous");
		Rec from = news.get(n.s("from_nid"));
		Rec fromUser = from != null ? user(from.s("user_id")) : null;
		Rec fromCircle = from != null ? circle(from.s("circle_id")) : null;
		String content = n.s("content");
		Rec it = Rec.of("nid", nid, "id", nid, "news_id", nid, "user_id", n.s("user_id"), "nick_name",
				anon ? n.s("anonymous_name") : poster != null ? cardName(cid, poster) : "", "avatar",
				anon || poster == null ? "" : cardAvatar(cid, poster), "sex", poster != null ? poster.s("sex") : "1",
				"add_time", n.s("add_time"), "circle_id", cid, "circle_name",
				c != null ? c.s("circle_name") : FRIENDS.equals(cid) ? "Friends" : "", "content", content,
				"content_short", content.length() > 30 ? content.substring(0, 30) : content, "localtion",
				n.s("localtion"), "latitude", n.s("latitude"), "longitude", n.s("longitude"), "new_pic",
				pics.isEmpty() ? 2 : 1, "pic_count", pics.size(), "comment_count", cms.size(), "zan_num",
				set(n, "zans").size(), "has_zan", set(n, "zans").contains(viewer) ? 1 : 2, "is_firend",
				areFriends(viewer, n.s("user_id")) ? 1 : 2, "type", n.s("type"), "feedback", n.s("feedback"),
				"do_noticed", viewer.equals(n.s("user_id")) ? 1 : 2, "notice_reply",
				set(n, "received").contains(viewer) ? 1 : 2, "notice_reply_count", set(n, "received").size(),
				"circle_member_count", FRIENDS.equals(cid) ? friendsOf(n.s("user_id")).size()
						: membersOf(cid).size() - (member(cid, n.s("user_id")) != null ? 1 : 0),
				"circle_permission", isManager(cid, viewer) ? 1 : 2, "flower_id", "", "is_received_flower", "2",
				"is_top", n.s("is_top"), "my_nickname", me != null ? cardName(cid, me) : "", "my_avatar",
				me != null ? cardAvatar(cid, me) : "", "from_user_id", fromUser != null ? fromUser.s("user_id") : "",
				"from_user_nick_name", fromUser != null ? fromUser.s("nick_name") : "", "from_user_avatar",
				fromUser != null ? fromUser.s("avatar") : "", "from_circle_id",
				from != null ? from.s("circle_id") : "", "from_circle_name",
				fromCircle != null ? fromCircle.s("circle_name") : "", "from_nid", n.s("from_nid"), "can_zhuan",
				n.is("lei") || "2".equals(n.s("type")) ? 2 : 1, "is_in_circle", isMember(cid, viewer) ? 1 : 2,
				"web_title", n.s("web_title"), "web_pic", n.s("web_pic"), "web_url", n.s("web_url"),
				"is_anonymous", n.s("is_anonymous"), "anonymous_name", n.s("anonymous_name"));
		it.put("pic", pics);
		it.put("pics", pics);
		it.put("first_pic", pics.isEmpty() ? Rec.of("url", "", "thumb_width", "0", "thumb_height", "0") : pics.get(0));
		it.put("comment_info", cms);
		it.put("zan_list", zanList(n));
		return it;
	}

	/** The item with "pics" as the list of picture URLs (and no "pic") that the member pages' models read. */
	@SuppressWarnings("unchecked")
	static Rec picUrls(Rec it) {
		List<String> urls = new ArrayList<String>();
		for (Rec p : (List<Rec>) it.remove("pic"))
			urls.add(p.s("url"));
		it.put("pics", urls);
		return it;
	}

	/** A user's business card, as member pages read "real_user_info". */
	Rec card(Rec u) {
		return Rec.of("company", u.s("company"), "card_name", u.s("nick_name"), "job", u.s("job"), "email", "", "tel",
				u.s("mobile"));
	}

	List<Rec> newsItems(List<Rec> ns, String viewer) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec n : ns)
			out.add(newsItem(n, viewer));
		return out;
	}

	/** The page (1-based) of a list; an empty page fails with "2440" and the given data. */
	static <T> List<T> page(List<T> all, ApiServer.Req r, int defSize, Object dataOnEmpty) {
		// Pages count from 1 and both arguments are clamped to at least 1, so page 2 with pagesize
		// 10 returns items 10 to 19, and a page that starts at or past the end fails instead of
		// coming back empty.
		int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("pagesize", defSize));
		int from = (page - 1) * size;
		if (from >= all.size())
			throw new ApiServer.Fail("2440", "No more data", dataOnEmpty);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** Newest first, pinned ones ahead. */
	static void sortNews(List<Rec> ns) {
		java.util.Collections.sort(ns, new java.util.Comparator<Rec>() {
			@Override
			public int compare(Rec a, Rec b) {
				int t = b.s("is_top").equals("1") ? 1 : 0, s = a.s("is_top").equals("1") ? 1 : 0;
				if (t != s)
					return t - s;
				return Long.compare(Long.parseLong(b.s("nid")), Long.parseLong(a.s("nid")));
			}
		});
	}

	// ---- reference data ----

	@SuppressWarnings("unchecked")
	static Map<String, Object> findNode(List<Map<String, Object>> tree, String id) {
		for (Map<String, Object> n : tree) {
			if (String.valueOf(n.get("id")).equals(id))
				return n;
			Object ch = n.get("child");
			if (ch instanceof List) {
				Map<String, Object> f = findNode((List<Map<String, Object>>) ch, id);
				if (f != null)
					return f;
			}
		}
		return null;
	}
}
