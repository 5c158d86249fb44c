/*
 * Rebuilds the question list from bytes: an int count comes first, then each Question is read back
 * in turn by readFromParcel.
 */
package com.dorvitix.jiakao.cms.loader;

import android.content.Context;
import android.os.Parcel;

import com.dorvitix.jiakao.cms.model.Question;

import java.util.ArrayList;

/**
 * Questions handed over as a marshalled parcel (a count, then each question), answers included.
 */
public class DataLoader extends QuestionLoader {

	private final byte[] data;

	public DataLoader(Context context, OnLoadListener listener, byte[] data) {
		super(context, listener);
		this.data = data;
	}

	@Override
	protected ArrayList<Question> loadQuestions() {
		ArrayList<Question> list = new ArrayList<Question>();
		// Null data gives an empty list.
		if (data != null) {
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(data, 0, data.length);
			// unmarshall leaves the read position at the end of the data, so it is moved back to 0
			// before the count is read.
			parcel.setDataPosition(0);
			int count = parcel.readInt();
			for (int i = 0; i < count; i++) {
				Question question = new Question();
				question.readFromParcel(parcel);
				list.add(question);
			}
			parcel.recycle();
		}
		return list;
	}
}
