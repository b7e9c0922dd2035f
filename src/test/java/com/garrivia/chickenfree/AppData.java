/*
 * Test helpers over Robolectric's application. They seed the app's SQLite tables through the app's
 * own open helpers and run queued main-looper work. They also start MainActivity and locate the
 * fragment and text views a screen shows. Tests call idle or waitFor after an action because
 * posted work does not run until the main looper is driven.
 */
package com.garrivia.chickenfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_LOGS;
import com.garrivia.dessertrecipes.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Puts test data where the app keeps it and finds what the screens show.
 */
public final class AppData {

    /**
     * Robolectric's application for the running test, which every other helper builds on.
     */
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The private preferences file named after the package, where tests read back what the app
     * saved.
     */
    public static SharedPreferences prefs() {
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Robolectric's main looper holds posted tasks until idled, and this runs every task due now.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * try-with-resources closes the helper after one insert, so each row opens and closes its own
     * connection. SQLiteDatabase.insert reports a failed insert by returning -1 rather than
     * throwing.
     */
    private static void insert(SQLiteOpenHelper database, String table, ContentValues values) {
        try (SQLiteOpenHelper open = database) {
            open.getWritableDatabase().insert(table, null, values);
        }
    }

    public static void category(String name, String dbname) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("dbname", dbname);
        // The image URL is built from dbname, so each category row gets a distinct one.
        values.put("imgurl", "file:///none/" + dbname + ".jpg");
        insert(new DB_Sqlite_Operations_LOGS(app()), "categories", values);
    }

    /** The image URL names the recipe code: file:///none/CODE-large.jpg. */
    public static void recipe(String code, String name, String dbname, String ingredients, String servings) {
        ContentValues values = new ContentValues();
        values.put("shortcode", code);
        values.put("name", name);
        values.put("ingredients", ingredients);
        values.put("directions", "Mix and bake.");
        values.put("servings", servings);
        // The image file name is code plus "-large.jpg", the form the app reads a recipe code back
        // from.
        values.put("imgurl", "file:///none/" + code + "-large.jpg");
        values.put("dbname", dbname);
        insert(new DB_Sqlite_Operations_LOGS(app()), "recipes", values);
    }

    public static void meal(String plan, String dish, String code, String date) {
        ContentValues values = new ContentValues();
        values.put("mealplan", plan);
        values.put("dish", dish);
        values.put("image", "file:///none/" + code + "-large.jpg");
        // recipecode links the meal to a recipe row's shortcode. The image uses the same file
        // pattern as recipe, so a meal and its recipe point to the same image.
        values.put("recipecode", code);
        values.put("date", date);
        insert(new mealplanner_SqlOperations(app()), "mealplanner", values);
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pause, so one that already holds returns at once
        // with no idle. Otherwise it tries at most 1000 rounds of 10 ms (about 10 seconds) and
        // then returns silently, so callers must still assert afterwards.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    public static MainActivity startMain() {
        // setup runs create, start and resume, and the idle then runs what those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The screen the activity shows: the navigation destination, or what replaced the host. */
    public static Fragment current(MainActivity activity) {
        // A NavHostFragment keeps the current destination in its child manager under the same
        // container id. Any other fragment in the container, placed by a transaction, is returned
        // as is.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return fragment instanceof NavHostFragment
                ? fragment.getChildFragmentManager().findFragmentById(R.id.frame_container) : fragment;
    }

    public static void back(MainActivity activity) {
        // Going through the dispatcher lets registered callbacks and the navigation back stack
        // handle it as a real back press.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    public static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.frame_container);
    }

    public static String text(View view, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose full text equals the
     * given string, or null if none matches.
     */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
