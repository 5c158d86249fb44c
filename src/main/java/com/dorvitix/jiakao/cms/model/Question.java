package com.dorvitix.jiakao.cms.model;

import android.os.Parcel;

/**
 * One question of the bank as the classic screens use it. Answers are bit masks over the options
 * (A = 1, B = 2, C = 4, D = 8), so a multi-select answer compares like a single one;
 * selectedAnswer is -1 while the question is unanswered.
 */
public class Question {

	public static final int TYPE_MULTI = 3;

	public int questionId;
	public int chapterId;
	public int categoryId;
	public int type;
	public String topic;
	/** The non-empty options, in order. */
	public String[] options = new String[0];
	public int correctAnswer;
	/**
	 * -1 is the unanswered mark, so no answer mask may be -1.
	 */
	public int selectedAnswer = -1;
	public String analysis;
	/** Picture file name in the bank (e.g. "kms_picture_108.png"), empty when none. */
	public String picture;

	/**
	 * The order must match readFromParcel. DataLoader reads a count and then these fields in this
	 * order.
	 */
	public final void writeToParcel(Parcel parcel) {
		parcel.writeInt(questionId);
		parcel.writeInt(chapterId);
		parcel.writeInt(categoryId);
		parcel.writeInt(type);
		parcel.writeString(topic);
		parcel.writeStringArray(options);
		parcel.writeInt(correctAnswer);
		parcel.writeInt(selectedAnswer);
		parcel.writeString(analysis);
		parcel.writeString(picture);
	}

	public final void readFromParcel(Parcel parcel) {
		questionId = parcel.readInt();
		chapterId = parcel.readInt();
		categoryId = parcel.readInt();
		type = parcel.readInt();
		topic = parcel.readString();
		// Replaces the default empty array with the one read from the parcel.
		options = parcel.createStringArray();
		correctAnswer = parcel.readInt();
		selectedAnswer = parcel.readInt();
		analysis = parcel.readString();
		picture = parcel.readString();
	}

	public final boolean isAnswered() {
		return selectedAnswer != -1;
	}

	public final boolean isRight() {
		// The whole mask must match. A multi-select answered 5 (A+C) against 13 (A+C+D) is wrong.
		return selectedAnswer == correctAnswer;
	}
}
