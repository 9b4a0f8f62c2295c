/*
 * Rebuilds the contact list shown for a search keyword. A non-empty keyword fills allContacts with
 * the displayContacts entries that matchContact accepts, sorts them with PinyinComparator and
 * hands them to the adapter, hiding the list when nothing matches. A null or empty keyword
 * restores displayContacts. Both paths end with notifyDataSetChanged. allContacts is shared state
 * on the activity, and each run replaces its contents.
 */
package app.elvoto.activity;

import android.view.View;

import java.util.Collections;
import java.util.regex.Pattern;

import lww.wecircle.datamodel.ContactData;

/**
 * 好友过滤任务
 */
class ContactFilterTask implements Runnable {
    private final String keyword;

    ContactFilterTask(PhoneContactsActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    final PhoneContactsActivity activity;

    @Override
    public void run() {
        // Cleared first so matches from an earlier keyword do not linger, even when the new
        // keyword is empty.
        activity.allContacts.clear();
        if (keyword != null && keyword.length() > 0) {
            // The upper-cased keyword is compiled as a literal pattern, and p2 anchors it to
            // the start.
            String matchkey = Pattern.quote(keyword.toUpperCase());
            try {
                Pattern p1 = Pattern.compile(matchkey);
                Pattern p2 = Pattern.compile("^" + matchkey);
                for (int i = 0; i < activity.displayContacts.size(); i++) {
                    ContactData cd = activity.displayContacts.get(i);
                    if (cd.matchContact(p1, p2)) {
                        activity.allContacts.add(cd);
                    }
                }

            } catch (Exception e) {
                // An exception thrown here leaves allContacts empty, so the list is hidden.
                e.printStackTrace();
            }
            if (activity.allContacts.size() == 0) {
                activity.contactList.setVisibility(View.GONE);
            } else {
                try {
                    // A sort failure is only logged, leaving the matches in displayContacts order.
                    Collections.sort(activity.allContacts, new PinyinComparator(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.contactAdapter.setSearchKeyword(keyword);
                activity.contactAdapter.setContacts(activity.allContacts);
                activity.contactList.setVisibility(View.VISIBLE);
            }
        } else {
            // For a null or empty keyword, the full displayContacts list is shown, and the adapter
            // receives that keyword unchanged.
            activity.contactAdapter.setSearchKeyword(keyword);
            activity.contactAdapter.setContacts(activity.displayContacts);
            activity.contactList.setVisibility(View.VISIBLE);
        }
        activity.contactAdapter.notifyDataSetChanged();
    }
}
