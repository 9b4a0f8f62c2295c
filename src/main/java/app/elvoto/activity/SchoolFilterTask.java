/*
 * Filters a list of TextMenuMode entries by a keyword into EditSchoolInfoActivity.menuItems and
 * shows the result in the activity's adapter.
 */
package app.elvoto.activity;

import java.util.List;
import java.util.regex.Pattern;

import lww.wecircle.datamodel.TextMenuMode;

class SchoolFilterTask implements Runnable {
    final EditSchoolInfoActivity activity;
    private final String keyword;
    /**
     * Raw list; each element must be a TextMenuMode, since run casts it.
     */
    private final List items;

    SchoolFilterTask(EditSchoolInfoActivity activity, String keyword, List items) {
        this.activity = activity;
        this.keyword = keyword;
        this.items = items;
    }

    @Override
    public void run() {
        activity.menuItems.clear();
        if (keyword != null && keyword.length() > 0) {
            try {
                // The keyword is quoted, so input such as "(" matches literally.
                Pattern pattern = Pattern.compile(Pattern.quote(keyword));
                for (int i = 0; i < items.size(); i++) {
                    TextMenuMode mode = (TextMenuMode) items.get(i);
                    if (mode.match(pattern)) {
                        activity.menuItems.add(mode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // There are three outcomes: a keyword with matches shows the matches, an empty keyword
        // shows the whole list, and a keyword with no match leaves the adapter as it was and sets
        // majorId to "-1".
        if (activity.menuItems.size() > 0 && keyword.length() > 0) {
            activity.adapter.setItems(activity.menuItems);
        } else if (keyword.length() == 0) {
            activity.adapter.setItems(items);
        } else {
            activity.majorId = "-1";
        }
    }
}
