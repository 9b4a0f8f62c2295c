/*
 * Fills the profession picker from the server's tag list. After the loading indicator is hidden, a
 * reply with code "0" has its data array scanned for entries with tag_type "1". Their names and
 * ids are appended in parallel to tagNames and tagIds. Rows of three are then built, and the
 * current selection is applied with updateSelection(selectedId, 1). Any other code shows a fixed
 * failure toast.
 */
package app.elvoto.activity;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class ProfessionListCallback implements ResponseListener {
    ProfessionListCallback(ProfessionSelectActivity activity) {
        this.activity = activity;
    }

    final ProfessionSelectActivity activity;

    @Override
    public void onResult(Object res) {
        activity.showLoading(false, R.string.connecting);
        if (res != null) {
            try {

                JSONObject json = new JSONObject((String) res);

                String code = json.getString("code");
                // A reply missing code or msg throws here and is only logged, so no rows are
                // built.
                String msg = json.getString("msg");

                if (code != null && code.equals("0")) {
                    String data = json.getString("data");

                    JSONArray tags = new JSONArray(data);
                    // Entries are appended, so both lists keep whatever they already held before
                    // this reply.
                    for (int i = 0; i < tags.length(); i++) {
                        if (tags.getJSONObject(i).getString("tag_type")
                                .equals("1")) {
                            activity.tagNames.add(tags.getJSONObject(i)
                                    .getString("tag_name"));
                            activity.tagIds.add(tags.getJSONObject(i)
                                    .getInt("Id"));
                        }

                    }
                    // Steps by three, passing the indices for one row. For 7 names the calls are
                    // (0,1,2), (3,4,5) and (6,7,8), so addTagRow must accept indices past the end.
                    for (int k = 0; k < activity.tagNames.size(); k += 3) {
                        activity.addTagRow(
                                activity.tagNames,
                                activity.tagIds, k, k + 1, k + 2);
                    }
                    activity.updateSelection(activity.selectedId, 1);
                } else {
                    ToastUtil.showToast(
                            activity,
                            activity.getString(R.string.failed_to_get_the_industry),
                            2000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
