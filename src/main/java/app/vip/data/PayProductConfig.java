/*
 * Loads the pay configuration JSON, from remote config first and the bundled asset second, into a
 * list of enabled products plus a WeChat Pay flag. loadConfig chains loadConfigText and parseJson
 * and swallows every exception, so bad or missing JSON leaves whatever was parsed before the
 * failure. The no-argument constructor leaves both empty until loadConfig runs; the Context
 * constructor loads at once.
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

public class PayProductConfig {
    @NonNull
    public final ArrayList<PayProduct> products = new ArrayList<>();
    public boolean wechatPaySupported = false;

    public PayProductConfig() {
    }

    public PayProductConfig(Context context) {
        loadConfig(context);
    }

    @Nullable
    public final String loadConfigText(Context context) {
        // Remote config wins whenever it has the key; null when neither source has it, which
        // parseJson treats as nothing to load.
        if (RemoteConfigManager.contains(context, "pay_config")) {
            return RemoteConfigManager.getString(context, "pay_config");
        } else if (AssetReader.exists(context, "pay_config.json")) {
            return AssetReader.read(context, "pay_config.json");
        }
        return null;
    }

    /**
     * Exact, case-sensitive match against each loaded product's position; false while the list is
     * empty.
     */
    public boolean containsPosition(@NonNull String position) {
        for (int i = 0; i < this.products.size(); i++) {
            PayProduct payProduct = this.products.get(i);
            if (payProduct.position.equals(position)) {
                return true;
            }
        }
        return false;
    }

    public void loadConfig(Context context) {
        try {
            String json = loadConfigText(context);
            parseJson(json);
        } catch (Exception ignored) {
        }
    }

    public boolean isWechatPaySupported() {
        return wechatPaySupported;
    }

    public final void parseJson(@Nullable String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject object = new JSONObject(json);
        // Products are parsed before the WeChat flag, so an error in product_list throws before
        // the flag is read and it stays false.
        parseProducts(object);
        if (object.has("support_wechat_pay")) {
            wechatPaySupported = object.getBoolean("support_wechat_pay");
        }
    }

    public final void parseProducts(@NonNull JSONObject object) throws JSONException {
        if (!object.has("product_list")) {
            return;
        }

        JSONArray jsonArray = object.getJSONArray("product_list");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject itemObj = jsonArray.getJSONObject(i);
            PayProduct payProduct = new PayProduct();
            // getString throws when an entry lacks position, ending the loop; products added
            // earlier stay, and each call appends without clearing the list.
            payProduct.position = itemObj.getString("position");
            // “enable”并非必须有一个字段
            if (!itemObj.has("enable") || itemObj.getBoolean("enable")) {
                products.add(payProduct);
            }
        }
    }

}
