/*
 * One customer-service chat message, holding its text, a sender flag and its time as a long.
 */
package lww.wecircle.datamodel;

/**
 * 客服对话消息
 */
public class KefuChatItem {

	public String msg;
	public int flag; // 1 本人发出
	public long dtime;

	public KefuChatItem(String msg, int flag, long dtime) {
		this.msg = msg;
		this.flag = flag;
		this.dtime = dtime;
	}
}
