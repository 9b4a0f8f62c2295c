/*
 * Page listener for the two-tab pager in FindandMyCircleActivity. It swaps the title background
 * and colors the selected tab's label blue and the other white.
 */
package app.elvoto.activity;

import android.support.v4.view.ViewPager;

import lww.wecircle.R;

class FindandMyCirclePageListener implements ViewPager.OnPageChangeListener {
    final FindandMyCircleActivity activity;

    FindandMyCirclePageListener(FindandMyCircleActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll callbacks are not needed, since only the final selection changes the title.
     */
    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 highlights titleText and page 1 highlights otherTab; any other position leaves
        // the title unchanged.
        switch (position) {
            case 0:
                activity.midTitleLayout.setBackgroundResource(R.drawable.findandmy_title_bg2);
                activity.titleText.setTextColor(activity.getResources().getColor(R.color.blue));
                activity.otherTab.setTextColor(activity.getResources().getColor(R.color.white));
                break;
            case 1:
                activity.midTitleLayout.setBackgroundResource(R.drawable.findandmy_title_bg);
                activity.otherTab.setTextColor(activity.getResources().getColor(R.color.blue));
                activity.titleText.setTextColor(activity.getResources().getColor(R.color.white));
                break;
        }
    }
}
