package lww.wecircle.utils;

import com.ainemo.sdk.NemoSDK;
import com.ainemo.sdk.callback.CreateMeetingCallback;
import com.ainemo.sdk.callback.MakeCallMeetingCallback;

/**
 * The app's way into the video meeting SDK.
 */
public class MeetingHelper {

	/** Books a meeting from startTime for duration ms, for up to maxMembers people. */
	public static void createMeeting(long startTime, long duration, String name, int maxMembers,
			boolean autoRecord, CreateMeetingCallback callback) {
		NemoSDK.createMeeting(startTime, duration, name, maxMembers, autoRecord, callback);
	}

	/** Joins meeting number with its password, shown to others as displayName. */
	public static void makeCall(String number, String password, String displayName, String userId,
			MakeCallMeetingCallback callback) {
		NemoSDK.makeCall(number, password, displayName, userId, callback);
	}
}
