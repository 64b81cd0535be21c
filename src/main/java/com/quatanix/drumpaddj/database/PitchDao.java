/*
 * Stores named pitch sets in tbl_pitch, one row per pitchname with twenty-four text columns,
 * pitcha1 to pitcha12 and pitchb1 to pitchb12. It also stores a preset table that maps a record
 * name to a preset name. The constructor only builds a DatabaseHelper, so open must be called
 * before any other method, because every query goes through the database field that open sets.
 * Lookups and updates match rows by pitchname, while findPitchNameByValues matches on all
 * twenty-four values at once. Each method closes the cursor it opens.
 */
package com.quatanix.drumpaddj.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatanix.drumpaddj.database2.DatabaseHelper;
import com.quatanix.drumpaddj.model.KeyValue;
import com.quatanix.drumpaddj.model.PitchRow;

import java.util.ArrayList;
import java.util.List;

public class PitchDao {
	DatabaseHelper dbHelper;
	/**
	 * Stays null until open runs, so calling any query method first throws a NullPointerException.
	 */
	SQLiteDatabase database;

	public PitchDao(Context ctx) {
		dbHelper = new DatabaseHelper(ctx);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Writes the name and all twenty-four values as a new row. This method does not check whether
	 * the name is already taken; isPitchNameAvailable answers that separately.
	 */
	public boolean insertPitch(PitchRow pitchRow) {
		ContentValues values = new ContentValues();
		values.put("pitchname", pitchRow.getName());
		values.put("pitcha1", pitchRow.getPitchA1());
		values.put("pitcha2", pitchRow.getPitchA2());
		values.put("pitcha3", pitchRow.getPitchA3());
		values.put("pitcha4", pitchRow.getPitchA4());
		values.put("pitcha5", pitchRow.getPitchA5());
		values.put("pitcha6", pitchRow.getPitchA6());
		values.put("pitcha7", pitchRow.getPitchA7());
		values.put("pitcha8", pitchRow.getPitchA8());
		values.put("pitcha9", pitchRow.getPitchA9());
		values.put("pitcha10", pitchRow.getPitchA10());
		values.put("pitcha11", pitchRow.getPitchA11());
		values.put("pitcha12", pitchRow.getPitchA12());
		values.put("pitchb1", pitchRow.getPitchB1());
		values.put("pitchb2", pitchRow.getPitchB2());
		values.put("pitchb3", pitchRow.getPitchB3());
		values.put("pitchb4", pitchRow.getPitchB4());
		values.put("pitchb5", pitchRow.getPitchB5());
		values.put("pitchb6", pitchRow.getPitchB6());
		values.put("pitchb7", pitchRow.getPitchB7());
		values.put("pitchb8", pitchRow.getPitchB8());
		values.put("pitchb9", pitchRow.getPitchB9());
		values.put("pitchb10", pitchRow.getPitchB10());
		values.put("pitchb11", pitchRow.getPitchB11());
		values.put("pitchb12", pitchRow.getPitchB12());
		// insert returns the new row id, or -1 on error, so a failed insert comes back as false.
		return database.insert("tbl_pitch", null, values) > 0;
	}

	/**
	 * Returns one PitchRow per table row, in the order the query yields them. An empty table gives
	 * an empty list.
	 */
	public List<PitchRow> getAllPitches() {
		List<PitchRow> pitchList = new ArrayList<>();
		String query = "select * from tbl_pitch";
		Cursor cursor = database.rawQuery(query, null);
		// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
		// never runs.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			PitchRow pitchRow = new PitchRow();
			// Each value is read by column name. A name that does not match the schema gives index
			// -1, and the getString call then fails.
			pitchRow.setName(cursor.getString(cursor.getColumnIndex("pitchname")));
			pitchRow.setPitchA1(cursor.getString(cursor.getColumnIndex("pitcha1")));
			pitchRow.setPitchA2(cursor.getString(cursor.getColumnIndex("pitcha2")));
			pitchRow.setPitchA3(cursor.getString(cursor.getColumnIndex("pitcha3")));
			pitchRow.setPitchA4(cursor.getString(cursor.getColumnIndex("pitcha4")));
			pitchRow.setPitchA5(cursor.getString(cursor.getColumnIndex("pitcha5")));
			pitchRow.setPitchA6(cursor.getString(cursor.getColumnIndex("pitcha6")));
			pitchRow.setPitchA7(cursor.getString(cursor.getColumnIndex("pitcha7")));
			pitchRow.setPitchA8(cursor.getString(cursor.getColumnIndex("pitcha8")));
			pitchRow.setPitchA9(cursor.getString(cursor.getColumnIndex("pitcha9")));
			pitchRow.setPitchA10(cursor.getString(cursor.getColumnIndex("pitcha10")));
			pitchRow.setPitchA11(cursor.getString(cursor.getColumnIndex("pitcha11")));
			pitchRow.setPitchA12(cursor.getString(cursor.getColumnIndex("pitcha12")));
			pitchRow.setPitchB1(cursor.getString(cursor.getColumnIndex("pitchb1")));
			pitchRow.setPitchB2(cursor.getString(cursor.getColumnIndex("pitchb2")));
			pitchRow.setPitchB3(cursor.getString(cursor.getColumnIndex("pitchb3")));
			pitchRow.setPitchB4(cursor.getString(cursor.getColumnIndex("pitchb4")));
			pitchRow.setPitchB5(cursor.getString(cursor.getColumnIndex("pitchb5")));
			pitchRow.setPitchB6(cursor.getString(cursor.getColumnIndex("pitchb6")));
			pitchRow.setPitchB7(cursor.getString(cursor.getColumnIndex("pitchb7")));
			pitchRow.setPitchB8(cursor.getString(cursor.getColumnIndex("pitchb8")));
			pitchRow.setPitchB9(cursor.getString(cursor.getColumnIndex("pitchb9")));
			pitchRow.setPitchB10(cursor.getString(cursor.getColumnIndex("pitchb10")));
			pitchRow.setPitchB11(cursor.getString(cursor.getColumnIndex("pitchb11")));
			pitchRow.setPitchB12(cursor.getString(cursor.getColumnIndex("pitchb12")));
			pitchList.add(pitchRow);
			// Advancing past the last row makes isAfterLast true, which ends the loop.
			cursor.moveToNext();
		}
		cursor.close();
		return pitchList;
	}

