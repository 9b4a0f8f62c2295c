/*
 * Fills FriendInfoActivity from a user profile reply. On code "0" the click listeners are wired
 * and the profile fields and voice intro are stored on the activity. Three nested lists are then
 * parsed: recent news into DymnImgData, shops into ShopData, and public circles appended to
 * partakeCircles. bindProfile then gets the news, the shops and the raw tag string, and the circle
 * adapter is refreshed. Whatever the outcome, a scroll to the top is posted 300 ms later.
 */
package app.elvoto.activity;

import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.DymnImgData;
import lww.wecircle.datamodel.ShopData;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.JsonUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendInfoLoadCallback implements ResponseListener {
    FriendInfoActivity activity;

    FriendInfoLoadCallback(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        if (null != result) {
            try {
                JSONObject resultObject = new JSONObject((String) result);
                String code = resultObject.getString("code");
                // data is parsed before the code check, so an error reply whose data is not a JSON
                // object throws here, and its msg toast is skipped.
                String tdata = resultObject.getString("data");
                JSONObject data = new JSONObject(tdata);
                if (null != code && code.equals("0")) {

                    ((RelativeLayout) activity.findViewById(R.id.friend_news)).setOnClickListener(activity);
                    // These listeners are set here, only after a successful reply.
                    activity.chatLayout.setOnClickListener(activity);

                    activity.newsGrid.setOnItemClickListener(activity.newsItemClickListener);
                    activity.shopGrid.setOnItemClickListener(activity.shopItemClickListener);
                    // getString and getInt throw on a missing key, so one absent field stops the
                    // whole update before bindProfile runs.
                    activity.avatarUrl = data.getString("avatar");
                    activity.nickName = data.getString("nick_name");
                    activity.signature = data.getString("signa_ture");
                    // is_friend, sex and is_shield are read as ints into relation, gender and
                    // userType.
                    activity.relation = data.getInt("is_friend");
                    activity.school = data.getString("school_name");
                    activity.mobile = data.getString("user_name");
                    activity.gender = data.getInt("sex");
                    activity.company = data.getString("company");
                    activity.userType = data.getInt("is_shield");
                    String voiceIntro = data.getString("voice_intro");
                    activity.voicePlayer.setOnClickListener(activity);
                    // The voice clip value is kept as the view's tag; the drawable becomes play
                    // when it is non-empty and novoice when it is empty.
                    activity.voicePlayer.setTag(voiceIntro);
                    activity.voicePlayer.setHandler(activity.handler);
                    if (voiceIntro != null && voiceIntro.length() > 0) {
                        activity.voicePlayer.setDrawablemid_id(R.drawable.play);
                    } else {
                        activity.voicePlayer.setDrawablemid_id(R.drawable.novoice);
                    }
                    // hometown joins business_name and job with three spaces, for example "Shop
                    // Cook", while position keeps job alone.
                    activity.hometown = data.getString("business_name") + "   " + data.getString("job");
                    activity.position = data.getString("job");

                    String tagStr = data.getString("user_tags");

                    //动态
                    String news = data.getString("four_news");
                    ArrayList<DymnImgData> list = new ArrayList();
                    // The string "0" marks no news; anything else is parsed as a JSON array.
                    if (null != news && !news.equals("0")) {
                        JSONArray dymnArray = new JSONArray(news);
                        if (null != dymnArray) {
                            for (int i = 0; i < dymnArray.length(); i++) {
                                // new_pic picks the item kind: 1 reads first_pic, itself a JSON
                                // string whose url is taken; 2 reads content_short; any other
                                // value leaves both empty.
                                int isnewpic = dymnArray.getJSONObject(i).getInt("new_pic");
                                String image = isnewpic == 1 ? dymnArray.getJSONObject(i).getString("first_pic") : "";
                                String imageUrl = "";
                                if (null != image && image.length() > 0) {
                                    JSONObject object = new JSONObject(image);
                                    imageUrl = object.getString("url");
                                }
                                String shortContent = isnewpic == 2 ? dymnArray.getJSONObject(i).getString("content_short") : "";

                                DymnImgData tempimg = new DymnImgData(isnewpic, imageUrl, shortContent);
                                list.add(tempimg);
                            }
                        }
                    }

                    //商铺
                    String shops = data.getString("shops");
                    ArrayList<ShopData> shopDatas = new ArrayList();
                    // For shops, an empty string also counts as none, as well as "0".
                    if (null != shops && !shops.equals("0") && !shops.equals("")) {
                        JSONArray shopArray = new JSONArray(shops);
                        if (null != shopArray) {
                            for (int i = 0; i < shopArray.length(); i++) {
                                // Each shop needs all six keys; a missing one throws and stops the
                                // rest of the update.
                                ShopData shopData = new ShopData(shopArray.getJSONObject(i).getString("shop_id"), shopArray.getJSONObject(i).getString("shop_title"), shopArray.getJSONObject(i).getString("shop_url"),
                                        shopArray.getJSONObject(i).getString("shop_desc"), shopArray.getJSONObject(i).getString("shop_cover"), shopArray.getJSONObject(i).getString("employee"));
                                shopDatas.add(shopData);
                            }
                        }
                    }

                    String circles = data.getString("public_circles");
                    // Circles have no "0" or empty check, so a value that is not an array throws
                    // and bindProfile is skipped.
                    if (null != circles) {

                        JSONArray array = new JSONArray(circles);
                        if (null != array) {

                            for (int i = 0; i < array.length(); i++) {
                                // circle_type, auth, unread_new_count and is_recomment arrive as
                                // strings and are parsed to ints, member_count is read as an int,
                                // and is_in_circle is read with a default of 2.
                                circledataItem item = new circledataItem(Integer.parseInt(array.getJSONObject(i)
                                        .getString("circle_type")), array.getJSONObject(i)
                                        .getString("circle_description"), array.getJSONObject(i)
                                        .getString("circle_id"), array.getJSONObject(i).getString("circle_name"),
                                        array.getJSONObject(i).getString("circle_permission"), array.getJSONObject(i)
                                        .getString("pic"), array.getJSONObject(i).getInt("member_count"),
                                        Integer.parseInt(array.getJSONObject(i).getString("auth")),
                                        Integer.parseInt(array.getJSONObject(i).getString("unread_new_count")),
                                        Integer.parseInt(array.getJSONObject(i).getString("is_recomment")),
                                        JsonUtils.getIntOrDefault(array.getJSONObject(i), "is_in_circle", 2));
                               // Items are appended to the activity's existing partakeCircles
                               // list.
                               activity.partakeCircles.add(item);
                            }

                        }

                    }

                    // tagStr goes to bindProfile as unparsed text.
                    activity.bindProfile(list, shopDatas, tagStr);
                    activity.partakeCircleAdapter.setCircles(activity.partakeCircles);
                } else {
                    String msg = resultObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        // This is posted outside the null check and the try, so it runs even for a null or failed
        // reply.
        activity.handler.postDelayed(new ScrollToTopRunnable(this), 300);
    }
}
