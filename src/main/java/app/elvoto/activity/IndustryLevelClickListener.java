/*
 * Drives the job and industry picker popup when one of its level entries is tapped. The tapped
 * entry is a data item taken from the view's tag. A parent id of "-1" marks the top level: all
 * four selector rows are shown and enabled, their labels are cleared, and the selection held by
 * IndustryCirDataTools_N is reset. A deeper entry shows the next selector, disables the rows above
 * it, and asks IndustryCirDataTools_N to fill that selector using the activity's handler.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.utils.IndustryCirDataTools_N;

class IndustryLevelClickListener implements View.OnClickListener {
    final IndustryCirGroupActivity activity;

    IndustryLevelClickListener(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CirGroupDataItem cgdata = (CirGroupDataItem) view.getTag();
        // selLevel is 0 for a top-level entry and 1 for any entry below it.
        activity.selLevel = cgdata.getParendId().equals(String.valueOf(-1)) ? 0 : 1;
        View group = null;
        if (activity.selLevel == 0) {
            activity.jobPopView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.seljob1).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.seljob2).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.seljob3).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.seljob4).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.seljob1).setEnabled(true);
            activity.findViewById(R.id.seljob2).setEnabled(true);
            activity.findViewById(R.id.seljob3).setEnabled(true);
            activity.findViewById(R.id.seljob4).setEnabled(true);
            ((TextView) activity.findViewById(R.id.seljob1_tv)).setText("");
            ((TextView) activity.findViewById(R.id.seljob2_tv)).setText("");
            ((TextView) activity.findViewById(R.id.seljob3_tv)).setText("");
            ((TextView) activity.findViewById(R.id.seljob4_tv)).setText("");
            IndustryCirDataTools_N.INSTANCE.initSel();
        } else {
            activity.jobPopView.setVisibility(View.VISIBLE);
            // Level 1 reveals the second selector, level 2 the third, and any other level the
            // fourth.
            if (cgdata.getLevel() == 1) {
                group = activity.jobPopView.findViewById(R.id.seljob2);
                activity.jobPopView.findViewById(R.id.seljob2).setVisibility(View.VISIBLE);
            } else if (cgdata.getLevel() == 2) {
                group = activity.jobPopView.findViewById(R.id.seljob3);
                activity.jobPopView.findViewById(R.id.seljob3).setVisibility(View.VISIBLE);
            } else {
                group = activity.jobPopView.findViewById(R.id.seljob4);
                activity.jobPopView.findViewById(R.id.seljob4).setVisibility(View.VISIBLE);
            }
            // Rows at or above the tapped level are disabled, so only deeper choices stay
            // editable. Example: level 2 disables seljob1 and seljob2 and enables seljob3 and
            // seljob4. For a level outside 1 to 3, the enabled states are left unchanged.
            if (cgdata.getLevel() == 1) {
                activity.findViewById(R.id.seljob1).setEnabled(false);
                activity.findViewById(R.id.seljob2).setEnabled(true);
                activity.findViewById(R.id.seljob3).setEnabled(true);
                activity.findViewById(R.id.seljob4).setEnabled(true);
            } else if (cgdata.getLevel() == 2) {
                activity.findViewById(R.id.seljob1).setEnabled(false);
                activity.findViewById(R.id.seljob2).setEnabled(false);
                activity.findViewById(R.id.seljob3).setEnabled(true);
                activity.findViewById(R.id.seljob4).setEnabled(true);
            } else if (cgdata.getLevel() == 3) {
                activity.findViewById(R.id.seljob1).setEnabled(false);
                activity.findViewById(R.id.seljob2).setEnabled(false);
                activity.findViewById(R.id.seljob3).setEnabled(false);
                activity.findViewById(R.id.seljob4).setEnabled(true);
            }
            // Every "i" character is removed from the parent id before it is passed on, so an id
            // written as i12 is sent as 12.
            IndustryCirDataTools_N.INSTANCE.SelectIndustrys(activity, group, activity.handler,
                    cgdata.getParendId().replace("i", ""), cgdata.getLevel(), activity.selLevel);
        }
    }
}
