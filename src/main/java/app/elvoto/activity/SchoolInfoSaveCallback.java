/*
 * Handles the response to saving the user's school info from EditSchoolInfoActivity. On code "0"
 * it copies the returned ids into the activity, then updates the in-memory UserInfo and the app's
 * stored defaults from those ids, the submitted values and the visible school, department and
 * major fields. It then opens ClassCirGroupActivity and finishes the activity with result 1. The
 * four constructor values are the ones that were submitted.
 */
package app.elvoto.activity;

import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class SchoolInfoSaveCallback implements ResponseListener {
    final EditSchoolInfoActivity activity;
    /**
     * grade and className are kept as given; grade is also parsed to an int, with an empty value
     * becoming -1.
     */
    private final String grade;
    private final String className;
    /**
     * The submitted schoolId and deptId are written to the stored defaults in place of the
     * response's copies.
     */
    private final String schoolId;
    private final String deptId;

    SchoolInfoSaveCallback(EditSchoolInfoActivity activity, String grade, String className, String schoolId, String deptId) {
        this.activity = activity;
        this.grade = grade;
        this.className = className;
        this.schoolId = schoolId;
        this.deptId = deptId;
    }

    @Override
    public void onResult(Object result) {
        // The loading indicator is hidden before anything else, so it goes away for null, failing
        // and malformed responses alike.
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject objdata = new JSONObject((String) result);
                String code = objdata.getString("code");
                // code is checked before data is parsed, so an error response shows its msg.
                if (code == null || !code.equals("0")) {
                    String msg = objdata.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                    return;
                }
                // data arrives as a JSON string inside the response, so it is parsed a second
                // time.
                JSONObject data = new JSONObject(objdata.getString("data"));
                // school_id, dept_id, major_id, grade_id and class_id must all be present; a
                // missing one throws before UserInfo is touched.
                activity.schoolId = data.getString("school_id");
                activity.deptId = data.getString("dept_id");
                activity.majorId = data.getString("major_id");
                String grade_out = data.getString("grade_id");
                String class_id = data.getString("class_id");
                // The in-memory UserInfo is updated only when code is "0".
                UserInfo.getInstance().school_id = activity.schoolId;
                // The names come from the screen's text views, not from the response.
                UserInfo.getInstance().schoolname = ((TextView) activity.findViewById(R.id.school_name)).getText().toString();
                // Empty ids fall back to -1 here, as in the persisted copies below.
                UserInfo.getInstance().school_info_dept_id = Integer.parseInt((activity.deptId != null && activity.deptId.length() > 0) ? activity.deptId : "-1");
                UserInfo.getInstance().school_info_dept_name = ((TextView) activity.findViewById(R.id.dept_et)).getText().toString();
                // A non-numeric id throws NumberFormatException, which is caught below; the
                // UserInfo fields set before it keep their new values.
                UserInfo.getInstance().school_info_major_id = Integer.parseInt((activity.majorId != null && activity.majorId.length() > 0) ? activity.majorId : "-1");
                UserInfo.getInstance().school_info_major_name = ((TextView) activity.findViewById(R.id.major_et)).getText().toString();
                UserInfo.getInstance().school_info_grade_id = Integer.parseInt((grade_out != null && grade_out.length() > 0) ? grade_out : "-1");
                // Two grade values are kept: grade_id from the response and the submitted grade.
                // Example: grade "3" with an empty grade_id gives school_info_grade 3 and
                // school_info_grade_id -1.
                UserInfo.getInstance().school_info_grade = Integer.parseInt((grade != null && grade.length() > 0) ? grade : "-1");
                UserInfo.getInstance().school_info_classid = Integer.parseInt((class_id != null && class_id.length() > 0) ? class_id : "-1");
                // className is stored as text, without parsing.
                UserInfo.getInstance().school_info_classN = className;
                // The success is also written to the stored defaults. school_id and dept_id come
                // from the submitted values, the other ids from the response. Empty ids are stored
                // as -1.
                ((App) activity.getApplication()).putDefaultString("school_id", schoolId);
                ((App) activity.getApplication()).putDefaultString("schoolname", ((TextView) activity.findViewById(R.id.school_name)).getText().toString());
                ((App) activity.getApplication()).putDefaultInt("school_info_dept_id", Integer.parseInt((deptId != null && deptId.length() > 0) ? deptId : "-1"));
                ((App) activity.getApplication()).putDefaultString("school_info_dept_name", ((TextView) activity.findViewById(R.id.dept_et)).getText().toString());
                ((App) activity.getApplication()).putDefaultInt("school_info_major_id", Integer.parseInt((activity.majorId != null && activity.majorId.length() > 0) ? activity.majorId : "-1"));
                ((App) activity.getApplication()).putDefaultString("school_info_major_name", ((TextView) activity.findViewById(R.id.major_et)).getText().toString());
                ((App) activity.getApplication()).putDefaultInt("school_info_grade_id", Integer.parseInt((grade_out != null && grade_out.length() > 0) ? grade_out : "-1"));
                ((App) activity.getApplication()).putDefaultInt("school_info_grade", Integer.parseInt(((grade != null && grade.length() > 0) ? grade : "-1")));
                ((App) activity.getApplication()).putDefaultInt("school_info_class_id", Integer.parseInt((class_id != null && class_id.length() > 0) ? class_id : "-1"));
                ((App) activity.getApplication()).putDefaultString("school_info_class_name", className);
                // The next screen is opened before finishWithResult is called.
                activity.openActivity(ClassCirGroupActivity.class);
                activity.finishWithResult(1);
            } catch (Exception e) {
                // Any exception, including a failed int parse, is printed, and the activity stays
                // open with whatever was already written.
                e.printStackTrace();
            }
        }
    }
}
