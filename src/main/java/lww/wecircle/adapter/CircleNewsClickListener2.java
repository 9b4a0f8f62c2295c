/*
 * Opens CircleNewsActivity for the circle held in the clicked view's tag, passing its id and its
 * name as the title. The "model" extra is 3 for circle id "1" and 2 for any other id. circle_id
 * must not be null, because equals is called on it.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.CircleNewsActivity;
import lww.wecircle.datamodel.CirGroupDataItem;

class CircleNewsClickListener2 implements View.OnClickListener{
    final MyCirclesExpandableAdapter2 adapter;

    CircleNewsClickListener2(MyCirclesExpandableAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View vew) {
        CirGroupDataItem item=(CirGroupDataItem)vew.getTag();
        Intent intent=new Intent(adapter.activity, CircleNewsActivity.class);
        intent.putExtra("circle_id",item.getCircle_id());
        intent.putExtra("titlename",item.getCircle_name());
        if(item.getCircle_id().equals("1")){
            intent.putExtra("model",3);
        }else{
            intent.putExtra("model",2);
        }
        adapter.activity.startActivity(intent);
    }
}
