/*
 * Opens the job selection panel for a tapped job item whose CirGroupDataItem is the view's tag. An
 * item with parent id "-1" starts a fresh choice: all four level selectors are shown, enabled and
 * cleared, and initSel is called on JobCirDataTools.INSTANCE. Any other item shows the selector
 * one level below its own, disables the selectors up to its level, and calls SelectJob with that
 * selector, the activity's handler, its parent id, level and mode.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.utils.JobCirDataTools;

class JobLevelClickListener implements View.OnClickListener {
    final JobCirGroupActivity activity;

    JobLevelClickListener(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        View selectView = null;
        Object tag = view.getTag();
        CirGroupDataItem item = (CirGroupDataItem)tag;
        byte mode;
        // Mode 0 marks an item whose parent id is "-1", and mode 1 marks any other item. The mode
        // is stored in selectJobMode and passed on to SelectJob.
        if(item.getParendId().equals(String.valueOf(-1))) {
            mode = 0;
        } else {
            mode = 1;
        }

        this.activity.selectJobMode = mode;
        if(this.activity.selectJobMode == 0) {
            this.activity.jobSelectView.setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.seljob1).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.seljob2).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.seljob3).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.seljob4).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.seljob1).setEnabled(true);
            this.activity.findViewById(R.id.seljob2).setEnabled(true);
            this.activity.findViewById(R.id.seljob3).setEnabled(true);
            this.activity.findViewById(R.id.seljob4).setEnabled(true);
            ((TextView)this.activity.findViewById(R.id.seljob1_tv)).setText("");
            ((TextView)this.activity.findViewById(R.id.seljob2_tv)).setText("");
            ((TextView)this.activity.findViewById(R.id.seljob3_tv)).setText("");
            ((TextView)this.activity.findViewById(R.id.seljob4_tv)).setText("");
            JobCirDataTools.INSTANCE.initSel();
        } else {
            this.activity.jobSelectView.setVisibility(View.VISIBLE);
            // The selector shown is one level below the item: level 1 shows seljob2, level 2 shows
            // seljob3, and any other level, including 3, shows seljob4. Unlike mode 0, selectors
            // that are already visible are not hidden.
            if(item.getLevel() == 1) {
                selectView = this.activity.jobSelectView.findViewById(R.id.seljob2);
                this.activity.jobSelectView.findViewById(R.id.seljob2).setVisibility(View.VISIBLE);
            } else if(item.getLevel() == 2) {
                selectView = this.activity.jobSelectView.findViewById(R.id.seljob3);
                this.activity.jobSelectView.findViewById(R.id.seljob3).setVisibility(View.VISIBLE);
            } else {
                selectView = this.activity.jobSelectView.findViewById(R.id.seljob4);
                this.activity.jobSelectView.findViewById(R.id.seljob4).setVisibility(View.VISIBLE);
            }

            // Selectors up to the item's own level are disabled. For example, level 2 disables
            // seljob1 and seljob2 and leaves seljob3 and seljob4 enabled. A level outside 1 to 3
            // leaves the enabled states unchanged.
            if(item.getLevel() == 1) {
                this.activity.findViewById(R.id.seljob1).setEnabled(false);
                this.activity.findViewById(R.id.seljob2).setEnabled(true);
                this.activity.findViewById(R.id.seljob3).setEnabled(true);
                this.activity.findViewById(R.id.seljob4).setEnabled(true);
            } else if(item.getLevel() == 2) {
                this.activity.findViewById(R.id.seljob1).setEnabled(false);
                this.activity.findViewById(R.id.seljob2).setEnabled(false);
                this.activity.findViewById(R.id.seljob3).setEnabled(true);
                this.activity.findViewById(R.id.seljob4).setEnabled(true);
            } else if(item.getLevel() == 3) {
                this.activity.findViewById(R.id.seljob1).setEnabled(false);
                this.activity.findViewById(R.id.seljob2).setEnabled(false);
                this.activity.findViewById(R.id.seljob3).setEnabled(false);
                this.activity.findViewById(R.id.seljob4).setEnabled(true);
            }

            // Every "j" is removed from the parent id before it is passed, so for example "j12"
            // becomes "12".
            JobCirDataTools.INSTANCE.SelectJob(this.activity, selectView, this.activity.handler, item.getParendId().replace("j", ""), item.getLevel(), this.activity.selectJobMode);
        }

    }
}
