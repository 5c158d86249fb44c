package com.dorvitix.jiakao.cms.loader;

import android.content.Context;

import com.dorvitix.jiakao.cms.model.Question;
import com.smartapp.module.util.AssetReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The question bank shipped as the asset "question_bank.json", shared by the classic screens
 * (model.Question) and app.examine (datemodel.ExamineQuestion). Format, one UTF-8 JSON object:
 * <pre>
 * { "chapters":   [ {"id": 1, "name": "..."}, ... ],
 *   "categories": [ {"id": 1, "name": "..."}, ... ],
 *   "questions":  [ {"qid": 1, "cid": 1, "category": 2, "q_type": 2, "topic": "...",
 *                    "option_a": "...", "option_b": "...", "option_c": "...", "option_d": "",
 *                    "answer": "B", "analyse": "...", "pic_name": "kms_picture_108.png"}, ... ] }
 * </pre>
 * qid is unique; cid is the chapter id, category the smart-practice category id; q_type 1 is
 * true/false (option_a "正确", option_b "错误"), 2 single choice, 3 multi-select; answer holds the
 * right option letters in order ("A", "ACD"); options past the last one are ""; pic_name is ""
 * or the file name of a picture whose resource name is the part before the extension
 * (R.mipmap.kms_picture_108). The file lists questions in sequential-practice order.
 */
public final class QuestionBank {

	public static final String ASSET = "question_bank.json";

	/**
	 * The bank is parsed on first use and then kept for the rest of the process.
	 */
	private static JSONObject bank;

	private QuestionBank() {
	}

	/**
	 * Synchronized so that two threads arriving first at the same time do not both parse the
	 * asset.
	 */
	private static synchronized JSONObject bank(Context context) throws JSONException {
		if (bank == null) {
			bank = new JSONObject(AssetReader.read(context, ASSET));
		}
		return bank;
	}

	/** Every question of the bank, in file order. */
	public static ArrayList<Question> questions(Context context) {
		ArrayList<Question> list = new ArrayList<Question>();
		try {
			JSONArray array = bank(context).getJSONArray("questions");
			for (int i = 0; i < array.length(); i++) {
				list.add(toQuestion(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** The "chapters" or "categories" groups, each as {"id", "name"}. */
	public static JSONArray groups(Context context, String name) {
		try {
			return bank(context).getJSONArray(name);
		} catch (JSONException e) {
			// A missing group, or a bank that fails to parse, gives an empty array rather than
			// null.
			return new JSONArray();
		}
	}

	private static Question toQuestion(JSONObject json) throws JSONException {
		Question question = new Question();
		question.questionId = json.getInt("qid");
		question.chapterId = json.getInt("cid");
		// category is optional and defaults to 0. qid, cid, q_type, topic and answer are required,
		// and a missing one throws.
		question.categoryId = json.optInt("category");
		question.type = json.getInt("q_type");
		question.topic = json.getString("topic");
		ArrayList<String> options = new ArrayList<String>();
		for (String key : new String[] { "option_a", "option_b", "option_c", "option_d" }) {
			String option = json.optString(key);
			// Empty options are dropped, so a true/false question ends up with two options.
			if (option.length() > 0) {
				options.add(option);
			}
		}
		question.options = options.toArray(new String[0]);
		for (char letter : json.getString("answer").toCharArray()) {
			// Each letter sets its bit: "ACD" gives 1 | 4 | 8 = 13. A repeated letter changes
			// nothing.
			question.correctAnswer |= 1 << (letter - 'A');
		}
		question.analysis = json.optString("analyse");
		question.picture = json.optString("pic_name");
		return question;
	}
}
