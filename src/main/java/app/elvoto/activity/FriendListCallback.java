/*
 * Handles the friend list reply for the invite screen. On code "0" the action button, the list's
 * refresh listener and its item click listener are attached to the activity. friendList is then
 * replaced with one FrienddataItem for each entry of the "data" JSON array, and the sorted list is
 * given to the adapter. finishLoading is called for null replies, non-zero codes, success and
 * parse errors.
 */
package app.elvoto.activity;

import android.content.Context;

import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.UiTools;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendListCallback implements ResponseListener {
   final InviteCircleMemberActivity activity;

   FriendListCallback(InviteCircleMemberActivity activity){
      this.activity = activity;
   }

   @Override
   public void onResult(Object result) {
      try {
         if(result != null) {
            JSONObject data = new JSONObject((String)result);
            String code = data.getString("code");
            if(code != null && code.equals("0")) {
               // These listeners are attached only here, after a reply with code "0".
               this.activity.actionButton.setOnClickListener(this.activity);
               this.activity.listView.setXListViewListener(this.activity);
               this.activity.listView.setOnItemClickListener(this.activity.itemClickListener);
               // friendList is cleared before parsing, so a failure part way through leaves it
               // holding only the entries parsed before the failure.
               this.activity.friendList.clear();
               String friends = data.getString("data");
               JSONArray array = new JSONArray(friends);

               for(int i = 0; i < array.length(); ++i) {
                  String nickName;
                  // "nick_name" is optional and falls back to an empty string. Every other field
                  // is required: a missing one throws into the catch, so the adapter update is
                  // skipped and loading is finished there.
                  if(array.getJSONObject(i).has("nick_name")) {
                     nickName = array.getJSONObject(i).getString("nick_name");
                  } else {
                     nickName = "";
                  }

                  String avatar = array.getJSONObject(i).getString("avatar");
                  String signature = array.getJSONObject(i).getString("signa_ture");
                  String userId = array.getJSONObject(i).getString("user_id");
                  String userName = array.getJSONObject(i).getString("user_name");
                  int member = array.getJSONObject(i).getInt("member");
                  FrienddataItem item = new FrienddataItem(avatar, nickName, signature, userId, userName, member,
                        UiTools.detectCharset((Context)this.activity, nickName));
                  this.activity.friendList.add(item);
               }

               // sortFriends is used here for its return value, which is handed to the adapter.
               this.activity.adapter.setFriends(this.activity.sortFriends(this.activity.friendList));
            }
         }

         this.activity.finishLoading();
      } catch (Exception e) {
         e.printStackTrace();
         this.activity.finishLoading();
      }
   }
}
