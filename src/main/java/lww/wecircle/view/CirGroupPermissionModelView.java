package lww.wecircle.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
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
  boolean checked = false;
  /**
   * May be null; the click handler checks for null before calling it.
   */
  PermissionSelectListener selectListener;
  View.OnClickListener clickListener = new PermissionCheckClickListener(this);

  public CirGroupPermissionModelView(Context paramContext, String paramString, int paramInt, PermissionSelectListener paramPermissionSelectListener)
  {
    this.context = paramContext;
    this.type = paramInt;
    this.selectListener = paramPermissionSelectListener;
    this.rootView = LayoutInflater.from(paramContext).inflate(R.layout.cirgrouppermissionmodelviewlayout, null);
    String[] arrayOfString;
    // Types 2 and 3 use their own description arrays. Every other type falls back to the open
    // model list.
    if (paramInt == 2)
      arrayOfString = paramContext.getResources().getStringArray(R.array.cirgroup_permission_company_model);
    else if (paramInt == 3)
      arrayOfString = paramContext.getResources().getStringArray(R.array.cirgroup_permission_school_model);
    else
      arrayOfString = paramContext.getResources().getStringArray(R.array.cirgroup_permission_open_model);
    bindView(paramString, arrayOfString);
  }

  /**
   * Each entry becomes one line prefixed with "<img> ". For example, {"a","b"} gives "<img>
   * a\n<img> b", with no trailing newline.
   */
  private SpannableStringBuilder buildDescription(String[] paramArrayOfString)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    int i = 0;
    while (true)
    {
      int j = paramArrayOfString.length;
      if (i >= j)
        break;
      localStringBuffer.append("<img>");
      localStringBuffer.append(" ");
      localStringBuffer.append(paramArrayOfString[i]);
      if (i != -1 + paramArrayOfString.length)
        localStringBuffer.append("\n");
      i++;
    }
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(localStringBuffer.toString());
    // Every "<img>" marker, including any inside the entries themselves, is covered by a centred
    // icon span.
    Matcher m = Pattern.compile("<img>").matcher(localStringBuffer.toString());
    while (m.find())
    {
      CenteredImageSpan image = new CenteredImageSpan(this.context, R.drawable.biaoshi_image);
          // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at the marker edges is not
          // covered by the icon.
          localSpannableStringBuilder.setSpan(image, m.start(), m.end(), 33);
    }
    return localSpannableStringBuilder;
  }

  private void bindView(String paramString, String[] paramArrayOfString)
  {
    this.checkIcon = ((ImageView)this.rootView.findViewById(R.id.check_iv));
    this.modelName = ((TextView)this.rootView.findViewById(R.id.model_name));
    this.permissionContent = ((CollapsibleTextView)this.rootView.findViewById(R.id.permission_content));
    this.permissionContent.setLine(3);
    this.modelName.setText(paramString);
    this.permissionContent.setDesc(buildDescription(paramArrayOfString));
    this.rootView.setOnClickListener(this.clickListener);
  }

  public int getType()
  {
    return this.type;
  }

  /**
   * Updates only the flag and the icon. The select listener is not notified from here.
   */
  public void setChecked(boolean paramBoolean)
  {
    this.checked = paramBoolean;
    ImageView localImageView = this.checkIcon;
    int i;
    if (paramBoolean)
      i = R.drawable.checkbox_checked;
    else
      i = R.drawable.checkbox_unchecked;
      localImageView.setImageResource(i);
  }

  public View getView()
  {
    return this.rootView;
  }
}
