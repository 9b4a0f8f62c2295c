/*
 * Applies the server's praise state to the news detail screen after a praise request. On code "0"
 * it reads a data object holding whether the user has praised, the count and the list of users who
 * praised. It then sets the praise icon and shows or hides the praise row. Any other code shows
 * the server's message, and parse errors are only logged.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class PraiseResponseListener implements ResponseListener {
    final NewsDetailActivity activity;

    PraiseResponseListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response) {
        activity.showLoading(false, R.string.connecting);
        try {
            if (response != null) {
                JSONObject json = new JSONObject((String) response);
                String code = json.getString("code");
                if ((code != null) && (code.equals("0"))) {
                    String dataString = json.getString("data");
                    JSONObject data = new JSONObject(dataString);
                    int hasPraised = data.getInt("has_zan");
                    int praiseCount = data.getInt("zan_num");
                    String praiseListString = data.getString("zan_list");
                    JSONArray praiseList = new JSONArray(praiseListString);
                    // join the nick names of all users who praised
                    StringBuilder names = new StringBuilder();
                    int k = 0;
                    // Names are joined with "、" between them but not after the last one, so the
                    // names A, B and C give "A、B、C" and an empty list gives empty text.
                    while (k < praiseList.length()) {
                        names.append(praiseList.getJSONObject(k)
                                .getString("nick_name"));
                        if (k < -1 + praiseList.length())
                            names.append("、");
                        k += 1;
                    }
                    // A has_zan value of 1 shows the filled praise icon, and any other value shows
                    // the plain one.
                    if (hasPraised == 1) {
                        activity.praiseText
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.praise_s, 0, 0, 0);
                    } else {
                        activity.praiseText
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.praise, 0, 0, 0);
                    }
                    // The count fills the loolallreview format.
                    if (praiseCount > 0) {
                        ((LinearLayout) activity
                                .findViewById(R.id.praise_item_rl))
                                .setVisibility(View.VISIBLE);
                        // For example, a count of 3 fills the format with 3 and puts the joined
                        // names into praise_tag_tv. The early return then skips the hiding code
                        // below.
                        activity.praiseText.setText(String.format(
                                activity.getResources().getString(
                                        R.string.loolallreview),
                                Integer.valueOf(praiseCount)));
                        ((TextView) activity.findViewById(R.id.praise_tag_tv))
                                .setText(names);
                        return;
                    }
                    // With no praises, the text is cleared and the row is hidden.
                    activity.praiseText.setText("");
                    ((LinearLayout) activity.findViewById(R.id.praise_item_rl))
                            .setVisibility(View.GONE);
                    return;
                }
                // msg is read only on failure, so a success reply without a msg key still parses.
                String msg = json.getString("msg");
                ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            // Any JSON error, including a missing key, leaves the screen as it was and is only
            // logged.
            e.printStackTrace();
        }
    }
}
