/*
 * Parses one page of the circle member list for one of three tabs. On a first page the tab's list
 * is cleared. Each entry of "member_info" is then parsed and appended, and the adapter is pointed
 * at that tab's list. Only the all-members tab also reads circle-wide counts, the viewer's
 * identity and permission, and the rank flag. Code "2440" ends paging, and any other failure
 * toasts the message and hides the list.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.json.JSONArray;
import org.json.JSONObject;

class MemberListResponseHandler implements ResponseListener {

    final CircleMembersActivity activity;
    /**
     * 1 is all members, 2 friends and 3 non-friends; any other value fills no list and shows no
     * list.
     */
    private final int listType;

    MemberListResponseHandler(CircleMembersActivity activity, int listType) {
        super();
        this.activity = activity;
        this.listType = listType;
    }

    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        try {
            if (result != null) {
                JSONObject json = new JSONObject((String) result);
                String code = json.getString("code");
                if (code != null && code.equals("0")) {
                    // Only the first page (loadedCount 0) clears the list; later pages, where
                    // loadedCount is 1, append to it.
                    if (activity.loadedCount == 0) {
                        if (listType == 1) {
                            activity.allMembers.clear();
                        }
                        if (listType == 2) {
                            activity.friendMembers.clear();
                        }
                        if (listType == 3) {
                            activity.nonFriendMembers.clear();
                        }
                    }
                    // "data" and "member_info" are each read with getString and parsed again, so
                    // either can arrive as nested JSON or as JSON text.
                    JSONObject dataobject = new JSONObject(json.getString("data"));
                    String memberInfo = dataobject.getString("member_info");
                    if (listType == 1) {
                        // member_count must be present, and the friend count defaults to 0 when
                        // missing. The non-friend count is the field minus 1, so 5 gives 4 and a
                        // missing field gives 1 - 1 = 0.
                        activity.allCount = Integer.parseInt(dataobject.getString("member_count"));
                        activity.friendCount = Integer.parseInt(dataobject.has("member_friend_count")
                                ? dataobject.getString("member_friend_count") : "0");
                        activity.nonFriendCount = Integer.parseInt(dataobject.has("member_not_friend_count")
                                ? dataobject.getString("member_not_friend_count") : "1") - 1;
                        // identity becomes memberLevel, which setMode passes to the adapter and
                        // the item click listener uses to choose actions.
                        activity.memberLevel = Integer.parseInt(dataobject.getString("identity"));
                        activity.circleRole = Integer.parseInt(dataobject.getString("circle_permission"));
                        // is_show_rank is stored before the loop, so the rank reads below already
                        // use this page's value.
                        activity.showRank = dataobject.getInt("is_show_rank");
                    }
                    JSONArray memberArray = new JSONArray(memberInfo);
                    for (int i = 0; i < memberArray.length(); i++) {
                        CircleMemberData member = new CircleMemberData();
                        member.user_id = memberArray.getJSONObject(i).getString("user_id");
                        member.name = memberArray.getJSONObject(i).getString("nick_name");
                        member.headimg = memberArray.getJSONObject(i).getString("avatar");
                        member.statu = memberArray.getJSONObject(i).getInt("level");
                        // Each item's "rank" is read only while showRank is 1; otherwise rank
                        // is empty.
                        member.rank = activity.showRank == 1 ? memberArray.getJSONObject(i).getString("rank") : "";
                        member.pinyin = UiTools.detectCharset(activity, member.name);
                        member.is_shield = memberArray.getJSONObject(i).getInt("is_shield");
                        member.company = memberArray.getJSONObject(i).getString("company");
                        member.job = memberArray.getJSONObject(i).getString("job");
                        // Tab 1 takes is_friend from the reply and tab 2 marks every entry 1. Tab
                        // 3 marks 2 for everyone except the viewer, whose isFriend is left as it
                        // is.
                        if (listType == 1) {
                            member.isFriend = memberArray.getJSONObject(i).getInt("is_friend");
                        } else if (listType == 2) {
                            member.isFriend = 1;
                        } else if (!member.user_id.equals(UserInfo.getInstance().user_id)) {
                            member.isFriend = 2;
                        }
                        member.joinTime = memberArray.getJSONObject(i).getInt("add_time");
                        // quanling holds the join time as relative text built from add_time.
                        member.quanling = TimeFormatter.formatRelativeTime(activity, String.valueOf(member.joinTime), 0);
                        if (listType == 1) {
                            activity.allMembers.add(member);
                        } else if (listType == 2) {
                            activity.friendMembers.add(member);
                        } else if (listType == 3 && member.isFriend == 2) {
                            activity.nonFriendMembers.add(member);
                        }
                        DebugLog.logError("itemitem", member.quanling);
                    }
                    activity.memberAdapter.setMode(activity.memberLevel);
                    if (listType == 1) {
                        activity.memberAdapter.setMembers(activity.allMembers);
                    } else if (listType == 2) {
                        activity.memberAdapter.setMembers(activity.friendMembers);
                    } else if (listType == 3) {
                        activity.memberAdapter.setMembers(activity.nonFriendMembers);
                    }
                    // The title shows member_count from this reply and passes 9 as the limit to
                    // setTitleTextWithLimit.
                    activity.setTitleTextWithLimit(String.format(activity.getString(R.string.title_circlemember),
                            dataobject.getString("member_count")), 9);
                    activity.refreshHeader();
                    activity.memberList.setVisibility(View.VISIBLE);
                    activity.memberList.getXListViewFooter().setVisibility(View.VISIBLE);
                } else if (code.equals("2440")) {
                    activity.hasMore = false;
                    if (activity.loadedCount == 0) {
                        if (listType == 1) {
                            activity.allMembers.clear();
                            activity.memberAdapter.setMembers(activity.allMembers);
                        } else if (listType == 2) {
                            activity.friendMembers.clear();
                            activity.memberAdapter.setMembers(activity.friendMembers);
                        } else if (listType == 3) {
                            activity.nonFriendMembers.clear();
                            activity.memberAdapter.setMembers(activity.nonFriendMembers);
                        }
                    }
                    activity.memberList.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
                    activity.memberList.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast(activity, json.getString("msg"), Toast.LENGTH_SHORT);
                    activity.memberList.setVisibility(View.GONE);
                }
            }
            // Runs for a null reply and for every code; when parsing throws, the catch calls it.
            activity.onLoadFinished();
        } catch (Exception exception) {
            exception.printStackTrace();
            activity.onLoadFinished();
        }
    }
}
