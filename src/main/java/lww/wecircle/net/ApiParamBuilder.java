/*
 * Builds the parameter maps that HttpRequester's map constructor turns into multipart POST
 * requests. Each builder first fills the same common fields, then adds its endpoint's own fields.
 * The common fields are the endpoint path under interface, app_id "1", the current language and
 * the token freshly read from shared preferences. The interface entry is never sent, because
 * HttpRequester appends it to App.baseUrl and removes it from the map. Every call returns a new
 * HashMap, so callers may add or change entries freely.
 */
package lww.wecircle.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import lww.wecircle.App.App;
import lww.wecircle.datamodel.UserInfo;

/**
 * @description 根据接口构造参数
 */
public class ApiParamBuilder
{

	/**
	 * Example: myCreatedCirclesParams(2) yields interface, app_id "1", lang, token and type 2.
	 * Once HttpRequester strips interface, four form parts are sent, with the Integer 2 written as
	 * the text "2".
	 */
	public static Map<String, Object> myCreatedCirclesParams(int type)
	{
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("interface", "/Api/Circles/MyCreatedCircleList");
		paramMap.put("app_id", String.valueOf(1));
		paramMap.put("lang", App.getLanguage());
		// Reading the token again on each call, rather than using the cached UserInfo value, picks
		// up a token saved or cleared since the last request. The value read, possibly null, also
		// overwrites UserInfo's copy.
		UserInfo.getInstance().local_token = App.instance.getSharedPreferences("lww.wecircle.default",
				Context.MODE_PRIVATE).getString("local_token", null);
		// A missing token is sent as an empty string, because buildMapEntity calls toString on
		// every value and a null would make it drop the whole request.
		paramMap.put("token", UserInfo.getInstance().local_token == null ? ""
				: UserInfo.getInstance().local_token);

		paramMap.put("type", type);

		return paramMap;
	}

	// 发起圈子call
	public static Map<String, Object> addCircleCallParams(int circle_id, String circle_name, String content_name,
			String lat, String lng)
	{
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("interface", "/Api/CircleCall/AddCirlceCall");
		paramMap.put("app_id", String.valueOf(1));
		paramMap.put("lang", App.getLanguage());
		UserInfo.getInstance().local_token = App.instance.getSharedPreferences("lww.wecircle.default",
				Context.MODE_PRIVATE).getString("local_token", null);
		paramMap.put("token", UserInfo.getInstance().local_token == null ? ""
				: UserInfo.getInstance().local_token);

		paramMap.put("circle_id", circle_id);
		paramMap.put("circle_name", circle_name);
		// The content_name argument goes out under the key cipher.
		paramMap.put("cipher", content_name);
		paramMap.put("latitude", lat);
		paramMap.put("longitude", lng);

		return paramMap;
	}

	// 附近正在通话中的圈子
	public static Map<String, Object> callingCirclesParams(String lng, String lat)
	{
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("interface", "/Api/CircleCall/GetCallingCircleList");
		paramMap.put("longitude", lng);
		paramMap.put("latitude", lat);
		paramMap.put("app_id", String.valueOf(1));
		paramMap.put("lang", App.getLanguage());
		UserInfo.getInstance().local_token = App.instance.getSharedPreferences("lww.wecircle.default",
				Context.MODE_PRIVATE).getString("local_token", null);
		paramMap.put("token", UserInfo.getInstance().local_token == null ? ""
				: UserInfo.getInstance().local_token);

		return paramMap;
	}

	// 取消发起的圈子call
	public static Map<String, Object> cancelCircleCallParams(int call_id)
	{
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("interface", "/Api/CircleCall/CancelCirlceCall");
		paramMap.put("app_id", String.valueOf(1));
		paramMap.put("lang", App.getLanguage());
		UserInfo.getInstance().local_token = App.instance.getSharedPreferences("lww.wecircle.default",
				Context.MODE_PRIVATE).getString("local_token", null);
		paramMap.put("token", UserInfo.getInstance().local_token == null ? ""
				: UserInfo.getInstance().local_token);

		paramMap.put("id", call_id);

		return paramMap;
	}

