package lww.wecircle.datamodel;

import android.os.Handler;
import android.os.Message;

/**
 * 单聊消息
 */
public class SingleChat {

	/**
	 * What the handler receives when a sent message got no receipt in time.
	 */
	public static final int MSG_CHECK_SEND = 100;
	/**
	 * How long a sent message waits for its receipt.
	 */
	public static final long SEND_TIMEOUT = 30000;

	public String id; // 消息ID（发送时间毫秒）
	public String me;
	public String friend;
	public String nickname;
	public String avatar;
	public String to_nickname;
	public String to_avatar;
	public String circle_id;
	public String circle_name;
	public String message;
	public String type = "text"; // text / audio / image / video / location
	public String url; // 附件地址
	public long datetime;
	public int flag; // 0 我发给对方，1 对方发给我
	public int timelong; // 语音秒数
	public int issend; // 0 发送中或失败，1 已送达

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Arms the receipt check: after SEND_TIMEOUT the handler gets MSG_CHECK_SEND with this chat,
	 * unless stopTimer runs first. Starting again restarts the wait.
	 */
	public void startTimer() {
		if (handler == null) {
			return;
		}
		stopTimer();
		handler.sendMessageDelayed(Message.obtain(handler, MSG_CHECK_SEND, this), SEND_TIMEOUT);
	}

	public void stopTimer() {
		if (handler != null) {
			handler.removeMessages(MSG_CHECK_SEND, this);
		}
	}
}
