/*
 * Toggles a group row in a CirGroupAdapter between expanded and collapsed by editing the adapter's
 * visible list in place, then asks the adapter to redraw. The clicked view's tag must hold the row
 * position as an Integer. Collapsing removes the run of following rows that have a deeper level.
 * Expanding copies the group's direct children from the full list into the visible list right
 * after the group. Groups with no children are ignored.
 */
package lww.wecircle.view;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lww.wecircle.adapter.CirGroupAdapter;
import lww.wecircle.datamodel.BaseCirGroup;
import lww.wecircle.datamodel.CirGroupDataItem;

public class CirGroupExpandClickListener
  implements View.OnClickListener
{
  private CirGroupAdapter adapter;

  public CirGroupExpandClickListener(CirGroupAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v)
  {
    // The cast fails unless the adapter stored the row position as an Integer tag when binding the
    // row.
    int position = ((Integer)v.getTag()).intValue();
    BaseCirGroup group = (BaseCirGroup)this.adapter.getItem(position);
    List visibleList = this.adapter.getVisibleList();
    List<CirGroupDataItem> allList = this.adapter.getAllList();
    if (group.getChildren() > 0)
    {
      if (group.isExpanded())
      {
        group.setExpanded(false);
        ArrayList descendants = new ArrayList();

        // collect the following rows that sit deeper than the collapsed group
        for (int k = position + 1; k < visibleList.size(); k++)
        {
          // The scan stops at the first row that is not deeper than the group. For a group at
          // level 1 followed by rows at levels 2, 3, 2 and 1, three rows are removed.
          if (group.getLevel() >= ((CirGroupDataItem)visibleList.get(k)).getLevel())
            break;

          descendants.add((BaseCirGroup)visibleList.get(k));
        }

        visibleList.removeAll(descendants);
        this.adapter.notifyDataSetChanged();
        return;
      }
      group.setExpanded(true);
      Iterator<CirGroupDataItem> iterator = allList.iterator();
      int offset = 1;
      // insert the direct children right after the expanded group
      while (iterator.hasNext())
      {
        CirGroupDataItem child = iterator.next();
        // Children are matched by comparing their parent id with the group's circle id, in
        // full-list order. Each child is reset to collapsed because none of its own children are
        // inserted.
        if (child.getParendId().equals(group.getCircle_id()))
        {
          child.setExpanded(false);
          // offset keeps the children in full-list order: with the group at position 4, the first
          // child goes to 5 and the next to 6.
          visibleList.add(position + offset, child);
          offset++;
        }
      }
      this.adapter.notifyDataSetChanged();
    }
  }
}
