package lww.wecircle.service;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class MatchResponseHandler implements ResponseListener {
    final ElvotoService service;

    MatchResponseHandler(ElvotoService service) {
        this.service = service;
    }

    @Override
    public void onResult(Object obj) {
        try {
            // A null reply leaves contacts_new untouched.
            if (obj == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject((String) obj);
            // A missing code or data field throws and is caught below. The cache then stays
            // unchanged.
            String code = jsonObject.getString("code");

            if (code != null && code.equals("0")) {
                String data = jsonObject.getString("data");
                // 匹配到的好友
                JSONArray array = new JSONArray(data);
                // 缓存中的通讯录
                String str = ((App) service.getApplication())
                        .getInputCachePrefs().getString("contacts_new", "#");
                // Entries are #-separated. The default "#" splits to an empty array, and a leading
                // "#" yields an empty first entry.
                String[] nums = str.split("#");

                List<String> differs = new ArrayList<String>();
                StringBuilder sb = new StringBuilder();
                // 找出缓存通讯录中不在匹配结果里的项
                for (int i = 0; i < nums.length; i++) {
                    boolean hasPhone = false;
                    for (int j = 0; j < array.length(); j++) {
                        String userId = array.getJSONObject(j)
                                .getString("user_id");
                        // Substring match: an entry counts as matched if any returned user_id
                        // occurs anywhere in it.
                        if (nums[i].contains(userId)) {
                            hasPhone = true;
                            break;
                        }
                    }
                    if (!hasPhone) {
                        differs.add(nums[i]);
                    }
                }

                // 先写入匹配结果

                for (int i = 0; i < array.length(); i++) {
                    // Matched results are written first, then the unmatched cached entries, each
                    // prefixed with "#".
                    sb.append("#").append(array.get(i));
                }

                // 已经开通的 与为开通的合并
                for (String s : differs) {
                    // Empty entries produce "##", which is collapsed to "#" before saving.
                    sb.append("#").append(s);
                }

                // 处理 #### 替换为# 存入通讯录
                String contacts = sb.toString().contains("##") ? sb.toString()
                        .replaceAll("##", "#") : sb.toString();
                ((App) service.getApplication()).saveInputString("contacts_new", contacts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
