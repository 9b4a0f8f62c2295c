/*
 * Rebuilds the activity's filteredList from friendList by keyword, then sorts either the full or
 * the filtered list and hands it to the adapter together with the keyword. As a Runnable it reads
 * and writes the activity's lists and adapter directly, so it shares their state with the rest of
 * the activity.
 */
package app.elvoto.activity;

import java.util.regex.Pattern;

import lww.wecircle.datamodel.FrienddataItem;

class FilterFriendsTask implements Runnable {
   private final String keyword;

   final InviteCircleMemberActivity activity;

   FilterFriendsTask(InviteCircleMemberActivity activity, String keyword){
      this.activity = activity;
      this.keyword = keyword;
   }

   @Override
   public void run() {
      this.activity.filteredList.clear();
      if(this.keyword != null && this.keyword.length() > 0) {
         try {
            // The keyword is quoted, so it matches as literal text.
            Pattern pattern = Pattern.compile(Pattern.quote(this.keyword));
            // Both the anywhere pattern and the start-anchored pattern are passed to
            // FrienddataItem.match for each friend.
            Pattern prefixPattern = Pattern.compile("^" + Pattern.quote(this.keyword));

            for(int i = 0; i < this.activity.friendList.size(); ++i) {
               FrienddataItem item = this.activity.friendList.get(i);
               if(item.match(pattern, prefixPattern)) {
                  this.activity.filteredList.add(item);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // An empty keyword leaves filteredList empty, so the adapter gets the whole friendList with
      // no keyword. A non-empty keyword with no matches takes the else branch and shows an empty
      // list.
      if(this.activity.filteredList.size() <= 0 && this.keyword.length() <= 0) {
         this.activity.adapter.setKeyword((String)null);
         this.activity.sortFriends(this.activity.friendList);
         this.activity.adapter.setFriends(this.activity.friendList);
      } else {
         this.activity.adapter.setKeyword(this.keyword);
         this.activity.sortFriends(this.activity.filteredList);
         this.activity.adapter.setFriends(this.activity.filteredList);
      }

   }
}
