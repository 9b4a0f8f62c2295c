/*
 * Relays recording events to the record view and to the upload, on the handler's thread. Code 1003
 * stops recording, 9 updates the volume display, 1004 sets the elapsed seconds and 1005 uploads
 * the finished file. Every message, known or not, is then passed to the base Handler.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

import lww.wecircle.utils.DebugLog;

class RecordHandler extends Handler {

    RecordHandler(RecordActivity activity) {
        this.activity = activity;
    }

    final RecordActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                activity.recordView.stopRecording();
                break;
            case 9:
                // Volume updates apply only while getissendaudio is true. msg.obj must be a
                // Double, or the cast throws.
                if (activity.recordView.getissendaudio()) {
                    double voiceVolumns = (Double) msg.obj;
                    DebugLog.logInfo("ChatActivity", "voice value=" + voiceVolumns);
                    DebugLog.logVerbose("voicecolumn=", voiceVolumns);
                    activity.recordView.setVoiceStatu(voiceVolumns);

                }

                break;

            case 1004: // 语音秒数
                Integer sec = (Integer) msg.obj;
                activity.recordView.setSec(sec);
                break;
            case 1005: // 录音完成
                String path = (String) msg.obj;
                activity.uploadVoiceIntro(path);
                break;
        }
        super.handleMessage(msg);
    }
}
