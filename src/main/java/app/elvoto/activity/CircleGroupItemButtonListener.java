/*
 * Handles a button inside a lower-circle row. It reads the CirGroupItem tag from the row's
 * circle_title view, then opens the circle's news through the activity when is_in_circle is 1, or
 * opens CircleDataActivity otherwise.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupItem;

// ==================== 子圈项点击监听器 ====================
class CircleGroupItemButtonListener implements android.view.View.OnClickListener {
    final CircleGroupActivity activity;

    CircleGroupItemButtonListener(CircleGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The button's parent is the row layout, so the title is looked up there rather than under
        // the button itself.
        View titleTxt = ((View) view.getParent()).findViewById(R.id.circle_title);
        final CirGroupItem NextCir = (CirGroupItem) titleTxt.getTag();
        // A title without a tag makes the click do nothing.
        if (NextCir != null) {
            if(NextCir.is_in_circle == 1){
                activity.jumpToCircleNews(NextCir);
            }else{
                //圈子资料
                Intent intent = new Intent(activity, CircleDataActivity.class);
                intent.putExtra("circleId", NextCir.circle_id);
                // Request code 101 returns the result to the group activity's onActivityResult.
                activity.startActivityForResult(intent, 101);
            }
        }
    }

}
