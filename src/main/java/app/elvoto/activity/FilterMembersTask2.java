/*
 * Filters MyFCMembersActivity's friendList into pendingList using FrienddataItem.match. That match
 * gets a pattern for the keyword anywhere and another for the keyword at the start. It then passes
 * the result, ordered by arrangeFriends, to the adapter together with the keyword.
 */
package app.elvoto.activity;

import java.util.regex.Pattern;

import lww.wecircle.datamodel.FrienddataItem;

/**
 * Rebuilds pendingList from friendList for the search keyword and shows it. The keyword is matched
 * as literal text.
 */
class FilterMembersTask2 implements Runnable {
	
	final MyFCMembersActivity activity;
	
	private final String keyword;
	
	FilterMembersTask2( MyFCMembersActivity activity, String keyword ) {
		this.activity = activity;
		this.keyword = keyword;
	}
	
	@Override
	public void run() {
		// pendingList is cleared first, so matches from an earlier keyword never carry over.
		activity.pendingList.clear();
		if(keyword != null && keyword.length() > 0) {
			try {
				Pattern nameMatcher = Pattern.compile(Pattern.quote(this.keyword));
				// headMatcher anchors the literal keyword at the start.
				Pattern headMatcher = Pattern.compile("^" + Pattern.quote(this.keyword));
				int size = activity.friendList.size();
				int i = 0;
				while(i < size) {
					FrienddataItem item = activity.friendList.get(i);
					if(item.match(nameMatcher, headMatcher)) {
						activity.pendingList.add(item);
					}
					i++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A non-empty keyword with no matches shows the empty pendingList. An empty keyword clears
		// the adapter's keyword and shows the full friendList.
		if(activity.pendingList.size() > 0 || keyword.length() > 0) {
			activity.friendAdapter.setKeyword(this.keyword);
			activity.arrangeFriends(activity.pendingList);
			activity.friendAdapter.setData(activity.pendingList);
		} else {
			activity.friendAdapter.setKeyword(null);
			activity.arrangeFriends(activity.friendList);
			activity.friendAdapter.setData(activity.friendList);
		}
	}
	
};
