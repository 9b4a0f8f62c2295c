/*
 * Handles a tap on the header image, whose URL is read from the view's tag.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

import lww.wecircle.R;

class NewsListImageClickListener implements View.OnClickListener {
	final NewsListActivity activity;

	NewsListImageClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String url = (String) v.getTag();

		// On a friend's page (model 2), a non-empty URL opens the large-image viewer with a
		// one-image list that starts at index 0; an empty or null URL does nothing.
		if (activity.model == 2)// 查看好友信息点击头像
		{
			if (url != null && !url.equals("")) {
				ArrayList<String> list = new ArrayList<String>();
				list.add(url);
				Intent intent = new Intent(activity, LookLargeImageActivity.class);
				intent.putExtra("begin_show_id", 0);
				intent.putExtra("imagepath", list);
				intent.putExtra("model", 2);
				activity.startActivity(intent);
			}
		}//点击了分享用户的背景 可以查看大图或者重新选择
		else {

			// In the other models, the URL is stored on the popup's look-large-image button so
			// that button knows which image to show.
			activity.popupWindow
					.getContentView()
					.findViewById(R.id.look_largeimage)
					.setTag(url);
			try {
				// Each tap toggles the popup: it hides it if shown and otherwise shows it at the
				// bottom of the list layout.
				if (activity.popupWindow.isShowing())
					activity.popupWindow.dismiss();
				else {
					//定义在底部显示的窗口
					activity.popupWindow.showAtLocation((View) 
							activity.findViewById(R.id.allnewsll),
							Gravity.BOTTOM, 0, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
