/*
 * Checks SysMsgData's natural order: after sorting and reversing, messages run from the newest
 * add_time to the oldest, and one built with no arguments (add_time null) ends up last.
 */
package lww.wecircle.datamodel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SysMsgDataTest {

	@Test
	public void messagesListNewestFirstAndUntimedLast() {
		List<SysMsgData> msgs = new ArrayList<SysMsgData>();
		msgs.add(new SysMsgData(1, "200", "a", "1", "old", "", "", "hello"));
		// Its null add_time must sort below every timed message so that reversing puts it last.
		msgs.add(new SysMsgData());
		msgs.add(new SysMsgData(5, "1000", "a", "2", "new", "42", "C", 0));
		msgs.add(new SysMsgData(1, "900", "a", "3", "mid", "", "", "hi"));

		// as the message centre shows them
		Collections.sort(msgs);
		Collections.reverse(msgs);

		// Compared as strings, "900" would outrank "1000"; this expected order shows add_time is
		// compared as a number.
		assertEquals("new", msgs.get(0).nick_name);
		assertEquals("mid", msgs.get(1).nick_name);
		assertEquals("old", msgs.get(2).nick_name);
		assertEquals(null, msgs.get(3).add_time);
	}
}
