/*
 * Keeps one SQLiteDatabase per signed-in user and serves it through a singleton. Most saves go
 * through upsert, which updates the rows matching a table's key columns and inserts only when none
 * matched, so saving the same key twice keeps one row. Notices and replies are plain inserts and
 * can repeat. Reads build fresh lists from cursors that are closed in finally blocks. Times are
 * stored as text and ordered by casting to integer, so the order is numeric.
 */
package lww.wecircle.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.ChatDialog;
import lww.wecircle.datamodel.Cir_RQmsg;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.datamodel.DynmReply;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.SingleChat;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.datamodel.UserInfo;

/**
 * The signed-in user's local store (one database per user, tables made by DbHelper): friends,
 * friend applies, circle invites and notices, single chats and their dialog rows with unread
 * counts, news replies, circle requests and circle groups.
 */
public class CircleDao {

	/**
	 * Handed to DbHelper as the schema version; SQLiteOpenHelper runs its upgrade step when this
	 * is higher than the version stored in an existing file.
	 */
	static final int VERSION = 7;

	private static CircleDao instance;
	private final String userId;
	private final DbHelper helper;
	private final SQLiteDatabase db;

	private CircleDao(String userId) {
		this.userId = userId;
		// The file name carries the user id, so user 42 gets "wecircle_42.db" and different users'
		// data never share a file.
		helper = new DbHelper(this, App.instance, "wecircle_" + userId + ".db", VERSION);
		// Opened once here and held for the store's lifetime; every method uses this handle.
		db = helper.getWritableDatabase();
	}

	/**
	 * The store of the current user; a new one is opened when the user has changed.
	 */
	public static synchronized CircleDao getInstance() {
		String user = String.valueOf(UserInfo.getInstance().user_id);
		// The previous user's helper is closed before it is replaced, so switching users leaves
		// only the new database open through this singleton.
		if (instance == null || !instance.userId.equals(user)) {
			if (instance != null) {
				instance.helper.close();
			}
			instance = new CircleDao(user);
		}
		return instance;
	}

