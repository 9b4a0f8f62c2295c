/*
 * Filters the activity's conversations by a keyword. The adapter gets the matches and the keyword,
 * or the full list with no highlight when there is no keyword.
 */
package app.elvoto.activity;

import java.util.regex.Pattern;

import lww.wecircle.datamodel.ChatDialog;

class ChatRecordSearchRunnable implements Runnable {
    final ChatRecordsActivity activity;
    private final String keyword;

    ChatRecordSearchRunnable(ChatRecordsActivity chatRecordsActivity, String keyword) {
        activity = chatRecordsActivity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // filteredDialogs is rebuilt on every run, so results from earlier keywords never carry
        // over.
        activity.filteredDialogs.clear();
        if (keyword != null && keyword.length() > 0)
            try {
                // 按字面匹配输入的关键字
                Pattern namePattern = Pattern.compile(Pattern.quote(keyword));
                // The second pattern is anchored to the start of the text. ChatDialog.match
                // decides which fields each pattern is tried against.
                Pattern pinyinPattern = Pattern.compile("^" + Pattern.quote(keyword));
                for (int i = 0; i < activity.chatDialogs.size(); i++) {
                    ChatDialog chatDialog = activity.chatDialogs.get(i);
                    if (chatDialog.match(activity, namePattern, pinyinPattern))
                        activity.filteredDialogs.add(chatDialog);
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        // A non-empty keyword with no matches still sets the empty filtered list, so no rows are
        // shown. Only an empty keyword restores the full list.
        if (activity.filteredDialogs.size() > 0 || keyword.length() > 0) {
            activity.adapter.setSearchKey(keyword);
            activity.adapter.setDialogs(activity.filteredDialogs);
        } else {
            activity.adapter.setSearchKey(null);
            activity.adapter.setDialogs(activity.chatDialogs);
        }
    }
}
