/*
 * Handles taps on an entry in a four-level cascading circle picker made of rows seljob1 to seljob4
 * and owned by IndustryCirDataTools_N. The tapped view's tag holds a BaseCirGroup. Its level
 * chooses which slot of hassel_ID receives the circle id, and its child count decides whether the
 * deeper rows are shown or hidden. The tools' parentview then decides which label gets the name
 * and which deeper labels and ids are cleared. Last, the id of the deepest visible row becomes the
 * confirm button's tag, and the picker is closed through tools.close().
 */
package lww.wecircle.utils;

import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.BaseCirGroup;

class IndustryCirClickListener implements View.OnClickListener {
	/**
	 * Shared picker state: act, parentview, hassel_ID and close() all come from here, so every tap
	 * changes the same selection.
	 */
	final IndustryCirDataTools_N tools;

	IndustryCirClickListener(IndustryCirDataTools_N tools) {
		this.tools = tools;
	}
	 @Override
     public void onClick(View v) {
		 // Only views with id name are handled. A tap on any other id does nothing.
		 switch (v.getId()) {

		 case R.id.name:
			    
              // The tag must be a BaseCirGroup, or this cast throws ClassCastException. A null tag
              // skips every update, but the picker still closes.
              BaseCirGroup n = (BaseCirGroup) v.getTag();
              if (n != null) {
                      
                      // Levels 0 to 3 map to hassel_ID slots 0 to 3. Any other level records no
                      // id, but the label and confirm updates below still run.
                      if (n.getLevel() == 0) {
                              this.tools.hassel_ID[0] = n.getCircle_id();
                              // A leaf at level 0 hides all three deeper rows and their tags.
                              // Otherwise only seljob2 and its tag are revealed, and seljob3 and
                              // seljob4 keep whatever visibility they had.
                              if (n.getChildren() == 0) {
                              	this.tools.act.findViewById(R.id.seljob2).setVisibility(View.GONE);
                              	this.tools.act.findViewById(R.id.seljob2_tag).setVisibility(View.GONE);
                              	this.tools.act.findViewById(R.id.seljob3).setVisibility(View.GONE);
                              	this.tools.act.findViewById(R.id.seljob3_tag).setVisibility(View.GONE);
                              	this.tools.act.findViewById(R.id.seljob4).setVisibility(View.GONE);
                              	this.tools.act.findViewById(R.id.seljob4_tag).setVisibility(View.GONE);
                              } else {
                              	this.tools.act.findViewById(R.id.seljob2).setVisibility(View.VISIBLE);
                              	this.tools.act.findViewById(R.id.seljob2_tag).setVisibility(View.VISIBLE);
                              }
                      } else if (n.getLevel() == 1) {
                              this.tools.hassel_ID[1] = n.getCircle_id();
                              // Same rule one level down: a leaf hides seljob3 and seljob4, while
                              // a parent reveals only seljob3.
                              if (n.getChildren() == 0) {
                            	  this.tools.act.findViewById(R.id.seljob3).setVisibility(View.GONE);
                            	  this.tools.act.findViewById(R.id.seljob3_tag).setVisibility(View.GONE);
                            	  this.tools.act.findViewById(R.id.seljob4).setVisibility(View.GONE);
                            	  this.tools.act.findViewById(R.id.seljob4_tag).setVisibility(View.GONE);
                              } else {
                            	  this.tools.act.findViewById(R.id.seljob3).setVisibility(View.VISIBLE);
                            	  this.tools.act.findViewById(R.id.seljob3_tag).setVisibility(View.VISIBLE);
                              }
                      } else if (n.getLevel() == 2) {
                              this.tools.hassel_ID[2] = n.getCircle_id();
                              // A leaf at level 2 hides seljob4. A parent reveals it.
                              if (n.getChildren() == 0) {
                            	  this.tools.act.findViewById(R.id.seljob4).setVisibility(View.GONE);
                            	  this.tools.act.findViewById(R.id.seljob4_tag).setVisibility(View.GONE);
                              } else {
                            	  this.tools.act.findViewById(R.id.seljob4).setVisibility(View.VISIBLE);
                            	  this.tools.act.findViewById(R.id.seljob4_tag).setVisibility(View.VISIBLE);
                              }
                      } else if (n.getLevel() == 3) {
                              // Level 3 is the deepest, so no rows are toggled.
                              this.tools.hassel_ID[3] = n.getCircle_id();
                      }

                      // parentview is the row whose popup was opened. Picking in a row clears
                      // every deeper label and id, so a changed parent never leaves a stale child
                      // choice. For example, picking in seljob2 keeps hassel_ID[0] and [1] and
                      // nulls [2] and [3].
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
                      // Deepest row, so nothing below it needs clearing.
                      case R.id.seljob4:
                              ((TextView) this.tools.act.findViewById(R.id.seljob4_tv))
                                              .setText(n.getCircle_name());
                              break;

                      }
                      
                      // Visibility is checked from the deepest row up, so the confirm tag holds
                      // the id of the lowest row that is shown. If that row has no pick yet, its
                      // slot is null and the tag becomes null. For example, with seljob3 visible
                      // and seljob4 gone, the tag is hassel_ID[2].
                      if (this.tools.act.findViewById(R.id.seljob4).getVisibility()==View.VISIBLE)
				      {
				    	  ((TextView) this.tools.act.findViewById(R.id.sel_confirm)).setTag(this.tools.hassel_ID[3]);
				      }
				      else if (this.tools.act.findViewById(R.id.seljob3).getVisibility()==View.VISIBLE)
				      {
				    	  ((TextView) this.tools.act.findViewById(R.id.sel_confirm)).setTag(this.tools.hassel_ID[2]);;
				      }
				      else if (this.tools.act.findViewById(R.id.seljob2).getVisibility()==View.VISIBLE)
				      {
				    	  ((TextView) this.tools.act.findViewById(R.id.sel_confirm)).setTag(this.tools.hassel_ID[1]);;;
				      }
				      else if (this.tools.act.findViewById(R.id.seljob1).getVisibility()==View.VISIBLE)
				      {
				    	  ((TextView) this.tools.act.findViewById(R.id.sel_confirm)).setTag(this.tools.hassel_ID[0]);;	
				      }
              }
              // Runs on every tap on name, including a tap whose tag is null.
              this.tools.close();
              
		 default:break;
		 }
     }
}
