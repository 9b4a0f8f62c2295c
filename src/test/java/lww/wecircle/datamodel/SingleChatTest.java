/*
 * Checks a chat message's send timer on Robolectric's paused main looper. After startTimer, a
 * MSG_CHECK_SEND message carrying the chat object reaches the handler exactly at SEND_TIMEOUT, and
 * calling stopTimer right after startTimer means nothing arrives.
 */
package lww.wecircle.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleChatTest {

	private final List<Message> received = new ArrayList<Message>();
	/**
	 * Bound to the main looper, so messages are delivered only when the test advances that
	 * looper's clock.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copies the message because the looper recycles the original once handleMessage
			// returns.
			received.add(Message.obtain(msg));
		}
	};

	@Test
	public void unansweredMessageIsCheckedAfterTheTimeout() {
		SingleChat chat = new SingleChat();
		chat.setHandler(handler);
		chat.startTimer();

		// One millisecond short of the timeout nothing has arrived; the next millisecond delivers
		// the message, which pins the delay to exactly SEND_TIMEOUT.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SingleChat.SEND_TIMEOUT - 1));
		assertEquals(0, received.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(1, received.size());
		assertEquals(SingleChat.MSG_CHECK_SEND, received.get(0).what);
		assertSame(chat, received.get(0).obj);
	}

	@Test
	public void receiptStopsTheCheck() {
		SingleChat chat = new SingleChat();
		chat.setHandler(handler);
		chat.startTimer();
		chat.stopTimer();

		// Waits twice the timeout, so a check message that had not been removed would have been
		// delivered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SingleChat.SEND_TIMEOUT * 2));
		assertEquals(0, received.size());
	}
}
