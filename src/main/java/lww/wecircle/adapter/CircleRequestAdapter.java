/*
 * Lists join invitations and requests for circles, each row showing a cover image, circle name,
 * message text and agree/refuse buttons. All rows share the two listeners supplied at
 * construction. Each row's Cir_RQmsg is kept as the tag of its content view, which sits under the
 * same parent as the buttons. The circle name is highlighted in red when a keyword is set.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.Cir_RQmsg;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.MAXListview;

/**
 *圈子的加入邀请申请通知适配器
 */
public class CircleRequestAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Cir_RQmsg> requests;
	private LayoutInflater inflater;
	private OnClickListener agreeListener;
	private OnClickListener refuseListener;
	private MAXListview listView;
	private int imageWidth;
	/**
	 * When non-null, its matches in the circle name are highlighted in red.
	 */
	private String highlightKeyword;
	public CircleRequestAdapter(Context context , MAXListview listView,
			ArrayList<Cir_RQmsg> requests,OnClickListener agreeListener,OnClickListener refuseListener) {
		this.requests = requests;
		this.context = context;
		this.listView = listView;
		this.agreeListener = agreeListener;
		this.refuseListener = refuseListener;
		inflater = LayoutInflater.from(context);
		// Fits three covers across the minimum screen width after three item margins, e.g. (1080 -
		// 3*12)/3 = 348px wide, with height half of that, 174px.
		imageWidth=(((App)((Activity)context).getApplication()).getMinScreenSize()- (3 * context.getResources().getDimensionPixelSize(R.dimen.image_item_margin)))/3;
	}

	public int getCount() {
		return requests == null ? 0 : requests.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CircleRequestViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.receive_cir_item, null);
			holder = new CircleRequestViewHolder(this);
			holder.circleImage = (ImageView)convertView.findViewById(R.id.circle_image);
			holder.circleTitle = (TextView)convertView.findViewById(R.id.circle_title);
			holder.contentView = (TextView)convertView.findViewById(R.id.content);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)(holder.circleImage.getLayoutParams());
			lp.width=imageWidth;
			lp.height=lp.width/2;
			holder.circleImage.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (CircleRequestViewHolder) convertView.getTag();

		}
		Cir_RQmsg item = requests.get(position);
		String path = item.circle_path;
		ImageLoaderHelper.getInstance().displayImage(path,
				 holder.circleImage, R.drawable.default_circle_logo, true,null);
		holder.circleTitle.setText(item.circle_name);
		// Highlighting is attempted only when the keyword is no longer than the title text.
		if(highlightKeyword!=null&&highlightKeyword.length()<=holder.circleTitle.getText().toString().length())
		UiTools.highlightText(context, holder.circleTitle, highlightKeyword, Color.RED, 15, 0, false, null);
		holder.contentView.setText(item.circle_msg);
		// Listeners receive the tapped button, so they reach the request through this tag on the
		// sibling content view.
		holder.contentView.setTag(item);
		((View)holder.contentView.getParent()).findViewById(R.id.agree).setOnClickListener(agreeListener);
		((View)holder.contentView.getParent()).findViewById(R.id.refuse).setOnClickListener(refuseListener);
		return convertView;
	}

}
