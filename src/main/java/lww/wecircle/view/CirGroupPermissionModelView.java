/*
 * Builds one selectable permission-model row from an inflated layout holding a check icon, the
 * model name and a collapsible description. The type picks which string array supplies the
 * description lines, and each line is prefixed with an icon span. Clicks on the row go to
 * PermissionCheckClickListener, which flips the checked flag through setChecked and then notifies
 * the PermissionSelectListener.
 */
package lww.wecircle.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lww.wecircle.R;

public class CirGroupPermissionModelView
{
  Context context;
  private ImageView checkIcon;
  private CollapsibleTextView permissionContent;
  private TextView modelName;
  private View rootView;
  private int type;
  private final String imgTag = "<img>";
  Html.ImageGetter imageGetter = new ResourceImageGetter(this);
  /**
   * PermissionCheckClickListener reads and inverts this flag; setChecked keeps it in step with the
   * icon.
   */
  boolean checked = false;
  PermissionSelectListener selectListener;
  View.OnClickListener clickListener = new PermissionCheckClickListener(this);

  public CirGroupPermissionModelView(Context context, String name, int type, PermissionSelectListener selectListener)
  {
    this.context = context;
    this.type = type;
    this.selectListener = selectListener;
    this.rootView = LayoutInflater.from(context).inflate(R.layout.cirgrouppermissionmodelviewlayout, null);
    String[] descriptions;
    // Types 2 and 3 each choose their own array; any other value falls back to the open-model
    // array.
    if (type == 2)
      descriptions = context.getResources().getStringArray(R.array.cirgroup_permission_company_model);
    else if (type == 3)
      descriptions = context.getResources().getStringArray(R.array.cirgroup_permission_school_model);
    else
      descriptions = context.getResources().getStringArray(R.array.cirgroup_permission_open_model);
    bindView(name, descriptions);
  }

  /**
   * Joins the lines as marker, space and text, separated by newlines with no trailing newline,
   * then covers each five-character image marker with an icon span. For lines a and b the text is
   * marker, space, a, newline, marker, space, b, so the spans cover offsets 0 to 5 and 8 to 13.
   */
  private SpannableStringBuilder buildDescription(String[] descriptions)
  {
    StringBuffer text = new StringBuffer();
    int i = 0;
    while (true)
    {
      if (i >= descriptions.length)
        break;
      text.append("<img>");
      text.append(" ");
      text.append(descriptions[i]);
      if (i != -1 + descriptions.length)
        text.append("\n");
      i++;
    }
    SpannableStringBuilder description = new SpannableStringBuilder(text.toString());
    // The marker positions are searched in the same string the builder was created from, so the
    // match offsets line up with the builder's characters.
    Matcher m = Pattern.compile("<img>").matcher(text.toString());
    while (m.find())
    {
      CenteredImageSpan image = new CenteredImageSpan(this.context, R.drawable.biaoshi_image);
          // Text inserted at the marker edges is not covered by the icon.
          description.setSpan(image, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return description;
  }

  private void bindView(String name, String[] descriptions)
  {
    this.checkIcon = ((ImageView)this.rootView.findViewById(R.id.check_iv));
    this.modelName = ((TextView)this.rootView.findViewById(R.id.model_name));
    this.permissionContent = ((CollapsibleTextView)this.rootView.findViewById(R.id.permission_content));
    this.permissionContent.setLine(3);
    this.modelName.setText(name);
    this.permissionContent.setDesc(buildDescription(descriptions));
    // The whole row, not just the icon, toggles the checked state.
    this.rootView.setOnClickListener(this.clickListener);
  }

  public int getType()
  {
    return this.type;
  }

  /**
   * The check icon is only changed here, so the row shows the icon the layout defines until this
   * is first called.
   */
  public void setChecked(boolean checked)
  {
    this.checked = checked;
    int iconRes;
    if (checked)
      iconRes = R.drawable.checkbox_checked;
    else
      iconRes = R.drawable.checkbox_unchecked;
      this.checkIcon.setImageResource(iconRes);
  }

  public View getView()
  {
    return this.rootView;
  }
}
