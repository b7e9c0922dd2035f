/*
 * Opens the meal-plan SQLite database and reads or deletes its entries. The table is created by
 * onCreate the first time the file is opened. Callers must call open() before
 * delete_planner_single or get_planner_all, since both use the database field that open() sets,
 * and should call close() when done.
 */
package com.garrivia.chickenfree.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The planned meals: a plan name, a dish, its image, the recipe's short code and a date
 * (yyyy-MM-dd).
 */
public class mealplanner_SqlOperations extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "mealplanner.db";
    /**
     * Null until open() runs.
     */
    SQLiteDatabase database;

    public mealplanner_SqlOperations(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE mealplanner (id INTEGER PRIMARY KEY AUTOINCREMENT, mealplan TEXT, dish TEXT,"
                + " image TEXT, recipecode TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getWritableDatabase();
    }

    public void delete_planner_single(String dish, String mealplan) {
        // Removes every entry with this dish in this plan, not a single row, because the match is
        // by dish and plan name rather than by id.
        database.delete("mealplanner", "dish = ? AND mealplan = ?", new String[]{dish, mealplan});
    }

    /**
     * Every entry in date order: id, plan name, dish, image, recipe code, date.
     */
    public ArrayList<String[]> get_planner_all() {
        ArrayList<String[]> rows = new ArrayList<>();
        // Ordered by the date text, then by id. Dates in yyyy-MM-dd form sort correctly as text,
        // and the autoincrement id keeps one day's entries in insertion order. The try closes the
        // cursor.
        try (Cursor cursor = database.query("mealplanner", new String[]{"id", "mealplan", "dish", "image", "recipecode", "date"},
                null, null, null, null, "date, id")) {
            while (cursor.moveToNext()) {
                rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)});
            }
        }
        return rows;
    }
}
