/*
 * Acts on a choice in the share dialog. Index 0 opens the circle picker activity with the news and
 * circle ids, and indexes 1 to 3 share a news link through ShareHelper.
 */
package lww.wecircle.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import lww.wecircle.App.App;
import app.elvoto.activity.SelSendNewsCirActivity;
import lww.wecircle.utils.ShareHelper;

class ShareItemClickListener implements DialogInterface.OnClickListener {
	final ShareDialog owner;
	private final Context context;
	private final String newsId;
	private final String circleId;
	private final String shareTitle;
	private final String shareContent;

	ShareItemClickListener(ShareDialog owner, final Context context, final String newsId, final String circleId,
			final String shareTitle, final String shareContent) {
		this.owner = owner;
		this.context = context;
		this.newsId = newsId;
		this.circleId = circleId;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		// Whichever item was chosen, the dialog is closed 100 ms after the click.
		owner.handler.postDelayed(new DismissRunnable(this,dialog), 100);
		if (which == 0) {
			/**
			 * 分享到圈子
			 */
			Intent intent = new Intent(context, SelSendNewsCirActivity.class);
			intent.putExtra("model", 3);
			intent.putExtra("new_id", newsId);
			intent.putExtra("circle_id", circleId);
			context.startActivity(intent);
		} else {

			// The link is built from App.baseUrl with t=1 and the news id.
			String shareUrl = App.baseUrl + "/Api/Share/ShareNews?t=" + 1 + "&news_id=" + newsId;
			int shareTo = -1;
			// Maps the list index to ShareHelper's target code: 1 gives 1, 2 gives 0 and 3 gives
			// 2. Any other index leaves -1.
			switch (which) {
			case 1:
				shareTo = 1;// 空间
				break;
			case 2:
				shareTo = 0;// 微信
				break;
			case 3:
				shareTo = 2;// 微博
				break;
			}
			ShareHelper shareHelper = new ShareHelper(context);
			shareHelper.shareTo(shareTo, shareTitle, shareUrl, shareContent);
		}
	}

}
