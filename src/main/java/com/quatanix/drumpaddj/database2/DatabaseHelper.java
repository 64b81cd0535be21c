/*
 * Defines the app's SQLite schema and starting data through SQLiteOpenHelper. The framework calls
 * onCreate when the db_pitch database is first created, which builds three tables and seeds two of
 * them. It calls onUpgrade only when the version given to the constructor is above the stored one.
 */
package com.quatanix.drumpaddj.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Creates the pitch, preset and sound package tables.
// Inserts a default pitch record (all pitches = 0) and the default sound packages.
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Fixes the file name db_pitch and schema version 1; a null cursor factory gives the default
     * cursors.
     */
    public DatabaseHelper(Context context) {
        super(context, "db_pitch", null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Each pitch row is a name key plus 24 text columns, twelve in bank a and twelve in bank
        // b.
        sqLiteDatabase.execSQL("create table tbl_pitch ( pitchname text primary key, pitcha1 text, pitcha2 text, pitcha3 text, pitcha4 text, pitcha5 text, " +
                "pitcha6 text, pitcha7 text, pitcha8 text, pitcha9 text, pitcha10 text, pitcha11 text, pitcha12 text, pitchb1 text, pitchb2 text, pitchb3 text, " +
                "pitchb4 text, pitchb5 text, pitchb6 text, pitchb7 text, pitchb8 text, pitchb9 text, pitchb10 text, pitchb11 text, pitchb12 text )");
        // The preset table starts empty, and its record_name key allows one preset_name per
        // record.
        sqLiteDatabase.execSQL("create table preset ( record_name text primary key, preset_name text )");
        sqLiteDatabase.execSQL("create table tbl_soundpackage ( soundpackage_id integer primary key," +
                "soundpackage_name text, soundpackage_content text, soundpackage_unlock text )");
        // A positional insert must give 25 values in column order: the name, then the 24 pitch
        // values.
        sqLiteDatabase.execSQL("insert into tbl_pitch values ( 'Default', '0', '0',  '0', '0', '0', " +
                "'0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0' )");
        // Only package 0 starts with unlock 'yes'. The \n escapes are Java ones, so real line
        // breaks are stored in the text.
        sqLiteDatabase.execSQL("insert into tbl_soundpackage values ( 0, 'Package 1: TRAP DRUM PAD\n', " +
                "'Creat trap beats and music easily!\nProfessional studio sounds \nMake your music performance sound like a popular Trap producer\n', " +
                "'yes')");
        sqLiteDatabase.execSQL("insert into tbl_soundpackage values ( 1, 'Package 2: NEON HIP HOP\n', " +
                "'Create music with your own style.\nMake people go crazy on the dance floors\nSo easy to play!\nStudio audio quality\n', " +
                "'no')");
        sqLiteDatabase.execSQL("insert into tbl_soundpackage values ( 2, 'Package 3: DJ EDM FIRE\n', " +
                "'Like a real DJ Pads\nFor DJs and amateurs\nBurn the stage with DJ EDM Fire', " +
                "'no')");
    }
    /**
     * Not reached while the constructor passes version 1, because a new database is built by
     * onCreate at that version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("drop table if exists tbl_pitch");
        onCreate(sqLiteDatabase);
    }
}
