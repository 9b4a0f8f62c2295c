/*
 * Handles one page of Mine_Cir_InfoActivity's circle info and posts. The refresh always ends. Code
 * "0" binds the "data" text and moves the shared param to the next page. Any other code shows the
 * server's msg and closes the screen.
 */
package app.elvoto.activity;

import org.json.JSONObject;

import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

/**
 * One page of my circle card and my posts in the circle; page 1 replaces the posts shown.
 */
class PageLoadResponseHandler implements ResponseListener {
	final Mine_Cir_InfoActivity activity;
	private final UrlReqPaginationParam param;

	PageLoadResponseHandler(Mine_Cir_InfoActivity activity, UrlReqPaginationParam param) {
		this.activity = activity;
		this.param = param;
	}

	@Override
	public void onResult(Object result) {
		activity.finishRefresh();
		if (result == null)
			return;
		try {
			JSONObject json = new JSONObject((String) result);
			if ("0".equals(json.getString("code"))) {
				// Page 1 is a fresh load, so the old post views are removed before binding, while
				// later pages append.
				if (param.getCurrentpage() == 1)
					activity.newsListLayout.removeAllViews();
				Mine_Cir_InfoActivity.callBindCircleInfo(activity, json.getString("data"), param);
				// The page only advances after binding returns, so a failed reply leaves the same
				// page to be requested again.
				param.setCurrentpage(param.getCurrentpage() + 1);
			} else {
				ToastUtil.showToast(activity, json.getString("msg"), 2000);
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
