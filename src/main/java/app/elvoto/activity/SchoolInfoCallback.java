/*
 * Shows the user's school details from a server response and stores the ids as app defaults. A "0"
 * code passes the five display names to showSchoolInfo, then saves school_id as a string and the
 * dept, major and class ids as ints. Any other code shows the server's msg as a toast.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class SchoolInfoCallback implements ResponseListener {
    private final SchoolInfoActivity activity;

    SchoolInfoCallback(SchoolInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // The loading indicator is hidden first, so it goes away even when the response is null.
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject data = new JSONObject((String) result);
                String code = data.getString("code");
                if (code != null && code.equals("0")) {
                    String list = data.getString("data");
                    JSONObject schoolinfo = new JSONObject(list);
                    String shoolname = schoolinfo.getString("schoolname");
                    String deptname = schoolinfo.getString("dept_name");
                    String majorname = schoolinfo.getString("major_name");
                    String classname = schoolinfo.getString("classname");
                    String grade = schoolinfo.getString("grade");
                    // The names are shown before any id is read, so a missing id field still
                    // leaves the screen filled in but stores nothing.
                    activity.showSchoolInfo(shoolname, deptname, majorname, classname, grade);
                    String schoolid = schoolinfo.getString("school_id");
                    String deptid = schoolinfo.getString("dept_id");
                    String majorid = schoolinfo.getString("major_id");
                    String gradeid = schoolinfo.getString("grade_id");
                    // grade_id is read, but only the school, dept, major and class ids are saved.
                    String classid = schoolinfo.getString("class_id");
                    ((App) activity.getApplication()).putDefaultString("school_id", schoolid);
                    ((App) activity.getApplication()).putDefaultInt("school_info_dept_id", Integer.parseInt(deptid));
                    ((App) activity.getApplication()).putDefaultInt("school_info_major_id", Integer.parseInt(majorid));
                    ((App) activity.getApplication()).putDefaultInt("school_info_class_id", Integer.parseInt(classid));
                } else {
                    String msg = data.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
