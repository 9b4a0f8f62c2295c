/*
 * Handles a tap on a whole lower-circle row with the same branching as the row button.
 * is_in_circle 1 opens the circle's news; any other value, including the default 2 set when
 * loading, opens CircleDataActivity with request code 101.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupItem;

// ==================== 子圈列表项点击监听器 ====================
class CircleGroupItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CircleGroupActivity activity;

    CircleGroupItemClickListener(CircleGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 进入子圈
        View titleTxt = view.findViewById(R.id.circle_title);
        // This path expects every row's title to carry a CirGroupItem tag, since the tag is used
        // without a null check.
        final CirGroupItem NextCir = (CirGroupItem) titleTxt.getTag();
        if(NextCir.is_in_circle == 1){
            activity.jumpToCircleNews(NextCir);
        }else{
            //圈子资料
            Intent intent = new Intent(activity, CircleDataActivity.class);
            intent.putExtra("circleId", NextCir.circle_id);
            activity.startActivityForResult(intent, 101);
        }

    }
}
