/*
 * Keeps home-screen widget ids in a one-table SQLite database. dodajWidget inserts an id, and
 * getAllWidgets reads every stored id back, ordered by id, as DatabaseElement objects.
 */
package com.mirezo.dogtrainingandroidapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Store of the home-screen widget ids; an id added twice is stored once.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String IME_BAZE = "widgeti.db";
    private static final String TABELA = "widgeti";
    private static final String KOLONA_ID = "widget_id";

    public DatabaseHandler(Context context) {
        super(context, IME_BAZE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is the integer primary key, which is what makes the ignore-on-conflict insert
        // drop a repeated id.
        db.execSQL("CREATE TABLE " + TABELA + " (" + KOLONA_ID + " INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored id and starts again with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABELA);
        onCreate(db);
    }

    public void dodajWidget(int widgetID) {
        ContentValues vrednosti = new ContentValues();
        vrednosti.put(KOLONA_ID, widgetID);
        getWritableDatabase().insertWithOnConflict(TABELA, null, vrednosti, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public List<DatabaseElement> getAllWidgets() {
        List<DatabaseElement> widgeti = new ArrayList<DatabaseElement>();
        Cursor cursor = getReadableDatabase().query(TABELA, new String[]{KOLONA_ID}, null, null, null, null, KOLONA_ID);
        while (cursor.moveToNext()) {
            // The integer column is read as text, so id 42 becomes "42".
            widgeti.add(new DatabaseElement(cursor.getString(0)));
        }
        cursor.close();
        return widgeti;
    }
}
