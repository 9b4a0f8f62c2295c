/*
 * Toggles a friend's invitation when the friend's row is clicked. The friend comes from the
 * clicked view's own tag and is passed to toggleInvite together with the row's con_tv text view.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;

class InviteClickListener implements View.OnClickListener {
    final InviteCircleMemberActivity activity;

    InviteClickListener(InviteCircleMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FrienddataItem friend = (FrienddataItem) v.getTag();
        TextView conTv = (TextView) v.findViewById(R.id.con_tv);
        activity.toggleInvite(conTv, friend);
    }
}
