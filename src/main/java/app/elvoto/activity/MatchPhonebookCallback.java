/*
 * Handles the server's reply to matching uploaded phone numbers. For a non-null reply that parses,
 * it opens PhoneContactsActivity with a "matchlist" of HasMatchContacts and model 0, then finishes
 * OpenContactsActivity. On code "0" the list comes from the server's data array. On any other code
 * it is built from the comma-separated numbers that were sent.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.HasMatchContacts;
import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class MatchPhonebookCallback implements ResponseListener {
    final OpenContactsActivity activity;
    /**
     * The comma-separated numbers that were uploaded, kept for the fallback list.
     */
    private final String phoneNumbers;

    MatchPhonebookCallback(OpenContactsActivity openContactsActivity, String s) {
        super();
        activity = openContactsActivity;
        phoneNumbers = s;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        try {
            if (obj != null) {
                JSONObject jsonObject = new JSONObject((String) obj);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    String data = jsonObject.getString("data");
                    JSONArray array = new JSONArray(data);
                    ArrayList<HasMatchContacts> matchlist = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // Each element must have all seven fields, and status must parse as an
                        // int; otherwise the exception drops the whole list and finishes the
                        // activity.
                        matchlist.add(new HasMatchContacts(array.getJSONObject(i).getString("nick_name"),
                                array.getJSONObject(i).getString("user_id"),
                                array.getJSONObject(i).getString("avatar"),
                                array.getJSONObject(i).getString("phone"),
                                array.getJSONObject(i).getString("sex"),
                                array.getJSONObject(i).getString("signa_ture"),
                                Integer.parseInt(array.getJSONObject(i).getString("status"))));
                    }
                    Intent intent = new Intent(activity, PhoneContactsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("matchlist", matchlist);
                    bundle.putInt("model", 0);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // No server matches: list the uploaded numbers themselves
                    ArrayList<HasMatchContacts> matchlist = new ArrayList<>();
                    String[] arrs = phoneNumbers.split(",");
                    for (int i = 0; i < arrs.length; i++) {
                        // Each number fills both the name and phone slots, with a null user id and
                        // avatar, empty sex and signature, and status 0. For example, "123,456"
                        // yields two entries.
                        matchlist.add(new HasMatchContacts(arrs[i], null, null, arrs[i], "", "", 0));
                    }
                    Intent intent = new Intent(activity, PhoneContactsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("matchlist", matchlist);
                    bundle.putInt("model", 0);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        } catch (Exception e) {
            // A reply that fails to parse, or a status that is not a number, closes the screen
            // without opening the list.
            e.printStackTrace();
            activity.finish();
        }
    }
}
