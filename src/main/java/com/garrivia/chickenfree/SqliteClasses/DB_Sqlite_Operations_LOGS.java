/*
 * A SQLite helper over two tables, categories and recipes, linked by dbname. getCategories reads
 * the categories with their recipe counts, and deleteCats removes a category along with its
 * recipes. getRecipes and getRecipe both use queryRecipes to build Recipe objects. Every method
 * gets the database through the helper itself, so no separate open call is needed.
 */
package com.garrivia.chickenfree.SqliteClasses;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrivia.chickenfree.ModelClasses.Recipe;

import java.util.ArrayList;

/**
 * The saved (offline) categories and their recipes. A category is keyed by its dbname; a saved
 * recipe carries the dbname of its category.
 */
public class DB_Sqlite_Operations_LOGS extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "offline_logs.db";

    public DB_Sqlite_Operations_LOGS(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // dbname is the category key; name is not unique, so several categories can share a
        // display name.
        db.execSQL("CREATE TABLE categories (name TEXT, dbname TEXT PRIMARY KEY, imgurl TEXT)");
        // shortcode keys a recipe, so a second row with the same code cannot be added; dbname
        // links the recipe to its category.
        db.execSQL("CREATE TABLE recipes (shortcode TEXT PRIMARY KEY, name TEXT, ingredients TEXT,"
                + " directions TEXT, servings TEXT, imgurl TEXT, dbname TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * One row a category, by name: display name, dbname, image URL and its number of recipes.
     */
    public ArrayList<String[]> getCategories() {
        ArrayList<String[]> rows = new ArrayList<>();
        // The LEFT JOIN keeps a category that has no recipes, counted as 0 because COUNT skips
        // null shortcodes. Grouping by dbname gives one row per category.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT c.name, c.dbname, c.imgurl, COUNT(r.shortcode)"
                + " FROM categories c LEFT JOIN recipes r ON r.dbname = c.dbname GROUP BY c.dbname ORDER BY c.name", null)) {
            while (cursor.moveToNext()) {
                rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)});
            }
        }
        return rows;
    }

    /**
     * Deletes the category with this display name and the recipes saved under it.
     */
    public void deleteCats(String name) {
        SQLiteDatabase db = getWritableDatabase();
        // Recipes are deleted first because the subquery finds their dbnames through the
        // categories rows that the next line deletes. Every category with this display name goes,
        // along with its recipes.
        db.delete("recipes", "dbname IN (SELECT dbname FROM categories WHERE name = ?)", new String[]{name});
        db.delete("categories", "name = ?", new String[]{name});
    }

    public ArrayList<Recipe> getRecipes(String dbname) {
        return queryRecipes("dbname = ?", dbname);
    }

    /**
     * The saved recipe with this short code, or null.
     */
    public Recipe getRecipe(String shortCode) {
        ArrayList<Recipe> recipes = queryRecipes("shortcode = ?", shortCode);
        // shortcode is the primary key, so at most one row matches.
        return recipes.isEmpty() ? null : recipes.get(0);
    }

    private ArrayList<Recipe> queryRecipes(String selection, String value) {
        ArrayList<Recipe> recipes = new ArrayList<>();
        // Rows are sorted by recipe name, and value is bound to the ? in the selection rather than
        // pasted into the SQL text. The try closes the cursor.
        try (Cursor cursor = getReadableDatabase().query("recipes", new String[]{"shortcode", "name", "ingredients",
                "directions", "servings", "imgurl"}, selection, new String[]{value}, null, null, "name")) {
            while (cursor.moveToNext()) {
                Recipe recipe = new Recipe();
                recipe.setShortCode(cursor.getString(0));
                recipe.setRecipeName(cursor.getString(1));
                recipe.setIngredients(cursor.getString(2));
                recipe.setDirections(cursor.getString(3));
                recipe.setServings(cursor.getString(4));
                recipe.setImgUrl(cursor.getString(5));
                recipes.add(recipe);
            }
        }
        return recipes;
    }
}
