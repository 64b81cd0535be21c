/*
 * Reads and updates rows of tbl_soundpackage through the database that open sets, so open must be
 * called before the other methods. getSoundPackage maps one row, chosen by soundpackage_id, into a
 * SoundRecord, getSoundPackageCount counts all rows, and updateUnlock rewrites the
 * soundpackage_unlock text for one id.
 */
package com.quatanix.drumpaddj.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatanix.drumpaddj.database2.DatabaseHelper;
import com.quatanix.drumpaddj.model.SoundRecord;

public class SoundPackageDao {
	DatabaseHelper dbHelper;
	SQLiteDatabase database;

	public SoundPackageDao(Context ctx) {
		dbHelper = new DatabaseHelper(ctx);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * The id must exist. With no matching row the cursor has no current row, and the first getInt
	 * throws.
	 */
	public SoundRecord getSoundPackage(int id) {
		String query = "select * from tbl_soundpackage where soundpackage_id = " + id;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		SoundRecord soundRecord = new SoundRecord();
		// The columns are mapped as follows: the id goes to position, content goes to path and the
		// unlock text goes to label.
		soundRecord.setPosition(cursor.getInt(cursor.getColumnIndex("soundpackage_id")));
		soundRecord.setName(cursor.getString(cursor.getColumnIndex("soundpackage_name")));
		soundRecord.setPath(cursor.getString(cursor.getColumnIndex("soundpackage_content")));
		soundRecord.setLabel(cursor.getString(cursor.getColumnIndex("soundpackage_unlock")));
		cursor.close();
		return soundRecord;
	}

	public int getSoundPackageCount() {
		String query = "select * from tbl_soundpackage";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		// The count is the number of rows the select returned. An empty table gives 0.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public void updateUnlock(int id, String value) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("soundpackage_unlock", value);
		// The number of changed rows is not returned, so an id with no row changes nothing, and
		// the caller gets no sign of it.
		database.update("tbl_soundpackage", contentValues,
				"soundpackage_id='" + id + "'", null);
	}
}
