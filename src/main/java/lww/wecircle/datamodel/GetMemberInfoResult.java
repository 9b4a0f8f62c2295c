package lww.wecircle.datamodel;

import java.util.List;

/**
 * A circle member's card page: the member in the circle, the business card (empty when the reply
 * has none) and one page of the member's news.
 */
public class GetMemberInfoResult {
	public Member circle_user_info;
	public Member real_user_info = new Member();
	public List<MemberNews> news_info;

	public Member getCircle_user_info() { return circle_user_info; }
	public Member getReal_user_info() { return real_user_info; }
	public List<MemberNews> getNews_info() { return news_info; }
}