	/**
	 * A new map for path with app_id, lang and the stored token, as the builders above fill it.
	 */
	private static Map<String, Object> baseParams(String path)
	{
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("interface", path);
		paramMap.put("app_id", String.valueOf(1));
		paramMap.put("lang", App.getLanguage());
		UserInfo.getInstance().local_token = App.instance.getSharedPreferences("lww.wecircle.default",
				Context.MODE_PRIVATE).getString("local_token", null);
		paramMap.put("token", UserInfo.getInstance().local_token == null ? ""
				: UserInfo.getInstance().local_token);
		return paramMap;
	}

	// 圈成员名片和该成员在圈内的动态
	public static Map<String, Object> memberInfoParams(String circleId, String userId, int page, int pageSize)
	{
		// Fields added after baseParams go into the same map, so a key equal to one of the common
		// keys would replace it.
		Map<String, Object> paramMap = baseParams("/Api/CirclesInfo/GetCircleMemagerInfo");
		paramMap.put("circle_id", circleId);
		paramMap.put("user_id", userId);
		paramMap.put("page", page);
		// pageSize is sent under the lowercase key pagesize; page and pageSize stay Integers until
		// the entity is built.
		paramMap.put("pagesize", pageSize);
		return paramMap;
	}

	// 屏蔽(1)或取消屏蔽(2)圈成员的动态
	public static Map<String, Object> shieldMemberParams(String circleId, String userId, String flag)
	{
		Map<String, Object> paramMap = baseParams("/Api/News/ShieldUserNews");
		paramMap.put("circle_id", circleId);
		paramMap.put("user_id", userId);
		// flag is passed through as text without any check.
		paramMap.put("flag", flag);
		return paramMap;
	}

	// 推荐的资讯圈子
	public static Map<String, Object> newsCircleListParams()
	{
		// Needs no fields beyond the common ones, so the base map is returned as is.
		return baseParams("/Api/Circles/GetRecommendCircle");
	}

	// 订单的支付方式和钱包余额
	public static Map<String, Object> payInfoParams(String orderNo)
	{
		Map<String, Object> paramMap = baseParams("/Api/RelateCircle/SelectPayWay");
		paramMap.put("orderno", orderNo);
		return paramMap;
	}

	// 用钱包余额支付订单
	public static Map<String, Object> payWithBalanceParams(String orderNo, String psw)
	{
		Map<String, Object> paramMap = baseParams("/Api/RelateCircle/PayByWallet");
		paramMap.put("orderno", orderNo);
		paramMap.put("psw", psw);
		return paramMap;
	}

	// 设置钱包支付密码
	public static Map<String, Object> setPayPasswordParams(String psw)
	{
		Map<String, Object> paramMap = baseParams("/Api/Wallet/SetPayPassword");
		paramMap.put("psw", psw);
		return paramMap;
	}

	// 把成员加入已有的视频会议
	public static Map<String, Object> addMeetingMembersParams(String meetingNumber, String userIds)
	{
		Map<String, Object> paramMap = baseParams("/Api/Meeting/AddMeetingMembers");
		// meetingNumber is sent under meeting_id, as in inviteMeetingMembersParams, and userIds is
		// passed as one string without splitting.
		paramMap.put("meeting_id", meetingNumber);
		paramMap.put("user_ids", userIds);
		return paramMap;
	}

	// 邀请圈成员参加新建的视频会议
	public static Map<String, Object> inviteMeetingMembersParams(String circleId, String meetingNumber, String pwd,
			String userIds)
	{
		Map<String, Object> paramMap = baseParams("/Api/Meeting/InviteMeetingMembers");
		paramMap.put("circle_id", circleId);
		paramMap.put("meeting_id", meetingNumber);
		paramMap.put("pwd", pwd);
		paramMap.put("user_ids", userIds);
		return paramMap;
	}

}
