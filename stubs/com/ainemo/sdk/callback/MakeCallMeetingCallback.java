// Stand-in for the Ainemo meeting SDK: reports how joining a meeting went.
package com.ainemo.sdk.callback;

import com.ainemo.sdk.model.Meeting;
import com.ainemo.sdk.model.Result;

public interface MakeCallMeetingCallback {
	void onDone(Meeting meeting, Result result);
}
