/*
 * Handler bound to a CircleMemberGradeUpdateActivity; handleMessage switches on msg.what with no
 * cases, so messages have no effect.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class CircleMemberGradeUpdateHandler extends Handler {

	private final CircleMemberGradeUpdateActivity activity;

	CircleMemberGradeUpdateHandler(CircleMemberGradeUpdateActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		}
	}

}
