/*
 * Filters a member list by a keyword into the activity's cachedMembers and shows the result. Each
 * member is tested with member.match against two patterns: one for the keyword anywhere and one
 * anchored at the start.
 */
package app.elvoto.activity;

import java.util.ArrayList;
import java.util.regex.Pattern;

import lww.wecircle.datamodel.CircleMemberData;

class MemberSearchTask implements Runnable {

    final CircleMembersActivity activity;
    private final String keyword;
    private final ArrayList members;

    MemberSearchTask(CircleMembersActivity activity, String keyword, ArrayList members) {
        super();
        this.activity = activity;
        this.keyword = keyword;
        this.members = members;
    }

    public void run() {
        // cachedMembers is cleared first, so no results carry over from an earlier search.
        activity.cachedMembers.clear();
        if (keyword != null && keyword.length() > 0) {
            try {
                // The keyword is quoted and compiled as a literal pattern. If compiling throws,
                // cachedMembers stays empty, and an empty list is shown.
                Pattern pattern = Pattern.compile(Pattern.quote(keyword));
                Pattern prefixPattern = Pattern.compile("^" + Pattern.quote(keyword));
                for (int i = 0; i < members.size(); i++) {
                    CircleMemberData member = (CircleMemberData) members.get(i);
                    if (member.match(pattern, prefixPattern)) {
                        activity.cachedMembers.add(member);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // A non-empty keyword always shows cachedMembers, even with no matches, so the list can
        // appear empty. An empty keyword shows the full list that was passed in.
        if (activity.cachedMembers.size() > 0 || keyword.length() > 0) {
            activity.memberAdapter.setMembers(activity.cachedMembers);
        } else {
            activity.memberAdapter.setMembers(members);
        }
    }
}
