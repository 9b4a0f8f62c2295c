/*
 * Opens the circle a user taps, reading the FindCircleData tagged on the row's circle_title view
 * and starting CircleDataActivity with its circle_id under request code 101.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.FindCircleData;

class CircleItemClickListener2 implements View.OnClickListener {

    final AllNewsActivity  activity;

    CircleItemClickListener2(AllNewsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 点击圈子项进入圈子
        View tv = v
                .findViewById(R.id.circle_title);
        // The data comes from the title view's tag, not from the clicked row, so each row must set
        // its FindCircleData there when bound.
        FindCircleData data = (FindCircleData) tv
                .getTag();
        // 进入圈子动态界面
        Intent cirintent = new Intent(activity,
                CircleDataActivity.class);
        cirintent.putExtra("circleId", data.circle_id);
        activity.startActivityForResult(cirintent, 101);
    }
}
