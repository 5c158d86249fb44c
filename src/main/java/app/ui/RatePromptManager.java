/*
 * Decides when to show a rating prompt. A JSON list of per-position conditions, taken from remote
 * config or a bundled asset, is parsed on construction. Each condition keeps a trigger count and a
 * first-trigger time in the rate_pref preferences. shouldShowRate records a trigger for the given
 * position and returns true only for a final condition when every enabled condition is satisfied
 * and the user has not rated.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.smartapp.module.util.AssetReader;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remote.config.RemoteConfigManager;

public class RatePromptManager {

	/**
	 * One enabled entry of rate_condition_list; its position also names its two preference keys,
	 * so entries with the same position share counters.
	 */
	public static class RateCondition {
		public String position;
		public int requiredCount;
		public long intervalMinutes;
		public boolean isFinalCondition;

		public final String firstTriggerTimeKey() {
			return String.format("first_trigger_time_%s", position);
		}

		public final String triggerCountKey() {
			return String.format("trigger_count_%s", position);
		}

		/**
		 * Worked example: count 3 and interval 30 need at least 3 recorded triggers and 30 * 60 *
		 * 1000 = 1,800,000 ms since the first one.
		 */
		public boolean isSatisfied(Context context) {
			SharedPreferences sp = context.getApplicationContext().getSharedPreferences("rate_pref", Context.MODE_PRIVATE);
			int triggerCount = sp.getInt(triggerCountKey(), 0);
			if (triggerCount < requiredCount) {
				return false;
			}
			long millis = new Date().getTime();
			// With no stored first-trigger time, now is used, giving 0 ms elapsed, so only an
			// interval of 0 or less passes.
			long firstTriggerTime = sp.getLong(firstTriggerTimeKey(), millis);
			return millis - firstTriggerTime >= intervalMinutes * 60 * 1000;
		}

		public void recordTrigger(Context context) {
			SharedPreferences sp = context.getApplicationContext().getSharedPreferences("rate_pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// 首次触发的时间仅一次
			if (!sp.contains(firstTriggerTimeKey())) {
				editor.putLong(firstTriggerTimeKey(), new Date().getTime());
			}
			int triggerCount = sp.getInt(triggerCountKey(), 0);
			editor.putInt(triggerCountKey(), triggerCount + 1);
			editor.apply();
		}
	}

	public ArrayList<RateCondition> conditions = new ArrayList<>();

	/**
	 * A parse error stops at the failing entry, and entries added before it stay; with no config
	 * the list is empty.
	 */
	public RatePromptManager(Context context) {
		try {
			parseConfig(loadRateConfig(context));
		} catch (Exception ignored) {
		}
	}

	public static boolean hasRated(Context context) {
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("rate_pref", Context.MODE_PRIVATE);
		return preferences.getBoolean("pref_key_rated", false);
	}

	/**
	 * Clears the whole rate_pref file, so trigger counts and first-trigger times reset along with
	 * the rated flag.
	 */
	public static void clearRated(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("rate_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.apply();
	}

	public static void markRated(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("rate_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("pref_key_rated", true);
		editor.apply();
	}

	public static boolean shouldShowRate(Context context, String position) {
		if (RatePromptManager.hasRated(context)) {
			return false;
		}
		RatePromptManager ratePromptManager = new RatePromptManager(context);
		RateCondition condition = ratePromptManager.findCondition(position);
		if (condition == null) {
			return false;
		}
		// The apply in recordTrigger updates the in-memory preferences at once, so the isSatisfied
		// checks below already see this trigger.
		condition.recordTrigger(context);
		// 不是最终条件的，不触发评分弹框
		if (!condition.isFinalCondition) {
			return false;
		}
		// Every enabled condition must pass, not just this one.
		return ratePromptManager.allConditionsMet(context);
	}

	@Nullable
	public final String loadRateConfig(Context context) {
		if (RemoteConfigManager.contains(context, "rate_config")) {
			return RemoteConfigManager.getString(context, "rate_config");
		} else if (AssetReader.exists(context, "rate_config.json")) {
			return AssetReader.read(context, "rate_config.json");
		} else {
			return null;
		}
	}

	@Nullable
	public RateCondition findCondition(String targetPosition) {
		for (int i = 0; i < conditions.size(); ++i) {
			RateCondition condition = conditions.get(i);
			// When positions repeat, the first match is returned.
			if (condition.position.equals(targetPosition)) {
				return condition;
			}
		}
		return null;
	}

	public boolean allConditionsMet(Context context) {
		for (int i=0; i < conditions.size(); ++i) {
			RateCondition condition = conditions.get(i);
			if (!condition.isSatisfied(context)) {
				return false;
			}
		}
		return true;
	}

	public final void parseConfig(@Nullable String config) throws JSONException {
		if (TextUtils.isEmpty(config)) {
			return;
		}
		parseConditions(new JSONObject(config));
	}

	public final void parseConditions(JSONObject jsonObject) throws JSONException {
		if (!jsonObject.has("rate_condition_list")) {
			return;
		}

		JSONArray array = jsonObject.getJSONArray("rate_condition_list");
		for (int i = 0; i < array.length(); ++i) {
			JSONObject conditionObj = array.getJSONObject(i);
			RateCondition condition = new RateCondition();
			condition.position = conditionObj.getString("position");
			// position, count, interval and is_final_condition are required; a missing one throws
			// and ends parsing.
			condition.requiredCount = conditionObj.getInt("count");
			condition.intervalMinutes = conditionObj.getLong("interval");
			condition.isFinalCondition = conditionObj.getBoolean("is_final_condition");
			// enable 字段可选
			if (!conditionObj.has("enable") || conditionObj.getBoolean("enable")) {
				conditions.add(condition);
			}
		}
	}
}
