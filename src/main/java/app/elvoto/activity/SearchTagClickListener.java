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
        activity.resetSearch();
        // Type "-1" is the "more" tag added by FindCircle2InitCallback. It opens the full tag list
        // with request code 102.
        if (tag.tag_type.equals("-1")) {
            Intent intent = new Intent(activity, Cir_signlistActivity.class);
            intent.putExtra("sel_hy_sign", activity.selHySign);
            intent.putExtra("sel_xq_sign", activity.selXqSign);
            intent.putExtra("sel_hy_sign_code", -1);
            intent.putExtra("sel_xq_sign_code", -1);
            activity.startActivityForResult(intent, 102);
        } else {
            // Choosing one tag type clears the other, so only one filter is active. Other types
            // keep the previous selection.
            if (tag.tag_type.equals("1")) {
                activity.selHySign = tag.tag_name;
                // tag.id must be numeric, or parseInt throws out of the click handler.
                activity.selHySignCode = Integer.parseInt(tag.id);
                activity.selXqSign = "";
                activity.selXqSignCode = -1;
            } else if (tag.tag_type.equals("2")) {
                activity.selHySign = "";
                activity.selHySignCode = -1;
                activity.selXqSign = tag.tag_name;
                activity.selXqSignCode = Integer.parseInt(tag.id);
            }
            // Searches with a page size of 10.
            activity.searchCircles(activity.selHySignCode, activity.selXqSignCode, activity.page, 10);
        }
    }
}
