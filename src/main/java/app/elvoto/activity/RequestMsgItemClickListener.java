/*
 * Opens CircleDataActivity for the circle named in a tapped request row, reading the Cir_RQmsg
 * tagged on the row's content view.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.Cir_RQmsg;

// ==================== 请求消息项点击监听器 ====================
class RequestMsgItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CircleGroupActivity activity;

    RequestMsgItemClickListener(CircleGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 进入圈子资料
        View titleTxt = view.findViewById(R.id.content);
        final Cir_RQmsg NextCir = (Cir_RQmsg) titleTxt.getTag();

        // A row without a tag is ignored.
        if (NextCir != null) {
            Intent intent = new Intent(activity, CircleDataActivity.class);
            intent.putExtra("circleId", NextCir.circle_id);
            // Request code 101 is the same one the lower-circle listeners use for
            // CircleDataActivity.
            activity.startActivityForResult(intent, 101);
        }

    }
}
