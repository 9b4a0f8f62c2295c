package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search box of ChatRecordsActivity: filters the conversations as the user types. The delete
 * control shows only while there is text.
 */
class ChatRecordsSearchWatcher implements TextWatcher {
    final ChatRecordsActivity activity;

    ChatRecordsSearchWatcher(ChatRecordsActivity chatRecordsActivity) {
        activity = chatRecordsActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.deleteSearchButton.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
        activity.searchChats(editable.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
