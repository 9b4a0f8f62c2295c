/*
 * Shows the circles related to one circle, whose id and name arrive by intent, in a
 * pull-to-refresh expandable list. Group 0 lists the related circles; when the server reports the
 * user as manager, groups 1 and 2 list outgoing and incoming relation requests, newest first and
 * split by year. loadRelateCircles fetches the data, fills groupLists keyed by group position and
 * tags year headers; refreshGroups then adds or drops the manager groups, raises unread badges
 * from locally stored messages and redraws the adapter. Accept and refuse buttons post to the
 * server and reload on success, and a matching broadcast marks a group unread and reloads.
 * Expanding a manager group clears its badge and deletes the stored messages for its circles.
 */
package lww.wecircle.activity;

import app.elvoto.activity.BaseActivity;
import app.elvoto.activity.CircleDataActivity;
import app.elvoto.activity.SelAssMycirActivity;
import app.elvoto.activity.mWebview;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.Cir_RQmsg;
import lww.wecircle.datamodel.GetRelateCircleListResult;
import lww.wecircle.datamodel.GetRelateCircleListResult.CircleInfo;
import lww.wecircle.dialog.CircleActionDialog;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.DialogUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Needs the "circleid" and "circle_name" extras; with an empty name the screen finishes in
 * onCreate before any view or request is set up.
 */
