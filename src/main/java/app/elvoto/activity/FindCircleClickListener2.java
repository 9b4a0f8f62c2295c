/*
 * Turns a tap on a suggested circle into a join request, using the FindCircleData stored in the
 * view's tag.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.FindCircleData;

class FindCircleClickListener2 implements View.OnClickListener {
    FindCircleClickListener2(AllNewsActivity activity){
        this.activity = activity;
    }

    AllNewsActivity activity;
    @Override
    public void onClick(View v) {
        FindCircleData title = (FindCircleData) v.getTag();
        activity.onJoinCircle(title);
    }
}
