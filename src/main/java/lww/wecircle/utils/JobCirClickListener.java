/*
 * Handles taps in a four-level cascading job circle picker with rows seljob1 to seljob4, using
 * JobCirDataTools as its shared state. A tapped entry's BaseCirGroup tag selects which hassel_ID
 * slot takes the circle id and, from its child count, which deeper rows are shown. The parentview
 * row then gets the name while deeper labels and ids are cleared. Last, the confirm button's tag
 * is set to the id of the deepest visible row, and the picker closes.
 */
package lww.wecircle.utils;

import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.BaseCirGroup;

class JobCirClickListener implements View.OnClickListener {

	JobCirClickListener(JobCirDataTools jobCirDataTools) {
		this.tools = jobCirDataTools;
	}

	final JobCirDataTools tools;

	@Override
	public void onClick(View v) {
		// Only views with id name are handled.
		switch (v.getId()) {
		case R.id.name:

			// The tag must be a BaseCirGroup. If it is null, the updates are skipped but close()
			// still runs.
			BaseCirGroup n = (BaseCirGroup) v.getTag();
			if (n != null) {

				if (n.getLevel() == 0) {
					this.tools.hassel_ID[0] = n.getCircle_id();
					// A leaf hides every deeper row and tag. A parent reveals only the next row,
					// seljob2.
					if (n.getChildren() == 0) {
						this.tools.act.findViewById(R.id.seljob2).setVisibility(
								View.GONE);
						this.tools.act.findViewById(R.id.seljob2_tag)
								.setVisibility(View.GONE);
						this.tools.act.findViewById(R.id.seljob3).setVisibility(
								View.GONE);
						this.tools.act.findViewById(R.id.seljob3_tag)
								.setVisibility(View.GONE);
						this.tools.act.findViewById(R.id.seljob4).setVisibility(
								View.GONE);
						this.tools.act.findViewById(R.id.seljob4_tag)
								.setVisibility(View.GONE);
					} else {
						this.tools.act.findViewById(R.id.seljob2).setVisibility(
								View.VISIBLE);
						this.tools.act.findViewById(R.id.seljob2_tag)
								.setVisibility(View.VISIBLE);
					}
				} else if (n.getLevel() == 1) {
					this.tools.hassel_ID[1] = n.getCircle_id();
					// A leaf at level 1 hides seljob3 and seljob4. A parent reveals only seljob3.
					if (n.getChildren() == 0) {
						this.tools.act.findViewById(R.id.seljob3).setVisibility(
								View.GONE);
						this.tools.act.findViewById(R.id.seljob3_tag)
								.setVisibility(View.GONE);
						this.tools.act.findViewById(R.id.seljob4).setVisibility(
								View.GONE);
						this.tools.act.findViewById(R.id.seljob4_tag)
								.setVisibility(View.GONE);
					} else {
						this.tools.act.findViewById(R.id.seljob3).setVisibility(
								View.VISIBLE);
						this.tools.act.findViewById(R.id.seljob3_tag)
								.setVisibility(View.VISIBLE);
					}
				} else if (n.getLevel() == 2) {
					this.tools.hassel_ID[2] = n.getCircle_id();
					if (n.getChildren() == 0) {
						this.tools.act.findViewById(R.id.seljob4).setVisibility(
								View.GONE);
						this.tools.act.findViewById(R.id.seljob4_tag)
								.setVisibility(View.GONE);
					} else {
						this.tools.act.findViewById(R.id.seljob4).setVisibility(
								View.VISIBLE);
						this.tools.act.findViewById(R.id.seljob4_tag)
								.setVisibility(View.VISIBLE);
					}
				} else if (n.getLevel() == 3) {
					this.tools.hassel_ID[3] = n.getCircle_id();
				}

				// Picking in a row clears all deeper labels and ids. For example, picking in
				// seljob1 nulls hassel_ID[1] to [3] and keeps [0].
				switch (this.tools.parentview.getId()) {
				case R.id.seljob1:
					((TextView) this.tools.act.findViewById(R.id.seljob1_tv))
							.setText(n.getCircle_name());
					((TextView) this.tools.act.findViewById(R.id.seljob2_tv))
							.setText("");
					((TextView) this.tools.act.findViewById(R.id.seljob3_tv))
							.setText("");
					((TextView) this.tools.act.findViewById(R.id.seljob4_tv))
							.setText("");

					this.tools.hassel_ID[1] = null;
					this.tools.hassel_ID[2] = null;
					this.tools.hassel_ID[3] = null;
					break;
				case R.id.seljob2:
					((TextView) this.tools.act.findViewById(R.id.seljob2_tv))
							.setText(n.getCircle_name());
					((TextView) this.tools.act.findViewById(R.id.seljob3_tv))
							.setText("");
					((TextView) this.tools.act.findViewById(R.id.seljob4_tv))
							.setText("");
					this.tools.hassel_ID[2] = null;
					this.tools.hassel_ID[3] = null;
					break;
				case R.id.seljob3:
					((TextView) this.tools.act.findViewById(R.id.seljob3_tv))
							.setText(n.getCircle_name());
					((TextView) this.tools.act.findViewById(R.id.seljob4_tv))
							.setText("");
					this.tools.hassel_ID[3] = null;
					break;
				case R.id.seljob4:
					((TextView) this.tools.act.findViewById(R.id.seljob4_tv))
							.setText(n.getCircle_name());
					break;

				}

				// The deepest visible row wins. For example, if only seljob1 and seljob2 are
				// shown, the confirm tag is hassel_ID[1], which may still be null.
				if (this.tools.act.findViewById(R.id.seljob4).getVisibility() == View.VISIBLE) {
					((TextView) this.tools.act.findViewById(R.id.sel_confirm))
							.setTag(this.tools.hassel_ID[3]);
				} else if (this.tools.act.findViewById(R.id.seljob3)
						.getVisibility() == View.VISIBLE) {
					((TextView) this.tools.act.findViewById(R.id.sel_confirm))
							.setTag(this.tools.hassel_ID[2]);
					;
				} else if (this.tools.act.findViewById(R.id.seljob2)
						.getVisibility() == View.VISIBLE) {
					((TextView) this.tools.act.findViewById(R.id.sel_confirm))
							.setTag(this.tools.hassel_ID[1]);
					;
				} else if (this.tools.act.findViewById(R.id.seljob1)
						.getVisibility() == View.VISIBLE) {
					((TextView) this.tools.act.findViewById(R.id.sel_confirm))
							.setTag(this.tools.hassel_ID[0]);
				}
			}
			// Runs on every tap on name, including a tap with a null tag.
			this.tools.close();

		default:
			break;
		}
	}
}
