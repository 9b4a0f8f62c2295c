// Stand-in for the Ainemo meeting SDK's entry point: meetings are kept in memory on the phone and
// a call joins one without any audio or video; results come back on the main thread.
package com.ainemo.sdk;

import android.os.Handler;
import android.os.Looper;

import com.ainemo.sdk.callback.CreateMeetingCallback;
import com.ainemo.sdk.callback.MakeCallMeetingCallback;
import com.ainemo.sdk.model.Meeting;
import com.ainemo.sdk.model.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class NemoSDK {
	private static final Map<String, Meeting> meetings = new HashMap<String, Meeting>();
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static int next = 100001;

	public static void createMeeting(long startTime, long duration, String name, int maxMembers,
			boolean autoRecord, final CreateMeetingCallback callback) {
		final Meeting meeting;
		synchronized (meetings) {
			meeting = new Meeting(String.valueOf(next++), String.format("%04d", new Random().nextInt(10000)));
			meetings.put(meeting.getNumber(), meeting);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onDone(meeting, new Result(true, "created"));
			}
		});
	}

	public static void makeCall(String number, String password, String displayName, String userId,
			final MakeCallMeetingCallback callback) {
		final Meeting meeting;
		synchronized (meetings) {
			meeting = meetings.get(number);
		}
		final boolean ok = meeting != null && meeting.getPassword().equals(password);
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onDone(meeting, new Result(ok, ok ? "joined" : "no such meeting or wrong password"));
			}
		});
	}
}
