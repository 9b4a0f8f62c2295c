/*
 * Public-field record for one comment or like on a post. The text and image start as empty
 * strings, and the other fields start null or zero.
 */
package lww.wecircle.datamodel;

/**
 * 动态评论数据
 */
public class DynmReply {
    public String dynmtext = "";
    public String dynmimg = "";
    public String reply_id;//评论ID
    public String friend_id;//用户ID
    public String nickname;//用户昵称
    public String avatar;//用户头像
    public long dtime;//评论或者赞的时间
    public String news_id;//动态ID
    public String user_id;
    public String msg;
}
