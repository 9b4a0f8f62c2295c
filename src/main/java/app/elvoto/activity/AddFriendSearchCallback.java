/*
 * Handles the server's reply to a user search on the add-friend screen. It parses the JSON string
 * and turns each returned user, except the signed-in one, into a FrienddataItem. Those items go
 * into the shared suggestions list of the owning AddFriendActivity, which also has its result
 * label and adapter updated. When the code is not "0", the server's msg is shown as a toast
 * instead. Parse errors are only printed.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class AddFriendSearchCallback implements ResponseListener
{
    /**
     * This is the owning screen; its suggestions list, mayKnowLabel and suggestAdapter are written
     * directly from here.
     */
    AddFriendActivity activity;

    AddFriendSearchCallback(AddFriendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result)
    {
        if (null != result)
            try
            {
                JSONObject resultObject  = new JSONObject((String)result);
                String code = resultObject.getString("code");
                if (null != code && code.equals("0"))
                {
                    // The list is cleared before refilling, so results from an earlier search do
                    // not pile up.
                    activity.suggestions.clear();
                    String data = resultObject.getString("data");
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++)
                    {
                        // The signed-in user is skipped by comparing user_id, so the shown count
                        // can be one less than the array length; for example, 5 results that
                        // include yourself give 4.
                        if (!array.getJSONObject(i).getString("user_id").equals(UserInfo.getInstance().user_id))
                        {
                            // sex arrives as a string and is parsed to an int; a non-numeric value
                            // throws, which ends the loop in the catch.
                            FrienddataItem item = new FrienddataItem(array.getJSONObject(i).getString("avatar"), array.getJSONObject(i).getString("nick_name"), array.getJSONObject(i).getString("signa_ture"),
                                    array.getJSONObject(i).getString("user_id"), array.getJSONObject(i).getString("user_name"), array.getJSONObject(i).getString("status"),
                                    Integer.parseInt(array.getJSONObject(i).getString("sex")));
                            activity.suggestions.add(item);
                        }
                    }
                    // The count put into the search_result_num string is the filtered size, not
                    // the raw array length.
                    activity.mayKnowLabel.setText(String.format(activity.getResources().getString(R.string.search_result_num), new Object[] { Integer.valueOf(activity.suggestions.size()) }));
                    activity.mayKnowLabel.setVisibility(View.VISIBLE);
                    // The adapter gets the list only after every item has been added.
                    activity.suggestAdapter.setFriends(activity.suggestions);
                }
                else{
                    String msg = resultObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
    }
}
