/*
 * Handles a tap on a hot tag in FindCircle2Activity: the "more" tag opens the full tag list, and
 * any other tag becomes the current filter and starts a tag search.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.datamodel.CirSearchTag;

class SearchTagClickListener implements View.OnClickListener {
    final FindCircle2Activity activity;

    SearchTagClickListener(FindCircle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View vv) {
        CirSearchTag tag = (CirSearchTag) vv.getTag();
        // Search state is reset before either branch runs.
        activity.resetSearch();
        if (tag.tag_type.equals("-1")) {
            Intent intent = new Intent(activity, Cir_signlistActivity.class);
            intent.putExtra("sel_hy_sign", activity.hySign);
            intent.putExtra("sel_xq_sign", activity.xqSign);
            // The current tag names are passed with codes of -1, and request code 102 returns the
            // chosen tags to the activity.
            intent.putExtra("sel_hy_sign_code", -1);
            intent.putExtra("sel_xq_sign_code", -1);
            activity.startActivityForResult(intent, 102);
        } else {
            // tag_type 1 fills the hy filter and 2 the xq filter, clearing the other to "" and -1;
            // any other type keeps both and still searches. Example: id "5" with type "2" gives
            // xqSignCode 5 and hySignCode -1.
            if (tag.tag_type.equals("1")) {
                activity.hySign = tag.tag_name;
                activity.hySignCode = Integer.parseInt(tag.id);
                activity.xqSign = "";
                activity.xqSignCode = -1;
            } else if (tag.tag_type.equals("2")) {
                activity.hySign = "";
                activity.hySignCode = -1;
                activity.xqSign = tag.tag_name;
                activity.xqSignCode = Integer.parseInt(tag.id);
            }
            activity.searchByTag(activity.hySignCode, activity.xqSignCode, activity.page, 10);
        }
    }
}
