/*
 * Exercises the singleton DAO for three things: circle notices listed newest first with agreement
 * marked per notice, chat dialogs merged per friend with an unread count, and friend applications
 * that count as new only on their first save. Each test sets the signed-in user id before any DAO
 * call and closes the shared DAO afterwards.
 */
package lww.wecircle.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lww.wecircle.R;
import lww.wecircle.datamodel.ChatDialog;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.datamodel.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class CircleDaoTest {

	@Before
	public void signIn() {
		UserInfo.getInstance().user_id = "u1";
	}

	@After
	public void close() {
		CircleDao.getInstance().close();
	}

	@Test
	public void noticesComeBackNewestFirstAndAgreeingMarksOnlyThatOne() {
		CircleDao dao = CircleDao.getInstance();
		dao.saveCircleNotice(notice("a", "c1", "100"));
		dao.saveCircleNotice(notice("b", "c2", "200"));
		// Matches on both user and circle, so only notice a changes from the 2 set by notice() to
		// 1, while b keeps 2.
		dao.markNoticeAgreed("a", "c1");
		List<SysMsgData> notices = dao.getCircleNotices();
		assertEquals(2, notices.size());
		// b has add_time 200, later than a's 100, so it is listed first.
		assertEquals("b", notices.get(0).user_id);
		assertEquals(15, notices.get(0).type);
		assertEquals(2, notices.get(0).isAgreed);
		assertEquals(1, notices.get(1).isAgreed);
	}

	@Test
	public void receivedMessagesCountAsUnreadUntilTheDialogIsRead() {
		CircleDao dao = CircleDao.getInstance();
		dao.saveChatDialog(dialog("f1", 2, "hi"));
		dao.saveChatDialog(dialog("f1", 2, "there"));
		dao.saveChatDialog(dialog("f1", 1, "mine"));
		// Three saves for friend f1 come back as a single dialog. The two flag 2 saves count as
		// unread and the flag 1 save does not, and msg holds the last saved text.
		List<ChatDialog> dialogs = dao.getChatDialogs(R.id.titletext);
		assertEquals(1, dialogs.size());
		assertEquals(2, dialogs.get(0).unread);
		assertEquals("mine", dialogs.get(0).msg);
		// Reads by friend and circle "1", the circle every dialog() row uses.
		dao.markDialogRead("f1", "1");
		assertEquals(0, dao.getChatDialogs(R.id.titletext).get(0).unread);
	}

	@Test
	public void aFriendApplyIsNewOnlyOnce() {
		CircleDao dao = CircleDao.getInstance();
		// The first save of p1 returns true. The second returns false, yet its verify message
		// replaces the stored one.
		assertTrue(dao.saveFriendApply(new SysMsgData(1, "100", "", "p1", "Pat", "", "", "hello")));
		assertFalse(dao.saveFriendApply(new SysMsgData(1, "200", "", "p1", "Pat", "", "", "again")));
		assertEquals("again", dao.getFriendApplies().get(0).verift_message);
	}

	/**
	 * Notice of type 15 with isAgreed 2, the value that markNoticeAgreed turns into 1.
	 */
	private static SysMsgData notice(String user, String circle, String time) {
		SysMsgData m = new SysMsgData();
		m.type = 15;
		m.user_id = user;
		m.circle_id = circle;
		m.add_time = time;
		m.isAgreed = 2;
		return m;
	}

	private static ChatDialog dialog(String friend, int flag, String msg) {
		ChatDialog d = new ChatDialog();
		d.friend_id = friend;
		d.circle_id = "1";
		d.flag = flag;
		d.msg = msg;
		d.datetime = System.currentTimeMillis();
		return d;
	}
}
