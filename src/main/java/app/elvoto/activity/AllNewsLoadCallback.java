/*
 * Parses one page of a circle's news feed into AllNewsActivity's shared state: newsItems,
 * replyUserId, replyContent, circleCardName, the title, the popup menus and the adapter. Code "0"
 * reads the circle's settings and rebuilds a header item on page 1. It then either appends one
 * AllNewsItem per news_info entry or, for circle_type 2, passes a URL to fetchNewsDetail, and then
 * advances the page counter. Code "2440" marks the list as finished and rebuilds only the header
 * on page 1, without advancing the page. Codes "2560" and "2580" show a toast, and "2580" also
 * closes the activity.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.NewsPicData;
import lww.wecircle.datamodel.PraiseItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class AllNewsLoadCallback implements ResponseListener {
	private final String circleId;
	/**
	 * Shared paging state: isloading is cleared on every reply, currentpage chooses between
	 * rebuilding the header and appending, and hasmore is cleared on 2440.
	 */
	private final UrlReqPaginationParam param;
	final AllNewsActivity activity;

	AllNewsLoadCallback(AllNewsActivity activity, UrlReqPaginationParam param,
			String circleId) {
		this.activity = activity;
		this.param = param;
		this.circleId = circleId;
	}

	@Override
	public void onResult(Object resp) {
		// Cleared first, so it is false even when the reply is null or parsing throws.
		param.setIsloading(false);
		// Stays empty unless the 0 or 2440 branch fills it, so for any other code the title below
		// is set from this empty value.
		String circle_name = "";
		try {
			if (resp != null) {
				// 解析返回的json
				JSONObject jsonobj = new JSONObject((String) resp);
				String code = jsonobj.getString("code");

				// Set for every parsed reply, before the code is checked.
				activity.setTitleRight(R.drawable.title_more_down_s, 0, true,
						activity);
				if (code != null && code.equals("0")) {
					activity.newsList.setPullLoadEnable(true);
					String msg = jsonobj.getString("data");
					JSONObject obj = new JSONObject(msg);
					// replyUserId and replyContent are filled from circle_card_avatar and
					// circle_card_name, and are then passed into the header and into every post
					// item built on this page.
					activity.replyUserId = obj.getString("circle_card_avatar");
					activity.replyContent = obj.getString("circle_card_name");
					circle_name = obj.getString("circle_name");
					// The value is not kept, but a missing sex key still throws JSONException and
					// skips the rest of the page.
					obj.getString("sex");
					String circle_key = obj.getString("circle_key");
					String circle_pic = obj.getString("circle_pic");
					// These numeric fields arrive as strings and go through Integer.parseInt, so a
					// non-numeric value throws NumberFormatException, which is caught below.
					int send_news = Integer.parseInt(obj
							.getString("send_news"));
					int can_talk = Integer.parseInt(obj.getString("can_talk"));
					// Optional flags default to 2 when their key is absent; is_relate_circle below
					// has no default and must be present.
					int current_is_circle_in_circle = 2;
					if (obj.has("is_circle_in_circle")) {
						current_is_circle_in_circle = obj
								.getInt("is_circle_in_circle");
					}

					int current_is_show_qrcode = 2;
					if (obj.has("is_show_qrcode")) {
						current_is_show_qrcode = obj.getInt("is_show_qrcode");
					}

					int current_is_show_notice = 2;
					if (obj.has("is_show_notice")) {
						current_is_show_notice = obj.getInt("is_show_notice");
					}

					int current_is_show_flower = 2;
					if (obj.has("is_show_flower")) {
						current_is_show_flower = obj.getInt("is_show_flower");
					}

					int current_is_show_setting = 2;
					if (obj.has("is_show_setting")) {
						current_is_show_setting = obj.getInt("is_show_setting");
					}

					int current_is_relate_circle = obj
							.getInt("is_relate_circle");
					int circle_permission = Integer.parseInt(obj
							.getString("circle_permission"));
					int isAllowModCover = Integer.parseInt(obj
							.getString("isAllowModCover"));
					String auth = obj.getString("auth");
					int islink = Integer.parseInt(obj.getString("islink"));
					String link = obj.getString("link");
					String member_count = obj.getString("member_count");
					// ad_pic stays null and ad_flag stays "2" when the server omits them.
					String ad_pic = null;
					if (obj.has("ad_pic")) {
						ad_pic = obj.getString("ad_pic");
					}
					String ad_flag = "2";
					if (obj.has("ad_flag")) {
						ad_flag = obj.getString("ad_flag");
					}

					int current_circle_type = Integer.parseInt(obj
							.getString("circle_type"));

					// The large-image row is always shown, while the take-photo and gallery rows
					// are shown only when circle_permission is 1.
					activity.moreMenuPopup.getContentView()
							.findViewById(R.id.look_largeimage)
							.setVisibility(View.VISIBLE);
					activity.moreMenuPopup
							.getContentView()
							.findViewById(R.id.lay_by_take_photo)
							.setVisibility(
									circle_permission == 1 ? View.VISIBLE
											: View.GONE);
					activity.moreMenuPopup
							.getContentView()
							.findViewById(R.id.lay_by_gallery)
							.setVisibility(
									circle_permission == 1 ? View.VISIBLE
											: View.GONE);

					// Only the first page clears the list and puts the circle header item (first
					// argument 0) at the front; later pages append after the entries already
					// there.
					if (param.getCurrentpage() == 1) {
						activity.newsItems.clear();
						AllNewsItem item = new AllNewsItem(0, circle_pic,
								activity.replyUserId, activity.replyContent,
								circle_name, circleId, circle_key,
								circle_permission, isAllowModCover, islink,
								link, auth, ad_pic, ad_flag, 0,
								current_is_circle_in_circle,
								current_is_relate_circle, member_count, 2);
						activity.newsItems.add(item);

						// The header item is stored as the tag of the right menu popup's content
						// view.
						activity.rightMenuPopup.getContentView().setTag(item);

						// 更新标题栏按钮和更多菜单的状态
						activity.updateActionButtons(current_is_show_qrcode,
								current_is_show_notice,
								current_is_show_flower,
								current_is_show_setting, circle_permission,
								current_is_circle_in_circle,
								current_is_relate_circle, send_news,
								current_circle_type, activity.model);
					}

					// Any circle_type other than 2 carries its posts in news_info; type 2 carries
					// a URL in zaker_api_url instead.
					if (current_circle_type != 2) {
						String newsInfo = obj.getString("news_info");
						// 每条记录要显示的信息
						JSONArray array = new JSONArray(newsInfo);
						// Each post's pic, zan_list and comment_info are JSON arrays sent as
						// strings, so each is parsed a second time into picture, praise and
						// comment lists before the post item is built.
						for (int i = 0; i < array.length(); i++) {
							// 图片信息数组
							ArrayList<NewsPicData> picData = new ArrayList<NewsPicData>();
							// 评论信息数组
							ArrayList<ReviewListItem> reviewData = new ArrayList<ReviewListItem>();
							// 点赞信息数组
							ArrayList<PraiseItem> praiseData = new ArrayList<PraiseItem>();
							// 取出图片信息
							String picDetailInfo = array.getJSONObject(i)
									.getString("pic");
							String comment_info = array.getJSONObject(i)
									.getString("comment_info");
							String zan_list = array.getJSONObject(i).getString(
									"zan_list");
							JSONArray picInfoJsonArray = new JSONArray(
									picDetailInfo);
							JSONArray zanListJsonArray = new JSONArray(
									zan_list);
							JSONArray commentListJsonArray = new JSONArray(
									comment_info);
							// thumb_height and thumb_width arrive as strings and are parsed to
							// int.
							for (int j = 0; j < picInfoJsonArray.length(); j++) {
								NewsPicData data = new NewsPicData(
										picInfoJsonArray.getJSONObject(j)
												.getString("id"),
										picInfoJsonArray.getJSONObject(j)
												.getString("nid"),
										Integer.parseInt(picInfoJsonArray
												.getJSONObject(j).getString(
														"thumb_height")),
										Integer.parseInt(picInfoJsonArray
												.getJSONObject(j).getString(
														"thumb_width")),
										picInfoJsonArray.getJSONObject(j)
												.getString("url"));
								picData.add(data);
							}
							for (int j = 0; j < zanListJsonArray.length(); j++) {
								PraiseItem data = new PraiseItem(
										zanListJsonArray.getJSONObject(j)
												.getString("user_id"),
										zanListJsonArray.getJSONObject(j)
												.getString("nick_name"),
										zanListJsonArray.getJSONObject(j)
												.getString("avatar"));

								praiseData.add(data);
							}
							// Each loaded comment carries its own can_del value as its final
							// argument.
							for (int k = 0; k < commentListJsonArray.length(); k++) {
								ReviewListItem comment = new ReviewListItem(
										commentListJsonArray.getJSONObject(k)
												.getString("comment"),
										commentListJsonArray.getJSONObject(k)
												.getString("comment_time"),
										commentListJsonArray.getJSONObject(k)
												.getString("from_user_avatar"),
										commentListJsonArray.getJSONObject(k)
												.getString("from_user_nick_name"),
										commentListJsonArray.getJSONObject(k)
												.getString("from_userid"),
										commentListJsonArray.getJSONObject(k)
												.getString("id"),
										commentListJsonArray.getJSONObject(k)
												.getString("news_id"),
										commentListJsonArray.getJSONObject(k)
												.getString("to_user_avatar"),
										commentListJsonArray.getJSONObject(k)
												.getString("to_user_nick_name"),
										commentListJsonArray.getJSONObject(k)
												.getString("to_userid"),
										commentListJsonArray.getJSONObject(k)
												.getInt("can_del"));
								reviewData.add(comment);
							}
							// Only sex and flower_id are optional, defaulting to "" and null. Any
							// other missing key throws at this entry, so posts appended earlier on
							// this page stay in newsItems and the page counter is not advanced.
							AllNewsItem item = new AllNewsItem(array
									.getJSONObject(i).getString("add_time"),
									array.getJSONObject(i).getString("avatar"),
									circleId, circle_name, array
											.getJSONObject(i).getString(
													"content"), array
											.getJSONObject(i).getString(
													"is_firend"), array
											.getJSONObject(i).getString(
													"localtion"), array
											.getJSONObject(i).getString(
													"new_pic"), array
											.getJSONObject(i).getString(
													"nick_name"), array
											.getJSONObject(i).has("sex") ? array
											.getJSONObject(i).getString("sex")
											: "", array.getJSONObject(i)
											.getString("nid"), array
											.getJSONObject(i)
											.getString("user_id"), picData,
									reviewData, praiseData, array
											.getJSONObject(i).getString(
													"do_noticed"), array
											.getJSONObject(i).getString(
													"feedback"), array
											.getJSONObject(i).getString(
													"circle_member_count"),
									array.getJSONObject(i).getString(
											"notice_reply"),
									array.getJSONObject(i).getString(
											"notice_reply_count"),
									array.getJSONObject(i).getString("type"),
									Integer.parseInt(array.getJSONObject(i)
											.getString("comment_count")),
									circle_permission,
									array.getJSONObject(i).has("flower_id") ? array
											.getJSONObject(i)
											.getString("flower_id") : null,

									array.getJSONObject(i).getString("is_top"),
									array.getJSONObject(i).getString(
											"is_received_flower"),
									activity.replyContent, activity.replyUserId,

									array.getJSONObject(i).getInt("zan_num"),
									array.getJSONObject(i).getInt("has_zan"),
									array.getJSONObject(i).getString(
											"from_user_id"),
									array.getJSONObject(i).getString(
											"from_user_nick_name"),
									array.getJSONObject(i).getString(
											"from_user_avatar"),
									array.getJSONObject(i).getString(
											"from_circle_id"),
									array.getJSONObject(i).getString(
											"from_circle_name"),
									array.getJSONObject(i)
											.getString("from_nid"),
									array.getJSONObject(i).getInt("can_zhuan"),
									1, array.getJSONObject(i).getString(
											"web_title"), array
											.getJSONObject(i).getString(
													"web_pic"), array
											.getJSONObject(i).getString(
													"web_url"));
							activity.newsItems.add(item);
						}
						// can_talk sets the adapter's display type only here and in the 2440
						// branch, not on the circle_type 2 path.
						activity.newsAdapter.setDisplayType(can_talk);
					} else {
						String zakerApi = obj.getString("zaker_api_url");
						// circleCardName takes the URL only on page 1; later pages pass whatever
						// it holds now, which ZakerNewsCallback overwrites with each reply's
						// next_url.
						if (param.getCurrentpage() == 1) {
							activity.circleCardName = zakerApi;
						}
						activity.fetchNewsDetail(
								activity.circleCardName);
					}
					// Runs for both circle types and hands the adapter the whole accumulated list.
					activity.newsAdapter.setNewsList(activity.newsItems);

					// 在访问成功才增加已读取页数
					param.setCurrentpage(param.getCurrentpage() + 1);
				} else if (code.equals("2440")) {
					// With 2440 the page counter is left unchanged. The circle fields are read
					// again so that the header can still be built on page 1. Here ad_flag and
					// ad_pic are required keys, isAllowModCover is fixed at 1 in the header, and
					// circle_type is fixed at 1 for updateActionButtons.
					param.setHasmore(false);
					activity.newsList.getXListViewFooter().setmHintViewText(
							R.string.loaded_finish);
					String msg = jsonobj.getString("data");
					JSONObject obj = new JSONObject(msg);
					activity.replyUserId = obj.getString("circle_card_avatar");
					activity.replyContent = obj.getString("circle_card_name");
					circle_name = obj.getString("circle_name");
					String circle_key = obj.getString("circle_key");
					String circle_pic = obj.getString("circle_pic");
					int send_news = Integer.parseInt(obj
							.getString("send_news"));
					int can_talk = Integer.parseInt(obj.getString("can_talk"));
					int current_is_circle_in_circle = 2;
					if (obj.has("is_circle_in_circle")) {
						current_is_circle_in_circle = obj
								.getInt("is_circle_in_circle");
					}

					int current_is_show_qrcode = 2;
					if (obj.has("is_show_qrcode")) {
						current_is_show_qrcode = obj.getInt("is_show_qrcode");
					}

					int current_is_show_notice = 2;
					if (obj.has("is_show_notice")) {
						current_is_show_notice = obj.getInt("is_show_notice");
					}

					int current_is_show_flower = 2;
					if (obj.has("is_show_flower")) {
						current_is_show_flower = obj.getInt("is_show_flower");
					}

					int current_is_show_setting = 2;
					if (obj.has("is_show_setting")) {
						current_is_show_setting = obj.getInt("is_show_setting");
					}

					int circle_permission = Integer.parseInt(obj
							.getString("circle_permission"));
					int islink = Integer.parseInt(obj.getString("islink"));
					int current_is_relate_circle = obj
							.getInt("is_relate_circle");
					String link = obj.getString("link");
					String ad_flag = obj.getString("ad_flag");
					String ad_pic = obj.getString("ad_pic");
					String auth = obj.getString("auth");

					activity.moreMenuPopup.getContentView()
							.findViewById(R.id.look_largeimage)
							.setVisibility(View.VISIBLE);
					activity.moreMenuPopup
							.getContentView()
							.findViewById(R.id.lay_by_take_photo)
							.setVisibility(
									circle_permission == 1 ? View.VISIBLE
											: View.GONE);
					activity.moreMenuPopup
							.getContentView()
							.findViewById(R.id.lay_by_gallery)
							.setVisibility(
									circle_permission == 1 ? View.VISIBLE
											: View.GONE);

					String member_count = obj.getString("member_count");
					if (param.getCurrentpage() == 1) {
						activity.newsItems.clear();
						AllNewsItem item = new AllNewsItem(0, circle_pic,
								activity.replyUserId, activity.replyContent,
								circle_name, circleId, circle_key,
								circle_permission, 1, islink, link, auth,
								ad_pic, ad_flag, 0,
								current_is_circle_in_circle,
								current_is_relate_circle, member_count, 2);
						activity.newsItems.add(item);

						activity.rightMenuPopup.getContentView().setTag(item);

						// 更新标题栏按钮和更多菜单的状态
						activity.updateActionButtons(current_is_show_qrcode,
								current_is_show_notice,
								current_is_show_flower,
								current_is_show_setting, circle_permission,
								current_is_circle_in_circle,
								current_is_relate_circle, send_news, 1,
								activity.model);
						// When model is 7, an extra item of type 5 is added right after the
						// header.
						if (activity.model == 7) {
							activity.newsItems.add(new AllNewsItem(5, circleId));
						}
					}
					activity.newsAdapter.setDisplayType(can_talk);
					activity.newsAdapter.setNewsList(activity.newsItems);
				} else if (code.equals("2560")) {
					// Shows only a toast; newsItems and the adapter keep their current contents.
					ToastUtil.showToastRes(activity,
							R.string.thecirclehadbroken, Toast.LENGTH_LONG);
				} else if (code.equals("2580")) {
					ToastUtil.showToastRes(activity,
							R.string.youarenotthiscirclesmember,
							Toast.LENGTH_LONG);
					// finish() does not stop this method, so the title call below still runs, with
					// an empty circle_name.
					activity.finish();
				}

				// 设置标题
				activity.setTitleTextWithLimit(circle_name, 9);
			}
			// Reached only when nothing was thrown, including for a null reply.
			activity.finishLoadMore();
		} catch (Exception e) {
			// Posts appended before the failure stay in newsItems and are handed to the adapter,
			// but the page counter is not advanced.
			e.printStackTrace();
			// Keep the adapter in step with whatever newsItems now holds.
			activity.newsAdapter.setNewsList(activity.newsItems);
		}
		// Runs after both the normal path and the catch, so load-more is finished on every reply.
		activity.finishLoadMore();
	}
}
