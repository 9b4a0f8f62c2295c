/*
 * Opens NewsDetailActivity for the tapped reply, passing its news and user ids plus fixed extras,
 * and waits for a result under request code 222.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
* 动态回复条目点击的响应方法
*/
class ReplyItemClickListener implements AdapterView.OnItemClickListener {

	private final DynmReplyActivity activity;
	
	ReplyItemClickListener(DynmReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped, and later positions map to replies[position - 1]. For example,
		// tapping position 3 opens the reply at index 2.
		if (position > 0) {// 查看动态内容
			Intent intent = new Intent(activity, NewsDetailActivity.class);
			intent.putExtra("news_id", activity.replies.get(position - 1).news_id);
			intent.putExtra("user_id", activity.replies.get(position - 1).user_id);
			intent.putExtra("is_firend", "2");
			intent.putExtra("model", 1);
			intent.putExtra("tag", 1);
			activity.startActivityForResult(intent, 222);
		}
	}

}
