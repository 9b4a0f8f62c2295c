/*
 * Scrolls the friend list to the first friend whose index letter matches the letter picked on the
 * side bar.
 */
package app.elvoto.activity;

import lww.wecircle.utils.ResultCallback;

class SideBarLetterListener implements ResultCallback {

    final ElvotoFriendsActivity activity;
    SideBarLetterListener(ElvotoFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(String letter) {
        //该字母首次出现的位置
        int position = activity.friendAdapter.getPositionForLetter(letter.charAt(0));
        // A result of -1 means no friend starts with that letter, and the list stays put. The +1
        // shifts the adapter index by one list row, so index 0 selects row 1.
        if (position > -1) {
            activity.friendListView.setSelection(position + 1);
        }
    }
}
