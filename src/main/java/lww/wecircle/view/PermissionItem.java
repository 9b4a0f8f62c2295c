/*
 * A single permission entry row: a name label whose right-hand drawable is a checkbox and whose
 * colour reflects the value. A value of 1 means checked and any other value means unchecked; a
 * starting value of 0 also hides the row. Clicks go to PermissionItemClickListener, which toggles
 * the value between 1 and 2 through setValue. setEnabledState can grey out the row and swap in a
 * disabled checkbox icon.
 */
package lww.wecircle.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;

public class PermissionItem
{
  private TextView nameView;
  private View rootView;
  private Context context;
  int value;
  View.OnClickListener clickListener = new PermissionItemClickListener(this);

  public PermissionItem(Context context, String name, int value)
  {
    this.context = context;
    this.value = value;
    this.rootView = LayoutInflater.from(context).inflate(R.layout.cirgrouppermissionitem, null);
    initView(name);
  }

  private void initView(String name)
  {
    this.nameView = ((TextView)this.rootView.findViewById(R.id.perm_name));
    this.nameView.setText(name);
    // nameView must be found before setValue runs, because setValue draws on it.
    setValue(this.value);
    this.rootView.setOnClickListener(this.clickListener);
    // Only the starting value is checked here. setValue never changes visibility, so a row created
    // with 0 stays hidden even after its value changes.
    this.rootView.setVisibility(this.value == 0 ? View.GONE : View.VISIBLE);
  }

  /**
   * Returned as text, so a value of 2 gives "2".
   */
  public String getValue()
  {
    return String.valueOf(this.value);
  }

  public void setValue(int value)
  {
    this.value = value;
    // The left drawable is the marker icon and the right drawable is the checkbox; top and bottom
    // are 0, which means no drawable.
    this.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biaoshi_image, 0,
        value == 1 ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked, 0);
    this.nameView.setTextColor(value == 1 ? this.context.getResources().getColor(R.color.blue1) : this.context.getResources().getColor(R.color.dimgrey));
  }

  public void setEnabledState(boolean enabled)
  {
    this.rootView.setEnabled(enabled);
    // Enabled rows are always blue, even when unchecked, whereas setValue ties the colour to the
    // value.
    this.nameView.setTextColor(enabled ? this.context.getResources().getColor(R.color.blue1) : this.context.getResources().getColor(R.color.dimgrey));
    if (!enabled)
    {
      // A disabled checked row shows the disabled checkbox icon; a disabled unchecked row keeps
      // the plain unchecked icon.
      if (this.value == 1)
        this.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biaoshi_image, 0, R.drawable.checkbox_unable, 0);
      else
        this.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biaoshi_image, 0, R.drawable.checkbox_unchecked, 0);
    }
    else if (this.value == 1)
      this.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biaoshi_image, 0, R.drawable.checkbox_checked, 0);
    else
      this.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biaoshi_image, 0, R.drawable.checkbox_unchecked, 0);
  }

  public View getView()
  {
    return this.rootView;
  }
}