	/**
	 * Returns true when no row has exactly this pitchname. A null argument becomes the text "null"
	 * through String.valueOf, so it is looked up as that literal name.
	 */
	public boolean isPitchNameAvailable(String pitchName) {
		String query = "select * from tbl_pitch where pitchname =?";
		Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(pitchName)});
		cursor.moveToFirst();
		boolean available = cursor.getCount() == 0;
		cursor.close();
		return available;
	}

	/**
	 * Returns true once five or more pitches are stored.
	 */
	public boolean isPitchLimitReached() {
		// Counts every row in tbl_pitch regardless of name, so any row named "default" also counts
		// toward the limit.
		String query = "select * from tbl_pitch";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		// For example, 4 stored rows give false, and 5 or more give true.
		boolean reached = cursor.getCount() >= 5;
		cursor.close();
		return reached;
	}

	/**
	 * Rewrites all twenty-four values of the row whose pitchname equals the given name. The name
	 * is not in the values, so it is never changed here.
	 */
	public boolean updatePitch(PitchRow pitchRow) {
		ContentValues values = new ContentValues();
		values.put("pitcha1", pitchRow.getPitchA1());
		values.put("pitcha2", pitchRow.getPitchA2());
		values.put("pitcha3", pitchRow.getPitchA3());
		values.put("pitcha4", pitchRow.getPitchA4());
		values.put("pitcha5", pitchRow.getPitchA5());
		values.put("pitcha6", pitchRow.getPitchA6());
		values.put("pitcha7", pitchRow.getPitchA7());
		values.put("pitcha8", pitchRow.getPitchA8());
		values.put("pitcha9", pitchRow.getPitchA9());
		values.put("pitcha10", pitchRow.getPitchA10());
		values.put("pitcha11", pitchRow.getPitchA11());
		values.put("pitcha12", pitchRow.getPitchA12());
		values.put("pitchb1", pitchRow.getPitchB1());
		values.put("pitchb2", pitchRow.getPitchB2());
		values.put("pitchb3", pitchRow.getPitchB3());
		values.put("pitchb4", pitchRow.getPitchB4());
		values.put("pitchb5", pitchRow.getPitchB5());
		values.put("pitchb6", pitchRow.getPitchB6());
		values.put("pitchb7", pitchRow.getPitchB7());
		values.put("pitchb8", pitchRow.getPitchB8());
		values.put("pitchb9", pitchRow.getPitchB9());
		values.put("pitchb10", pitchRow.getPitchB10());
		values.put("pitchb11", pitchRow.getPitchB11());
		values.put("pitchb12", pitchRow.getPitchB12());
		// update returns the number of rows changed, so an unknown name gives 0 and the method
		// returns false.
		return database.update("tbl_pitch", values,
				"pitchname=?", new String[]{String.valueOf(pitchRow.getName())}) > 0;
	}

	/**
	 * Expects a row with this name to exist. If there is none, moveToFirst leaves no current row
	 * and the first getString throws. If several rows share the name, the first one returned is
	 * used.
	 */
	public PitchRow getPitchByName(String pitchName) {
		PitchRow pitchRow = new PitchRow();
		String query = "select * from tbl_pitch where pitchname =?";
		Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(pitchName)});
		cursor.moveToFirst();
		pitchRow.setName(cursor.getString(cursor.getColumnIndex("pitchname")));
		pitchRow.setPitchA1(cursor.getString(cursor.getColumnIndex("pitcha1")));
		pitchRow.setPitchA2(cursor.getString(cursor.getColumnIndex("pitcha2")));
		pitchRow.setPitchA3(cursor.getString(cursor.getColumnIndex("pitcha3")));
		pitchRow.setPitchA4(cursor.getString(cursor.getColumnIndex("pitcha4")));
		pitchRow.setPitchA5(cursor.getString(cursor.getColumnIndex("pitcha5")));
		pitchRow.setPitchA6(cursor.getString(cursor.getColumnIndex("pitcha6")));
		pitchRow.setPitchA7(cursor.getString(cursor.getColumnIndex("pitcha7")));
		pitchRow.setPitchA8(cursor.getString(cursor.getColumnIndex("pitcha8")));
		pitchRow.setPitchA9(cursor.getString(cursor.getColumnIndex("pitcha9")));
		pitchRow.setPitchA10(cursor.getString(cursor.getColumnIndex("pitcha10")));
		pitchRow.setPitchA11(cursor.getString(cursor.getColumnIndex("pitcha11")));
		pitchRow.setPitchA12(cursor.getString(cursor.getColumnIndex("pitcha12")));
		pitchRow.setPitchB1(cursor.getString(cursor.getColumnIndex("pitchb1")));
		pitchRow.setPitchB2(cursor.getString(cursor.getColumnIndex("pitchb2")));
		pitchRow.setPitchB3(cursor.getString(cursor.getColumnIndex("pitchb3")));
		pitchRow.setPitchB4(cursor.getString(cursor.getColumnIndex("pitchb4")));
		pitchRow.setPitchB5(cursor.getString(cursor.getColumnIndex("pitchb5")));
		pitchRow.setPitchB6(cursor.getString(cursor.getColumnIndex("pitchb6")));
		pitchRow.setPitchB7(cursor.getString(cursor.getColumnIndex("pitchb7")));
		pitchRow.setPitchB8(cursor.getString(cursor.getColumnIndex("pitchb8")));
		pitchRow.setPitchB9(cursor.getString(cursor.getColumnIndex("pitchb9")));
		pitchRow.setPitchB10(cursor.getString(cursor.getColumnIndex("pitchb10")));
		pitchRow.setPitchB11(cursor.getString(cursor.getColumnIndex("pitchb11")));
		pitchRow.setPitchB12(cursor.getString(cursor.getColumnIndex("pitchb12")));
		cursor.close();
		return pitchRow;
	}

	/**
	 * Returns the name of a saved non-default pitch with exactly these values, or "default".
	 */
	public String findPitchNameByValues(PitchRow pitchRow) {
		// Every one of the twenty-four values must match exactly, compared as quoted text. A null
		// getter value is written into the SQL as the text null. Rows named "default" are
		// excluded, so a match found only in that row still leads to the "default" result.
		String query = "select * from tbl_pitch where " +
				"pitcha1 ='" + pitchRow.getPitchA1() + "' and " +
				"pitcha2 ='" + pitchRow.getPitchA2() + "' and " +
				"pitcha3 ='" + pitchRow.getPitchA3() + "' and " +
				"pitcha4 ='" + pitchRow.getPitchA4() + "' and " +
				"pitcha5 ='" + pitchRow.getPitchA5() + "' and " +
				"pitcha6 ='" + pitchRow.getPitchA6() + "' and " +
				"pitcha7 ='" + pitchRow.getPitchA7() + "' and " +
				"pitcha8 ='" + pitchRow.getPitchA8() + "' and " +
				"pitcha9 ='" + pitchRow.getPitchA9() + "' and " +
				"pitcha10 ='" + pitchRow.getPitchA10() + "' and " +
				"pitcha11 ='" + pitchRow.getPitchA11() + "' and " +
				"pitcha12 ='" + pitchRow.getPitchA12() + "' and " +
				"pitchb1 ='" + pitchRow.getPitchB1() + "' and " +
				"pitchb2 ='" + pitchRow.getPitchB2() + "' and " +
				"pitchb3 ='" + pitchRow.getPitchB3() + "' and " +
				"pitchb4 ='" + pitchRow.getPitchB4() + "' and " +
				"pitchb5 ='" + pitchRow.getPitchB5() + "' and " +
				"pitchb6 ='" + pitchRow.getPitchB6() + "' and " +
				"pitchb7 ='" + pitchRow.getPitchB7() + "' and " +
				"pitchb8 ='" + pitchRow.getPitchB8() + "' and " +
				"pitchb9 ='" + pitchRow.getPitchB9() + "' and " +
				"pitchb10 ='" + pitchRow.getPitchB10() + "' and " +
				"pitchb11 ='" + pitchRow.getPitchB11() + "' and " +
				"pitchb12 ='" + pitchRow.getPitchB12() + "' and " +
				"pitchname !='default'";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		String name = "default";
		// When several saved rows hold the same values, the first row the query returns provides
		// the name.
		if (cursor.getCount() >= 1)
			name = cursor.getString(cursor.getColumnIndex("pitchname"));
		cursor.close();
		return name;
	}

	/**
	 * Stores the key as record_name and the value as preset_name. The insert result is not
	 * returned, so callers cannot tell whether the row was written.
	 */
	public void insertPreset(KeyValue keyValue) {
		ContentValues values = new ContentValues();
		values.put("record_name", keyValue.getKey());
		values.put("preset_name", keyValue.getValue());
		database.insert("preset", null, values);
	}

	/**
	 * Returns the preset_name of the first row whose record_name matches. When no row matches, it
	 * returns an empty string instead of null.
	 */
	public String getPresetName(String recordName) {
		String query = "select * from preset where record_name =?";
		Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(recordName)});
		cursor.moveToFirst();
		String presetName = "";
		if (cursor.getCount() != 0)
			presetName = cursor.getString(cursor.getColumnIndex("preset_name"));
		cursor.close();
		return presetName;
	}
}
