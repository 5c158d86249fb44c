/*
 * Parses a JSON ad list into per-kind entry lists (banner, popup, reward, native, splash) and
 * looks entries up by position. The constructor runs parse, which reads appId and
 * downloadNeedConfirm and then each list in turn. Any JSON error is swallowed, so a bad document
 * leaves the object filled only up to the point of failure. Missing positions and sizes get
 * defaults, entries whose enable is false are dropped, and each lookup returns the first entry
 * with a matching position, or null.
 */
package ad.core.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListConfig {

    public String appId;
    /**
     * Stays true unless the JSON carries the key.
     */
    public boolean downloadNeedConfirm = true;

    public ArrayList<BannerEntry> banners = new ArrayList<>();
    public ArrayList<PopupEntry> popups = new ArrayList<>();
    public ArrayList<RewardEntry> rewards = new ArrayList<>();
    public ArrayList<NativeEntry> natives = new ArrayList<>();
    public ArrayList<SplashEntry> splashes = new ArrayList<>();

    /**
     * Example: {"bannerList":[]} has no appId, so getString throws at once; appId stays null and
     * every list stays empty.
     */
    public AdListConfig(String jsonStr) {
        try {
            parse(jsonStr);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Calling parse again appends to the existing lists rather than replacing them.
     */
    public final void parse(String jsonStr) throws JSONException {
        JSONObject root = new JSONObject(jsonStr);
        appId = root.getString("appId");
        if (root.has("downloadNeedConfirm")) {
            downloadNeedConfirm = root.getBoolean("downloadNeedConfirm");
        }
        parseBanners(root);
        parsePopups(root);
        parseRewards(root);
        parseNatives(root);
        parseSplashes(root);
    }

    public final void parseBanners(JSONObject root) throws JSONException {
        if (!root.has("bannerList")) {
            return;
        }

        // A non-array value, or any entry without codeId, throws out of parse, so this list stays
        // partial and the later lists are skipped.
        JSONArray bannerArr = root.getJSONArray("bannerList");
        for (int i = 0; i < bannerArr.length(); i++) {
            JSONObject node = bannerArr.getJSONObject(i);
            BannerEntry entry = new BannerEntry();
            entry.codeId = node.getString("codeId");

            if (node.has("position")) {
                entry.position = node.getString("position");
            } else {
                entry.position = "banner_default";
            }

            // When absent, width defaults to 300 and height to 150.
            if (node.has("width")) {
                entry.width = node.getInt("width");
            } else {
                entry.width = 300;
            }

            if (node.has("height")) {
                entry.height = node.getInt("height");
            } else {
                entry.height = 150;
            }

            // An entry is kept unless enable is present and false, so omitting enable keeps it.
            if (!node.has("enable") || node.getBoolean("enable")) {
                banners.add(entry);
            }
        }
    }

    public final void parsePopups(JSONObject root) throws JSONException {
        if (!root.has("popupList")) {
            return;
        }

        JSONArray popupArr = root.getJSONArray("popupList");
        for (int i = 0; i < popupArr.length(); i++) {
            JSONObject node = popupArr.getJSONObject(i);
            PopupEntry entry = new PopupEntry();
            entry.codeId = node.getString("codeId");

            if (node.has("position")) {
                entry.position = node.getString("position");
            } else {
                entry.position = "popup_default";
            }

            // Example: with no type, position popup_video gives type video and popup_default gives
            // default; an explicit type is used as given, whatever the position.
            if (node.has("type")) {
                entry.type = node.getString("type");
            } else {
                if (entry.position.equals("popup_video")) {
                    entry.type = "video";
                } else {
                    entry.type = "default";
                }
            }

            if (!node.has("enable") || node.getBoolean("enable")) {
                popups.add(entry);
            }
        }
    }

    public final void parseRewards(JSONObject root) throws JSONException {
        if (!root.has("rewardList")) {
            return;
        }

        JSONArray rewardArr = root.getJSONArray("rewardList");
        for (int i = 0; i < rewardArr.length(); i++) {
            JSONObject node = rewardArr.getJSONObject(i);
            RewardEntry entry = new RewardEntry();
            entry.codeId = node.getString("codeId");

            if (node.has("position")) {
                entry.position = node.getString("position");
            } else {
                entry.position = "reward_default";
            }

            if (!node.has("enable") || node.getBoolean("enable")) {
                rewards.add(entry);
            }
        }
    }

    public final void parseNatives(JSONObject root) throws JSONException {
        if (!root.has("nativeList")) {
            return;
        }

        JSONArray nativeArr = root.getJSONArray("nativeList");
        for (int i = 0; i < nativeArr.length(); i++) {
            JSONObject node = nativeArr.getJSONObject(i);
            NativeEntry entry = new NativeEntry();
            entry.codeId = node.getString("codeId");

            if (node.has("position")) {
                entry.position = node.getString("position");
            } else {
                entry.position = "native_default";
            }

            if (!node.has("enable") || node.getBoolean("enable")) {
                natives.add(entry);
            }
        }
    }

    public final void parseSplashes(JSONObject root) throws JSONException {
        if (!root.has("splashList")) {
            return;
        }

        JSONArray splashArr = root.getJSONArray("splashList");
        for (int i = 0; i < splashArr.length(); i++) {
            JSONObject node = splashArr.getJSONObject(i);
            SplashEntry entry = new SplashEntry();
            entry.codeId = node.getString("codeId");

            if (node.has("position")) {
                entry.position = node.getString("position");
            } else {
                entry.position = "splash_default";
            }

            if (!node.has("enable") || node.getBoolean("enable")) {
                splashes.add(entry);
            }
        }
    }

    /**
     * Linear scan, so with duplicate positions only the first is ever found; a null position
     * matches nothing, because equals(null) is false.
     */
    public BannerEntry findBanner(String position) {
        for (int i = 0; i < banners.size(); i++) {
            BannerEntry e = banners.get(i);
            if (e.position.equals(position)) {
                return e;
            }
        }
        return null;
    }

    public PopupEntry findPopup(String position) {
        for (int i = 0; i < popups.size(); i++) {
            PopupEntry e = popups.get(i);
            if (e.position.equals(position)) {
                return e;
            }
        }
        return null;
    }

    public RewardEntry findReward(String position) {
        for (int i = 0; i < rewards.size(); i++) {
            RewardEntry e = rewards.get(i);
            if (e.position.equals(position)) {
                return e;
            }
        }
        return null;
    }

    public SplashEntry findSplash(String position) {
        for (int i = 0; i < splashes.size(); i++) {
            SplashEntry e = splashes.get(i);
            if (e.position.equals(position)) {
                return e;
            }
        }
        return null;
    }

    /**
     * codeId always comes from the JSON; position and the sizes come from it or from the defaults
     * in parseBanners.
     */
    public static class BannerEntry {

        public String codeId;
        public String position;
        public int width;
        public int height;
    }

    /**
     * type is taken from the JSON or derived from position in parsePopups.
     */
    public static class PopupEntry {

        public String position;
        public String codeId;
        public String type;
    }

    public static class RewardEntry {

        public String position;
        public String codeId;
    }

    public static class NativeEntry {

        public String position;
        public String codeId;
    }

    public static class SplashEntry {

        public String position;
        public String codeId;
    }
}
