/*
 * Click handler that opens a circle whose data is a tag on a sibling name view. Joined circles
 * open their news screen and other circles open their data screen.
 */
package app.veltarix;

import android.content.Intent;
import android.view.View;

import lww.wecircle.App.App;
import lww.wecircle.R;
import app.elvoto.activity.CircleDataActivity;
import app.elvoto.activity.CircleNewsActivity;
import lww.wecircle.datamodel.circledataItem;

/**
 * 查看圈子
 */
class CircleItemClickListener2 implements View.OnClickListener {
    final PlazaFragment owner;

    CircleItemClickListener2(PlazaFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View view) {
        // The clicked view's parent must hold a view with id name that is tagged with a
        // circledataItem; otherwise the lookup or the cast throws.
        circledataItem item = (circledataItem) ((View) view.getParent()).findViewById(R.id.name).getTag();
        Intent intent;
        if (item.is_in_circle == 1) {
            intent = new Intent(this.owner.getActivity(), CircleNewsActivity.class);
            intent.putExtra("circle_id", item.circle_id);
            intent.putExtra("titlename", item.circle_name);
            // On this path the root circle id is always "0".
            intent.putExtra("root_circle_id", "0");
            intent.putExtra("model", 2);
            this.owner.startActivity(intent);
        } else {
            intent = new Intent(this.owner.getActivity(), CircleDataActivity.class);
            intent.putExtra("circleId", item.circle_id);
            ((App) this.owner.mainActivity.getApplication()).extra = item;
            // Request code 101 is the same one the dialog listener uses, so both paths return the
            // same way.
            this.owner.startActivityForResult(intent, 101);
        }
    }
}
