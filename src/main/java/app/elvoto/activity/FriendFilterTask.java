/*
 * Filters the activity's friendList by a keyword into its shared searchResults list, then gives
 * friendAdapter either the sorted matches or, when there is no keyword, the whole sorted friend
 * list. The task reads and writes the activity's lists and adapter directly rather than returning
 * a result.
 */
package app.elvoto.activity;

import java.util.regex.Pattern;

import lww.wecircle.datamodel.FrienddataItem;

/**
 * <p>好友搜索过滤任务
 * </p>
 *
 */
class FriendFilterTask implements Runnable
{
    final ElvotoFriendsActivity activity;
    private final String keyword;

    /**
     * <p>
     * 构造过滤任务
     * </p>
     *
     * @param keyword - 过滤的文字内容
     */
    FriendFilterTask(ElvotoFriendsActivity activity, String keyword)
    {
        this.activity = activity;
        this.keyword = keyword;
    }

    /**
     * <p>
     * 逐个遍历好友列表，匹配的结果添加到结果集
     * </p>
     */
    @Override
    public void run()
    {
        // The result list is cleared first, so a new keyword never keeps matches from an earlier
        // run.
        activity.searchResults.clear();
        FrienddataItem object;
        // The keyword is quoted: p1 finds it anywhere and p2 anchors it at the start, so input
        // such as "(" matches literally.
        if(keyword != null && keyword.length() > 0)
        {
            try
            {
                Pattern p1 = Pattern.compile(Pattern.quote(keyword));
                Pattern p2 = Pattern.compile("^" + Pattern.quote(keyword));
                for(int i = 0; i < activity.friendList.size(); ++i)
                {
                    object = activity.friendList.get(i);
                    if (object.match(p1, p2))
                    {
                        activity.searchResults.add(object);
                    }
                }
            }
            catch(Exception e)
            {
                // A failure partway through the loop leaves searchResults holding the items added
                // so far, and the adapter update below still runs with them.
                e.printStackTrace();
            }
        }
        // Any non-empty keyword takes this branch even with no matches, so the adapter shows an
        // empty list rather than falling back to all friends; for example "zz" with no match shows
        // nothing.
        if (activity.searchResults.size() > 0 || keyword.length() > 0) {
            activity.friendAdapter.setKeyword(keyword);

            // 好友列表添加首字母
            activity.sortByPinyin(activity.searchResults);
            activity.friendAdapter.updateList(activity.searchResults);
        } else {
            // With an empty keyword the highlight is cleared and the whole friendList is re-sorted
            // and shown again.
            activity.friendAdapter.setKeyword(null);
            activity.sortByPinyin(activity.friendList);
            activity.friendAdapter.updateList(activity.friendList);
        }
    }
}
