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

  public CirGroupExpandClickListener(CirGroupAdapter paramCirGroupAdapter)
  {
    this.adapter = paramCirGroupAdapter;
  }

  @Override
  public void onClick(View paramView)
  {
    // The clicked view's tag must hold the row's position in the visible list as an Integer.
    int i = ((Integer)paramView.getTag()).intValue();
    BaseCirGroup localBaseCirGroup1 = (BaseCirGroup)this.adapter.getItem(i);
    List list1 = this.adapter.getVisibleList();
    List<CirGroupDataItem> list2 = this.adapter.getAllList();
    // Groups without children ignore the click.
    if (localBaseCirGroup1.getChildren() > 0)
    {
      if (localBaseCirGroup1.isExpanded())
      {
        localBaseCirGroup1.setExpanded(false);
        ArrayList localArrayList1 = new ArrayList();

        // collect the following rows that sit deeper than the collapsed group
        for (int k = i + 1; k < list1.size(); k++)
        {
          // Stops at the first row at the same or a shallower level, so all nested descendants are
          // removed, not only direct children.
          if (localBaseCirGroup1.getLevel() >= ((CirGroupDataItem)list1.get(k)).getLevel())
            break;

          localArrayList1.add((BaseCirGroup)list1.get(k));
        }

        list1.removeAll(localArrayList1);
        this.adapter.notifyDataSetChanged();
        return;
      }
      localBaseCirGroup1.setExpanded(true);
      Iterator<CirGroupDataItem> localObject = list2.iterator();
      // Children are inserted in all-list order directly below the group. Each one is marked
      // collapsed, so grandchildren stay hidden.
      int j = 1;
      // insert the direct children right after the expanded group
      while (localObject.hasNext())
      {
        CirGroupDataItem localBaseCirGroup2 = localObject.next();
        if (localBaseCirGroup2.getParendId().equals(localBaseCirGroup1.getCircle_id()))
        {
          localBaseCirGroup2.setExpanded(false);
          list1.add(i + j, localBaseCirGroup2);
          j++;
        }
      }
      this.adapter.notifyDataSetChanged();
    }
  }
}
