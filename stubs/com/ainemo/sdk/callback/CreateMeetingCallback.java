// Stand-in for the Ainemo meeting SDK: reports the meeting a createMeeting call made.
package com.ainemo.sdk.callback;

import com.ainemo.sdk.model.Meeting;
import com.ainemo.sdk.model.Result;

public interface CreateMeetingCallback {
	void onDone(Meeting meeting, Result result);
}
