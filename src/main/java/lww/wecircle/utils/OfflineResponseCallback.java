/*
 * Response listener for the offline report that JPushManager sends. It treats the result as a JSON
 * string and reads its code field.
 */
package lww.wecircle.utils;

import org.json.JSONObject;

import lww.wecircle.net.ResponseListener;

class OfflineResponseCallback implements ResponseListener {
    final JPushManager manager;

    OfflineResponseCallback(JPushManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Object result) {
        // Any failure, such as a non-string result, invalid JSON or a missing code key, is caught
        // and only printed.
        try {
            String string_result = (String) result;
            // A null result is ignored.
            if (string_result != null) {
                JSONObject mjsonobject = new JSONObject(string_result);
                String code = mjsonobject.getString("code");
                if (code != null) {
                    if (code.equals("0")) {

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
