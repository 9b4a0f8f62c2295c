/*
 * Filters the chooser's circles by a keyword and shows the result. The filtered list is rebuilt on
 * each run by testing every circle with Circle.match, using one pattern for the literal keyword
 * and one anchored to the start.
 */
package app.elvoto.activity;

import java.util.regex.Pattern;

import lww.wecircle.datamodel.Circle;

class CircleFilterTask implements Runnable {
    final ChooseCircleActivity activity;
    private final String keyword;

    CircleFilterTask(ChooseCircleActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // Cleared first so that matches from an earlier keyword never remain.
        activity.filteredCircles.clear();
        if (keyword != null && keyword.length() > 0) {
            try {
                // The keyword is quoted so it matches literally; any exception thrown here is
                // caught and the filtered list stays empty.
                Pattern active_pattern = Pattern.compile(Pattern.quote(keyword));
                Pattern begin_pattern = Pattern.compile("^" + Pattern.quote(keyword));
                for (int i = 0; i < activity.circles.size(); i++) {
                    Circle circle = activity.circles.get(i);
                    if (circle.match(active_pattern, begin_pattern)) {
                        activity.filteredCircles.add(circle);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With a non-empty keyword, the filtered list is shown even when it is empty, so no
        // matches gives an empty list. An empty keyword shows all circles again.
        if (activity.filteredCircles.size() > 0 || keyword.length() > 0) {
            activity.circleAdapter.setCircles(activity.filteredCircles);
        } else {
            activity.circleAdapter.setCircles(activity.circles);
        }
    }
}
