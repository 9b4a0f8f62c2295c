/*
 * Gathers a shop's name, avatar URL, description, commission and optional link through chained
 * setters, then builds a themed dialog from them. build inflates the shop layout, sizes it from
 * the screen width, fills the text views, loads the avatar and wires the link. Fields are read
 * only inside build, so setters called later do not change a dialog already built.
 */
package lww.wecircle.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.view.RoundImageView;

public class ShopDialogBuilder {

	private Context context;
	
	private String name;
	private String headUrl;
	private String description;
	private String linkText;
    /**
     * Package-visible so that ShopLinkClickListener can call it when the link is clicked.
     */
    DialogInterface.OnClickListener linkListener;
	private String commission;
	 

    public ShopDialogBuilder(Context context) {
        this.context = context;
    }
    
    public CustomDialog2 build() {
    	
    	LayoutInflater inflater = (LayoutInflater) context
    			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// instantiate the dialog with the custom Theme
		final CustomDialog2 dialog = new CustomDialog2(context,
				R.style.rq_dialog);
		View layout = inflater.inflate(R.layout.my_shop_dialog, null);
		Window dialogWindow = dialog.getWindow();
		
		WindowManager m = dialogWindow.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高

    	dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); //设置动画				
			// The minimum width is 90% of the display width, e.g. 1080 px gives 972 px.
			layout.setMinimumWidth((int)(d.getWidth()*0.9));//设置最小宽度

		dialog.addContentView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		
		TextView nameTV = (TextView) layout.findViewById(R.id.mall_name);
		nameTV.setText(name);
		TextView descriptionTV = (TextView) layout.findViewById(R.id.shop_description);
		descriptionTV.setText(description);

		TextView commissionTV = (TextView) layout.findViewById(R.id.total_commission);
		commissionTV.setText(commission);

		RoundImageView headIV = (RoundImageView) layout.findViewById(R.id.mall_head);
		 // The avatar is loaded from headUrl into the round image view by the shared image loader.
		 ImageLoaderHelper.getInstance().displayImage(headUrl, headIV,
           R.drawable.user60_60, false, null);

		// The link view is filled only when link text was set; with text but no listener it shows
		// but reacts to no click.
		if (linkText != null) {
            TextView link = (TextView) layout.findViewById(R.id.mall_link);
            // The text is wrapped in u tags and parsed as HTML so it shows underlined; markup
            // inside linkText is parsed as well.
            link.setText(Html.fromHtml("<u>" + linkText + "</u>"));
            if (linkListener != null) {
                link.setOnClickListener(new ShopLinkClickListener(this, dialog));
            }
		}

		dialog.setContentView(layout);
		return dialog;
    }

    public ShopDialogBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Text and listener are set together; a null listener shows the link without making it
     * clickable.
     */
    public ShopDialogBuilder setLink(String text, DialogInterface.OnClickListener listener) {
        this.linkText = text;
        this.linkListener = listener;
        return this;
    }

    public ShopDialogBuilder setHeadUrl(String url) {
        this.headUrl = url;
        return this;
    }

    public ShopDialogBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ShopDialogBuilder setCommission(String commission) {
        this.commission = commission;
        return this;
    }
}