	public synchronized void close() {
		helper.close();
		// Clears the singleton only if it still points to this store, so closing an older store
		// cannot drop a newer user's one; the next getInstance then opens afresh.
		synchronized (CircleDao.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	/** Updates the rows matching where, or inserts values when there is none; true on insert. */
	private synchronized boolean upsert(String table, ContentValues values, String where, String... args) {
		// Returns false when an update hit at least one row, and also when the insert fails (-1),
		// so true means a row was newly added.
		if (db.update(table, values, where, args) > 0) {
			return false;
		}
		return db.insert(table, null, values) != -1;
	}

	private int count(String sql, String... args) {
		Cursor c = db.rawQuery(sql, args);
		try {
			// Takes the first column of the first row, or 0 when the query returns no row;
			// saveChatDialog uses this to read an unread count that may not exist yet.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	// friends

	public void saveFriend(FrienddataItem f) {
		// A friend without mid is filed under the current user.
		String mid = f.mid != null ? f.mid : userId;
		ContentValues v = new ContentValues();
		v.put("mid", mid);
		v.put("avatar", f.avatar);
		v.put("nick_name", f.nick_name);
		v.put("pinyin", f.pinyin);
		v.put("signa_ture", f.signa_ture);
		v.put("user_id", f.user_id);
		v.put("user_name", f.user_name);
		v.put("is_shield", f.is_shield);
		v.put("is_important", f.is_important);
		// The key is mid plus user_id, so saving the same friend again overwrites their stored
		// fields.
		upsert("friends", v, "mid=? and user_id=?", mid, f.user_id);
	}

	/** The user's friends ordered by pinyin. */
	public ArrayList<FrienddataItem> getFriends() {
		return readFriends("mid=?", userId);
	}

	public FrienddataItem getFriend(String friendId) {
		ArrayList<FrienddataItem> list = readFriends("mid=? and user_id=?", userId, friendId);
		// Null when the friend is not stored.
		return list.isEmpty() ? null : list.get(0);
	}

	private ArrayList<FrienddataItem> readFriends(String where, String... args) {
		ArrayList<FrienddataItem> list = new ArrayList<FrienddataItem>();
		// The column order here fixes the getX indexes below; adding a column means shifting them.
		Cursor c = db.query("friends", new String[] { "mid", "avatar", "nick_name", "pinyin", "signa_ture",
				"user_id", "user_name", "is_shield", "is_important" }, where, args, null, null, "pinyin");
		try {
			while (c.moveToNext()) {
				FrienddataItem f = new FrienddataItem();
				f.mid = c.getString(0);
				f.avatar = c.getString(1);
				f.nick_name = c.getString(2);
				f.pinyin = c.getString(3);
				f.signa_ture = c.getString(4);
				f.user_id = c.getString(5);
				f.user_name = c.getString(6);
				f.is_shield = c.getInt(7);
				f.is_important = c.getInt(8);
				list.add(f);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public int getFriendCount() {
		// Counts only the current user's friends.
		return count("select count(*) from friends where mid=?", userId);
	}

	public void deleteFriend(String friendId) {
		db.delete("friends", "mid=? and user_id=?", new String[] { userId, friendId });
	}

	public void updateShield(int isShield, String friendId) {
		ContentValues v = new ContentValues();
		v.put("is_shield", isShield);
		db.update("friends", v, "mid=? and user_id=?", new String[] { userId, friendId });
	}

	// friend applies (type 1) and circle invites (type 2)

	/** Stores the apply, one per applicant; true when it is a new one. */
	public boolean saveFriendApply(SysMsgData m) {
		ContentValues v = new ContentValues();
		v.put("add_time", m.add_time);
		v.put("add_user_avater", m.user_avater);
		v.put("add_user_id", m.user_id);
		v.put("add_user_nickname", m.nick_name);
		v.put("comefrom", m.from);
		v.put("verift_message", m.verift_message);
		v.put("isAgreed", m.isAgreed);
		// Keyed by applicant alone: a second apply from the same user replaces the first and
		// returns false.
		return upsert("friend_add_apply", v, "add_user_id=?", m.user_id);
	}

	public ArrayList<SysMsgData> getFriendApplies() {
		ArrayList<SysMsgData> list = new ArrayList<SysMsgData>();
		Cursor c = db.rawQuery("select add_time,add_user_avater,add_user_id,add_user_nickname,comefrom,"
				+ "verift_message,isAgreed from friend_add_apply order by cast(add_time as integer) desc", null);
		try {
			while (c.moveToNext()) {
				// Rebuilt as type 1 with the two circle fields empty; the source column is set
				// separately.
				SysMsgData m = new SysMsgData(1, c.getString(0), c.getString(1), c.getString(2), c.getString(3),
						"", "", c.getString(5));
				m.from = c.getString(4);
				m.isAgreed = c.getInt(6);
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void clearFriendApplies() {
		db.delete("friend_add_apply", null, null);
	}

	/** Stores the invite, one per inviter and circle; true when it is a new one. */
	public boolean saveCircleInvite(SysMsgData m) {
		ContentValues v = new ContentValues();
		v.put("add_time", m.add_time);
		v.put("add_user_avater", m.user_avater);
		v.put("add_user_id", m.user_id);
		v.put("add_user_nickname", m.nick_name);
		v.put("circle_id", m.circle_id);
		v.put("circle_name", m.circle_name);
		v.put("isAgreed", m.isAgreed);
		// One row per inviter and circle, so the same inviter may have rows for several circles.
		return upsert("circle_member_invite", v, "add_user_id=? and circle_id=?", m.user_id, m.circle_id);
	}

	public ArrayList<SysMsgData> getCircleInvites() {
		ArrayList<SysMsgData> list = new ArrayList<SysMsgData>();
		Cursor c = db.rawQuery("select add_time,add_user_avater,add_user_id,add_user_nickname,circle_id,"
				+ "circle_name,isAgreed from circle_member_invite order by cast(add_time as integer) desc", null);
		try {
			while (c.moveToNext()) {
				// The column order here feeds the constructor positionally, as type 2.
				list.add(new SysMsgData(2, c.getString(0), c.getString(1), c.getString(2), c.getString(3),
						c.getString(4), c.getString(5), c.getInt(6)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteCircleInvite(String inviterId, String circleId) {
		db.delete("circle_member_invite", "add_user_id=? and circle_id=?", new String[] { inviterId, circleId });
	}

	public void clearCircleInvites() {
		db.delete("circle_member_invite", null, null);
	}

	// circle notices (types 3 to 30)

	public void saveCircleNotice(SysMsgData m) {
		ContentValues v = new ContentValues();
		v.put("user_id", m.user_id);
		v.put("message", m.message);
		v.put("nick_name", m.nick_name);
		v.put("circle_id", m.circle_id);
		v.put("user_avater", m.user_avater);
		// type and isAgreed are stored as text; getCircleNotices reads them back with getInt,
		// which SQLite converts.
		v.put("type", String.valueOf(m.type));
		v.put("circle_name", m.circle_name);
		v.put("isAgreed", String.valueOf(m.isAgreed));
		v.put("news_pic", m.news_pic);
		v.put("news_text", m.news_text);
		v.put("import_circle_id", m.import_circle_id);
		v.put("import_circle_name", m.import_circle_name);
		// A notice without add_time is stamped with the current time in milliseconds.
		v.put("add_time", m.add_time != null ? m.add_time : String.valueOf(System.currentTimeMillis()));
		// Plain insert: the same notice saved twice is listed twice.
		db.insert("circle_notice", null, v);
	}

	/** Newest first. */
	public ArrayList<SysMsgData> getCircleNotices() {
		ArrayList<SysMsgData> list = new ArrayList<SysMsgData>();
		Cursor c = db.rawQuery("select user_id,message,nick_name,circle_id,user_avater,type,circle_name,isAgreed,"
				+ "news_pic,news_text,import_circle_id,import_circle_name,add_time from circle_notice"
				+ " order by cast(add_time as integer) desc", null);
		try {
			while (c.moveToNext()) {
				SysMsgData m = new SysMsgData();
				m.user_id = c.getString(0);
				m.message = c.getString(1);
				m.nick_name = c.getString(2);
				m.circle_id = c.getString(3);
				m.user_avater = c.getString(4);
				m.type = c.getInt(5);
				m.circle_name = c.getString(6);
				m.isAgreed = c.getInt(7);
				m.news_pic = c.getString(8);
				m.news_text = c.getString(9);
				m.import_circle_id = c.getString(10);
				m.import_circle_name = c.getString(11);
				m.add_time = c.getString(12);
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void markNoticeAgreed(String senderId, String circleId) {
		ContentValues v = new ContentValues();
		v.put("isAgreed", "1");
		// Marks every notice from that sender about that circle, whatever its type.
		db.update("circle_notice", v, "user_id=? and circle_id=?", new String[] { senderId, circleId });
	}

	public void clearCircleNotices() {
		db.delete("circle_notice", null, null);
	}

	// single chats and the dialog list

	public void saveSingleChat(SingleChat s) {
		ContentValues v = new ContentValues();
		v.put("id", s.id);
		v.put("me", s.me);
		v.put("friend", s.friend);
		v.put("nickname", s.nickname);
		v.put("avatar", s.avatar);
		v.put("to_nickname", s.to_nickname);
		v.put("to_avatar", s.to_avatar);
		v.put("circle_id", s.circle_id);
		v.put("circle_name", s.circle_name);
		v.put("message", s.message);
		v.put("type", s.type);
		v.put("url", s.url);
		v.put("datetime", String.valueOf(s.datetime));
		v.put("flag", String.valueOf(s.flag));
		v.put("timelong", s.timelong);
		v.put("issend", s.issend);
		// Keyed by message id, so resaving a message updates it in place.
		upsert("singlechat", v, "id=?", s.id);
	}

	/**
	 * The latest count messages between me and friend in the circle, newest first.
	 */
	public ArrayList<SingleChat> getSingleChats(String me, String friend, int count, String circleId) {
		ArrayList<SingleChat> list = new ArrayList<SingleChat>();
		// Matches both directions of the conversation; the limit is passed as a bound string, so
		// count 20 returns at most the 20 newest.
		Cursor c = db.rawQuery("select id,me,friend,nickname,avatar,to_nickname,to_avatar,circle_id,circle_name,"
				+ "message,type,url,datetime,flag,timelong,issend from singlechat"
				+ " where ((me=? and friend=?) or (me=? and friend=?)) and circle_id=?"
				+ " order by cast(datetime as integer) desc limit ?",
				new String[] { me, friend, friend, me, circleId, String.valueOf(count) });
		try {
			while (c.moveToNext()) {
				SingleChat s = new SingleChat();
				s.id = c.getString(0);
				s.me = c.getString(1);
				s.friend = c.getString(2);
				s.nickname = c.getString(3);
				s.avatar = c.getString(4);
				s.to_nickname = c.getString(5);
				s.to_avatar = c.getString(6);
				s.circle_id = c.getString(7);
				s.circle_name = c.getString(8);
				s.message = c.getString(9);
				s.type = c.getString(10);
				s.url = c.getString(11);
				s.datetime = c.getLong(12);
				s.flag = c.getInt(13);
				s.timelong = c.getInt(14);
				s.issend = c.getInt(15);
				list.add(s);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The server has the message: it counts as sent, at the server's time. */
	public void updateSendStatus(String messageId, long time) {
		ContentValues v = new ContentValues();
		v.put("issend", 1);
		// The local time is replaced by the server's, which then decides the message's place in
		// the newest-first order.
		v.put("datetime", String.valueOf(time));
		db.update("singlechat", v, "id=?", new String[] { messageId });
	}

	/**
	 * Keeps one dialog row per friend and circle with the last message. Every message not sent by
	 * the user (flag other than 1) adds one to its unread count.
	 */
	public synchronized void saveChatDialog(ChatDialog d) {
		// A dialog without user_id is filed under the current user.
		String owner = d.user_id != null ? d.user_id : userId;
		// For example, a stored unread of 2 becomes 3 for an incoming message (flag 0) and stays 2
		// for one of the user's own (flag 1); with no row yet, count gives 0, so a first incoming
		// message starts at 1.
		int unread = d.flag == 1 ? 0 : 1;
		String[] key = { owner, d.friend_id, d.circle_id };
		// Reading the old count and the upsert both run inside this synchronized method, so two
		// saveChatDialog calls on the same store cannot both read the same old count.
		int old = count("select unread from chat_dialog where user_id=? and friend_id=? and circle_id=?", key);
		ContentValues v = new ContentValues();
		v.put("friend_id", d.friend_id);
		v.put("circle_id", d.circle_id);
		v.put("circle_name", d.circle_name);
		v.put("avatar", d.avatar);
		v.put("nickname", d.nick_name);
		v.put("myavatar", d.myavatar);
		v.put("mynickname", d.mynickname);
		v.put("message", d.msg);
		v.put("user_id", owner);
		v.put("dtime", String.valueOf(d.datetime));
		v.put("unread", String.valueOf(old + unread));
		v.put("flag", String.valueOf(d.flag));
		upsert("chat_dialog", v, "user_id=? and friend_id=? and circle_id=?", key);
	}

	/**
	 * The dialogs of one tab of the chat records, newest first: the friends tab (R.id.titletext)
	 * holds the friend chats (circle "1"), the other tab the chats and notices of circles.
	 */
	public List<ChatDialog> getChatDialogs(int tab) {
		List<ChatDialog> list = new ArrayList<ChatDialog>();
		// Both tabs select the same twelve columns in the same order, which the loop below reads
		// by index.
		String dialogs = "select friend_id,circle_id,circle_name,avatar,nickname,myavatar,mynickname,message,"
				+ "user_id,dtime,unread,flag from chat_dialog where user_id=? and ";
		// the friends tab lists every friend, those not written to yet after the conversations
		Cursor c = tab == R.id.titletext
				? db.rawQuery("select * from (" + dialogs + "circle_id='1' union all select user_id,'1','',avatar,"
						+ "nick_name,'','','',mid,'0','0','0' from friends where mid=? and user_id not in (select friend_id "
						+ "from chat_dialog where user_id=? and circle_id='1')) order by cast(dtime as integer) desc",
						new String[] { userId, userId, userId })
				: db.rawQuery(dialogs + "circle_id<>'1' order by cast(dtime as integer) desc", new String[] { userId });
		try {
			while (c.moveToNext()) {
				ChatDialog d = new ChatDialog();
				d.friend_id = c.getString(0);
				d.circle_id = c.getString(1);
				d.circle_name = c.getString(2);
				d.avatar = c.getString(3);
				d.nick_name = c.getString(4);
				d.myavatar = c.getString(5);
				d.mynickname = c.getString(6);
				d.msg = c.getString(7);
				d.user_id = c.getString(8);
				d.datetime = c.getLong(9);
				d.unread = c.getInt(10);
				d.flag = c.getInt(11);
				list.add(d);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void markDialogRead(String friendId, String circleId) {
		ContentValues v = new ContentValues();
		// Resets only the unread count; the last message stays.
		v.put("unread", "0");
		db.update("chat_dialog", v, "user_id=? and friend_id=? and circle_id=?",
				new String[] { userId, friendId, circleId });
	}

	public void deleteChatDialog(String friendId, String circleId) {
		db.delete("chat_dialog", "user_id=? and friend_id=? and circle_id=?",
				new String[] { userId, friendId, circleId });
	}

	// replies to the user's news

	public boolean saveDynmReply(DynmReply r) {
		ContentValues v = new ContentValues();
		v.put("friend_id", r.friend_id);
		v.put("news_id", r.news_id);
		v.put("reply_id", r.reply_id);
		v.put("nickname", r.nickname);
		v.put("avatar", r.avatar);
		v.put("msg", r.msg);
		v.put("dynmtext", r.dynmtext);
		v.put("dynmimg", r.dynmimg);
		v.put("user_id", r.user_id != null ? r.user_id : userId);
		// A zero dtime is replaced by the current time in milliseconds.
		v.put("dtime", String.valueOf(r.dtime != 0 ? r.dtime : System.currentTimeMillis()));
		// Plain insert: true unless the insert fails, and repeats are kept.
		return db.insert("dymn_reply", null, v) != -1;
	}

	/** Newest first. */
	public ArrayList<DynmReply> getDynmReplies() {
		ArrayList<DynmReply> list = new ArrayList<DynmReply>();
		Cursor c = db.rawQuery("select friend_id,news_id,reply_id,nickname,avatar,msg,dynmtext,dynmimg,user_id,dtime"
				+ " from dymn_reply order by cast(dtime as integer) desc", null);
		try {
			while (c.moveToNext()) {
				DynmReply r = new DynmReply();
				r.friend_id = c.getString(0);
				r.news_id = c.getString(1);
				r.reply_id = c.getString(2);
				r.nickname = c.getString(3);
				r.avatar = c.getString(4);
				r.msg = c.getString(5);
				r.dynmtext = c.getString(6);
				r.dynmimg = c.getString(7);
				r.user_id = c.getString(8);
				r.dtime = c.getLong(9);
				list.add(r);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteDynmReplies(String newsId) {
		// Removes the replies to that news for every stored user_id.
		db.delete("dymn_reply", "news_id=?", new String[] { newsId });
	}

	public void clearDynmReplies() {
		db.delete("dymn_reply", null, null);
	}

	// requests from other circles to a circle (join as lower circle, leave, relate)

	public void saveGroupMessage(Cir_RQmsg m) {
		ContentValues v = new ContentValues();
		v.put("circle_id", m.circle_id);
		v.put("circle_name", m.circle_name);
		v.put("circle_path", m.circle_path);
		v.put("circle_msg", m.circle_msg);
		v.put("type", m.type);
		v.put("import_circle_id", m.import_circle_id);
		v.put("import_circle_name", m.import_circle_name);
		// The key includes type, so one circle pair can hold one row per request type.
		upsert("cir_group_msg", v, "circle_id=? and import_circle_id=? and type=?", m.circle_id,
				m.import_circle_id, String.valueOf(m.type));
	}

	/** The requests sent to the circle importCircleId. */
	public ArrayList<Cir_RQmsg> getGroupMessages(String importCircleId) {
		ArrayList<Cir_RQmsg> list = new ArrayList<Cir_RQmsg>();
		Cursor c = db.rawQuery("select circle_id,circle_path,circle_name,circle_msg,type,import_circle_id,"
				+ "import_circle_name from cir_group_msg where import_circle_id=?", new String[] { importCircleId });
		try {
			while (c.moveToNext()) {
				// The selected columns feed the constructor in order; import_circle_name is set
				// afterwards.
				Cir_RQmsg m = new Cir_RQmsg(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
						c.getInt(4), c.getString(5));
				m.import_circle_name = c.getString(6);
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteGroupMessage(String circleId, String importCircleId) {
		// Deletes that pair's rows of every type.
		db.delete("cir_group_msg", "circle_id=? and import_circle_id=?", new String[] { circleId, importCircleId });
	}

	// the user's circle groups

	public void saveCollection(Circollection g) {
		ContentValues v = new ContentValues();
		v.put("user_id", userId);
		v.put("id", g.id);
		v.put("name", g.name);
		// One row per user and group id, so saving again renames the group.
		upsert("cir_collection", v, "user_id=? and id=?", userId, g.id);
	}

	public ArrayList<Circollection> getCollections() {
		ArrayList<Circollection> list = new ArrayList<Circollection>();
		// Ids are ordered as numbers, so group "10" follows group "9".
		Cursor c = db.rawQuery("select id,name from cir_collection where user_id=? order by cast(id as integer)",
				new String[] { userId });
		try {
			while (c.moveToNext()) {
				Circollection g = new Circollection();
				g.id = c.getString(0);
				g.name = c.getString(1);
				list.add(g);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The number of groups deleted. */
	public int deleteCollection(Circollection g) {
		// 0 when no such group is stored.
		return db.delete("cir_collection", "user_id=? and id=?", new String[] { userId, g.id });
	}
}