public class RelevanceCircleActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * These serve both as keys into groupLists and as expandable-list group positions; the two
     * match because the keys used are 0, 1 and 2 with no gaps, so the SparseArray index equals the
     * key.
     */
    private static final int GROUP_REQUEST = 1;
    private static final int GROUP_RESPONSE = 2;

    /**
     * Child view types returned by getChildType: group 0 uses 0 or 1, group 1 uses 2 or 3, group 2
     * uses 4 or 5, and each _YEAR variant marks the first row of a year, which shows a year
     * header.
     */
    private static final int TYPE_EMPTY_MY = 0;
    private static final int TYPE_ALREADY_ITEM = 1;

    private static final int TYPE_QUEST_ITEM = 2;
    private static final int TYPE_QUEST_ITEM_YEAR = 3;

    private static final int TYPE_RECEIVE_ITEM = 4;
    private static final int TYPE_RECEIVE_ITEM_YEAR = 5;

    /**
     * Broadcast action the receiver listens for; the intent must also carry an int "type" and a
     * "circle_id" equal to this screen's circleId, or it is ignored.
     */
    public static final String ACTION_RELEVANCE_CIRCLE = "relevance_circle";
    private String circleId;
    private String circleName;
    /**
     * Set from the server response in loadRelateCircles, so it is null until the first successful
     * load; the group headers and the apply intent both read it.
     */
    private String circlePic;
    private ImageLoaderHelper imageLoader;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private Dialog refuseDialog;
    private LayoutInflater inflater;
    private Gson gson;
    private SimpleDateFormat yearFormat;
    private SimpleDateFormat dateFormat;
    /**
     * Indexed by group position; entry 0 is formatted with the circle name, and headers 1 and 2
     * get counts appended when drawn.
     */
    private String[] groupTitles;
    private String requestLabel;
    private String responseLabel;
    /**
     * Maps group position to its list of circles. Key 0 is always present, while keys 1 and 2
     * exist only for managers; a null value means no data has arrived yet.
     */
    private SparseArray<List<CircleInfo>> groupLists;
    /**
     * Last parsed server response; group 1 rows read its circle_pic, so those rows can be drawn
     * only after a successful load.
     */
    private GetRelateCircleListResult relateResult;
    private PullToRefreshBase<ExpandableListView> refreshView;
    private ExpandableListView listView;
    private TextView moneyView;

    /**
     * Group position to expanded flag, seeded for 0, 1 and 2 in onCreate so that the unboxing
     * reads in refreshGroups and the receiver find a value.
     */
    private SparseArray<Boolean> groupExpanded = new SparseArray<>();
    private boolean isManager = false;
    /**
     * Unread badges for groups 1 and 2; they are set by refreshGroups or the receiver while the
     * group is collapsed, and cleared when the group is expanded.
     */
    private boolean hasUnreadRequest;
    private boolean hasUnreadResponse;
    /**
     * Stored messages for this circle, read from CircleDao; a message whose circle_id matches a
     * listed circle marks that group unread until the group is opened.
     */
    private ArrayList<Cir_RQmsg> sysMsgs;
    /**
     * Keeps groupExpanded current and, for the two manager groups, clears the badge and deletes
     * the stored messages of every listed circle, so a later refreshGroups does not raise the
     * badge again.
     */
    private ExpandableListView.OnGroupExpandListener expandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            groupExpanded.put(groupPosition, true);
            List<CircleInfo> circleList = null;

            // Positions 1 and 2 are the request and response groups; group 0 only records the
            // expanded flag.
            if (groupPosition == 1) {
                hasUnreadRequest = false;
                circleList = groupLists.get(GROUP_REQUEST);
            } else if (groupPosition == 2) {
                hasUnreadResponse = false;
                circleList = groupLists.get(GROUP_RESPONSE);
            }
            if (circleList != null && circleList.size() > 0) {
                for (CircleInfo circle : circleList) {
                    removeImportedCircle(circle.circle_id);
                }
            }
        }
    };
    /**
     * Only records the collapsed state, which lets the next refreshGroups or broadcast raise a
     * badge for this group again.
     */
    private ExpandableListView.OnGroupCollapseListener collapseListener = new ExpandableListView.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {
            groupExpanded.put(groupPosition, false);
        }
    };

    /**
     * Renders groupLists directly: group headers show counts and badges, and children are inflated
     * per group with holders, so recycled rows must reset every field they change.
     */
    BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            return groupLists.size();
        }

        // Always reports at least one row for group 0, so the empty placeholder can be drawn; for
        // example, a null or empty list gives 1 and a list of 4 gives 4.
        @Override
        public int getChildrenCount(int groupPosition) {
            List childList = groupLists.get(groupPosition);
            int itemCount = 0;

            if (groupPosition == 0) {
                if (childList == null || childList.size() == 0) {
                    itemCount = 1;
                } else {
                    itemCount = childList.size();
                }
            } else {
                // A request or response group with no list yet also reports one row.
                itemCount = (childList == null) ? 1 : childList.size();
            }
            return itemCount;
        }

        // The adapter never hands out group or child objects; the views read groupLists by
        // position instead.
        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(RelevanceCircleActivity2.this, R.layout.item_relative_group, null);
            }
            ImageView arrow = (ImageView) convertView.findViewById(R.id.item_relative_iv_arrow);
            ImageView groupLogo = (ImageView) convertView.findViewById(R.id.item_relative_bg);
            ImageView noticeIcon = (ImageView) convertView.findViewById(R.id.item_relative_iv_notice);
            TextView groupTitle = (TextView) convertView.findViewById(R.id.item_relative_tv_group);
            TextView noticeView = (TextView) convertView.findViewById(R.id.item_relative_tv_notice);
            String title = groupTitles[groupPosition];

            // Hidden first because the header view is recycled across groups; only groups 1 and 2
            // can show it again.
            noticeIcon.setVisibility(View.GONE);
            // Each header shows this circle's own picture; before the first load circlePic is null
            // and the default logo is used.
            imageLoader.displayImage(circlePic, groupLogo, R.drawable.default_circle_logo, true, null);

            // Group 0 appends the related-circle count in brackets, for example a list of 3 gives
            // the title followed by "(3)"; Html.fromHtml renders any markup in the title string.
            if (groupPosition == 0) {
                if (groupLists.get(0) != null && groupLists.get(0).size() > 0) {
                    groupTitle.setText(Html.fromHtml(title + "(" + groupLists.get(0).size() + ")"));
                } else {
                    groupTitle.setText(Html.fromHtml(title));
                }
                noticeView.setVisibility(View.VISIBLE);
            } else if (groupPosition == 1) {
                List<CircleInfo> requestList = groupLists.get(groupPosition);
                int requestAgree = 0;
                int requestAll = 0;

                // Agreed counts states 0 and -9, total counts 0, 1, -1 and -9; for states [0, 1,
                // -9, -2] the title ends in "2/3", since -2 is left out of both.
                for (int i = 0; i < requestList.size(); i++) {
                    CircleInfo circleInfo = requestList.get(i);
                    int state = circleInfo.state;
                    if (state == 0 || state == -9) {
                        requestAgree++;
                    }
                    if (state == 0 || state == 1 || state == -1 || state == -9) {
                        requestAll++;
                    }
                }
                groupTitle.setText(title + requestAgree + "/" + requestAll);
                if (hasUnreadRequest) {
                    noticeIcon.setVisibility(View.VISIBLE);
                }
                noticeView.setVisibility(View.GONE);
            } else if (groupPosition == 2) {
                List<CircleInfo> responseList = groupLists.get(groupPosition);
                int responseAgree = 0;
                int responseAll = 0;

                // Here only state 0 counts as agreed, and the total covers 0, 1 and -1; states [0,
                // -1, 1] give "1/3".
                for (int i = 0; i < responseList.size(); i++) {
                    CircleInfo circleInfo = responseList.get(i);
                    int state = circleInfo.state;
                    if (state == 0) {
                        responseAgree++;
                    }
                    if (state == 0 || state == 1 || state == -1) {
                        responseAll++;
                    }
                }
                groupTitle.setText(title + responseAgree + "/" + responseAll);
                if (hasUnreadResponse) {
                    noticeIcon.setVisibility(View.VISIBLE);
                }
                noticeView.setVisibility(View.GONE);
            }
            // The arrow follows the expanded flag the list passes in, because the default group
            // indicator is switched off in onCreate.
            arrow.setImageResource(isExpanded ? R.drawable.arrow_up_s : R.drawable.arrow_down_s);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            int type = getChildType(groupPosition, childPosition);
            List<CircleInfo> childList = groupLists.get(groupPosition);

            if (groupPosition == 0) {
                // Placeholder row for a group 0 with no related circles; it has nothing to bind.
                if (type == TYPE_EMPTY_MY) {
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.item_child_relevance_apply_empty, null);
                    }
                } else {
                    // getChildType separates the empty type from the filled type, so a recycled
                    // view here always carries an AlreadyHolder tag.
                    AlreadyHolder holder = null;

                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.item_relative_alreadyre, null);
                        holder = new AlreadyHolder();
                        holder.iconView = (ImageView) convertView.findViewById(R.id.item_relative_icon);
                        holder.checkView = (TextView) convertView.findViewById(R.id.item_relative_check);
                        holder.circleNameView = (TextView) convertView.findViewById(R.id.item_relative_circlename);
                        holder.introView = (TextView) convertView.findViewById(R.id.item_relative_intro);
                        holder.popularityView = (TextView) convertView.findViewById(R.id.item_relative_popularity);
                        convertView.setTag(holder);
                    } else {
                        holder = (AlreadyHolder) convertView.getTag();
                    }
                    final CircleInfo circle = childList.get(childPosition);

                    imageLoader.displayImage(circle.circle_pic, holder.iconView, R.drawable.default_circle_logo, true, null);
                    holder.circleNameView.setText(circle.circle_name);

                    // A null or empty description falls back to a fixed placeholder string.
                    if (circle.circle_description == null || circle.circle_description.length() <= 0) {
                        holder.introView.setText(getString(R.string.not_circle_description));
                    } else {
                        holder.introView.setText(circle.circle_description);
                    }
                    // An auth value of "1" puts the badge icon before the name; passing 0 clears
                    // the drawable left over on a recycled row.
                    holder.circleNameView.setCompoundDrawablesWithIntrinsicBounds(circle.auth.equals("1") ? R.drawable.ic_vip : 0, 0, 0, 0);
                    // Popularity over 1000 is inserted into a format string, and anything else
                    // shows a fixed string; for example 1500 shows the number, while 1000 does
                    // not.
                    holder.popularityView.setText(circle.popularity > 1000 ? String.format(getResources().getString(R.string.relative_moods), circle.popularity + "") : getResources().getString(R.string.relative_moods2));
                    // New listeners are made on every bind so they capture the circle now shown
                    // and not the one a recycled row showed before.
                    holder.checkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new CircleActionDialog(RelevanceCircleActivity2.this).openRelatedCircle(circle.is_in_circle, circle.circle_permission, circle.circle_id, circle.circle_name, "0", 2, circleId);
                        }
                    });
                }
            } else if (groupPosition == 1) {
                // Outgoing requests: both year and non-year types use this layout, so the year
                // header is toggled per row.
                QuestHolder holder = null;

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_relative_quest, null);
                    holder = new QuestHolder();
                    holder.iconView = (ImageView) convertView.findViewById(R.id.item_relative_icon);
                    holder.itemLayout = convertView.findViewById(R.id.item_ll);
                    holder.icon2View = (ImageView) convertView.findViewById(R.id.item_relative_icon2);
                    holder.nameView = (TextView) convertView.findViewById(R.id.item_relative_tv_name);
                    holder.detailView = (TextView) convertView.findViewById(R.id.item_relative_detail);
                    holder.statusView = (TextView) convertView.findViewById(R.id.item_relative_status);
                    holder.replenishView = (TextView) convertView.findViewById(R.id.item_relative_replenish);
                    holder.questTimeView = (TextView) convertView.findViewById(R.id.item_relative_questtime);
                    holder.moneyView = (TextView) convertView.findViewById(R.id.item_relative_money);
                    holder.yearLayout = convertView.findViewById(R.id.ll_item_child_relevance_year);
                    holder.yearView = (TextView) convertView.findViewById(R.id.tv_item_child_relevance_year);
                    convertView.setTag(holder);
                } else {
                    holder = (QuestHolder) convertView.getTag();
                }

                final CircleInfo circle = childList.get(childPosition);

                // Reset first because a recycled row may still show a year header from its earlier
                // circle.
                holder.yearLayout.setVisibility(View.GONE);
                if (TYPE_QUEST_ITEM_YEAR == type || TYPE_RECEIVE_ITEM_YEAR == type) {
                    holder.yearLayout.setVisibility(View.VISIBLE);
                    holder.yearView.setText(circle.year);
                }
                // The left icon is this circle's picture from the last response, and the right
                // icon is the requested circle.
                imageLoader.displayImage(relateResult.circle_pic, holder.iconView, R.drawable.default_circle_logo, true, null);
                imageLoader.displayImage(circle.circle_pic, holder.icon2View, R.drawable.default_circle_logo, true, null);
                holder.nameView.setText(circle.circle_name);
                // add_time is in seconds; multiplying by 1000L gives the milliseconds Date expects
                // and keeps the product in long arithmetic.
                holder.questTimeView.setText(getResources().getString(R.string.relative_time) + dateFormat.format(new Date(circle.add_time * 1000L)));
                // Re-shown on every bind because states -2 and unknown ones hide it on a view that
                // may be recycled.
                holder.itemLayout.setVisibility(View.VISIBLE);
                if (circle.state == 0) {
                    holder.statusView.setText(getResources().getString(R.string.relative_checking));
                    holder.statusView.setTextColor(Color.parseColor("#34a0fb"));
                    holder.replenishView.setText("");
                    holder.moneyView.setText(getString(R.string.relative_pay) + circle.price + getString(R.string.yuan_unit));
                } else if (circle.state == 1) {
                    holder.statusView.setText(getResources().getString(R.string.has_pass));
                    holder.statusView.setTextColor(Color.parseColor("#000000"));
                    holder.replenishView.setText("");
                    holder.moneyView.setText(getString(R.string.relative_pay) + circle.price + getString(R.string.yuan_unit));
                } else if (circle.state == -1) {
                    holder.statusView.setText(getResources().getString(R.string.has_refuse));
                    holder.statusView.setTextColor(Color.parseColor("#ff4040"));
                    // The reason is read without a null check; an empty reason shows the "not"
                    // string after the label.
                    if (circle.refuse_reason.length() > 0) {
                        holder.replenishView.setText(getString(R.string.reason) + ":" + circle.refuse_reason);
                    } else {
                        holder.replenishView.setText(getString(R.string.reason) + ":" + getString(R.string.not));
                    }
                    holder.moneyView.setText("");
                    holder.replenishView.setTextColor(Color.parseColor("#ff4040"));
                } else if (circle.state == -2) {
                    holder.itemLayout.setVisibility(View.GONE);
                    holder.statusView.setText(getResources().getString(R.string.has_cancel));
                    holder.statusView.setTextColor(Color.parseColor("#ff4040"));
                    holder.replenishView.setText("");
                    holder.moneyView.setText("");
                } else if (circle.state == -9) {
                    holder.statusView.setText(getResources().getString(R.string.relative_delaypay));
                    holder.statusView.setTextColor(Color.parseColor("#34a0fb"));
                    long now = System.currentTimeMillis() / 1000;
                    long deadline = circle.add_time + 2 * 24 * 3600;
                    if (deadline > now) {
                        long time = deadline - now;
                        long h = time / 3600;
                        long m = (time - h * 3600) / 60;
                        long s = time - h * 3600 - m * 60;
                        String hh = formatTwoDigits(h);
                        String mm = formatTwoDigits(m);
                        String ss = formatTwoDigits(s);
                        holder.replenishView.setText(hh + ":" + mm + ":" + ss);
                    } else {
                        holder.replenishView.setText("00:00:00");
                    }
                    holder.replenishView.setTextColor(Color.parseColor("#8092a0"));
                    holder.moneyView.setText(getString(R.string.relative_pay) + circle.price + getString(R.string.yuan_unit));
                } else {
                    holder.itemLayout.setVisibility(View.GONE);
                }

                holder.icon2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CircleActionDialog(RelevanceCircleActivity2.this).openCircle(circle.is_in_circle, circle.circle_permission, circle.circle_id, circle.circle_name, "0", 2);
                    }
                });

                // A state -9 row with an order number opens the payment screen with request code
                // 110, which onActivityResult answers with a reload; every other case opens the
                // circle's data screen.
                holder.detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (circle.state == -9 && circle.orderno.length() > 0) {
                            Intent intent = new Intent(RelevanceCircleActivity2.this, RelativePayActivity.class);
                            intent.putExtra("order_number", circle.orderno);
                            intent.putExtra("isNotice", true);
                            startActivityForResult(intent, 110);
                        } else {
                            Intent intent = new Intent(RelevanceCircleActivity2.this, CircleDataActivity.class);
                            intent.putExtra("circleId", circle.circle_id);
                            startActivity(intent);
                        }
                    }
                });
            } else if (groupPosition == 2) {
                // Incoming requests, with the same year-header handling as group 1 but using
                // Accept and Refuse buttons instead of a payment link.
                ReceiveHolder holder = null;

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_relative_receive, null);
                    holder = new ReceiveHolder();
                    holder.itemLayout = convertView.findViewById(R.id.item_rl);
                    holder.iconView = (ImageView) convertView.findViewById(R.id.item_relative_icon);
                    holder.nameView = (TextView) convertView.findViewById(R.id.item_relative_tv_name);
                    holder.detailView = (TextView) convertView.findViewById(R.id.item_relative_detail);
                    holder.refuseView = (TextView) convertView.findViewById(R.id.item_relative_refuse);
                    holder.acceptView = (TextView) convertView.findViewById(R.id.item_relative_accept);
                    holder.timeView = (TextView) convertView.findViewById(R.id.item_relative_time);
                    holder.statusView = (TextView) convertView.findViewById(R.id.item_relative_status);
                    holder.deadlineView = (TextView) convertView.findViewById(R.id.item_relative_deadline);
                    holder.yearLayout = convertView.findViewById(R.id.ll_item_child_relevance_year);
                    holder.yearView = (TextView) convertView.findViewById(R.id.tv_item_child_relevance_year);
                    convertView.setTag(holder);

                } else {
                    holder = (ReceiveHolder) convertView.getTag();
                }
                final CircleInfo circle = childList.get(childPosition);

                holder.yearLayout.setVisibility(View.GONE);
                if (TYPE_QUEST_ITEM_YEAR == type || TYPE_RECEIVE_ITEM_YEAR == type) {
                    holder.yearLayout.setVisibility(View.VISIBLE);
                    holder.yearView.setText(circle.year);
                }

                imageLoader.displayImage(circle.circle_pic, holder.iconView, R.drawable.default_circle_logo, true, null);
                holder.nameView.setText(circle.circle_name);
                holder.timeView.setText(getResources().getString(R.string.relative_time) + dateFormat.format(new Date(circle.add_time * 1000L)));

                // Shown again here for the same reason as in group 1: unknown states hide it on
                // recycled rows.
                holder.itemLayout.setVisibility(View.VISIBLE);
                // Pending request: show Accept and Refuse and hide the detail link; the label set
                // right after replaces this status text and colour.
                if (circle.state == 0) {
                    holder.statusView.setText(getResources().getString(R.string.relative_checking));
                    holder.statusView.setTextColor(Color.parseColor("#34a0fb"));
                    holder.refuseView.setVisibility(View.VISIBLE);
                    holder.acceptView.setVisibility(View.VISIBLE);
                    holder.detailView.setVisibility(View.GONE);

                    holder.statusView.setText(getResources().getString(R.string.relative_pay) + circle.price);
                    holder.statusView.setTextColor(Color.parseColor("#F6900E"));
                    // A free request shows a fixed deadline string, while a priced one shows the
                    // same two-day countdown as group 1 with a suffix; 90061 s left, for example,
                    // prints "25:01:01".
                    if (circle.price == 0.0) {
                        holder.deadlineView.setText(getResources().getString(R.string.relative_deadline));
                        holder.deadlineView.setTextColor(Color.parseColor("#F6900E"));
                    } else {
                        long now = System.currentTimeMillis() / 1000;
                        long deadline = circle.add_time + 2 * 24 * 3600;
                        if (deadline > now) {
                            long time = deadline - now;
                            long h = time / 3600;
                            long m = (time - h * 3600) / 60;
                            long s = time - h * 3600 - m * 60;
                            String hh = formatTwoDigits(h);
                            String mm = formatTwoDigits(m);
                            String ss = formatTwoDigits(s);
                            holder.deadlineView.setText(hh + ":" + mm + ":" + ss + getResources().getString(R.string.relative_revocation));
                            holder.deadlineView.setTextColor(Color.parseColor("#8092a0"));
                        } else {
                            holder.deadlineView.setText("00:00:00" + getResources().getString(R.string.relative_revocation));
                            holder.deadlineView.setTextColor(Color.parseColor("#8092a0"));
                        }

                    }
                } else if (circle.state == 1) {
                    holder.statusView.setText(getResources().getString(R.string.has_pass));
                    holder.statusView.setTextColor(Color.parseColor("#000000"));
                    holder.refuseView.setVisibility(View.GONE);
                    holder.acceptView.setVisibility(View.GONE);
                    holder.detailView.setVisibility(View.VISIBLE);

                    holder.statusView.setText(getResources().getString(R.string.relative_pass));
                    holder.statusView.setTextColor(Color.parseColor("#F6900E"));
                    holder.deadlineView.setText(getResources().getString(R.string.relative_deadline) + circle.expired);
                    holder.deadlineView.setTextColor(Color.parseColor("#F6900E"));
                } else if (circle.state == -1) {
                    holder.statusView.setText(getResources().getString(R.string.has_refuse));
                    holder.statusView.setTextColor(Color.parseColor("#ff4040"));
                    holder.refuseView.setVisibility(View.GONE);
                    holder.acceptView.setVisibility(View.GONE);
                    holder.detailView.setVisibility(View.VISIBLE);

                    holder.statusView.setText(getResources().getString(R.string.relative_refuse));
                    holder.statusView.setTextColor(Color.parseColor("#ff4040"));
                    if (circle.refuse_reason.length() > 0) {
                        holder.deadlineView.setText(getString(R.string.reason) + ":" + circle.refuse_reason);
                    } else {
                        holder.deadlineView.setText(getString(R.string.reason) + ":" + getString(R.string.not));
                    }
                    holder.deadlineView.setTextColor(Color.parseColor("#ff4040"));

                } else {
                    holder.itemLayout.setVisibility(View.GONE);
                }

                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CircleActionDialog(RelevanceCircleActivity2.this).openCircle(circle.is_in_circle, circle.circle_permission, circle.circle_id, circle.circle_name, "0", 2);
                    }
                });

                // The request id rides on the dialog's yes button as a tag; onClick reads it back
                // when the user confirms. The input box is cleared so an earlier reason is not
                // resent.
                holder.refuseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refuseDialog.findViewById(R.id.yes).setTag(circle.id);
                        EditText editText = (EditText) refuseDialog.findViewById(R.id.edt);
                        editText.setText("");
                        refuseDialog.show();
                    }
                });
                // Accepts straight away with no confirmation; the list reloads when the server
                // reports success.
                holder.acceptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreeRequest(circle.id);
                    }
                });
                holder.detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RelevanceCircleActivity2.this, CircleDataActivity.class);
                        intent.putExtra("circleId", circle.circle_id);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        // Pads one-digit numbers with a leading zero, so 5 becomes "05" and 48 stays "48"; larger
        // values are left as they are.
        private String formatTwoDigits(long number) {
            String str = number + "";
            return str.length() == 1 ? "0" + str : str;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            List<CircleInfo> list = groupLists.get(groupPosition);
            if (groupPosition == 0) {
                if (list == null || list.size() == 0) {
                    return TYPE_EMPTY_MY;
                } else {
                    return TYPE_ALREADY_ITEM;
                }
            } else if (groupPosition == 1) {
                CircleInfo circleInfo = list.get(childPosition);
                if (circleInfo.year != null) {
                    return TYPE_QUEST_ITEM_YEAR;
                }
                return TYPE_QUEST_ITEM;
            } else {
                CircleInfo circleInfo = list.get(childPosition);
                if (circleInfo.year != null) {
                    return TYPE_RECEIVE_ITEM_YEAR;
                }
                return TYPE_RECEIVE_ITEM;
            }
        }

        @Override
        public int getChildTypeCount() {
            return 8;
        }

        // View holders, stored as the tag of each inflated row so that rebinding skips repeated
        // findViewById calls.
        class AlreadyHolder {
            protected TextView popularityView;
            protected TextView introView;
            protected TextView circleNameView;
            protected TextView checkView;
            protected ImageView iconView;
        }

        class QuestHolder {
            protected TextView yearView;
            protected View yearLayout;
            protected ImageView iconView;
            protected ImageView icon2View;
            protected TextView nameView;
            protected TextView detailView;
            protected TextView statusView;
            protected TextView replenishView;
            protected TextView questTimeView;
            protected TextView moneyView;
            protected View itemLayout;

        }

        class ReceiveHolder {
            protected TextView yearView;
            protected View yearLayout;
            protected ImageView iconView;
            protected TextView nameView;
            protected TextView detailView;
            protected TextView refuseView;
            protected TextView acceptView;
            protected TextView timeView;
            protected TextView statusView;
            protected TextView deadlineView;
            protected View itemLayout;

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relativecircle);
        setTitleTextWithLimit(getString(R.string.relative_cir), 9);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        circleId = getIntent().getStringExtra("circleid");
        circleName = getIntent().getStringExtra("circle_name");
        if (TextUtils.isEmpty(circleName)) {
            // the receiver is never registered on this path, so onDestroy must not unregister it
            circleReceiver = null;
            finish();
            return;
        }
        // The editor is made here but nothing in this class writes through it.
        prefs = App.getInstance().getDefaultPrefs();
        prefsEditor = prefs.edit();

        // The activity is passed as the click listener, which is how the dialog's yes button
        // reaches the R.id.yes case in onClick.
        refuseDialog = DialogUtils.createInputDialog(this, this);
        imageLoader = ImageLoaderHelper.getInstance();
        inflater = LayoutInflater.from(this);
        // Read once per screen; after this, removeImportedCircle keeps the list and the database
        // in step.
        sysMsgs = CircleDao.getInstance().getGroupMessages(circleId);
        gson = new Gson();
        // Both patterns come from string resources; yearFormat yields the text compared to split
        // rows into year sections.
        yearFormat = new SimpleDateFormat(getString(R.string.year_format));
        dateFormat = new SimpleDateFormat(getString(R.string.date_format2));
        requestLabel = getString(R.string.relevance_request);
        responseLabel = getString(R.string.relevance_response);
        // Positions 1 and 2 use the plain labels, because getGroupView appends their counts.
        groupTitles = new String[]{String.format(getString(R.string.relative_circle), circleName), requestLabel, responseLabel};
        groupLists = new SparseArray<List<CircleInfo>>();
        // Key 0 holds null so that getGroupCount is 1 and the empty placeholder shows before any
        // data arrives.
        groupLists.put(0, null);
        findViewById(R.id.relative_apply).setOnClickListener(this);
        moneyView = (TextView) findViewById(R.id.relative_money);

        refreshView = (PullToRefreshExpandableListView) findViewById(R.id.expand_lv_relevance_circle);
        // A pull to refresh simply repeats the full load; loadRelateCircles ends the refresh
        // animation when the response arrives.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> e) {
                loadRelateCircles();
            }
        });
        listView = refreshView.getRefreshableView();
        // Dividers and the default indicator are removed because the custom header draws its own
        // arrow.
        listView.setDivider(null);
        listView.setGroupIndicator(null);
        listView.setAdapter(adapter);
        listView.setOnGroupExpandListener(expandListener);
        listView.setOnGroupCollapseListener(collapseListener);

        // Must come before refreshGroups and before the receiver runs, since both unbox these
        // values.
        groupExpanded.put(0, false);
        groupExpanded.put(1, false);
        groupExpanded.put(2, false);

        // isManager is still false here, so this leaves only group 0; the load that follows
        // decides whether the manager groups appear.
        refreshGroups();
        loadRelateCircles();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RELEVANCE_CIRCLE);
        registerReceiver(circleReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (circleReceiver != null) {
            unregisterReceiver(circleReceiver);
            circleReceiver = null;
        }
        super.onDestroy();
    }


    /**
     * Reacts only to broadcasts for this circle: type 27 concerns the response group and types 28
     * and 29 the request group. A badge is raised only while that group is collapsed, but the list
     * reloads in both cases.
     */
    private BroadcastReceiver circleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_RELEVANCE_CIRCLE.equals(action)) {
                int type = intent.getIntExtra("type", -1);
                String id = intent.getStringExtra("circle_id");

                if (RelevanceCircleActivity2.this.circleId.equals(id) && type != -1) {
                    if (type == 27) {
                        if (!groupExpanded.get(GROUP_RESPONSE)) {
                            hasUnreadResponse = true;
                            adapter.notifyDataSetChanged();
                        }
                        loadRelateCircles();
                    } else if (type == 28 || type == 29) {
                        if (!groupExpanded.get(GROUP_REQUEST)) {
                            hasUnreadRequest = true;
                            adapter.notifyDataSetChanged();
                        }
                        loadRelateCircles();
                    }
                }
            }
        }
    };

    @Override
    protected void releaseResources() {
        removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_apply:
                // Opens the picker to apply for a relation, passing this circle's id, name and
                // picture; result code 100 triggers a reload.
                Intent intent = new Intent(this, SelAssMycirActivity.class);
                intent.putExtra("assCirId", circleId);
                intent.putExtra("circle_name", circleName);
                intent.putExtra("circle_pic", circlePic);
                startActivityForResult(intent, 100);
                break;

            case R.id.titleleft:
                finish();
                break;

            // The right title button is set up by refreshGroups only for managers and opens the
            // agreement page with request code 102.
            case R.id.titleright:
                Intent agreementIntent = new Intent(this, mWebview.class);
                agreementIntent.putExtra("url", App.baseUrl + "/Api/Agreement/UserAgreement");
                startActivityForResult(agreementIntent, 102);
                break;

            // Confirms a refusal using the trimmed reason and the request id that the row's Refuse
            // button stored as a tag; the keyboard is hidden before the request starts.
            case R.id.yes:
                EditText editText = (EditText) refuseDialog.findViewById(R.id.edt);
                String reason = editText.getText().toString().trim();
                int id = (Integer) refuseDialog.findViewById(R.id.yes).getTag();
                UiTools.hideSoftInput(this, editText);
                refuseRequest(reason, id + "");
                break;
        }
    }

    /**
     * Posts the refusal and shows a loading state until the reply arrives. A "0" code closes the
     * dialog and reloads, while any other code shows the server message and leaves the dialog open
     * for another try.
     */
    private void refuseRequest(String reason, String id) {
        showLoading(true, R.string.connecting);
        String url = App.baseUrl
                + "/Api/RelateCircle/RefuseToBeRelateCircle";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("reason", reason));
        new HttpRequester(this, params, true, true, new ResponseListener() {
            @Override
            public void onResult(Object response) {
                showLoading(false, R.string.connecting);
                if (response != null) {
                    try {
                        JSONObject joResult = new JSONObject((String) response);
                        String code = joResult.getString("code");
                        if (code != null && code.equals("0")) {
                            refuseDialog.dismiss();
                            loadRelateCircles();
                        } else {
                            ToastUtil.showToast(RelevanceCircleActivity2.this, joResult.getString("msg"), Toast.LENGTH_SHORT);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null).send(url);
    }

    /**
     * Posts acceptance of one incoming request by id; a "0" code reloads the list, and other codes
     * show the server message.
     */
    private void agreeRequest(int id) {
        showLoading(true, R.string.connecting);
        String url = App.baseUrl
                + "/Api/RelateCircle/AgreeToBeRelateCircle";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", "" + id));
        new HttpRequester(this, params, true, true, new ResponseListener() {
            @Override
            public void onResult(Object response) {
                showLoading(false, R.string.connecting);
                if (response != null) {
                    try {
                        JSONObject joResult = new JSONObject((String) response);
                        String code = joResult.getString("code");
                        if (code != null && code.equals("0")) {
                            loadRelateCircles();
                        } else {
                            ToastUtil.showToast(RelevanceCircleActivity2.this, joResult.getString("msg"), Toast.LENGTH_SHORT);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null).send(url);
    }

    /**
     * Fetches the related-circle data for circleId and rebuilds every group from it. No loading
     * dialog is shown; the pull-to-refresh header is the only progress shown.
     */
    private void loadRelateCircles() {
        String url = App.baseUrl
                + "/Api/RelateCircle/GetRelateCircleList";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("circle_id", circleId));
        new HttpRequester(this, params, true, true, new ResponseListener() {
            @Override
            public void onResult(Object response) {
                // Called before any parsing, so the pull indicator stops even when the reply is
                // null, an error or malformed.
                refreshView.onRefreshComplete();
                try {
                    if (response != null) {
                        JSONObject joResult = new JSONObject((String) response);
                        String code = joResult.getString("code");
                        if (code != null && code.equals("0")) {
                            String data = joResult.getString("data");
                            // The "data" field is a nested JSON string that Gson maps onto the
                            // result model.
                            relateResult = gson.fromJson(data, GetRelateCircleListResult.class);

                            moneyView.setText(String.format(getResources().getString(R.string.unit_month), relateResult.price + ""));
                            circlePic = relateResult.circle_pic;
                            // Replaces group 0 on every load, so deleted relations disappear after
                            // a refresh.
                            groupLists.put(0, relateResult.getRelate_circles());
                            // Manager rights come from the response on each load, so refreshGroups
                            // can add or remove the manager groups.
                            isManager = relateResult.getManager() == 1;
                            if (isManager) {
                                List<CircleInfo> sendList = relateResult.getSend_circles();
                                // the first item of each year carries the year so a year header is shown
                                if (sendList != null && sendList.size() > 0) {
                                    // Sorted newest first so that the year marking below sees each
                                    // year as one run.
                                    Collections.sort(sendList, new AddTimeComparator());
                                    String lastYear = null;
                                    for (int i = 0; i < sendList.size(); i++) {
                                        CircleInfo circleInfo = sendList.get(i);
                                        // Traced for three items in years A, A, B: the first gets
                                        // "A" because lastYear was null, the second matches and
                                        // stays unmarked, and the third differs and gets "B".
                                        long addTime = circleInfo.add_time * 1000L;
                                        String previousYear = lastYear;
                                        lastYear = yearFormat.format(new Date(addTime));
                                        if (lastYear != null && !lastYear.equals(previousYear)) {
                                            circleInfo.year = lastYear;
                                        } else {
                                            lastYear = previousYear;
                                        }
                                    }
                                }
                                // Stored even when null or empty; refreshGroups then keeps the key
                                // so the group header still shows.
                                groupLists.put(GROUP_REQUEST, sendList);

                                List<CircleInfo> applyList = relateResult.getApply_circles();
                                if (applyList != null && applyList.size() > 0) {
                                    Collections.sort(applyList, new AddTimeComparator());
                                    String lastYear = null;
                                    for (int i = 0; i < applyList.size(); i++) {
                                        CircleInfo circleInfo = applyList.get(i);
                                        long addTime = circleInfo.add_time * 1000L;
                                        String previousYear = lastYear;
                                        lastYear = yearFormat.format(new Date(addTime));
                                        if (lastYear != null && !lastYear.equals(previousYear)) {
                                            circleInfo.year = lastYear;
                                        } else {
                                            lastYear = previousYear;
                                        }
                                    }
                                }
                                // Incoming requests, sorted and year-marked in the same way as the
                                // outgoing list.
                                groupLists.put(GROUP_RESPONSE, applyList);
                            }
                            // refreshGroups must run after the lists are stored so the unread
                            // check sees fresh data; expanding group 0 fires the expand listener,
                            // which records it as open.
                            refreshGroups();
                            listView.expandGroup(0);
                        } else {
                            ToastUtil.showToast(RelevanceCircleActivity2.this, joResult.getString("msg"), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, null).send(url);
    }

    /**
     * Aligns groupLists with the manager flag, works out unread badges for collapsed manager
     * groups from the stored messages, and redraws the adapter.
     */
    private void refreshGroups() {
        // Non-managers keep only group 0; the size check skips the removal when the keys are
        // already gone.
        if (!isManager) {
            if (groupLists.size() > 1) {
                groupLists.remove(GROUP_REQUEST);
                groupLists.remove(GROUP_RESPONSE);
            }
        } else {
            // Managers get the right title button linking to the agreement page.
            setTitleRight(getString(R.string.relative_agreement), Color.parseColor("#8092a0"), true, this);
            // A size of 3 means both keys already exist, so loaded lists are not overwritten;
            // otherwise they are added as null.
            if (groupLists.size() != 3) {
                groupLists.put(GROUP_REQUEST, null);
                groupLists.put(GROUP_RESPONSE, null);
            }
            // A collapsed request group turns unread when any stored message shares a circle_id
            // with a listed circle; with messages for circles X and Y and a list holding Y, the
            // second message sets the flag.
            if (!groupExpanded.get(1)) {
                List<CircleInfo> requestList = groupLists.get(GROUP_REQUEST);
                if (requestList != null && requestList.size() > 0) {
                    if (sysMsgs != null && sysMsgs.size() > 0) {
                        loop:
                        for (Cir_RQmsg sysMsg : sysMsgs) {
                            if (!hasUnreadRequest) {
                                for (CircleInfo circleInfo : requestList) {
                                    if (circleInfo.circle_id.equals(sysMsg.circle_id)) {
                                        hasUnreadRequest = true;
                                        break;
                                    }
                                }
                            } else {
                                // Once the flag is set, the next outer pass leaves the whole
                                // search, since the inner break only ends the inner loop.
                                break loop;
                            }
                        }
                    }
                }
            }
            // The same badge check for incoming requests.
            if (!groupExpanded.get(2)) {
                List<CircleInfo> responseList = groupLists.get(GROUP_RESPONSE);
                if (responseList != null && responseList.size() > 0) {
                    if (sysMsgs != null && sysMsgs.size() > 0) {
                        loop:
                        for (Cir_RQmsg sysMsg : sysMsgs) {
                            if (!hasUnreadResponse) {
                                for (CircleInfo circleInfo : responseList) {
                                    if (circleInfo.circle_id.equals(sysMsg.circle_id)) {
                                        hasUnreadResponse = true;
                                        break;
                                    }
                                }
                            } else {
                                break loop;
                            }
                        }
                    }
                }
            }
        }
        // Redraws even when nothing changed, so headers pick up new counts and badges.
        adapter.notifyDataSetChanged();
    }

    /**
     * Orders circles newest first by add_time; an item added at 200 s sorts before one added at
     * 100 s, because date2 is compared to date1.
     */
    class AddTimeComparator implements Comparator {
        public int compareByAddTime(CircleInfo o1, CircleInfo o2) {
            Date date1 = new Date(o1.add_time * 1000L);
            Date date2 = new Date(o2.add_time * 1000L);
            return date2.compareTo(date1);
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByAddTime((CircleInfo) lhs, (CircleInfo) rhs);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    loadRelateCircles();
                }
                break;

            case 110:
                if (resultCode == RESULT_OK || resultCode == 120) {
                    loadRelateCircles();
                }
                break;

            case 102:
                if (resultCode == RESULT_OK) {
                    loadRelateCircles();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Deletes the first stored message whose circle_id matches, both in the database, keyed by the
     * circle id and the message's import_circle_id, and in the in-memory list, so refreshGroups
     * stops counting it; with no match nothing changes.
     */
    private void removeImportedCircle(String circleId) {
        Cir_RQmsg removeItem = null;
        for (Cir_RQmsg sysMsg : sysMsgs) {
            if (circleId.equals(sysMsg.circle_id)) {
                removeItem = sysMsg;
                break;
            }
        }
        if (removeItem != null) {
            CircleDao.getInstance().deleteGroupMessage(circleId, removeItem.import_circle_id);
            sysMsgs.remove(removeItem);
        }
    }

}
