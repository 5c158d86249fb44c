/*
 * Loads the VIP plan list from remote config, falling back to the bundled asset, into vipItems.
 * loadConfig runs loadConfigText then parseJson and swallows any exception, so a missing source
 * leaves the list empty and a malformed entry keeps only the plans parsed before it.
 */
package app.vip.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remote.config.RemoteConfigManager;
import com.smartapp.module.util.AssetReader;

public class VipConfig {
    public ArrayList<VipItem> vipItems = new ArrayList<>();

    @Nullable
    public final String loadConfigText(Context context) {
        if (RemoteConfigManager.contains(context, "vip_config")) {
            return RemoteConfigManager.getString(context, "vip_config");
        } else if (AssetReader.exists(context, "vip_config.json")) {
            return AssetReader.read(context, "vip_config.json");
        }
        return null;
    }

    public void loadConfig(Context context) {
        try {
            String json = loadConfigText(context);
            parseJson(json);
        } catch (Exception ignored) {
        }
    }

    public final void parseJson(@Nullable String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject object = new JSONObject(json);
        parseVipList(object);
    }

    public final void parseVipList(@NonNull JSONObject object) throws JSONException {
        if (!object.has("vip_list")) {
            return;
        }

        JSONArray jsonArray = object.getJSONArray("vip_list");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject itemObj = jsonArray.getJSONObject(i);

            VipItem vipItem = new VipItem();
            // id, name, description, price and days are required; a missing one throws and ends
            // parsing.
            vipItem.id = itemObj.getString("id");
            vipItem.name = itemObj.getString("name");
            vipItem.description = itemObj.getString("description");
            vipItem.price = itemObj.getDouble("price");
            vipItem.days = itemObj.getInt("days");
            // Defaults to false, and several plans may set it; VipCenterFragment.requestPayment
            // then uses the first.
            vipItem.selected = itemObj.has("selected") && itemObj.getBoolean("selected");
            // “enable”并非必须有一个字段
            if (!itemObj.has("enable") || itemObj.getBoolean("enable")) {
                // Nothing clears vipItems first, so each call appends.
                vipItems.add(vipItem);
            }
        }
    }
}
