/*
 * These Robolectric tests cover the main screen's list of saved categories. Before each test, the
 * setup seeds two categories and three recipes: two recipes in brownies_db and one in cakes_db.
 * Each test then starts MainActivity and works the list. A tap on a row's card should open the
 * Cakes grid. This is checked once through the navigation graph and once through a fragment
 * transaction, chosen by the static BaseValues.newTransition flag. Back from the meal planner
 * should return first to the grid and then to the list. A long press should ask before deleting,
 * and only the positive button removes anything.
 */
package com.garrivia.chickenfree;

import static com.garrivia.chickenfree.AppData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_LOGS;
import com.garrivia.dessertrecipes.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OfflineCategoriesTest {

    @Before
    public void saveCategories() {
        // The flag is static, so it is set before every test. This keeps the one test that
        // switches it to false from deciding the path for the others.
        BaseValues.newTransition = true;
        AppData.category("Brownies", "brownies_db");
        AppData.category("Cakes", "cakes_db");
        // With these three rows the list expects a count of 2 for Brownies and 1 for Cakes.
        AppData.recipe("fudge", "Fudge Brownies", "brownies_db", "[]", "4");
        AppData.recipe("blondie", "Blondies", "brownies_db", "[]", "4");
        AppData.recipe("sponge", "Sponge Cake", "cakes_db", "[]", "8");
    }

    /**
     * The cast holds only while the current fragment's root view is a ListView. Calling this while
     * the grid or meal planner is showing would throw ClassCastException, so the back test calls
     * it only after returning to the list.
     */
    private static ListView list(MainActivity activity) {
        return (ListView) AppData.current(activity).getView();
    }

    @Test
    public void listsTheSavedCategoriesWithTheirCounts() {
        ListView list = list(AppData.startMain());
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0), second = list.getChildAt(1);
        // Row names are expected upper-cased, while the grid heading later keeps the stored case
        // "Cakes".
        assertEquals("BROWNIES", AppData.text(first, R.id.name_text));
        // The count text carries a trailing space.
        assertEquals("2 ", AppData.text(first, R.id.count_text));
        // The shopping header is expected only on the first row, and its recipe_count repeats that
        // row's count.
        assertEquals(View.VISIBLE, first.findViewById(R.id.headerShopping).getVisibility());
        assertEquals("2", AppData.text(first, R.id.recipe_count));
        assertEquals("CAKES", AppData.text(second, R.id.name_text));
        assertEquals("1 ", AppData.text(second, R.id.count_text));
        assertEquals(View.GONE, second.findViewById(R.id.headerShopping).getVisibility());
    }

    /**
     * A single check shared by both tap paths and by the back test. It requires a GridFragment
     * titled with the category name and showing exactly the one seeded cake recipe.
     */
    private static void assertShowsCakes(Fragment fragment) {
        assertTrue(fragment instanceof GridFragment);
        View root = fragment.getView();
        assertEquals("Cakes", AppData.text(root, R.id.grid_heading));
        RecyclerView grid = root.findViewById(R.id.grid_list);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertNotNull(AppData.findText(grid, "Sponge Cake"));
    }

    @Test
    public void tappingACategoryOpensItsRecipesThroughNavigation() {
        MainActivity activity = AppData.startMain();
        // Child 1 is the Cakes row. The click goes to the grid_card inside the row, not to the
        // ListView item itself.
        list(activity).getChildAt(1).findViewById(R.id.grid_card).performClick();
        idle();
        assertEquals(R.id.gridFragmentDestination, AppData.nav(activity).getCurrentDestination().getId());
        assertShowsCakes(AppData.current(activity));
    }

    @Test
    public void tappingACategoryOpensItsRecipesThroughATransaction() {
        // This is set before startMain so that the tap below takes the fragment-transaction path
        // instead of navigation.
        BaseValues.newTransition = false;
        MainActivity activity = AppData.startMain();
        list(activity).getChildAt(1).findViewById(R.id.grid_card).performClick();
        idle();
        assertShowsCakes(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        // One back-stack entry shows that the grid transaction was added to the back stack, which
        // back navigation depends on.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backFromTheMealPlannerShowsTheGridThenTheList() {
        MainActivity activity = AppData.startMain();
        list(activity).getChildAt(1).findViewById(R.id.grid_card).performClick();
        idle();
        BottomNavigationView bottomBar = (BottomNavigationView) activity.bottomBarView;
        bottomBar.setSelectedItemId(R.id.mealPlanFragmentDestination);
        idle();

        // The first back must land on the grid, not the list, so the meal planner sat on top of
        // the grid rather than replacing it.
        AppData.back(activity);
        assertEquals(R.id.gridFragmentDestination, AppData.nav(activity).getCurrentDestination().getId());
        assertShowsCakes(AppData.current(activity));
        AppData.back(activity);
        assertEquals(R.id.offlineFragmentDestination, AppData.nav(activity).getCurrentDestination().getId());
        assertEquals(2, list(activity).getChildCount());
        // The bottom bar's selection is expected to follow the destination back to the offline
        // list.
        assertEquals(R.id.offlineFragmentDestination, bottomBar.getSelectedItemId());
    }

    /** Finger down, held past the long-press timeout, then up. */
    private static AlertDialog longPressFirstRow(MainActivity activity) {
        View row = list(activity).getChildAt(0).findViewById(R.id.grid_card);
        // Both events share this down time, as one gesture needs.
        long down = SystemClock.uptimeMillis();
        // (5, 5) lies inside the card, so the view accepts the press and starts its long-press
        // timer.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper's clock past the timeout lets the view's long-press callback
        // run. For example, with a 400 ms timeout the clock moves 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The up event uses the advanced uptime, so it ends the same gesture after the hold.
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        // This is the most recent AlertDialog; callers dereference it directly.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void deleteRemovesTheCategoryAndShowsTheListWithoutIt() {
        MainActivity activity = AppData.startMain();
        longPressFirstRow(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Fresh database helpers read the stored state, not the list. Both the Brownies category
        // and its two recipes are expected gone.
        assertEquals(1, new DB_Sqlite_Operations_LOGS(activity).getCategories().size());
        assertEquals(0, new DB_Sqlite_Operations_LOGS(activity).getRecipes("brownies_db").size());
        ListView list = list(activity);
        assertEquals(1, list.getChildCount());
        assertEquals("CAKES", AppData.text(list.getChildAt(0), R.id.name_text));
    }

    @Test
    public void longPressOnlyAsksAndCancelKeepsTheCategory() {
        MainActivity activity = AppData.startMain();
        AlertDialog dialog = longPressFirstRow(activity);
        assertTrue(dialog.isShowing());
        assertEquals(R.id.offlineFragmentDestination, AppData.nav(activity).getCurrentDestination().getId());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel must close the dialog and leave both categories in the database and on screen.
        assertTrue(!dialog.isShowing());
        assertEquals(2, new DB_Sqlite_Operations_LOGS(activity).getCategories().size());
        assertEquals(2, list(activity).getChildCount());
    }
}
