package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.database.CircleDao;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ToggleResponseCallback implements ResponseListener {
    final CircleNewsActivity activity;
    private final String newsId;
    private final String flag;

    /**
     * newsId is the shielded user's id and flag the circle id; their posts leave the list only
     * after the server accepts it.
     */
    ToggleResponseCallback(final CircleNewsActivity act, final String nid, final String isTop) {
        activity = act;
        newsId = nid;
        flag = isTop;
    }

    @Override
    public void onResult(Object obj) {
        if (obj != null) {
            try {
                JSONObject json = new JSONObject((String) obj);
                // getString throws when "code" or "msg" is missing. The reply is then only printed
                // and nothing is updated.
                String code = json.getString("code");
                String message = json.getString("msg");
                // Code "0" updates the list, and circle "1" also marks the user in CircleDao. Code
                // "2440" shows the server's msg. Any other code does nothing.
                if (code != null && code.equals("0")) {
                    activity.removeNewsByUser(newsId, flag);
                    if (flag.equals("1")) {
                        CircleDao.getInstance().updateShield(1, newsId);
                    }
                } else if (code.equals("2440")) {
                    ToastUtil.showToast(activity, message, Toast.LENGTH_LONG);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }
}
