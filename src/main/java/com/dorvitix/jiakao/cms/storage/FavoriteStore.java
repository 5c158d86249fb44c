/*
 * Keeps question ids in two SQLite tables of question_lists.db behind a lazily created helper
 * bound to the application context. Each table's AUTOINCREMENT _id records insertion order, and a
 * UNIQUE question_id allows one row per question. Every static method opens the writable database
 * through db(). The table name goes into the SQL text as given, so it must name one of the two
 * tables onCreate makes.
 */
package com.dorvitix.jiakao.cms.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The saved question lists: tables "wrong_list" and "favorite_list", one row per question id,
 * kept in the order the questions were added.
 */
public final class FavoriteStore extends SQLiteOpenHelper {

	/**
	 * Shared by all calls and replaced only when a different application context arrives.
	 */
	private static FavoriteStore instance;

	private final Context context;

	private FavoriteStore(Context context) {
		super(context, "question_lists.db", null, 1);
		this.context = context;
	}

	private static synchronized SQLiteDatabase db(Context context) {
		// Comparing application contexts, not the caller's, keeps one helper while activities come
		// and go.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new FavoriteStore(context.getApplicationContext());
		}
		return instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : new String[] { "wrong_list", "favorite_list" }) {
			// AUTOINCREMENT keeps _id rising after deletes, so a question removed and added again
			// moves to the end of the list.
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, question_id INTEGER UNIQUE)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static boolean contains(Context context, String table, int questionId) {
		Cursor cursor = db(context).rawQuery("SELECT 1 FROM " + table + " WHERE question_id = ?",
			new String[] { String.valueOf(questionId) });
		try {
			// True when at least one row matches.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/** Adds the question once; adding it again keeps its first place. */
	public static void addEntry(Context context, String table, int questionId) {
		ContentValues values = new ContentValues();
		values.put("question_id", questionId);
		// CONFLICT_IGNORE skips the insert when the question_id already exists, leaving the old
		// row and its _id unchanged.
		db(context).insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public static void removeEntry(Context context, String table, int questionId) {
		// Deleting an id that is not saved changes nothing.
		db(context).delete(table, "question_id = ?", new String[] { String.valueOf(questionId) });
	}

	/** The saved question ids in the order they were added. */
	public static ArrayList<Integer> getEntries(Context context, String table) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// Ordering by _id gives insertion order; an empty table gives an empty list.
		Cursor cursor = db(context).rawQuery("SELECT question_id FROM " + table + " ORDER BY _id", null);
		try {
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
		} finally {
			cursor.close();
		}
		return ids;
	}
}
