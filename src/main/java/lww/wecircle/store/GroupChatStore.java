package lww.wecircle.store;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.datamodel.GroupChatData;

/**
 * The circle chat groups kept on the phone, one JSON entry per group in the default preferences.
 */
public class GroupChatStore {
	private final SharedPreferences prefs = App.getInstance().getDefaultPrefs();
	private final Gson gson = new Gson();

	public void saveGroupChat(GroupChatData group) {
		prefs.edit().putString("group_chat_" + group.group_id, gson.toJson(group)).commit();
	}

	private GroupChatData getGroupChat(String groupId) {
		String json = prefs.getString("group_chat_" + groupId, null);
		return json == null ? null : gson.fromJson(json, GroupChatData.class);
	}

	/** Replaces the second and third avatars of a kept group with the first two given. */
	public void updateGroupAvatars(List<String> avatars, String groupId) {
		GroupChatData group = getGroupChat(groupId);
		if (group == null)
			return;
		group.avatar2 = avatars.size() > 0 ? avatars.get(0) : null;
		group.avatar3 = avatars.size() > 1 ? avatars.get(1) : null;
		saveGroupChat(group);
	}
}
